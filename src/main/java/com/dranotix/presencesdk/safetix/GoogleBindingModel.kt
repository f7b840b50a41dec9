/*
 * ViewModel that sends the binding request through GoogleBindingRepository and builds a Google
 * Wallet save URL for a stored ticket. completeGoogleBinding runs in viewModelScope. On success it
 * posts the returned string to response; on any other failure it only logs, so observers see
 * nothing. getAndroidWalletUrl reads the saved ticket list and finds a ticket by id. It returns a
 * URL only when that ticket has a non-empty wallet JWT. Factory returns the single instance it was
 * given, whatever class is requested.
 */
package com.dranotix.presencesdk.safetix

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.event_tickets.EventTicketsView
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.presencesdk.util.PresenceSdkFileUtils
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class GoogleBindingModel(private val googleBindingRepository: GoogleBindingRepository) : ViewModel() {
    private val responseLiveData = MutableLiveData<String>()
    val response: LiveData<String> get() = responseLiveData

    fun completeGoogleBinding(googleBindingData: GoogleBindingData) {
        viewModelScope.launch {
            try {
                val response = googleBindingRepository.startGoogleBinding(googleBindingData)
                // postValue can be called from any thread; if several posts happen before
                // delivery, observers receive only the latest one.
                responseLiveData.postValue(response)
            } catch (e: Exception) {
                // Cancellation is rethrown so that clearing the scope still stops the coroutine
                // instead of being logged as a failure.
                if (e is CancellationException) throw e
                Log.e(EventTicketsView.TAG, "Google binding request failed.", e)
            }
        }
    }

    fun getAndroidWalletUrl(context: Context, ticketId: String): String? {
        val fileName = "presence_sdk_tickets_for_barcode_view.ser"
        if (fileName.isEmpty()) {
            Log.e(EventTicketsView.TAG, "Error retrieving file name where event tickets are stored.")
            return null
        }
        val tickets = PresenceSdkFileUtils.retrieveTicketList(context, fileName)

        // The id is compared ignoring case, so "ABC" matches a stored "abc", and the first match
        // wins. A null list, no match, or a null or empty JWT all give null.
        return tickets?.firstOrNull { ticketId.equals(it.mTicketId, ignoreCase = true) }
            ?.takeIf { !it.mDelivery?.androidWalletJwt.isNullOrEmpty() }
            ?.run { buildGoogleWalletUrl(this) }
    }

    private fun buildGoogleWalletUrl(ticket: TmxEventTicketsResponseBody.EventTicket): String {
        val jwt = ticket.mDelivery?.androidWalletJwt?.takeIf { !it.isNullOrEmpty() }
        // The JWT becomes the last path segment of the save URL.
        return "https://pay.google.com/gp/v/save/$jwt"
    }

    class Factory(private val viewModel: GoogleBindingModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every modelClass receives this same instance; the cast is unchecked, so asking for
            // another type fails only where the result is used.
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
    }
}
