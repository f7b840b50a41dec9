/*
 * Asks the service whether resale is allowed. If it is not, or the question fails,
 * AVAILABLE_RESALE is taken from every ticket of the shown order. pendingUpdate marks the check as
 * running. The ticket list is refreshed only when no ticket load is in progress.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.google.gson.JsonObject;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/** Asks whether the member may post tickets for resale; without it, no ticket offers resale. */
final class ResaleCheckHelper implements ApiCallback<JsonObject> {
    private final MyTicketsActivity activity;
    private ApiRequest request;
    private Boolean allowed;

    ResaleCheckHelper(MyTicketsActivity activity, byte unused) {
        this.activity = activity;
    }

    void start() {
        // Set until apply runs, on success or failure.
        activity.pendingUpdate = true;
        request = AuthService.fetchResaleEligibility(this);
    }

    @Override
    public void onSuccess(JsonObject answer) {
        allowed = answer.get("resaleEnabled").getAsBoolean();
        apply();
    }

    @Override
    public void onFailure(Throwable error) {
        // A failed check counts as not allowed.
        allowed = false;
        apply();
    }

    private void apply() {
        // Only an order already loaded is stripped; with no order yet, nothing is removed here.
        if (!allowed && activity.getOrder() != null) {
            for (Ticket ticket : activity.getOrder().getPurchasedTickets()) {
                ticket.getEligibilityStatus().remove(EligibilityStatus.AVAILABLE_RESALE);
            }
        }
        activity.pendingUpdate = false;
        // While tickets are loading, the load's own success refreshes the list instead.
        if (activity.getOrder() != null && !activity.ticketsLoading) {
            activity.refreshTickets();
        }
    }

    void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
