/*
 * Reads the configured locale from ConfigManager and the device's preferred locales from the
 * Context's current resource configuration.
 */
package com.dranotix.presencesdk.util.locale

import android.content.Context

import com.dranotix.presencesdk.login.ConfigManager

import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat

internal class LocaleResourcesProviderImpl(
    private val context: Context
) : LocaleResourcesProvider {

    override fun getApigeeCurrentLocale(): String {
        // Returned unchanged; getWebLocale later decides whether the string is recognized.
        return ConfigManager.getInstance(context).locale
    }

    override fun getDevicePreferredLocales(): LocaleListCompat {
        val resource = context.resources
        return ConfigurationCompat.getLocales(resource.configuration)
    }
}
