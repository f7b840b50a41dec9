package com.dranotix.presencesdk.util.locale

import android.content.Context

import com.dranotix.presencesdk.login.ConfigManager

import p2.f_2
import p2.o_2

internal class LocaleResourcesProviderImpl(
    private val context: Context
) : LocaleResourcesProvider {

    override fun getApigeeCurrentLocale(): String {
        // Read from ConfigManager on every call and not cached here.
        return ConfigManager.getInstance(context).locale
    }

    override fun getDevicePreferredLocales(): o_2 {
        val resource = context.resources
        // Uses the current configuration on each call, so runtime locale changes are picked up.
        return f_2.a(resource.configuration)
    }
}
