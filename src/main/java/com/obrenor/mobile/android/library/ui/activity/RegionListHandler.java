package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/**
 * Gets the states of one country for the transfer's card form; once the last list is in, the form
 * shows the card being edited and the states of the selected country.
 */
final class RegionListHandler implements ApiCallback<List<Region>> {
    final TicketsTransferNewCreditCardActivity activity;
    Country country;
    ApiRequest request;

    RegionListHandler(TicketsTransferNewCreditCardActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<Region> regions) {
        request = null;
        activity.statesByCountry.put(country.getId(), regions);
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
        activity.refreshStates();
        activity.updateUi();
        TicketsTransferNewCreditCardActivity.showInvalidCountryIfNeeded(activity);
    }
}
