package com.dranotix.presencesdk.venuenext

/** Which button of the venue's concessions card was pressed. */
enum class VenueNextAction {
    ORDER, WALLET
}
