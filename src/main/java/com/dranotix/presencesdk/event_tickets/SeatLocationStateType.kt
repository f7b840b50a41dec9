/*
 * Closed set of seat location states: default, suppressed, overridden with text, or general
 * admission carrying a view state.
 */
package com.dranotix.presencesdk.event_tickets

sealed class SeatLocationStateType {
    object Default : SeatLocationStateType()
    object Suppressed : SeatLocationStateType()
    data class Overriden(val value: String) : SeatLocationStateType()

    data class GeneralAdmission(val viewState: GAViewState) : SeatLocationStateType() {
        enum class GAViewState {
            INVISIBLE,
            GONE,
            HOST_USCA
        }
    }
}
