/*
 * Callback for the clawback card form's card-type request. The constructor sends the request at
 * once; success hands a new list copy to the form; each outcome clears the request.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.CardType;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.ArrayList;
import java.util.List;

/** Gets the card types the clawback card form offers, as soon as the form makes it. */
final class InstrumentLoader implements ApiCallback<List<CardType>> {
    private final TmNewResaleClawbackCreditCardActivity activity;
    private ApiRequest request;

    InstrumentLoader(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
        // Sent from the constructor, so creating the loader is what starts the loading.
        request = CheckoutApi.loadCardTypes(this);
    }

    void cancel() {
        // Null once a response has arrived, so cancelling after that does nothing.
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public void onSuccess(List<CardType> types) {
        request = null;
        activity.setCardTypeList(new ArrayList<CardType>(types));
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
    }
}
