/*
 * Connects the checkout API's card callback to TmNewCreditCardActivity. The API reads the card to
 * store from the activity's edited payment method, and the answer goes back to the activity.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/** Sends a new card to be stored; the answer is handled like a saved payment method. */
final class AddCardHandler implements CheckoutApi.CardCallback {
    private final TmNewCreditCardActivity activity;
    /**
     * Both outcomes set this back to null.
     */
    ApiRequest request;

    AddCardHandler(TmNewCreditCardActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return activity.editedPaymentMethod;
    }

    @Override
    public void onSuccess(PaymentMethod stored) {
        request = null;
        activity.onPaymentMethodSaved(true, stored, null);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        // Only the failure path hides progress here; on success, onPaymentMethodSaved gets the
        // stored method.
        activity.hideProgress();
        TmNewCreditCardActivity.notifyAddCardFailed(activity, error);
    }
}
