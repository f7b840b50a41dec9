/*
 * Retries a failed resale posting. Its tickets are set back to editing, and the posting is fetched
 * by its post request id. When it arrives, the payout screen opens with the tapped ticket.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.resale.ResalePosting;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/** A posting that did not go through is tried again: its tickets go back to the payout screen with it. */
final class ResaleHandler {
    private final AbstractTicketsActivity activity;
    private ApiRequest request;

    ResaleHandler(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    void retry(final Ticket ticket) {
        // Every ticket that shares the tapped ticket's post request id becomes EDIT_RESALE, not
        // only the tapped one. A ticket with no post request id marks none.
        for (Ticket t : activity.order.getPurchasedTickets()) {
            if (ticket.getPostRequestId() != null && ticket.getPostRequestId().equals(t.getPostRequestId())) {
                t.setResaleStatus(EligibilityStatus.EDIT_RESALE);
            }
        }
        request = AuthService.fetchPosting(ticket.getPostRequestId(), new ApiCallback<ResalePosting>() {
            @Override
            public void onSuccess(ResalePosting posting) {
                // The progress dialog closes on both outcomes before the payout screen opens or
                // the error is shown.
                activity.dismissTitleBarDialog();
                activity.startResalePayout(ticket, posting);
            }

            @Override
            public void onFailure(Throwable error) {
                activity.dismissTitleBarDialog();
                AbstractTicketsActivity.getServerUnavailableDialog(activity).show();
            }
        });
    }

    void cancel() {
        // Does nothing if retry was never called.
        if (request != null) {
            request.cancel();
        }
    }
}
