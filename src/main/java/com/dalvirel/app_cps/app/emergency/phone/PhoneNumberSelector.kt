/*
 * Picks the phone number that the emergency flow should dial. In Emergency mode it always returns
 * the production default without looking at location. In every other mode it reads the network
 * country and the primary system language, then looks up a training number. Unsupported countries
 * and missing cellular service come back as PhoneResult.Failure values instead of exceptions.
 */
package com.dalvirel.app_cps.app.emergency.phone

import android.content.Context
import com.dalvirel.app_cps.app.extensions.telephonyManager
import com.dalvirel.app_cps.domain.models.EmergencyMode

object PhoneNumberSelector {
    fun get(context: Context, mode: EmergencyMode): PhoneResult {
        // This code is empty when the device is not registered on a network, and that empty value
        // drives the NoCellularService branch below.
        val countryIsoCode = context.telephonyManager.networkCountryIso
        // Any mode other than Emergency is treated as training.
        return if (mode == EmergencyMode.Emergency) {
            getPhoneNumberForEmergency(countryIsoCode, isProd = true)
        } else {
            // Only the first and highest-priority locale is used, and only its bare language code
            // is taken, such as "de" from de-AT.
            val systemLanguageIsoCode = context.resources.configuration.locales[0].language
            getPhoneNumberForTraining(countryIsoCode, systemLanguageIsoCode)
        }
    }

    /**
     * Returns Success in every case, and countryIsoCode does not affect the result.
     */
    fun getPhoneNumberForEmergency(countryIsoCode: String, isProd: Boolean): PhoneResult {
        return if (isProd) {
            PhoneResult.Success(EMERGENCY_DEFAULT_PHONE_NUMBER_PROD)
        } else {
            PhoneResult.Success(EMERGENCY_DEFAULT_PHONE_NUMBER_DEV)
        }
    }

    /**
     * The lookup is case-sensitive. An "IT" would miss every branch and be reported as
     * UnsupportedCountry, not matched to Italy.
     */
    fun getPhoneNumberForTraining(countryIsoCode: String, systemLanguageIsoCode: String): PhoneResult {
        return when (countryIsoCode) {
            Country.Denmark.code -> PhoneResult.Success(Country.Denmark.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Germany.code -> PhoneResult.Success(Country.Germany.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Austria.code -> PhoneResult.Success(Country.Austria.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Finland.code -> PhoneResult.Success(Country.Finland.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Switzerland.code -> PhoneResult.Success(Country.Switzerland.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.France.code -> PhoneResult.Success(Country.France.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Italy.code -> PhoneResult.Success(Country.Italy.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Luxembourg.code -> PhoneResult.Success(Country.Luxembourg.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Ireland.code -> PhoneResult.Success(Country.Ireland.trainingPhones.getNumber(systemLanguageIsoCode))
            Country.Spain.code -> PhoneResult.Success(Country.Spain.trainingPhones.getNumber(systemLanguageIsoCode))
            // a blank country code means there is no cellular network
            else -> if (!countryIsoCode.isBlank()) {
                PhoneResult.Failure(PhoneResult.Failure.ErrorCode.UnsupportedCountry)
            } else {
                PhoneResult.Failure(PhoneResult.Failure.ErrorCode.NoCellularService)
            }
        }
    }
}
