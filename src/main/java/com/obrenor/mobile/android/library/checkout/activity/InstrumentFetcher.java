package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;

/** Gets the stored card being edited from the service and fills the clawback card form with it. */
final class InstrumentFetcher implements ApiCallback<ResalePaymentInstrument> {
    private final TmNewResaleClawbackCreditCardActivity activity;

    InstrumentFetcher(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResalePaymentInstrument instrument) {
        activity.existingPaymentInstrument = instrument;
        activity.paymentInstrumentEdit = instrument.copy();
        activity.updateUI();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.updateUI();
    }
}
