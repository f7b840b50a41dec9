/*
 * Pairs a jump-to-order-or-event outcome type with its string payload.
 */
package com.dranotix.presencesdk.event_tickets

data class JumpToOrderOrEventResult(val resultType: JumpToOrderOrEventResultType, val result: String)
