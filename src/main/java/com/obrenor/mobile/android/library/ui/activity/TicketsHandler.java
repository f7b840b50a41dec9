/*
 * Receives the tickets with their current eligibility for the mobile tickets screen and hands them
 * to its adapter, together with the screen's current event. The screen keeps the pending call in
 * request, so cancel can stop it and drop the reference.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** What each ticket of the event allows now (transfer, resale): the tickets are shown with it. */
final class TicketsHandler implements ApiCallback<List<Ticket>> {
    private final MyMobileETicketsActivity activity;
    ApiRequest request;

    TicketsHandler(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Ticket> tickets) {
        activity.updateAdapter(tickets, activity.event);
    }

    @Override
    public void onFailure(Throwable error) {
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
