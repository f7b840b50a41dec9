package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Event;

/** What the actions of the event's tickets may offer. */
final class TicketActionsHelper {
    private final AbstractTicketsActivity activity;
    private final Event event;

    TicketActionsHelper(AbstractTicketsActivity activity, Event event) {
        this.activity = activity;
        this.event = event;
    }

    /** The event is known and not cancelled. */
    boolean eventExists() {
        return event != null && event.getCancelledOn() == 0;
    }
}
