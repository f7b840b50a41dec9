/*
 * Callback for the clawback card form's country request. On success it copies the list, gives the
 * copy to the form and builds the state lists from that same copy. A failure only clears the
 * pending request, so the form gets no countries.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/** Gets the countries for the clawback card form, then the states of each. */
final class CountryLoader implements ApiCallback<List<Country>> {
    private final TmNewResaleClawbackCreditCardActivity activity;
    ApiRequest request;

    CountryLoader(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Country> countries) {
        request = null;
        // One copy backs both calls, so the country list and the state lists come from the same
        // entries.
        List<Country> list = new ArrayList<Country>(countries);
        activity.setCountryList(list);
        activity.initStateLists(list);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
    }
}
