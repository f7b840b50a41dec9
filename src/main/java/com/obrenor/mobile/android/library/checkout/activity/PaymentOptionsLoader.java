/*
 * Loads the seller's wallet for the clawback options screen once load is called. Both outcomes
 * dismiss the screen's dialog. Only success passes the cards on, so after a failure the screen's
 * options stay as they were.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/** Gets the seller's stored cards for the clawback choice; the wait shield goes when they are in. */
final class PaymentOptionsLoader implements ApiCallback<List<PaymentMethod>> {
    private final TmResaleClawbackOptionsActivity activity;

    PaymentOptionsLoader(TmResaleClawbackOptionsActivity activity, byte unused) {
        this.activity = activity;
    }

    void load() {
        // Sends the request and keeps no handle to it, so it cannot be cancelled from here.
        CheckoutApi.getWallet(this);
    }

    @Override
    public void onSuccess(List<PaymentMethod> cards) {
        activity.dismissErrorDialog();
        activity.updatePaymentOptions(cards);
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissErrorDialog();
    }
}
