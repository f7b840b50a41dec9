package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;

/** Gets the stored card being edited fresh from the service and fills the resale card form with it. */
final class ScrapeTask implements ApiCallback<ResalePaymentInstrument> {
    private final TmNewResaleCreditCardActivity activity;

    ScrapeTask(TmNewResaleCreditCardActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResalePaymentInstrument instrument) {
        activity.paymentInstrumentEdit = instrument.copy();
        activity.populateFields();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.populateFields();
    }
}
