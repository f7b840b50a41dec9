/*
 * Receives the member's tickets for the mobile tickets screen, which keeps the pending call in
 * request so that cancel can stop it. Both answers dismiss the wait dialog first. Success stores
 * the tickets in the screen's order and shows them, and failure opens a sorry alert whose button
 * closes the screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import com.obrenor.mobile.android.na.R;

import java.util.List;

/** The member's tickets of the event: shown one a page. */
final class TicketListHandler implements ApiCallback<List<Ticket>> {
    private final MyMobileETicketsActivity activity;
    ApiRequest request;

    TicketListHandler(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Ticket> tickets) {
        activity.dismissTitleBarDialog();
        // The screen must already hold an order, because the tickets are stored on it before
        // showPurchasedTickets runs.
        activity.order.setPurchasedTickets(tickets);
        activity.showPurchasedTickets();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        DialogFactory.createAlertDialog(activity, activity.getString(R.string.tm_server_unavailable),
                activity.getString(R.string.tm_dialog_box_title_sorry), new ServerUnavailableListener(activity)).show();
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
