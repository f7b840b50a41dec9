/*
 * Callback for a market-list request whose handle is assigned from outside. Both outcomes only
 * write a debug log line, giving either the number of markets or the error text. Nothing is passed
 * to the screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The markets near the stored location, asked for when the screen stops. */
final class MarketHandler implements ApiCallback<List<LocationInfo>> {
    private static final Logger LOG = LoggerFactory.getLogger(MarketHandler.class);
    private final LocationSettingActivity activity;
    ApiRequest request;

    MarketHandler(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<LocationInfo> markets) {
        // The list must be non-null, as size() is called on it.
        LOG.debug("{} markets near the stored location", markets.size());
    }

    @Override
    public void onFailure(Throwable error) {
        LOG.debug("markets not loaded: {}", error.toString());
    }
}
