/*
 * Shared number formatters for money and percentages, built once on first use in the default
 * locale at that time.
 */
package com.dalvirel.lib_ui.util

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Currency

private val currencyFormatterMap = mutableMapOf<String, NumberFormat>()
/**
 * Keyed by currency code, so each currency's formatter is built once and then reused.
 */
fun currencyStringFormatterFor(currency: Currency) = currencyFormatterMap.getOrPut(currency.currencyCode) {
    NumberFormat.getCurrencyInstance().apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
        this.currency = currency
    }
}

/**
 * Uses currency grouping and two decimals with the symbol blanked; for example, 1234.5 gives
 * 1,234.50 in a US locale.
 */
val currencyValueFormatter by lazy {
    (NumberFormat.getCurrencyInstance() as DecimalFormat).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
        decimalFormatSymbols = decimalFormatSymbols.apply {
            currencySymbol = ""
        }
    }
}

val percentFormatter by lazy {
    NumberFormat.getInstance().apply {
        minimumFractionDigits = 0
        maximumFractionDigits = 2
    }
}

val taxPercentFormatter by lazy {
    NumberFormat.getInstance().apply {
        minimumFractionDigits = 1
        maximumFractionDigits = 1
    }
}
