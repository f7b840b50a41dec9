/*
 * Turns a ticket's seat data into seat-location states and display strings, using only pure
 * functions with no shared state. getSeatLocationStatusWithGA picks a SeatLocationStateType for
 * the section, row or seat from the ticket's override labels, its general-admission flag, and the
 * isArchticsOnly and host US/Canada flags. When no general-admission rule applies, it falls back
 * to getSeatLocationStatusNoGA, which maps a single override label to a state. getLabel renders a
 * state as "title value" text, and getFormattedSeatInfoLabel joins the non-blank parts with " / ".
 */
package com.dranotix.presencesdk.event_tickets

import com.dranotix.presencesdk.login.ConfigManager

/**
 * Blank parts are dropped, but only row and seat carry a leading separator. So section "", row "A"
 * and seat "5" give " / A / 5", while "101", "" and "5" give "101 / 5".
 */
fun getFormattedSeatInfoLabel(section: String, row: String, seat: String): String = "${
    if (section.isNotBlank()) section else ""
}${
    if (row.isNotBlank()) " / $row" else ""
}${
    if (seat.isNotBlank()) " / $seat" else ""
}"

/**
 * A null or blank labelValue becomes "-". General-admission tickets return the bare value whatever
 * the state; otherwise an Overriden state with a blank value falls back to defaultTitle, and a
 * suppressed or general-admission state gives "".
 */
fun SecRowSeatTypes.getLabel(
    isGeneralAdmission: Boolean,
    seatLocationState: SeatLocationStateType,
    defaultTitle: String,
    labelValue: String?
): String = (if (labelValue.isNullOrBlank()) "-" else labelValue).let { label ->
    if (isGeneralAdmission) {
        label
    } else {
        when (seatLocationState) {
            SeatLocationStateType.Default -> "$defaultTitle $label"
            is SeatLocationStateType.Overriden -> "${seatLocationState.value.ifBlank {
                defaultTitle
            }} $label"
            SeatLocationStateType.Suppressed,
            is SeatLocationStateType.GeneralAdmission -> ""
        }
    }
}

/**
 * A null override means Default. mSuppressed wins over any mValue, and a blank mValue still
 * produces Overriden, which callers render with the default title.
 */
fun TmxEventTicketsResponseBody.EventTicket.SuppressedLabel?.getSeatLocationStatusNoGA(): SeatLocationStateType =
    if (this == null) SeatLocationStateType.Default
    else if (mSuppressed) SeatLocationStateType.Suppressed
    else SeatLocationStateType.Overriden(mValue)

fun TmxEventTicketsResponseBody.EventTicket.getSeatLocationStatusWithGA(
    isArchticsOnly: Boolean,
    isHostUSCA: Boolean,
    srsType: SecRowSeatTypes, isBarcodeScreen: Boolean = false
): SeatLocationStateType = when (srsType) {
    // The order of checks matters here. A suppressed section collapses (GONE) only when
    // isArchticsOnly is set, and that check comes before the general-admission check. A
    // general-admission host US/Canada ticket gets HOST_USCA, and everything else keeps the
    // override state.
    SecRowSeatTypes.SEC -> mSectionLabelOverride.getSeatLocationStatusNoGA().let {
        if (it == SeatLocationStateType.Suppressed && isArchticsOnly) {
            SeatLocationStateType.GeneralAdmission(SeatLocationStateType.GeneralAdmission.GAViewState.GONE)
        } else if (mGeneralAdmission && isHostUSCA) {
            SeatLocationStateType.GeneralAdmission(SeatLocationStateType.GeneralAdmission.GAViewState.HOST_USCA)
        } else {
            it
        }
    }
    SecRowSeatTypes.ROW -> {
        // A general-admission ticket under either flag hides its row. The barcode screen collapses
        // it (GONE), while other screens use INVISIBLE so the layout keeps its space.
        if (mGeneralAdmission && (isArchticsOnly || isHostUSCA)) {
            SeatLocationStateType.GeneralAdmission(
                if (isBarcodeScreen) {
                    SeatLocationStateType.GeneralAdmission.GAViewState.GONE
                } else {
                    SeatLocationStateType.GeneralAdmission.GAViewState.INVISIBLE
                }
            )
        } else {
            mRowLabelOverride.getSeatLocationStatusNoGA()
        }
    }
    SecRowSeatTypes.SEAT -> {
        // Follows the same rule as the row above.
        if (mGeneralAdmission && (isArchticsOnly || isHostUSCA)) {
            SeatLocationStateType.GeneralAdmission(
                if (isBarcodeScreen) {
                    SeatLocationStateType.GeneralAdmission.GAViewState.GONE
                } else {
                    SeatLocationStateType.GeneralAdmission.GAViewState.INVISIBLE
                }
            )
        } else {
            mSeatLabelOverride.getSeatLocationStatusNoGA()
        }
    }
}

/**
 * True only for host tickets when the config reports the US or Canada.
 */
fun isTicketHostUSCA(ticket: TmxEventTicketsResponseBody.EventTicket, configManager: ConfigManager): Boolean =
    ticket.mIsHostTicket && (configManager.isUS() || configManager.isCanada())
