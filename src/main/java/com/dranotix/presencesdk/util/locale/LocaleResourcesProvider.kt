/*
 * Source of the configured locale string and the device's locale list.
 */
package com.dranotix.presencesdk.util.locale

import androidx.core.os.LocaleListCompat

interface LocaleResourcesProvider {
    fun getApigeeCurrentLocale(): String
    fun getDevicePreferredLocales(): LocaleListCompat
}
