/*
 * Callback for saving changes to a stored card from the clawback card form. Each outcome clears
 * the pending request and hides progress. Success then shows the "card updated" alert, whose OK
 * goes through SuccessDialogListener, and failure shows the save error.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Saves the edited card of the clawback card form; once saved, "card updated" leads back to the list. */
final class CardUpdater implements ApiCallback<ResalePaymentInstrument> {
    private final TmNewResaleClawbackCreditCardActivity activity;
    ResalePaymentInstrument paymentInstrument;
    /**
     * Set by the caller when the save is sent; null means no save is pending.
     */
    ApiRequest request;

    CardUpdater(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResalePaymentInstrument saved) {
        request = null;
        activity.hideProgress();
        DialogFactory.createAlertDialog(activity, activity.getString(R.string.tm_credit_card_updated),
                activity.getString(R.string.tm_success), new SuccessDialogListener(activity)).show();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.hideProgress();
        // False marks the failure as coming from an update, as against CardSaver's true for a new
        // card.
        TmNewResaleClawbackCreditCardActivity.showSaveError(activity, false, error);
    }
}
