/*
 * Declares how the transfer, sell, cancel-posting and edit-listing actions for an event each
 * become an Intent.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent

internal interface TransferSellHandler {
    fun transfer(eventId: String): Intent
    fun sell(eventId: String): Intent
    fun cancelPosting(eventId: String, postingId: String): Intent
    fun editListing(eventId: String, postingId: String): Intent
}
