/*
 * Opens confirmation dialogs for the two actions on the back of a mobile ticket. Each method
 * builds its dialog from string resources and pairs two listeners: a confirm listener that
 * receives the ticket, and a close listener that receives only the screen. The dialog is shown at
 * once.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.na.R;

/** The back of a mobile ticket asks to cancel its transfer or remove its posting: the user confirms first. */
final class TicketActionCallback {
    private final MyMobileETicketsActivity activity;

    TicketActionCallback(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    void onCancelTransfer(Ticket ticket) {
        Context c = activity;
        DialogFactory.createConfirmDialog(c, c.getString(R.string.tm_transfer_cancel_question), c.getString(R.string.tm_transfer_cancel),
                c.getString(R.string.tm_transfer_cancel_yes), c.getString(R.string.tm_transfer_cancel_close),
                new CancelTransferConfirmListener(activity, ticket), new CancelTransferCloseListener(activity)).show();
    }

    void onRemovePosting(Ticket ticket) {
        Context c = activity;
        // The same remove-posting string is passed twice here, and the close label is the one the
        // transfer question uses.
        DialogFactory.createConfirmDialog(c, c.getString(R.string.tm_resale_remove_description_title), c.getString(R.string.tm_resale_remove_posting),
                c.getString(R.string.tm_resale_remove_posting), c.getString(R.string.tm_transfer_cancel_close),
                new RemoveResaleConfirmListener(activity, ticket), new RemoveResaleCloseListener(activity)).show();
    }
}
