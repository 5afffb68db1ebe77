/*
 * Maps each supported country's network ISO code to a pool of training phone numbers, one per
 * interface language. PhoneNumberSelector.getPhoneNumberForTraining matches the device's network
 * country code against code. It then asks that entry's trainingPhones for the number belonging to
 * the system language. A country missing from this enum gives an UnsupportedCountry failure rather
 * than a number, so adding a country needs both a new entry here and a new branch in that when.
 */
package com.dalvirel.app_cps.app.emergency.phone

/**
 * code must be the lowercase two-letter form that TelephonyManager.networkCountryIso reports,
 * because matching is an exact string comparison. For example, "it" selects Italy, and the
 * language "fr" then resolves to Italy's frPhone, "+39800000003". emergencyPhone is stored per
 * country, but the shown selection logic does not read it.
 */
internal enum class Country(val code: String, val emergencyPhone: String, val trainingPhones: PhonePoolForTraining) {
    /**
     * Each entry's constructor arguments are passed by name, so the order of the languages does
     * not matter. Only the argument names tie a number to its language.
     */
    Denmark("dk", "112",
        PhonePoolForTraining(
            dePhone = "+4580000001",
            itPhone = "+4580000002",
            frPhone = "+4580000003",
            daPhone = "+4580000004",
            fiPhone = "+4580000005",
            esPhone = "+4580000006",
            enPhone = "+4580000006",
        )
    ),
    Germany("de", "112",
        PhonePoolForTraining(
            dePhone = "08000000001",
            itPhone = "08000000002",
            frPhone = "08000000003",
            daPhone = "08000000004",
            fiPhone = "08000000005",
            esPhone = "08000000006",
            enPhone = "08000000006",
        )
    ),
    Austria("at", "144",
        PhonePoolForTraining(
            dePhone = "+43800000001",
            itPhone = "+43800000002",
            frPhone = "+43800000003",
            daPhone = "+43800000004",
            fiPhone = "+43800000005",
            esPhone = "+43800000006",
            enPhone = "+43800000006",
        )
    ),
    Finland("fi", "112",
        PhonePoolForTraining(
            dePhone = "+358800000001",
            itPhone = "+358800000002",
            frPhone = "+358800000003",
            daPhone = "+358800000004",
            fiPhone = "+358800000005",
            esPhone = "+358800000006",
            enPhone = "+358800000006",
        )
    ),
    Switzerland("ch", "144",
        PhonePoolForTraining(
            dePhone = "+41800000001",
            itPhone = "+41800000002",
            frPhone = "+41800000003",
            daPhone = "+41800000004",
            fiPhone = "+41800000005",
            esPhone = "+41800000006",
            enPhone = "+41800000006",
        )
    ),
    France("fr", "112",
        PhonePoolForTraining(
            dePhone = "+33800000001",
            itPhone = "+33800000002",
            frPhone = "+33800000003",
            daPhone = "+33800000004",
            fiPhone = "+33800000005",
            esPhone = "+33800000006",
            enPhone = "+33800000006",
        )
    ),
    Italy("it", "118",
        PhonePoolForTraining(
            dePhone = "+39800000001",
            itPhone = "+39800000002",
            frPhone = "+39800000003",
            daPhone = "+39800000004",
            fiPhone = "+39800000005",
            esPhone = "+39800000006",
            enPhone = "+39800000006",
        )
    ),
    Luxembourg("lu", "112",
        PhonePoolForTraining(
            dePhone = "+35280000001",
            itPhone = "+35280000002",
            frPhone = "+35280000003",
            daPhone = "+35280000004",
            fiPhone = "+35280000005",
            esPhone = "+35280000006",
            enPhone = "+35280000006",
        )
    ),
    Ireland("ie", "112",
        PhonePoolForTraining(
            dePhone = "1800000001",
            itPhone = "1800000002",
            frPhone = "1800000003",
            daPhone = "1800000004",
            fiPhone = "1800000005",
            esPhone = "1800000006",
            enPhone = "1800000006",
        )
    ),
    /**
     * In this pool every language except Spanish maps to the same string. A language outside the
     * pool falls back to enPhone, so it gets that shared string too.
     */
    Spain("es", "112",
        PhonePoolForTraining(
            dePhone = "+34900000001",
            itPhone = "+34900000001",
            frPhone = "+34900000001",
            daPhone = "+34900000001",
            fiPhone = "+34900000001",
            esPhone = "+34900000002",
            enPhone = "+34900000001",
        )
    ),
}
