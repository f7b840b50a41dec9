/*
 * Forwards each call from page JavaScript to a UnifiedFanCookiesListener, passing JSON strings
 * through unparsed. WebView runs bridge methods on its own background thread, not the main thread,
 * so listener methods start on that thread.
 */
package com.dranotix.mobile.discovery.login

import android.webkit.JavascriptInterface
import androidx.annotation.Keep

@Keep
open class UnifiedFanCookiesJsInterface(listener: UnifiedFanCookiesListener) : IUnifiedFanCookiesJsInterface {

    /**
     * The field is nullable so that setListener(null) can detach the receiver; after that, every
     * bridge method does nothing.
     */
    private var listener: UnifiedFanCookiesListener? = listener

    @JavascriptInterface
    override fun appviewUpdateLogin() {
        listener?.onUpdateLogin()
    }

    @JavascriptInterface
    override fun appviewGetLoginStatus() {
        listener?.onLoginStatusRequested()
    }

    @JavascriptInterface
    override fun appviewInitMFA(json: String) {
        listener?.onInitMFA(json)
    }

    @JavascriptInterface
    override fun appviewShowSignIn(json: String) {
        listener?.onShowSignIn(json)
    }

    @JavascriptInterface
    override fun appviewShowSignIn() {
        listener?.onShowSignIn()
    }

    /**
     * Replacing the listener affects the next bridge call, and passing null turns all calls into
     * no-ops.
     */
    fun setListener(listener: UnifiedFanCookiesListener?) {
        this.listener = listener
    }
}
