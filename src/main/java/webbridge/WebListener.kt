package webbridge

import analytics.commerce.Product
import analytics.commerce.Transaction
import checkout.Cart
import com.dranotix.mobile.discovery.login.UnifiedFanCookiesListener

/**
 * What a purchase page's bridge reports: its analytics events and the sign-in calls.
 */
interface WebListener : UnifiedFanCookiesListener {
    fun onCartCheckout(cart: Cart, products: List<Product>, customAttributes: Map<String, String>)

    fun onTransactionComplete(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>)

    fun onAction(action: Map<String, String>)

    fun didViewPage(pageView: Map<String, String>)
}
