package com.dranotix.presencesdk.util.locale

import p2.o_2

interface LocaleResourcesProvider {
    /**
     * The result is mapped by getWebLocale. Unrecognised tags yield only the fallback.
     */
    fun getApigeeCurrentLocale(): String
    fun getDevicePreferredLocales(): o_2
}
