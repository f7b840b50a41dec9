/*
 * Callback for the venue lookup on either checkout screen; each constructor sets one target and
 * leaves the other null, and onSuccess passes the formatted venue address to whichever is set.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.Venue;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** Gets the venue of the cart's event for its address, for the primary or the resale checkout. */
final class VenueRequest implements ApiCallback<Venue> {
    private final TmIntegratedCheckoutActivity activity;
    private final TmResaleCheckoutActivity resale;
    ApiRequest request;

    VenueRequest(TmIntegratedCheckoutActivity activity) {
        this.activity = activity;
        this.resale = null;
    }

    VenueRequest(TmResaleCheckoutActivity resale) {
        this.activity = null;
        this.resale = resale;
    }

    /**
     * Cancelling marks the request so its answer is dropped; clearing the field makes a second
     * cancel do nothing.
     */
    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(Venue venue) {
        request = null;
        if (activity != null) {
            activity.setVenueAddress(venue.getFormattedAddress());
        } else {
            resale.setVenueAddress(venue.getFormattedAddress());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        // A failed lookup leaves the shown address as it was.
        request = null;
    }
}
