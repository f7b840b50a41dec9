/*
 * Fetches the event list through the repository and hands it to a caller's EventsListener.
 * getEvents stores the listener and starts the request. The one shared network listener then logs
 * the outcome and either forwards the error or parses the JSON, converts each event to a PSDKEvent
 * and delivers the list.
 */
package com.dranotix.presencesdk

import android.content.Context
import android.text.TextUtils
import com.dranotix.presencesdk.eventlist.PSDKEvent
import com.dranotix.presencesdk.eventlist.TmxEventListRepo
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody
import com.dranotix.presencesdk.eventlist.convertToPSDKEvent
import com.dranotix.presencesdk.network.TmxNetworkRequestListener
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.util.Log

class EventsManager(private val context: Context) {

    private val logTag: String = EventsManager::class.java.simpleName
    /**
     * Set by getEvents before each request; each call replaces it, so a reply still pending goes
     * to the latest listener.
     */
    private lateinit var eventsListener: EventsListener
    private val eventListRepo: TmxEventListRepo =  TmxEventListRepoImpl(
            context,
            TmxNetworkRequestQueue.getInstance(context)
    )

    private val networkListener: TmxNetworkRequestListener = object : TmxNetworkRequestListener {
            override fun onError(statusCode: Int, error: String?) {
                Log.d(logTag, "onError() called with: statusCode = [$statusCode], error = [$error]")

                // Only logged: a -1 status with an empty message still reaches onEventsFailure
                // unchanged.
                if (statusCode == -1 && TextUtils.isEmpty(error)) {
                    Log.d(logTag, "Volley reports an empty error")
                }

                eventsListener.onEventsFailure(error)
            }

            override fun onResponse(response: String?) {
                Log.d(logTag, "onResponse() called with: response = [$response]")
                handleEventsResponse(response)
            }
        }

    /**
     * Exposes the constructor's context.
     */
    val mContext: Context
        get() = context

    private fun handleEventsResponse(response: String?) {
        val psdkEvents = ArrayList<PSDKEvent>()
        // When fromJson gives null, the method returns here and no listener callback runs for this
        // reply.
        val eventListResponseBody = TmxEventListResponseBody.fromJson(response) ?: return

        for (event in eventListResponseBody.events) {
            // Every event gets the filter "*HOST*" before conversion, so convertToPSDKEvent sees
            // that value.
            event.memberIdFilter = "*HOST*"
            psdkEvents.add(event.convertToPSDKEvent())
        }
        // Delivered even when the response holds no events, as an empty list.
        eventsListener.onEventsSuccess(psdkEvents)
    }

    fun getEvents(eventsListener: EventsListener) {
        this.eventsListener = eventsListener
        eventListRepo.getEventList(networkListener)
    }
}
