/*
 * Loads the member's order for one event for the tickets screen. load cancels any earlier call,
 * marks the screen as loading and starts the fetch. Success stores the order and redraws the
 * tickets; failure clears the loading mark, dismisses the wait dialog and shows the
 * server-unavailable dialog.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Order;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/** Loads the member's order of the event with its tickets, and shows them. */
final class TransferHelper implements ApiCallback<Order> {
    private final MyTicketsActivity activity;
    private ApiRequest request;

    TransferHelper(MyTicketsActivity activity, byte unused) {
        this.activity = activity;
    }

    void load(String eventTapId) {
        cancel();
        activity.ticketsLoading = true;
        request = AuthService.fetchTickets(eventTapId, this);
    }

    @Override
    public void onSuccess(Order order) {
        activity.setOrder(order);
        // The order is stored first, because refreshTickets redraws the tickets from the order the
        // screen holds.
        activity.refreshTickets();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.ticketsLoading = false;
        activity.dismissTitleBarDialog();
        AbstractTicketsActivity.getServerUnavailableDialog(activity).show();
    }

    void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
