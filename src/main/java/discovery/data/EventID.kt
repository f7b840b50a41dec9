package discovery.data

import zo.c_2

/**
 * Data class: two instances with the same eventID compare equal.
 */
internal data class EventID(
    @c_2("eventID")
    val eventID :String,
)
