/*
 * Builds the locale objects by hand: one resources provider is shared by the delegate and
 * GetLocale, so both read from the same Context.
 */
package com.dranotix.presencesdk.util.locale

import android.content.Context

internal class LocaleDependencies(context: Context) {

    private val resourcesProvider: LocaleResourcesProvider = com.dranotix.presencesdk.util.locale.LocaleResourcesProviderImpl(context)
    private val localeDelegate: LocaleDelegate = com.dranotix.presencesdk.util.locale.LocaleDelegateImpl(
        localeResourcesProvider = resourcesProvider
    )

    val getLocale = com.dranotix.presencesdk.util.locale.GetLocale(
        localeResourcesProvider = resourcesProvider,
        localeDelegate = localeDelegate
    )
}
