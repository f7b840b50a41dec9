/*
 * Serves two screens through two constructors, and each constructor leaves the other screen's
 * field null. reload and its callback read tickets, so they need the first constructor. onSuccess
 * and onFailure read activity, so they need the second. cancel works with both and drops whichever
 * request is held.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.resale.ResalePosting;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.TicketService;

import com.obrenor.mobile.android.na.R;

import java.util.List;

/**
 * On the mobile tickets screen, loads the tickets again after a transfer or a posting changed
 * them; on the payout screen, answers creating or updating the posting.
 */
final class PostingHandler implements ApiCallback<Object> {
    private final MyMobileETicketsActivity tickets;
    final ResalePayoutActivity activity;
    ApiRequest request;

    PostingHandler(MyMobileETicketsActivity tickets) {
        this.tickets = tickets;
        this.activity = null;
    }

    PostingHandler(ResalePayoutActivity payout) {
        this.tickets = null;
        this.activity = payout;
    }

    void reload() {
        reload(false);
    }

    void reload(boolean editedPosting) {
        // Drops any earlier load still held in request before the new one replaces it.
        cancel();
        request = TicketService.getTickets(tickets.event.getTapId(), new ApiCallback<List<Ticket>>() {
            @Override
            public void onSuccess(List<Ticket> list) {
                // The progress dialog closes on both outcomes before the list is updated or the
                // alert is shown.
                tickets.dismissTitleBarDialog();
                tickets.updateAdapter(list, tickets.event);
            }

            @Override
            public void onFailure(Throwable error) {
                tickets.dismissTitleBarDialog();
                DialogFactory.createAlertDialog(tickets, tickets.getString(R.string.tm_server_unavailable),
                tickets.getString(R.string.tm_dialog_box_title_sorry), new ServerUnavailableListener(tickets)).show();
            }
        });
    }

    /** The posting was created or updated: the payout screen closes with it. */
    @Override
    public void onSuccess(Object answer) {
        // The cast expects the create or update call to deliver a ResalePosting; any other type
        // throws ClassCastException.
        ResalePosting posting = (ResalePosting) answer;
        activity.dismissTitleBarDialog();
        activity.trackPostingConfirmation(posting);
        android.content.Intent result = new android.content.Intent();
        // The caller learns whether this was an edit (existingPosting was set) and which posting
        // it was, by id.
        result.putExtra("BUNDLE_EDIT_POSTING", activity.existingPosting != null);
        result.putExtra("BUNDLE_KEY_POSTING_ID", posting.getId());
        ResalePayoutActivity.setResultAndFinish(activity, android.app.Activity.RESULT_OK, result);
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        ResalePayoutActivity.showServerUnavailableDialog(activity);
    }

    void cancel() {
        // Nulling request after cancelling makes a second call do nothing.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
