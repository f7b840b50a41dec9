/*
 * Receives analytics events from the web bridge: cart and transaction events carry typed values
 * and product lists, while actions and page views carry only string maps.
 */
package app.appview

import analytics.commerce.Product
import analytics.commerce.Transaction
import checkout.Cart

/**
 * Analytics callback interface for AppView web bridge events.
 */
interface AnalyticsListener2 {
    fun onCart(cart: Cart, products: List<Product>, customAttributes: Map<String, String>)
    fun onTransaction(transaction: Transaction, products: List<Product>, customAttributes: Map<String, String>)
    fun onAction(action: Map<String, String>)
    fun didViewPage(pageView: Map<String, String>)
}
