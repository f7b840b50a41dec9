package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Order;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** Gets the member's own tickets of the transfer's event; once the answer is in, the review may refresh. */
final class TransferTask implements ApiCallback<Order> {
    final TicketsTransferReviewActivity activity;
    ApiRequest request;

    TransferTask(TicketsTransferReviewActivity activity, byte unused) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        activity.transferPending = false;
    }

    @Override
    public void onSuccess(Order order) {
        done();
    }

    /** A member who holds no tickets of the event yet gets "not found": nothing to show either way. */
    @Override
    public void onFailure(Throwable error) {
        done();
    }

    private void done() {
        request = null;
        activity.transferPending = false;
        activity.refreshWhenIdle();
    }
}
