package club.prisavia

import android.content.Intent
import android.view.MenuItem
import com.dranotix.purchase.internal.analytics.Event
import com.dranotix.purchase.internal.analytics.Order

/**
 * The host's tracker of the user's way through the purchase screens.
 */
interface AnalyticsTracker {
    /** How a purchase flow ended. */
    enum class FlowResult {
        COMPLETED,
        CANCELED,
        CART_EXPIRED
    }

    /** Null when the tracker cannot tell yet. */
    fun isReady(): Boolean?

    fun onEventViewed(event: Event)

    fun onEventSelected(event: Event)

    fun onEventShared(event: Event)

    fun onEventFavorited(event: Event)

    fun onEventDismissed(event: Event)

    fun onPurchaseCompleted(event: Event, order: Order)

    fun onCancelled(event: Event, result: FlowResult)

    fun onMenuItemSelected(item: MenuItem)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
