/*
 * Turns JSON strings posted by WebView JavaScript into listener callbacks. Cart and transaction
 * calls decode typed events, return early when EventMapper rejects them, then flatten the same
 * JSON for products and attributes. Action and page-view calls only flatten it.
 */
package app.appview

import analytics.commerce.TransactionEvent
import androidx.annotation.Keep as Accessor
import checkout.CartEvent
import jsonutil.JsonFlattener
import android.webkit.JavascriptInterface
import com.google.gson.Gson as JsonEncoder

/**
 * Implementation of [AppViewJsInterface] that bridges WebView JavaScript events to the native [AnalyticsListener2].
 */
open class AppViewJsBridge(
    listener: AnalyticsListener2,
) : AppViewJsInterface {

    /**
     * Nullable so setListener can detach it; every callback uses a safe call, so events that
     * arrive while it is null are dropped.
     */
    private var listener: AnalyticsListener2? = listener

    @Accessor
    fun setListener(listener: AnalyticsListener2?) {
        this.listener = listener
    }

    @JavascriptInterface
    override fun appviewAddToCartEvent(json: String) {
        val gson = JsonEncoder()
        val cartEvent = gson.fromJson(json, CartEvent::class.java)
        // Stops without notifying when the cart or its currency is missing or blank.
        val cart = EventMapper.extractCart(cartEvent) ?: return

        // buildProducts matches each product's ID against these flattened keys to collect that
        // product's extra attributes.
        val flatAttributes = JsonFlattener.flatten(json)
        val products = EventMapper.buildProducts(cartEvent.cartData?.products, flatAttributes)
        val cartAttrs = EventMapper.toCartAttributes(flatAttributes)
        listener?.onCart(cart, products, cartAttrs)
    }

    @JavascriptInterface
    override fun appviewLogAction(json: String) {
        val allValues = JsonFlattener.flatten(json)
        listener?.onAction(EventMapper.toStringMap(allValues))
    }

    @JavascriptInterface
    override fun appviewLogPageView(json: String) {
        val allValues = JsonFlattener.flatten(json)
        listener?.didViewPage(EventMapper.toPageViewAttributes(allValues))
    }

    @JavascriptInterface
    override fun appviewTransactionEvent(json: String) {
        val gson = JsonEncoder()
        val transactionEvent = gson.fromJson(json, TransactionEvent::class.java)
        // Same early exit as the cart path: a blank ID or a missing total or currency drops the
        // event.
        val transaction = EventMapper.extractTransaction(transactionEvent) ?: return

        val flatAttributes = JsonFlattener.flatten(json)
        val products = EventMapper.buildProducts(transactionEvent.transaction?.products, flatAttributes)
        val transactionAttrs = EventMapper.toTransactionAttributes(flatAttributes)
        listener?.onTransaction(transaction, products, transactionAttrs)
    }
}
