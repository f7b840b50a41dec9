/*
 * Callback for one country's region list on a card form; onSuccess stores the list under the
 * country id in the form's statesByCountry map, and both outcomes go through done(), which sets
 * the form up once progress is no longer showing.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

/**
 * Gets the states of one country for a card form (primary or resale); once the last list is in,
 * the form is filled.
 */
final class RegionListHandler implements ApiCallback<List<Region>> {
    final TmAbstractTitleBarActivity activity;
    private final TmNewCreditCardActivity cardForm;
    private final TmNewResaleCreditCardActivity resaleForm;
    /**
     * Must be set before the request answers, since onSuccess reads its id.
     */
    Country country;
    ApiRequest request;

    RegionListHandler(TmNewCreditCardActivity activity, byte unused) {
        this.activity = activity;
        this.cardForm = activity;
        this.resaleForm = null;
    }

    RegionListHandler(TmNewResaleCreditCardActivity activity, byte unused) {
        this.activity = activity;
        this.cardForm = null;
        this.resaleForm = activity;
    }

    @Override
    public void onSuccess(List<Region> regions) {
        request = null;
        if (cardForm != null) {
            cardForm.statesByCountry.put(country.getId(), regions);
        } else {
            resaleForm.statesByCountry.put(country.getId(), regions);
        }
        done();
    }

    @Override
    public void onFailure(Throwable error) {
        // A failed load stores nothing for the country but still runs done(), so the form is set
        // up with whatever lists arrived.
        request = null;
        done();
    }

    private void done() {
        activity.hideProgress();
        // If progress still shows after this hide, setup is skipped here and left to a later call.
        if (activity.isProgressShowing()) {
            return;
        }
        if (cardForm != null) {
            cardForm.updateUI2();
            cardForm.loadStatesForSelectedCountry();
            TmNewCreditCardActivity.validateCardCountry(cardForm);
            cardForm.focusFirstName();
        } else {
            resaleForm.loadStatesForSelectedCountry();
            if (resaleForm.isEditMode()) {
                resaleForm.loadPaymentInstrument();
            }
            resaleForm.focusNameField();
        }
    }
}
