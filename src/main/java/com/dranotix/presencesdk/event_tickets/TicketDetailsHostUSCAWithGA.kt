/*
 * Wraps the single section string used for these ticket details.
 */
package com.dranotix.presencesdk.event_tickets

data class TicketDetailsHostUSCAWithGA(
    val section: String,
)
