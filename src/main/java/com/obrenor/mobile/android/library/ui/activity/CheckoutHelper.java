/*
 * Reloads the region list of the recipient form when its country changes: countryChanged asks
 * CheckoutApi for that country's regions and passes them to the activity's setRegions.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/** Keeps the recipient form's regions those of its country. */
final class CheckoutHelper {
    private final TicketsTransferPersonalInfoActivity activity;

    CheckoutHelper(TicketsTransferPersonalInfoActivity activity) {
        this.activity = activity;
    }

    void countryChanged(Country country) {
        CheckoutApi.loadRegions(country, new ApiCallback<List<Region>>() {
            @Override
            public void onSuccess(List<Region> regions) {
                activity.setRegions(regions);
            }

            // On failure no error is shown, and the regions already set stay in place.
            @Override
            public void onFailure(Throwable error) {
            }
        });
    }
}
