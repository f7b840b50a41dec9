package com.dranotix.presencesdk.transfer.inapp.details.presentation

/**
 * A sealed class to store the four states of the event details screen
 */
sealed class EventDetailsScreenState {
    object Idle : EventDetailsScreenState()
    object Accepted : EventDetailsScreenState()
    object Loading : EventDetailsScreenState()
    /**
     * Error carries the message from AcceptTicketResult.Error unchanged.
     */
    data class Error(val errorMsg: String) : EventDetailsScreenState()
}
