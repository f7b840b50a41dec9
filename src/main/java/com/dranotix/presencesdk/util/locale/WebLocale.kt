/*
 * Fixed supported locale lists per region, plus the mapping from a configured locale string to a
 * region; each list's first entry is the one GetLocale falls back to when no device locale
 * matches.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

val US_LOCALES = listOf(
    Locale("en", "us"),
    Locale("en", "ca"),
    Locale("fr", "ca"),
    Locale("es", "us")
)

val AU_LOCALES = listOf(
    Locale("en", "au"),
    Locale("en", "nz")
)

val NZ_LOCALES = listOf(
    Locale("en", "nz"),
    Locale("en", "au")
)

val UK_LOCALES = listOf(
    Locale("en", "gb")
)

val IE_LOCALES = listOf(
    Locale("en", "ie")
)

val MX_LOCALES = listOf(
    Locale("es", "mx"),
    Locale("en", "mx")
)

val FR_LOCALES = listOf(
    Locale("fr", "ca"),
    Locale("en", "ca")
)

val FALLBACK_LOCALE = Locale("en", "us")

/**
 * Matching ignores case, so "EN-us" gives US, but an underscore form such as "en_US" falls through
 * to NONE.
 */
fun String.getWebLocale(): WebLocaleType {
    return when {
        equals("en-US", true) -> WebLocaleType.US
        equals("en-AU", true) -> WebLocaleType.AU
        equals("en-NZ", true) -> WebLocaleType.NZ
        equals("en-GB", true) -> WebLocaleType.UK
        equals("en-IE", true) -> WebLocaleType.IE
        equals("es-MX", true) -> WebLocaleType.MX
        equals("fr-CA", true) -> WebLocaleType.FR
        else -> WebLocaleType.NONE
    }
}
