package com.dranotix.presencesdk.event_tickets;

/**
 * How a jump to an event or order ended.
 */
public enum JumpToOrderOrEventResultType {
    SUCCESS,
    EMPTY_ID,
    NOT_FOUND,
    NETWORK_ERROR
}
