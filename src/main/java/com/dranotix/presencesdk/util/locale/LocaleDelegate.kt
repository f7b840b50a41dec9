/*
 * Contract for the supported web locales and the device's preferred locales.
 */
package com.dranotix.presencesdk.util.locale

import java.util.Locale

interface LocaleDelegate {
    fun loadSupportedWebLocales(locale: String): List<Locale>
    fun loadUsersPreferredLocales(): List<Locale>
}
