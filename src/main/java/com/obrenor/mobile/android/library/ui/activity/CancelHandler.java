/*
 * Reloads an event's order. refresh cancels any request in flight and asks AuthService for the
 * tickets of the activity's event. Success stores the order on the activity and redraws the
 * tickets. Failure drops the title-bar dialog and shows a server-unavailable dialog.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Order;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/** Loads the event's order again after a change to its tickets, and shows it. */
final class CancelHandler implements ApiCallback<Order> {
    private final AbstractTicketsActivity activity;
    private ApiRequest request;

    CancelHandler(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    void refresh() {
        cancel();
        request = AuthService.fetchTickets(activity.event.getTapId(), this);
    }

    @Override
    public void onSuccess(Order order) {
        activity.order = order;
        activity.refreshTickets();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        AbstractTicketsActivity.getServerUnavailableDialog(activity).show();
    }

    void cancel() {
        // request keeps its value after a reply arrives, so cancel may be called on a request that
        // has already finished.
        if (request != null) {
            request.cancel();
        }
    }
}
