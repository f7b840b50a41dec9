/*
 * Exposes methods that JavaScript in a web view can call, and turns each call into an event on
 * MoreTicketActionsFlow. These calls arrive on a web view thread, so each one launches a coroutine
 * in the activity's lifecycle scope. That scope runs on the main thread and is cancelled when the
 * activity is destroyed. Payload strings are parsed here before the event is dispatched.
 */
package com.dranotix.presencesdk.moreticketactions

import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dranotix.presencesdk.util.Log
import kotlinx.coroutines.launch
import org.json.JSONObject
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class MoreTicketActionsJSInterface(
    private val activity: AppCompatActivity,
) {

    companion object {
        const val TAG = "MoreTicketActionsJSInterface"
        const val MORE_TICKET_ACTIONS_JSBRIDGE = "Android"
    }

    @JavascriptInterface
    fun appviewCloseWebview(value: String) {
        activity.lifecycleScope.launch {
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnCancelTransferSelected)
        }
    }

    @JavascriptInterface
    fun appviewComposeSMS(smsText: String) {
        activity.lifecycleScope.launch {
            // A payload that cannot be parsed yields null, and the event is still dispatched with
            // that null.
            val smsData = SmsData.fromJson(smsText)
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnSentSMSSelected(smsData))
        }
    }

    @JavascriptInterface
    fun appviewLaunchSMSTransfer(orderIds: String) {
        activity.lifecycleScope.launch {
            val seatTransferIds = mutableListOf<String>()
            // Expects an object such as {"seat_transfer_ids":["a","b"]}, which gives [a, b]. If
            // parsing fails partway, the ids read before the failure are kept and the event is
            // still sent.
            try {
                val jsonObject = JSONObject(orderIds)
                val seatTransferIdsArray = jsonObject.getJSONArray("seat_transfer_ids")
                for (i in 0 until seatTransferIdsArray.length()) {
                    val seatTransferId = seatTransferIdsArray.getString(i)
                    seatTransferIds.add(seatTransferId)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing seat transfer ids", e)
            }
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnSMSTransferSelected(seatTransferIds))
        }
    }

    @JavascriptInterface
    fun closeWithDeeplink(deeplink: String?) {
        activity.lifecycleScope.launch {
            // A null deeplink returns from the coroutine, so nothing is dispatched.
            MoreTicketActionsFlow.dispatch(MoreTicketActionsEvent.OnCloseWithDeeplinkSelected(deeplink ?: return@launch))
        }
    }

    data class SmsData(
        @SerializedName("phoneNumber") val phoneNumber: String,
        @SerializedName("message") val message: String
    ) {
        companion object {
            fun fromJson(response: String): SmsData? {
                // Any exception thrown by Gson is caught and reported as null.
                return try {
                    GsonBuilder().create().fromJson(response, SmsData::class.java)
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

}
