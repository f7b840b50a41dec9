/*
 * Drives a checkout page inside a WebView and passes what happens there to a CheckoutListener.
 * Construction turns on JavaScript and DOM storage, registers CheckoutJsBridge under the name
 * "android", installs a CheckoutWebViewClient with this object as its page listener, and sets the
 * session cookies. Page scripts then call the bridge to toggle loading, show an error, restart the
 * cart countdown or report a finished order. Page loads toggle loading, and off-checkout links go
 * to openUrl. The bridge, the completion paths and cancelTimer all share the single
 * countDownTimer, and both completion paths cancel it before reporting the order.
 */
package app.checkout.webview

import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import analytics.buildOrderQueryMap
import analytics.buildUalQueryMap
import analytics.trackGoogleAnalytics
import analytics.commerce.Product
import analytics.commerce.Transaction
import webbridge.WebJsBridge
import webbridge.WebListener
import app.webutil.trackCancellation
import app.webutil.trackPurchase
import app.webutil.trackTransaction
import club.prisavia.AnalyticsTracker
import com.dranotix.purchase.internal.OrderData
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import com.dranotix.voltron.GsonProvider

open class CheckoutWebController(
    val webView: WebView,
    val oAuthToken: String?,
    val listener: CheckoutListener,
    val event: DiscoveryEventDetailsData
) : CheckoutWebViewClient.PageEventListener {

    interface CheckoutListener : WebListener {
        fun showLoading()
        fun hideLoading()
        fun onSessionReady()
        fun onOrderStarted()
        fun onCartExpired()
        fun updateTimer(time:String)
        fun openUrl(url: Uri)
        fun showErrorDialog()
    }

    // Bridge

    inner class CheckoutJsBridge : WebJsBridge(listener) {
        @JavascriptInterface
        fun startAnimating() = showLoading()

        @JavascriptInterface
        fun stopAnimating() = hideLoading()

        @JavascriptInterface
        fun presentError(error:String) = listener.showErrorDialog()

        /**
         * Remaining seconds arrive as text and are parsed with toInt, which throws on a value that
         * is not a plain integer.
         */
        @JavascriptInterface
        fun cartExpirationTimerDidUpdate(timeRemaining:String)
        = startCartTimer(timeRemaining.toInt())

        @JavascriptInterface
        fun didCompleteOrder(json:String) {
            onOrderCompleted(json)
        }

    }

    init {
        webView.settings.domStorageEnabled = true
        webView.settings?.javaScriptEnabled = true
        webView.settings.setAppCacheEnabled(true)

        // Scripts on any page loaded in this WebView can reach the bridge as window.android.
        webView.addJavascriptInterface(CheckoutJsBridge(), "android")

        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        val checkoutWebViewClient = CheckoutWebViewClient(this)
        webView.webViewClient = checkoutWebViewClient

        // Runs last in init, so the client is already installed when the cookies are set. It also
        // calls showLoading and onSessionReady on the listener while the constructor is still
        // running.
        setSessionCookies()
    }

    private fun trackOrderCompleted(order: OrderData) {
        trackPurchase(event, order)
    }

    private fun trackTransactionCompleted(
        transaction: Transaction,
        products: List<Product>,
        orderAttributes: Map<String, String>
    ) {
        trackTransaction(event, transaction, products, orderAttributes)
    }

    /**
     * Only one cart countdown exists at a time: startCartTimer cancels the previous one, and
     * cancelTimer clears the field.
     */
    var countDownTimer: CountDownTimer? = null


    // CheckoutWebViewClient.PageEventListener

    override fun handleUrl(url: Uri) {
        listener.openUrl(url)
    }

    override fun onPageStarted2(view: WebView?, url: String?, favicon: Bitmap?) {
        showLoading()
    }

    override fun onPageFinished3(view: WebView?, url: String?) {
        hideLoading()
    }

    //functions

    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Despite its name, this only builds the order query map and sends it to trackGoogleAnalytics
     * with the WebView's context; nothing here opens a screen.
     */
    fun openOrderScreen(order:OrderData) {
        val param = buildOrderQueryMap(event, order)
        trackGoogleAnalytics(webView.context,param)
    }

    fun openTransactionScreen(
        transaction: Transaction,
        products: List<Product>,
        customAttributes: Map<String, String>
    ) {
        val param = buildUalQueryMap(event, transaction, products, customAttributes)
        trackGoogleAnalytics(webView.context, param)
    }

    /**
     * Cancels the countdown first so onFinish cannot report CART_EXPIRED after a completed order.
     * It then notifies the listener before the JSON is parsed, so onOrderStarted fires even if
     * parsing throws.
     */
    fun onOrderCompleted(orderJson:String) {
        cancelTimer()
        listener.onOrderStarted()
        val order = parseOrder(orderJson)
        trackOrderCompleted(order)
        openOrderScreen(order)
    }

    /**
     * Follows the same sequence as onOrderCompleted for callers that already hold a Transaction
     * and its products; the attributes go to both the tracking call and the query map.
     */
    fun onTransactionCompleted(
        transaction: Transaction,
        products: List<Product>,
        orderAttributes: Map<String, String>
    ) {
        cancelTimer()
        listener.onOrderStarted()
        trackTransactionCompleted(transaction, products, orderAttributes)
        openTransactionScreen(transaction, products, orderAttributes)
    }

    /**
     * Uses the shared Gson instance; malformed JSON makes fromJson throw JsonSyntaxException.
     */
    fun parseOrder(orderJson:String): OrderData {
        return GsonProvider.getGson().fromJson(orderJson, OrderData::class.java)
    }

    /**
     * Sets the token as an SOTC cookie on three domain patterns, marked Secure so it is sent only
     * over HTTPS, and flushes to persistent storage before telling the listener the session is
     * ready.
     */
    fun setSessionCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setCookie(".shop.example", "SOTC=$oAuthToken; Secure")
        cookieManager.setCookie(".shop-ca.example", "SOTC=$oAuthToken; Secure")
        cookieManager.setCookie(".events.example", "SOTC=$oAuthToken; Secure")
        cookieManager.flush()

        listener.showLoading()
        listener.onSessionReady()
    }

    fun showLoading() {
        listener.showLoading()
    }

    /**
     * Values of zero or below are ignored and leave any running countdown untouched. For 125
     * seconds the timer runs 125000 ms. The first tick shows 125000 / 60000 = 2 minutes and 125000
     * % 60000 / 1000 = 5 seconds, so "2:05".
     */
    fun startCartTimer(seconds: Int) {
        if (seconds > 0) {
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(seconds * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val min: Long = millisUntilFinished / 60000L
                    val sec: Long = millisUntilFinished % 60000L / 1000L
                    // Seconds are zero-padded to two digits, but minutes are not padded.
                    listener.updateTimer("$min:${String.format("%02d", sec)}")
                }

                // Shows 0:00 explicitly, tracks the cancellation as CART_EXPIRED, and only then
                // tells the listener the cart expired.
                override fun onFinish() {
                    listener.updateTimer("0:00")
                    trackCancellation(event,AnalyticsTracker.FlowResult.CART_EXPIRED)
                    listener.onCartExpired()
                }
            }
            countDownTimer?.start()
        }
    }

    fun hideLoading() {
        listener.hideLoading()
    }


}
