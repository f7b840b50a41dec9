/*
 * Loads the event's resale offers and then builds the listings screen; both outcomes end in
 * show(), so the screen is drawn even when the load fails, just without resale.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.app.model.resale.ResaleOffer;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import java.util.List;

/** Loads the resale offers of the event for the listings screen, then has the screen show them. */
final class ResaleOfferAdapter implements ApiCallback<List<ResaleOffer>> {
    private final TmIntegratedListingsActivity activity;
    private ApiRequest request;

    ResaleOfferAdapter(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    void load(String eventTapId, int quantity) {
        // Cancelling the earlier request first means its late answer is dropped, and only the
        // newest load reaches the screen.
        cancel();
        request = CheckoutApi.getResaleOffers(eventTapId, quantity, this);
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(List<ResaleOffer> offers) {
        request = null;
        // Resale is included only with at least one offer; an empty list still replaces the shown
        // offers.
        activity.includeResale = !offers.isEmpty();
        activity.getResaleOffers().setOffers(offers);
        show();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.includeResale = false;
        show();
    }

    private void show() {
        activity.dismissErrorDialog();
        activity.initUi();
        activity.setBestAvailablePrimaryOffer();
        // The pending flag is cleared before the view is tracked.
        activity.trackerPending = false;
        activity.trackResaleView();
    }
}
