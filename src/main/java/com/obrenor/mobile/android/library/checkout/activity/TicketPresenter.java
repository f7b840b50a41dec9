/*
 * Fetches the event by tap id and makes it the current event in CheckoutManager2 and on the
 * screen; a failure shows the screen's error dialog instead.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;

/** Loads the event with its ticket types for the find-tickets screen, then has the screen show them. */
final class TicketPresenter implements ApiCallback<Event> {
    private final TmFindTicketsActivity activity;
    private ApiRequest request;

    TicketPresenter(TmFindTicketsActivity activity) {
        this.activity = activity;
    }

    void loadTickets(Event event) {
        release();
        // A null event sends an empty tap id, so the request path becomes /events/.
        request = CheckoutApi.getEvent(event == null ? "" : event.getTapId(), this);
    }

    void release() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(Event loaded) {
        request = null;
        Event held = CheckoutManager2.getInstance().getEvent();
        if (held != null) {
            // The barcode support flag of the event already held is carried onto the loaded one
            // before it replaces it, so the flag survives the reload.
            loaded.setSupportsMDBarcodes(held.supportsMDBarcodes());
        }
        CheckoutManager2.getInstance().setEvent(loaded);
        activity.event = loaded;
        activity.dismissErrorDialog();
        activity.getTitleBar();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.dismissErrorDialog();
        // The old error dialog is dismissed before the one from getErrorDialog is shown.
        activity.getErrorDialog().show();
    }
}
