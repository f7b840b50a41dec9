/*
 * Holds an order id with its section pairs.
 */
package com.dranotix.presencesdk.event_tickets

import kotlin.Pair

internal data class DisplayableOrder(val orderId: String, val sections: List<Pair<String, String>>){
    /**
     * True only with two or more sections.
     */
    fun hasAdditionalSections() = sections.size > 1
}
