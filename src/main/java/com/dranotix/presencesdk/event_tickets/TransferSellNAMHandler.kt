/*
 * Implements each action by delegating to NAMWebPageSettings.openWebWithCookie with the matching
 * NAMFlow value, passing a posting id only for cancel-posting and edit-listing. The Intent comes
 * straight from that call, so which page opens and how it is prepared are decided there.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Intent

internal class TransferSellNAMHandler(private val namWebPageSettings: NAMWebPageSettings) : TransferSellHandler {
    override fun transfer(eventId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId=eventId, flow = NAMWebPageSettings.NAMFlow.TRANSFER)
    }

    override fun sell(eventId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId=eventId, flow = NAMWebPageSettings.NAMFlow.SELL)
    }

    override fun cancelPosting(eventId: String, postingId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId = eventId, postingId = postingId, flow = NAMWebPageSettings.NAMFlow.CANCEL_POSTING)
    }
    override fun editListing(eventId: String, postingId: String): Intent {
        return namWebPageSettings.openWebWithCookie(eventId = eventId, postingId = postingId, flow = NAMWebPageSettings.NAMFlow.EDIT_LISTING)
    }

}
