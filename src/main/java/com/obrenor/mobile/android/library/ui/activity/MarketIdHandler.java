/*
 * Handles one market lookup at a time and sends the answer down one of two paths. lookUpMarket
 * clears marketLocation and sends the location with the configured region. A caller that sets
 * marketLocation after that call gets the path where the pending location is filled and confirmed.
 * Otherwise the activity's selectedLocation is filled and the market changes at once. A failure
 * closes the progress dialog and shows the no-market or the connection dialog, chosen by the type
 * of error.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.location.Location;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.app.ApiException;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

/**
 * Looks up the market of a place: of a typed or detected address (marketLocation set), which the
 * user then confirms, or of a chosen recent location, which becomes the market at once.
 */
final class MarketIdHandler implements ApiCallback<LocationInfo> {
    final LocationSettingActivity activity;
    ApiRequest request;
    LocationInfo marketLocation;

    MarketIdHandler(LocationSettingActivity activity) {
        this.activity = activity;
    }

    void lookUpMarket(Location location) {
        // Cleared before each lookup so a location left from an earlier lookup cannot send this
        // answer to the confirm path.
        marketLocation = null;
        request = AuthService.lookUpMarketId(location, this, AppConfig.getInstance(activity.getApplicationContext()).getRegion());
    }

    @Override
    public void onSuccess(LocationInfo market) {
        // Only the pending location gets the formatted address and a closed progress dialog. The
        // selected location gets only the id and name. If both are null, nothing happens.
        if (marketLocation != null) {
            marketLocation.setMarketId(market.getMarketId());
            marketLocation.setMarketName(market.getMarketName());
            marketLocation.setFormattedAddress(market.getFormattedAddress());
            activity.hideProgressDialog();
            activity.showLocationConfirm(marketLocation);
        } else if (activity.selectedLocation != null) {
            activity.selectedLocation.setMarketId(market.getMarketId());
            activity.selectedLocation.setMarketName(market.getMarketName());
            activity.changeMarket();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        activity.hideProgressDialog();
        // An ApiException is shown as no market for the place; any other error is shown as a
        // connection problem.
        if (error instanceof ApiException) {
            activity.getNoMarketDialog().show();
        } else {
            activity.showConnectionDialog();
        }
    }
}
