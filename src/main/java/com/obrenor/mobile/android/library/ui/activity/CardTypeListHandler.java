/*
 * Callback for the card-type request of the new-card screen. This class never starts the request:
 * its handle is assigned from outside, cleared on either outcome, and a success fills the
 * card-type spinner.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.CardType;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/** Gets the card types the transfer's card form offers. */
final class CardTypeListHandler implements ApiCallback<List<CardType>> {
    private final TicketsTransferNewCreditCardActivity activity;
    /**
     * Non-null only while a request is running; success, failure and cancel all reset it to null.
     */
    ApiRequest request;

    CardTypeListHandler(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<CardType> types) {
        request = null;
        activity.setupCardTypeSpinner(types);
    }

    /** Without the list the form's spinner stays empty. */
    @Override
    public void onFailure(Throwable error) {
        request = null;
    }
}
