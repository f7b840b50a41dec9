/*
 * Bridges JavaScript in a checkout WebView to native code: the page calls these methods by their
 * exact names. Some forward to the CcpEdpListener (loading timer, errors, calendar, SPA load),
 * some only write a log line, and the login overrides log and then defer to the base class.
 * Android runs bridge methods on a WebView background thread, so the listener must not touch views
 * directly.
 */
package com.dranotix.purchase.internal.utils

import android.util.Log
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import core.CcpEdpListener
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesJsInterface as CcpEdpBaseInterface

/**
 * Stops code shrinking from removing or renaming these methods, since the page finds them by name
 * at run time.
 */
@Keep
internal class CcpEdpJsInterface(listener: CcpEdpListener) : CcpEdpBaseInterface(listener) {
    /**
     * A private copy of the listener that was also given to the base class; every call made from
     * this class goes through it with a safe call.
     */
    private var listener: CcpEdpListener? = listener

    @JavascriptInterface
    fun startAnimating() {
        Log.i("CCP EDP JS Interface", "startLoadingTimer() called")
        listener?.startLoadingTimer()
    }

    @JavascriptInterface
    fun stopAnimating() {
        Log.i("CCP EDP JS Interface", "stopLoadingTimer() called")
        listener?.stopLoadingTimer()
    }

    @JavascriptInterface
    fun viewOfferCard() {
        Log.i("CCP EDP JS Interface", "viewOfferCard() called")
    }

    @JavascriptInterface
    fun viewMap() {
        Log.i("CCP EDP JS Interface", "viewMap() called")
    }

    @JavascriptInterface
    fun viewList() {
        Log.i("CCP EDP JS Interface", "viewList() called")
    }

    @JavascriptInterface
    fun viewQueueIt(json: String) {
        Log.i("CCP EDP JS Interface", "viewQueueIt() called: $json")
    }

    @JavascriptInterface
    fun presentError(error: String?) {
        Log.i("CCP EDP JS Interface", "presentError() called")
        listener?.presentError(error)
    }

    @JavascriptInterface
    fun appviewEnableCalendar() {
        listener?.enableCalendar()
    }

    @JavascriptInterface
    override fun appviewShowSignIn() {
        Log.i("CCP EDP JS Interface", "appviewShowSignIn() called")
        super.appviewShowSignIn()
    }

    @JavascriptInterface
    override fun appviewUpdateLogin() {
        Log.i("CCP EDP JS Interface", "appviewUpdateLogin() called")
        super.appviewUpdateLogin()
    }

    @JavascriptInterface
    override fun appviewGetLoginStatus() {
        super.appviewGetLoginStatus()
    }

    @JavascriptInterface
    fun appviewSpaLoad(jsonString: String) {
        listener?.spaLoad(jsonString)
    }
}
