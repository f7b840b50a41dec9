/*
 * Forwards discovery event actions and purchase results to the analytics tracker reached through
 * the purchase SDK's user navigation listener. Every function looks the tracker up again at call
 * time, converts the event details with buildAnalyticsEvent and, for purchases, converts the order
 * too, then calls the matching tracker method. When no tracker is present the ?. chain turns each
 * call into a no-op.
 */
package app.webutil

import android.content.Intent
import analytics.buildAnalyticsEvent
import analytics.commerce.Product
import analytics.commerce.Transaction
import analytics.toOrder
import analytics.toUalOrder
import club.prisavia.AnalyticsTracker
import com.dranotix.purchase.internal.OrderData
import com.dranotix.voltron.datamodel.event.DiscoveryEventDetailsData
import core.PurchaseSdk

fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
  currentTracker()?.onActivityResult(requestCode, resultCode, data)
}

fun trackEventView(event: DiscoveryEventDetailsData) {
  currentTracker()?.onEventViewed(event.buildAnalyticsEvent())
}

fun trackPurchase(event: DiscoveryEventDetailsData, orderData: OrderData) {
  currentTracker()?.onPurchaseCompleted(event.buildAnalyticsEvent(), orderData.toOrder())
}

fun trackTransaction(event: DiscoveryEventDetailsData,
                     transaction: Transaction,
                     products: List<Product>,
                     orderAttributes: Map<String, String>) {
  // Reports through the same onPurchaseCompleted as trackPurchase, but builds the order from a
  // transaction, its products and order attributes instead of OrderData.
  currentTracker()?.onPurchaseCompleted(event.buildAnalyticsEvent(), transaction.toUalOrder(products, orderAttributes))
}

fun trackCancellation(event: DiscoveryEventDetailsData, reason: AnalyticsTracker.FlowResult) {
  currentTracker()?.onCancelled(event.buildAnalyticsEvent(), reason)
}

fun trackEventSelected(event: DiscoveryEventDetailsData) {
  currentTracker()?.onEventSelected(event.buildAnalyticsEvent())
}

fun trackEventShare(event: DiscoveryEventDetailsData) {
  currentTracker()?.onEventShared(event.buildAnalyticsEvent())
}

fun trackEventFavorite(event: DiscoveryEventDetailsData) {
  currentTracker()?.onEventFavorited(event.buildAnalyticsEvent())
}

fun trackEventDismiss(event: DiscoveryEventDetailsData) {
  currentTracker()?.onEventDismissed(event.buildAnalyticsEvent())
}

// Tracker registered with the SDK, or null if none is set or it was collected.
private fun currentTracker(): AnalyticsTracker? {
  return PurchaseSdk.getInstance().userNavigationListener?.get()
}

/**
 * Null, not false, when no tracker is present, so callers must handle three outcomes.
 */
fun isTrackerReady(): Boolean? {
  return currentTracker()?.isReady()
}
