/*
 * Callback for the card form's card-type request. The constructor shows progress; success fills
 * the card-type list and starts the countries request through the form's shared country callback;
 * failure only hides progress.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.CardType;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import java.util.List;

/** Gets the card types of the card form, then asks for the countries. */
final class CardTypesHandler implements ApiCallback<List<CardType>> {
    private final TmNewCreditCardActivity activity;
    /**
     * Set by the caller and cleared on either outcome.
     */
    ApiRequest request;

    CardTypesHandler(TmNewCreditCardActivity activity, byte unused) {
        this.activity = activity;
        activity.showProgress();
    }

    @Override
    public void onSuccess(List<CardType> types) {
        request = null;
        activity.populateCardTypes(types);
        activity.showProgress();
        // Stored on the country callback, which clears it again when the countries answer.
        activity.countryCallback.request = CheckoutApi.getCountries(activity.countryCallback);
        activity.hideProgress();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.hideProgress();
    }
}
