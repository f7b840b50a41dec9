/*
 * Fetches and publishes tickets for one event and clears two serialized ticket stores.
 * fetchTickets runs the fetcher in the view model's coroutine scope and posts its Either result to
 * tickets, while deleteTempFiles deletes the stores on the IO dispatcher. The Factory returns a
 * prebuilt instance, so its caller supplies the fetcher and deleter.
 */
package com.dranotix.presencesdk.event_tickets

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.util.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class TicketsContainerViewModel(
    private val ticketsFetcher: TicketsFetcher,
    private val ticketsTempFilesDeleter: FileDeleter
) : ViewModel() {

    /**
     * Read-only view of _tickets, which starts without a value, so observers get nothing until the
     * first fetch completes.
     */
    val tickets: LiveData<Either<String, TicketsFetcher.Response>> get() = _tickets
    private val _tickets = MutableLiveData<Either<String, TicketsFetcher.Response>>()

    fun fetchTickets(eventInfo: TmxEventListModel.EventInfo, isNfcSupported: Boolean) {
        // Each call starts a coroutine that is cancelled when the view model is cleared; earlier
        // calls are not cancelled, so whichever finishes last sets the value.
        viewModelScope.launch {
            val fetchResponse = ticketsFetcher.fetchTickets(eventInfo, isNfcSupported)
            // Setting value directly is allowed because viewModelScope runs on the main
            // dispatcher.
            _tickets.value = fetchResponse
        }
    }

    // Deletes the resell and send flow ticket stores in parallel; returns the job of the last deletion.
    suspend fun deleteTempFiles(): Job =
        withContext(Dispatchers.IO) {
            // withContext returns only after both child launches complete, so the returned job is
            // already finished.
            launch {
                ticketsTempFilesDeleter.deleteFile("presence_sdk_tickets_store_for_resell_flow.ser")
            }
            launch {
                ticketsTempFilesDeleter.deleteFile("presence_sdk_tickets_store_for_send_flow.ser")
            }
        }

    // Always hands out the given, already created view model.
    class Factory(private val viewModel: TicketsContainerViewModel) :
        ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested modelClass is never checked, so asking for another class makes the
            // cast fail at the caller.
            @Suppress("UNCHECKED_CAST")
            return viewModel as T
        }
    }
}
