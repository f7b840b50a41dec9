package hosting

import com.dranotix.purchase.ui.PurchaseWebView
import config.PurchaseEnvironment
import config.PurchaseHostType

/**
 * The event page's server domain for a market; the US host when none is given.
 */
class HostResolver {
    fun resolve(environment: PurchaseEnvironment?, hostType: PurchaseHostType?): String =
        if (hostType == PurchaseHostType.CA) PurchaseWebView.caHost else PurchaseWebView.usHost
}
