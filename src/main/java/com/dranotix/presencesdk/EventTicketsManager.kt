/*
 * Fetches the tickets of one order and delivers them to an EventTicketsListener. getOrderTickets
 * stores the listener, builds a GET request and adds it to the shared request queue. The request
 * URL comes from the event's host and tap ids plus the barcode and NFC settings. The response is
 * parsed into ticket objects for onEventTicketsSuccess, and network errors go to
 * onEventTicketsFailure. The access token is read once at construction, so each request from this
 * instance uses that same token.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.presencesdk.entry.PresenceEntry
import com.dranotix.presencesdk.event_tickets.PSDKEventTicket
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.eventlist.GetTicketsUrlBuilder
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.convertToPSDKEventTicket
import com.dranotix.presencesdk.login.ConfigManager
import com.dranotix.presencesdk.login.TMLoginApi
import com.dranotix.presencesdk.login.TokenManager
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.CommonUtils

class EventTicketsManager(val mContext: Context) {
    private lateinit var requestQueue: TmxNetworkRequestQueue
    /**
     * Set on each getOrderTickets call; a later call replaces it, so a reply to an earlier request
     * reaches the newest listener.
     */
    private lateinit var eventTicketsListener: EventTicketsListener
    /**
     * Read once in init for the HOST backend; when it is empty, requests go out without the auth
     * headers.
     */
    private val accessToken: String

    init {
        accessToken = TokenManager.getInstance(mContext)
            .getAccessToken(TMLoginApi.BackendName.HOST)

        requestQueue = TmxNetworkRequestQueue.getInstance(mContext)
    }

    private fun buildTicketsRequest(mEventInfo: PSDKEvent, orderId: String): TmxNetworkRequest {
        val hostEventId = mEventInfo.mHostEventId
        val hostOrder = mEventInfo.mHostOrders
        val tapEventId = mEventInfo.tapEventId
        val isSeriesChild = mEventInfo.isSeriesChild
        val barcodeEnabled = ConfigManager.getInstance(mContext).mBarcodeV2Enabled
        val nfcEnabled = PresenceEntry.shared.isNfcSupported(mContext)

        val ticketsUrl = GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(
            true,
            hostEventId,
            hostOrder,
            tapEventId,
            isSeriesChild,
            orderId,
            null,
            barcodeEnabled,
            nfcEnabled,
            ConfigManager.getInstance(mContext).hostEnvironment
        )

        // An anonymous subclass lets getHeaders add the token per request, and both Volley
        // callbacks route back to this manager.
        val request: TmxNetworkRequest = object :
            TmxNetworkRequest(mContext,
            Request.Method.GET, ticketsUrl, "",
            Response.Listener { response ->
                handleTicketsResponse(
                    response, orderId
                )
            },
            Response.ErrorListener { error ->
                handleTicketsError(error, orderId)
            }) {
            override fun getHeaders(): MutableMap<String, String> {
                // Starts from the parent's headers, or from an empty map when those are null, and
                // adds the auth entries on top.
                val headersMap = super.getHeaders() ?: mutableMapOf<String, String>()
                if (!TextUtils.isEmpty(accessToken)) {
                    headersMap["Access-Token-Host"] = accessToken
                    // In the TEST environment only Access-Token-Host is sent; otherwise a Bearer
                    // Authorization header with the same token is added as well.
                    if (TmxGlobalConstants.getEnvironment() == PresenceSDK.SDKEnvironment.TEST) {
                        return headersMap
                    }
                    headersMap["Authorization"] = String.format("Bearer %s", accessToken)
                }
                return headersMap
            }
        }
        // Host mode is switched on only when a token exists, which matches the header logic above.
        request.enableHostRequest(!TextUtils.isEmpty(accessToken))
        request.setTag(RequestTag.GET_EVENT_ORDER)
        return request
    }

    private fun handleTicketsResponse(response: String, orderId: String) {
        // An empty body returns without calling either listener method, so the caller receives no
        // callback.
        if (TextUtils.isEmpty(response)) {
            return
        }

        val ticketsList: MutableList<PSDKEventTicket> = mutableListOf()
        val eventTicketsResponse = TmxEventTicketsResponseBody.fromJson(response)
        if (eventTicketsResponse != null) {
            // When the response has a rotating entry ticket, the secure entry clock is synced
            // before the tickets are converted and delivered.
            if (eventTicketsResponse.hasRotatingEntryTicket()) {
                CommonUtils.getSecureEntryClock(mContext).sync()
            }
            // A null parse result or a null tickets list also ends with no callback, while an
            // empty list still reports success with an empty list.
            eventTicketsResponse.tickets?.let { ticketsFromResponse ->
                for (ticket in ticketsFromResponse) {
                    ticketsList.add(ticket.convertToPSDKEventTicket())
                }

                eventTicketsListener.onEventTicketsSuccess(ticketsList)
            }
        }
    }

    private fun handleTicketsError(error: VolleyError, orderId: String) {
        // error.message may be null, and the listener's parameter type allows that.
        eventTicketsListener.onEventTicketsFailure(error.message)
    }

    /**
     * The listener has to be stored before the request is queued, because both handlers read it
     * through the lateinit field.
     */
    fun getOrderTickets(mEventInfo: PSDKEvent, orderId: String, eventTicketsListener: EventTicketsListener) {
        this.eventTicketsListener = eventTicketsListener
        val ticketsRequest = buildTicketsRequest(mEventInfo, orderId)
        requestQueue.addNewRequest(ticketsRequest)
    }
}
