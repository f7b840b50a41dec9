package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/**
 * Makes the tapped card the seller's clawback card on the service; the screen then returns it, or
 * says the card could not be updated.
 */
final class PaymentOptionSelector implements ApiCallback<PaymentMethod> {
    private final TmResaleClawbackOptionsActivity activity;

    PaymentOptionSelector(TmResaleClawbackOptionsActivity activity, byte unused) {
        this.activity = activity;
    }

    void select(PaymentMethod paymentMethod) {
        CheckoutApi.setClawbackCard(paymentMethod.getId(), this);
    }

    @Override
    public void onSuccess(PaymentMethod clawback) {
        activity.dismissErrorDialog();
        TmResaleClawbackOptionsActivity.selectClawbackPayment(activity, clawback);
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissErrorDialog();
        TmResaleClawbackOptionsActivity.showUpdateCardErrorDialog(activity);
    }
}
