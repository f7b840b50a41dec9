/*
 * Formats prices with currency marks. Canadian dollars get locale-aware formatting when the
 * default language is English or French. In every other case the currency symbol is put in front
 * of an already formatted price.
 */
@file:JvmName("CurrencyExtKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

const val CURRENCY_PREFIX_CANADA = "CA"

const val CURRENCY_CODE_CANADA = "CAD"

/**
 * Returns null unless the code is CAD and the default language is English or French, which tells
 * the caller to fall back. originalPrice must parse as a BigDecimal.
 */
private fun formatCanadianPrice(currencyCode: String?, originalPrice: String): String? {
    return if (currencyCode == CURRENCY_CODE_CANADA) {
        val defaultLocale = Locale.getDefault()
        // For "12.5" in English this gives "CA $12.50".
        if (defaultLocale.language == Locale.ENGLISH.language) {
            "$CURRENCY_PREFIX_CANADA ${NumberFormat.getCurrencyInstance(Locale.CANADA).format(
                originalPrice.toBigDecimal()
            )}"
        } else if (defaultLocale.language == Locale.FRENCH.language) {
            "${NumberFormat.getCurrencyInstance(Locale.CANADA_FRENCH).format(
                originalPrice.toBigDecimal()
            )}$CURRENCY_PREFIX_CANADA"
        } else {
            null
        }
    } else {
        null
    }
}

fun String?.getFormattedPriceWithCurrencyByLocale(
    originalPrice: String,
    formattedPrice: String
): String {
    return formatCanadianPrice(this, originalPrice)
        ?: (String.format(
            "%s%s",
            try {
                // A null code makes this!! throw NullPointerException, and an unknown code throws
                // IllegalArgumentException. Both are RuntimeExceptions, so in either case the
                // price is shown without a symbol.
                Currency.getInstance(this!!).symbol
            } catch (ex: RuntimeException) {
                ""
            },
            formattedPrice
        ))
}

fun List<TmxEventTicketsResponseBody.BreakdownPrice>?.getCurrencyFromPriceBreakdown(): String {
    return this?.firstOrNull()?.currency ?: ""
}

fun String.getFormattedPriceWithLocaleCurrency() =
    "${getLocaleBasedCurrencySymbol()}$this"

fun getLocaleBasedCurrencySymbol(): String =
    Currency.getInstance(Locale.getDefault()).symbol
