package com.dranotix.presencesdk.util.locale

import java.util.Locale

/**
 * Chooses one locale from the web locales supported for the configured site tag, preferring the
 * device's own preferences.
 */
class GetLocale(
    private val localeResourcesProvider: LocaleResourcesProvider,
    private val localeDelegate: LocaleDelegate
) {
    fun determineValidLocale(): Locale {
        val validLocales = localeDelegate.loadSupportedWebLocales(
            locale = localeResourcesProvider.getApigeeCurrentLocale()
        )
        // The default when nothing matches. This throws if the delegate returns an empty list;
        // LocaleDelegateImpl never does.
        val selectedLocale = validLocales.first()

        // check device's preferred locales to see if they match locales login/ticket-management
        // knows about, return the first match
        val devicePreferredLocales = localeDelegate.loadUsersPreferredLocales()
        // An empty preference list falls through to FALLBACK_LOCALE.
        val bestDeviceLocale = devicePreferredLocales.firstOrNull() ?: FALLBACK_LOCALE

        // attempt to match first user preferred
        validLocales.forEach {
            // Only the first device locale is tried with an exact language and country match.
            if (bestDeviceLocale.language == it.language &&
                bestDeviceLocale.country == it.country) {
                return it
            }
        }

        // couldn't match first user preferred, attempt to match any user preferred
        devicePreferredLocales.forEach { devicePreferredLocale ->
            validLocales.forEach { validLocale ->
                if (devicePreferredLocale.language == validLocale.language) {
                    // Device order wins over supported order. For "en-US" with device [fr-FR,
                    // en-GB], fr-FR is checked first and returns fr-CA.
                    return validLocale
                }
            }
        }

        // last case fallback is going to be the first supported web locale
        return selectedLocale
    }
}
