/*
 * Callback for storing a new card from the clawback card form. The API reads the card to store
 * through getInstrument, and each outcome clears the pending request and hides progress before
 * showing either the success alert or the save error. cancel lets the form stop a store request
 * still in flight.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.na.R;

/** Stores the new card of the clawback card form; once stored, "card added" leads back to the list. */
final class CardSaver implements CheckoutApi.InstrumentCallback {
    private final TmNewResaleClawbackCreditCardActivity activity;
    /**
     * Set by the caller when the store request is sent. Null means none is pending, which makes
     * cancel do nothing.
     */
    ApiRequest request;

    CardSaver(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public ResalePaymentInstrument getInstrument() {
        // Returns the form's current edit object, so the form must have filled it before the
        // request is sent.
        return activity.paymentInstrumentEdit;
    }

    @Override
    public void onSuccess(ResalePaymentInstrument stored) {
        request = null;
        activity.hideProgress();
        DialogFactory.createAlertDialog(activity, activity.getString(R.string.tm_credit_card_added),
                activity.getString(R.string.tm_success), new SuccessDialogListener(activity)).show();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.hideProgress();
        // True marks the failure as coming from adding a card; CardUpdater passes false for an
        // update.
        TmNewResaleClawbackCreditCardActivity.showSaveError(activity, true, error);
    }
}
