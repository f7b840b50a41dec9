/*
 * Declares the methods a WebView page can call through a JavaScript bridge; only members marked
 * @JavascriptInterface are exposed to page scripts.
 */
package com.dranotix.mobile.discovery.login

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

@Keep
interface IUnifiedFanCookiesJsInterface {
    @JavascriptInterface
    fun appviewUpdateLogin()

    @JavascriptInterface
    fun appviewGetLoginStatus()

    @JavascriptInterface
    fun appviewInitMFA(json: String)

    @JavascriptInterface
    fun appviewShowSignIn(json: String)

    /**
     * This no-argument overload lets the page call appviewShowSignIn with or without a JSON
     * string.
     */
    @JavascriptInterface
    fun appviewShowSignIn()
}
