/*
 * Connects the checkout API's instrument callback to TmNewResaleCreditCardActivity. The API takes
 * the card from the activity's edit copy. On success or failure, the request is cleared, progress
 * is hidden and paymentMethodUpdateComplete is called.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/** Sends a new card of the resale form to be stored; the answer is handled like a saved card. */
final class AddRequestCallback implements CheckoutApi.InstrumentCallback {
    private final TmNewResaleCreditCardActivity activity;
    ApiRequest request;

    AddRequestCallback(TmNewResaleCreditCardActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public ResalePaymentInstrument getInstrument() {
        return activity.paymentInstrumentEdit;
    }

    @Override
    public void onSuccess(ResalePaymentInstrument stored) {
        request = null;
        activity.hideProgress();
        // paymentMethodUpdateComplete takes a PaymentMethod, so only the stored instrument's id is
        // carried over into a new one; its other fields keep their defaults.
        PaymentMethod method = new PaymentMethod();
        method.setId(stored.getId());
        activity.paymentMethodUpdateComplete(true, method, null);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.hideProgress();
        // On failure it passes false, no method and the error, for the activity to handle.
        activity.paymentMethodUpdateComplete(false, null, error);
    }
}
