/*
 * Extension functions that build new OrderData lists keeping only tickets whose status strings
 * allow resale or transfer. Orders left with no tickets are dropped, the receiver list is not
 * modified, and each kept entry reuses the original order object.
 */
package com.dranotix.presencesdk.event_tickets

/**
 * Excludes posting statuses "NOT AVAILABLE" and "SOLD". A null status passes both checks and is
 * kept.
 */
fun ArrayList<OrderData>.filterByResaleElegible(): ArrayList<OrderData> {
    return ArrayList<OrderData>().also {
        forEach { order ->
            val tickets = order.tickets.filter { ticket -> ticket.mPostingStatus != "NOT AVAILABLE" && ticket.mPostingStatus != "SOLD" }
            if (tickets.isNotEmpty()) {
                it.add(
                    OrderData(
                        order.order,
                        tickets
                    )
                )
            }
        }
    }
}

/**
 * Excludes transfer statuses "NOT AVAILABLE" and "TRANSFER COMPLETE". A null status is kept.
 */
fun ArrayList<OrderData>.filterByTransferElegible(): ArrayList<OrderData> {
    return ArrayList<OrderData>().also {
        forEach {order ->
            val availableTicketsForTransferOnOrder = order.tickets.filter {ticket -> ticket.mTransferStatus != "NOT AVAILABLE" && ticket.mTransferStatus != "TRANSFER COMPLETE"}
            if (availableTicketsForTransferOnOrder.isNotEmpty()) {
                it.add(
                    OrderData(
                        order.order,
                        availableTicketsForTransferOnOrder
                    )
                )
            }
        }
    }
}
