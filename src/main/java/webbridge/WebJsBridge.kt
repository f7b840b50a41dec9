/*
 * Exposes one object to page script that combines two helpers. The first is the superclass's
 * analytics bridge, fed by a private adapter that forwards each analytics callback to the
 * listener. The second is a sign-in helper given the same listener, to which every sign-in method
 * delegates.
 */
package webbridge

import analytics.commerce.Product
import analytics.commerce.Transaction
import android.webkit.JavascriptInterface
import app.appview.AnalyticsListener2
import app.appview.AppViewJsBridge
import checkout.Cart
import com.dranotix.mobile.discovery.login.IUnifiedFanCookiesJsInterface
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesJsInterface

/**
 * A page's "android" bridge: the AppView analytics calls, whose cart and transaction go to
 * onCartCheckout and onTransactionComplete, and the sign-in calls.
 */
open class WebJsBridge(listener: WebListener) : AppViewJsBridge(Analytics(listener)), IUnifiedFanCookiesJsInterface {
    private val login = UnifiedFanCookiesJsInterface(listener)

    @JavascriptInterface
    override fun appviewUpdateLogin() = login.appviewUpdateLogin()

    @JavascriptInterface
    override fun appviewGetLoginStatus() = login.appviewGetLoginStatus()

    @JavascriptInterface
    override fun appviewInitMFA(json: String) = login.appviewInitMFA(json)

    @JavascriptInterface
    override fun appviewShowSignIn(json: String) = login.appviewShowSignIn(json)

    @JavascriptInterface
    override fun appviewShowSignIn() = login.appviewShowSignIn()

    /**
     * Private, so the listener is reached only through the bridge; the action and page-view
     * callbacks hand their maps straight to the listener.
     */
    private class Analytics(private val listener: WebListener) : AnalyticsListener2 {
        override fun onCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>) =
            listener.onCartCheckout(cart, products, customAttributes)

        override fun onTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>) =
            listener.onTransactionComplete(transaction, products, customAttributes)

        override fun onAction(action: Map<String, String>) = listener.onAction(action)

        override fun didViewPage(pageView: Map<String, String>) = listener.didViewPage(pageView)
    }
}
