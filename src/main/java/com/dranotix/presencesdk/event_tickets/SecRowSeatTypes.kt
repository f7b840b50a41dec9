package com.dranotix.presencesdk.event_tickets

/** The three parts of a seat's location. */
enum class SecRowSeatTypes {
    SEC, ROW, SEAT
}
