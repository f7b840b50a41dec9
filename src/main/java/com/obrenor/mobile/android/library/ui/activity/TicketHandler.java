/*
 * The handler is bound to the main looper, so its messages are handled on the UI thread whichever
 * thread sent them. Only message 101 acts, and only while the screen holds an order; other
 * messages are ignored.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 101 redraws the tickets from the order held. */
final class TicketHandler extends Handler {
    private final AbstractTicketsActivity activity;

    TicketHandler(AbstractTicketsActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 101 && activity.order != null) {
            activity.refreshTickets();
        }
    }
}
