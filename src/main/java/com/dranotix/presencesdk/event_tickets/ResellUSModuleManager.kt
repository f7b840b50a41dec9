/*
 * Lets the user pick one order from a filtered list and opens that order's sell page in a web
 * view. Calling the instance filters orderDataList, shows SelectOrdersDialogView with the result,
 * and the dialog's listener passes the chosen order to openSellOrderWeb. That method builds the
 * sell URL from the order's encoded id, a host chosen by configManager.isCanada and a shared query
 * string. It then launches the resulting intent through the supplied result launcher.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.dranotix.presencesdk.login.ConfigManager

internal class ResellUSModuleManager(
    private val context: Context,
    private val childFragmentManager: FragmentManager,
    private val orderDataList: ArrayList<OrderData>,
    private val configManager: ConfigManager,
    private val locale: String,
    private val eventId: String,
    private val intentActivityResultLauncher: ActivityResultLauncher<Intent>,
) {

    /**
     * Built on first access and reused afterwards; with locale "en" it ends in
     * "&client_platform=android&language=en".
     */
    private val queryLazy: Lazy<String> = lazy {
        val query = "?f_app=true"
        val queryConsentCategories = "&consent_categories=all"
        val queryConsentVendors = "&consent_vendors=all"
        val clientPlatform = "&client_platform=android"
        val queryLanguage = "&language=$locale"
        "$query$queryConsentCategories$queryConsentVendors$clientPlatform$queryLanguage"
    }
    private val queryString: String get() = queryLazy.value

    private fun openSellOrderWeb(orderData: OrderData) {
        // Orders with no order or no encoded id are skipped without notice, so selecting them
        // launches nothing.
        orderData.order?.encodedOrderId?.let { orderId ->
            val url: String
            val cookieHost: String
            // Both branches use the same URL pattern and differ only in host, which is also passed
            // to the web intent as the cookie host.
            if (configManager.isCanada) {
                cookieHost = ".ticketmaster.ca"
                url = "https://my${cookieHost}/order/${orderId}/sell$queryString"
            } else {
                cookieHost = ".dranotix.com"
                url = "https://my${cookieHost}/order/${orderId}/sell$queryString"
            }
            val openSellWebIntent: Intent = TransferSellOrdersWebView.openWebWithCookie(
                context = context,
                host = cookieHost,
                url = url,
                cookieName = "SOTC",
                eventId = eventId,
            )
            intentActivityResultLauncher.launch(openSellWebIntent)
        }
    }

    operator fun invoke() {
        val resellOrders: List<OrderData> = orderDataList.filterByResaleElegible()
        SelectOrdersDialogView.newInstance(
            orders = ArrayList(resellOrders)
        ).apply {
            show(
                this@ResellUSModuleManager.childFragmentManager,
                "SelectOrdersDialogView"
            )
            setListener(object : SelectOrdersDialogView.OrderSelectorListener {
                override fun select(orderData: OrderData) {
                    openSellOrderWeb(orderData)
                }
            })
        }
    }
}
