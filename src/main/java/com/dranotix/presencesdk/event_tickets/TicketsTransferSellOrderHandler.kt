package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent
import com.dranotix.presencesdk.util.LocaleHelper

/**
 * Default implementation for handling sell, transfer and order options with WebView.
 */
class TicketsTransferSellOrderHandler internal constructor(
    private val hostUrl: String,
    private val cookieUrl: String,
) : TransferSellOrderHandler {
    /**
     * Builds query parameters string for the webviews.
     * @param context Android context.
     * @return Query parameters string.
     */
    private fun buildLocaleQuery(context: Context): String =
        "?f_app=true&consent_categories=all&consent_vendors=all" +
            "&client_platform=android&language=${LocaleHelper.getLocaleForWeb(context)}"

    /**
     * Creates an intent opening the transfer ticket journey.
     * @param context Android context.
     * @param eventId Event identifier.
     * @param encodedOrderId Encoded order identifier.
     * @return Intent for launching the transfer window.
     */
    override fun transfer(
        context: Context,
        eventId: String,
        encodedOrderId: String?,
    ): Intent {
        // The path ends with eventId and then encodedOrderId, so eventId E1 and order O1 give
        // ".../transfer/E1/O1". The query from buildLocaleQuery begins with "?", so it must be the
        // only query on the URL.
        val url = "https://$hostUrl/user/events/details/transfer/$eventId/$encodedOrderId${buildLocaleQuery(context)}"
        // All three journeys pass cookieUrl, the same fixed tag and eventId. Only the URL path
        // differs between them.
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, url, "SOTC", eventId)
    }

    /**
     * Creates an intent opening the sell ticket journey.
     * @param context Android context.
     * @param eventId Event identifier.
     * @param encodedOrderId Encoded order identifier.
     * @return Intent for launching the sell window.
     */
    override fun sell(
        context: Context,
        eventId: String,
        encodedOrderId: String?,
    ): Intent {
        // The sell path has no "details" segment, unlike transfer and order.
        val url = "https://$hostUrl/user/events/sell/$eventId/$encodedOrderId${buildLocaleQuery(context)}"
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, url, "SOTC", eventId)
    }

    /**
     * Creates an intent opening the order details journey.
     * @param context Android context.
     * @param eventId Event identifier.
     * @param encodedOrderId Encoded order identifier.
     * @return Intent for launching the order details window.
     */
    override fun order(
        context: Context,
        eventId: String,
        encodedOrderId: String?,
    ): Intent {
        // The order journey uses the "upcoming/details" path, with the same eventId and order
        // segments and the same query.
        val url = "https://$hostUrl/user/events/upcoming/details/$eventId/$encodedOrderId${buildLocaleQuery(context)}"
        return TransferSellOrdersWebView.openWebWithCookie(context, cookieUrl, url, "SOTC", eventId)
    }
}
