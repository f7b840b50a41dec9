package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/**
 * Gets the states of one country for the clawback card form; once the last list is in, the form
 * shows the selected country's states and, when editing, gets the stored card.
 */
final class RegionLoader implements ApiCallback<List<Region>> {
    private final TmNewResaleClawbackCreditCardActivity activity;
    Country country;
    ApiRequest request;

    RegionLoader(TmNewResaleClawbackCreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Region> regions) {
        request = null;
        activity.statesByCountryId.put(country.getId(), regions);
        done();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        done();
    }

    private void done() {
        activity.hideProgress();
        if (activity.isProgressShowing()) {
            return;
        }
        activity.onCountrySelectionChanged();
        if (activity.getErrorDialog()) {
            activity.loadPaymentInstrument();
        }
        activity.focusFirstName();
    }
}
