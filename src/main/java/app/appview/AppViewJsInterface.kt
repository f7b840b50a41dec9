package app.appview

import android.webkit.JavascriptInterface

/**
 * JavaScript interface for AppView WebView bridge.
 * Exposes methods that can be called from JavaScript running in the WebView.
 */
interface AppViewJsInterface {
    @JavascriptInterface
    fun appviewLogPageView(json: String)

    @JavascriptInterface
    fun appviewLogAction(json: String)

    @JavascriptInterface
    fun appviewTransactionEvent(json: String)

    @JavascriptInterface
    fun appviewAddToCartEvent(json: String)
}
