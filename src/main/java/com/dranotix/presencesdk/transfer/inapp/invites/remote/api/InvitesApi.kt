/*
 * Fetches the member's invites over the network and exposes them as one suspending call.
 * fetchInvites builds a request to the invites endpoint, tags it, queues it and then suspends. The
 * request's success callback parses and maps the JSON body and resumes the coroutine. The error
 * callback, or any failure while parsing or mapping, cancels the coroutine with that cause.
 */
package com.dranotix.presencesdk.transfer.inapp.invites.remote.api

import android.content.Context
import com.dranotix.presencesdk.TmxGlobalConstants
import com.dranotix.presencesdk.network.RequestTag
import com.dranotix.presencesdk.network.TmxNetworkRequest
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue
import com.dranotix.presencesdk.transfer.inapp.common.TransferInAppNetworkRequest
import com.dranotix.presencesdk.transfer.inapp.common.data.model.InvitesDataModel
import com.dranotix.presencesdk.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.presencesdk.transfer.inapp.invites.remote.mapper.mapToData
import com.dranotix.presencesdk.transfer.inapp.invites.remote.model.invitesResponsefromJson
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/*Invites api retrieves the current invites from the remote endpoint.*/
class InvitesApi(
    private val context: Context,
    private val requestQueue: TmxNetworkRequestQueue
) : InvitesRemote {

    /**
     * Suspends until the queue calls one of the two callbacks below; the URL joins the base URL,
     * the config path and /member/invites.json in that order.
     */
    override suspend fun fetchInvites(): List<InvitesDataModel> = suspendCancellableCoroutine { continuation ->
        val url = TmxGlobalConstants.TMX_BASE_URL +
            TmxGlobalConstants.TMX_URL_CONFIG + "/member/invites.json"

        val request: TmxNetworkRequest = TransferInAppNetworkRequest(
            context,
            url,
            { response ->
                handleResponse(continuation, response)
            },
            { volleyError ->
                handleError(continuation, volleyError)
            }
        )
        // The tag is set before queuing, so the request carries RequestTag.LOAD_INVITES from the
        // moment it is added.
        request.tag = RequestTag.LOAD_INVITES
        requestQueue.addNewRequest(request)
    }

    private fun handleResponse(
        continuation: CancellableContinuation<List<InvitesDataModel>>,
        response: String
    ) {
        try {
            // Resuming a continuation that already resumed throws IllegalStateException, so a late
            // callback, or one after cancellation, is ignored.
            if (!continuation.isCompleted) {
                continuation.resume(response.invitesResponsefromJson().mapToData())
            }
        } catch (error: Throwable) {
            // Malformed JSON, or an invite with an empty events list, fails the suspended call
            // with this error instead of crashing the callback.
            continuation.cancel(error)
        }
    }

    private fun handleError(
        continuation: CancellableContinuation<List<InvitesDataModel>>,
        error: Throwable
    ) {
        // Network errors end the suspended call the same way as parsing errors do.
        continuation.cancel(error)
    }
}
