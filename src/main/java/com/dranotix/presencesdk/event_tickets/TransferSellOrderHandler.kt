/*
 * Declares how the transfer, sell and order actions for an event, given a Context and an optional
 * encoded order id, each produce an Intent.
 */
package com.dranotix.presencesdk.event_tickets

import android.content.Context
import android.content.Intent

interface TransferSellOrderHandler {
    fun transfer(context: Context, eventId: String, encodedOrderId: String?): Intent
    fun sell(context: Context, eventId: String, encodedOrderId: String?): Intent
    fun order(context: Context, eventId: String, encodedOrderId: String?): Intent
}
