/*
 * Callback for the country list of the resale card form; on success it fills the country picker
 * and starts the state lists, on failure it only forgets the request.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import java.util.ArrayList;
import java.util.List;

/** Gets the countries for the resale card form. */
final class ScrapeRunnable implements ApiCallback<List<Country>> {
    private final TmNewResaleCreditCardActivity activity;
    ApiRequest request;

    ScrapeRunnable(TmNewResaleCreditCardActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Country> countries) {
        request = null;
        // The adapter gets its own copy of the list, while initStateLists gets the list as
        // received.
        activity.setCountryAdapter(new ArrayList<Country>(countries));
        activity.initStateLists(countries);
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
    }
}
