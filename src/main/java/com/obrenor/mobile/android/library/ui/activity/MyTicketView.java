package com.obrenor.mobile.android.library.ui.activity;

/** What the tickets screen shows: an order, a purchase or accepted transfer just made, or invited tickets. */
public enum MyTicketView {
    TICKETS_ORDER,
    RECENT_PURCHASE,
    RECENT_TRANSFER_ACCEPTED,
    RESALE_PURCHASE,
    TICKETS_INVITE
}
