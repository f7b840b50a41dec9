package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import java.util.ArrayList;
import java.util.List;

/** Gets the list of countries for the sign-up form or for the card form. */
final class CountriesHandler implements ApiCallback<List<Country>> {
    private final TmSignUpActivity signUp;
    final TmNewCreditCardActivity activity;
    ApiRequest request;

    CountriesHandler(TmSignUpActivity signUp) {
        this.signUp = signUp;
        this.activity = null;
    }

    CountriesHandler(TmNewCreditCardActivity activity, byte unused) {
        this.signUp = null;
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Country> countries) {
        request = null;
        if (signUp != null) {
            signUp.updateCountries(countries);
        } else {
            activity.populateCountries(new ArrayList<Country>(countries));
            activity.initStateLists(countries);
            activity.hideProgress();
        }
    }

    /** Without countries the sign-up country list stays disabled; the card form stops waiting. */
    @Override
    public void onFailure(Throwable error) {
        request = null;
        if (activity != null) {
            activity.hideProgress();
        }
    }
}
