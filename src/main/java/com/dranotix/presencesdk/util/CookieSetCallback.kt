/*
 * Callback passed to CookieManager.setCookie; when the result arrives, whether it is true, false
 * or null, it asks the resolver to build the web-view Intent for the URL.
 */
package com.dranotix.presencesdk.util

import android.content.Context
import android.webkit.CookieManager
import android.webkit.ValueCallback

internal class CookieSetCallback(
    private val manager: CookieManager,
    private val resolver: CookieResolver,
    private val cookie: String,
    private val host: String,
    private val url: String,
    private val context: Context
) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        resolver.openWebView(url, context)
    }
}
