package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.ArrayList;
import java.util.List;

/** Gets the countries of the transfer's card form, then the states of each and the card types. */
final class CountryListHandler implements ApiCallback<List<Country>> {
    private final TicketsTransferNewCreditCardActivity activity;
    ApiRequest request;

    CountryListHandler(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<Country> countries) {
        request = null;
        activity.setupCountrySpinner(new ArrayList<Country>(countries));
        activity.initStateLists(countries);
        activity.cardTypeTask.request = CheckoutApi.loadCardTypes(activity.cardTypeTask);
    }

    /** Without the list the form's spinner stays empty. */
    @Override
    public void onFailure(Throwable error) {
        request = null;
    }
}
