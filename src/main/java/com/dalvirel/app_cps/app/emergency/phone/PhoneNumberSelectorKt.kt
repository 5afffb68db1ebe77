/*
 * Holds the default emergency numbers. JvmName sets the name of the class that Java sees.
 */
@file:JvmName("PhoneNumberSelectorKt")

package com.dalvirel.app_cps.app.emergency.phone

internal const val EMERGENCY_DEFAULT_PHONE_NUMBER_PROD = "112"
internal const val EMERGENCY_DEFAULT_PHONE_NUMBER_DEV = "+4900000000000"
