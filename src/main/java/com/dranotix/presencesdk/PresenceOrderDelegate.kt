/*
 * Callbacks for event and ticket updates; both default to doing nothing.
 */
package com.dranotix.presencesdk

interface PresenceOrderDelegate {
    fun didUpdateEvents(eventOrdersArray: List<PresenceEvent>) {}
    fun didUpdateTickets(eventOrders: PresenceEventOrders) {}
}
