/*
 * Callback for storing a card. It gives the checkout API the card form's payment method. It
 * reports back to the form through onPaymentMethodAdded: true with the stored method, or false
 * with the error. request holds the call in flight so that cancel() can stop it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/** Sends the new card of the transfer's card form to be stored; the form hears whether it was added. */
final class AddCardHandler implements CheckoutApi.CardCallback {
    private final TicketsTransferNewCreditCardActivity activity;
    ApiRequest request;

    AddCardHandler(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when no call is in flight; clearing the field keeps a second cancel from
     * reaching the same request.
     */
    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public PaymentMethod getPaymentMethod() {
        return activity.paymentMethod;
    }

    @Override
    public void onSuccess(PaymentMethod stored) {
        // Cleared before the form is told, so a cancel() made as the form reacts finds nothing
        // left to stop.
        request = null;
        activity.onPaymentMethodAdded(true, stored, null);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.onPaymentMethodAdded(false, null, error);
    }
}
