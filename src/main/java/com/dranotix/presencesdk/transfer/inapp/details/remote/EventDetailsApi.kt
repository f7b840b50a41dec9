/*
 * Fetches one event's details over the network and returns them as an EventDetailsDataModel,
 * turning the callback-based request queue into a suspend function. fetchEventDetails builds the
 * event URL from the event id, queues a TransferInAppNetworkRequest, and suspends until one of its
 * two callbacks resumes the coroutine.
 */
package com.dranotix.presencesdk.transfer.inapp.details.remote

import android.content.Context
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import com.dranotix.presencesdk.transfer.inapp.details.data.model.EventDetailsDataModel
import com.dranotix.presencesdk.transfer.inapp.details.data.remote.EventDetailsRemote
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * An implementation to allow remote datasource to fetch details of an event
 */
internal class EventDetailsApi(
    private val context: Context,
    private val requestQueue: TmxNetworkRequestQueue
) : EventDetailsRemote {

    override suspend fun fetchEventDetails(eventId: String): EventDetailsDataModel {
        return suspendCoroutine { continuation ->
            val url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG +
                    "/events/eventDetails/" + eventId + ".json"
            // The success callback wraps parsing and mapping in runCatching, so malformed JSON
            // resumes the caller with that exception rather than throwing inside the callback.
            val request = TransferInAppNetworkRequest(
                context, url,
                { response ->
                    continuation.resumeWith(runCatching { response.eventDetailsFromJson().mapToData(context) })
                },
                {
                    // Request failures are rethrown to the caller of fetchEventDetails.
                    continuation.resumeWithException(it)
                }
            )
            requestQueue.addNewRequest(request)
        }
    }

}
