/*
 * Sends a PATCH that marks one invite as accepted, and turns the callback-based network request
 * into a suspending call that returns the raw response text.
 */
package com.dranotix.presencesdk.transfer.inapp.acceptticket.remote

import android.content.Context
import com.android.volley.Request
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class AcceptTicketApiImpl(
    private val context: Context,
    private val requestQueue: TmxNetworkRequestQueue
) : AcceptTicketApi {
    /**
     * The coroutine suspends until one of the two callbacks fires. A success resumes it with the
     * response string, and an error is rethrown to the caller as an exception.
     */
    override suspend fun acceptTicket(eventId: String): String =
        suspendCoroutine { continuation ->
            val url = TmxGlobalConstants.TMX_BASE_URL +
                    TmxGlobalConstants.TMX_URL_CONFIG +
                    "/member/invites/" + eventId + ".json"
            val encoder = Gson()
            val params = JsonObject()
            params.addProperty("status", "accepted")
            // The body serializes to {"status":"accepted"}.
            val jsonBody = encoder.toJson(params)
            val request = TransferInAppNetworkRequest(
                context, url,
                { response ->
                    continuation.resume(response)
                },
                { error ->
                    continuation.resumeWithException(error)
                },
                jsonBody,
                Request.Method.PATCH
            )
            // Queuing the request is what starts it; without this line neither callback runs and
            // the caller stays suspended forever.
            requestQueue.addNewRequest(request)
        }
}
