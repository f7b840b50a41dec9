/*
 * Resolves locale lists for GetLocale: the configured locale string picks one fixed supported list
 * through getWebLocale, and the device's preferred locales are copied out of a LocaleListCompat.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

internal class LocaleDelegateImpl(
    private val localeResourcesProvider: LocaleResourcesProvider
) : LocaleDelegate {

    override fun loadSupportedWebLocales(locale: String): List<Locale> {
        // Every branch returns a non-empty list, which GetLocale needs because it calls first() on
        // the result.
        return when (locale.getWebLocale()) {
            WebLocaleType.AU -> AU_LOCALES
            WebLocaleType.IE -> IE_LOCALES
            WebLocaleType.MX -> MX_LOCALES
            WebLocaleType.NZ -> NZ_LOCALES
            WebLocaleType.US -> US_LOCALES
            WebLocaleType.UK -> UK_LOCALES
            WebLocaleType.FR -> FR_LOCALES
            WebLocaleType.NONE -> listOf(FALLBACK_LOCALE)
        }
    }

    override fun loadUsersPreferredLocales(): List<Locale> {
        val preferredLocales = mutableListOf<Locale>()
        val localeSession = localeResourcesProvider.getDevicePreferredLocales()
        // Index order is kept, so the first entry stays the user's top preference; an empty device
        // list yields an empty result.
        for (idx in 0 until localeSession.size()) {
            preferredLocales.add(
                localeSession.get(idx)
            )
        }

        return preferredLocales
    }
}
