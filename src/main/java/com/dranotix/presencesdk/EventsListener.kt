/*
 * Callback pair for an events fetch: it receives the event list on success, or a nullable error
 * message on failure.
 */
package com.dranotix.presencesdk

import com.dranotix.presencesdk.eventlist.PSDKEvent

interface EventsListener {
    fun onEventsSuccess(events: List<PSDKEvent>)
    fun onEventsFailure(errorMessage: String?)
}
