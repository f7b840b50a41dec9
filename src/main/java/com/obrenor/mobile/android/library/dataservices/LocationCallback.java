/*
 * Turns a location fix into the app's market. onLocationFound keeps the fix and asks AuthService
 * for the market at it within the configured region. onSuccess records that market as pending;
 * only when it differs from the service's last market does it save location and market to
 * AppSettings and broadcast to MarketDownloadServiceReceiver. Every outcome, success or any
 * failure callback, clears the service's processing flag.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.Intent;
import android.location.Location;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.system.LocationListener;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;

/** The device's location found by the service: its market becomes the app's market. */
final class LocationCallback implements LocationListener, ApiCallback<LocationInfo> {
    final LocationService service;
    /**
     * The fix from the latest onLocationFound, stored together with its market in onSuccess.
     */
    private Location found;

    LocationCallback(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationFound(Location location) {
        found = location;
        AuthService.lookUpMarketId(location, this, AppConfig.getInstance(Analytics.getContext()).getRegion());
    }

    @Override
    public void onSuccess(LocationInfo market) {
        service.pendingMarketId = market.getMarketId();
        // Example: with last market 12, a result of 12 saves and downloads nothing; a result of 15
        // stores market 15 with this fix and requests a download.
        if (market.getMarketId() != service.lastMarketId) {
            AppSettings settings = AppSettings.getInstance(Analytics.getContext());
            settings.setLocation(found);
            settings.setMarket(market.getMarketId(), market.getMarketName());
            Analytics.getContext().sendBroadcast(new Intent(Analytics.getContext(), MarketDownloadServiceReceiver.class));
        }
        service.processing = false;
    }

    @Override
    public void onFailure(Throwable error) {
        service.processing = false;
    }

    @Override
    public void onLocationFail() {
        service.processing = false;
    }

    @Override
    public void onLocationPrompt() {
        service.processing = false;
    }

    @Override
    public boolean onLocationTimeout() {
        service.processing = false;
        return true;
    }
}
