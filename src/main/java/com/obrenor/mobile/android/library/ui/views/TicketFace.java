package com.obrenor.mobile.android.library.ui.views;

/** Which side of a mobile ticket shows: the barcode (front) or the ticket's details and actions (back). */
public enum TicketFace {
    FRONT,
    BACK
}
