/*
 * Runs the app's start as a small state machine driven by callbacks. start asks for the startup
 * data, and onStartup checks the clock and the region. proceed then either finishes at once when a
 * market id is stored, looks the market up from the stored location, or sends the user to the
 * location screen. finish clears notifications if asked, signals MarketDownloadServiceReceiver and
 * reports the data ready. The callback must be set before start; the screen calls proceed again
 * after it handles a region or a location, and cancel stops later proceed calls and the request in
 * flight.
 */
package com.obrenor.mobile.android.library.dataservices;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.gson.JsonObject;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.ApiException;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/**
 * The app's start: asks the service for its time and the region this build serves, lets the
 * screen confirm the region, then makes sure a market is set (from the stored location, or by the
 * user on the location screen) before it reports the data ready.
 */
public class StartupLoader {
    /** A device clock further than this from the service's is reported. */
    static final long MAX_CLOCK_DIFFERENCE = 60 * 60 * 1000L;

    /**
     * proceed only checks whether the step is MARKET; the other values record how far the start
     * got.
     */
    private enum Step { STARTUP, REGION, MARKET, DONE }

    private DataServiceCallback callback;
    private boolean clearNotifications;
    private ApiRequest request;
    private Step step = Step.STARTUP;
    private boolean cancelled;

    public void setCallback(DataServiceCallback callback) {
        this.callback = callback;
    }

    public void setClearNotifications(boolean clearNotifications) {
        this.clearNotifications = clearNotifications;
    }

    private static Context context() {
        return Analytics.getContext();
    }

    public void start() {
        // Clearing cancelled lets a loader that was cancelled before run again.
        cancelled = false;
        step = Step.STARTUP;
        // The request is kept so cancel can stop it; a failed startup call only shows the retry
        // dialog.
        request = AuthService.loadStartup(AppConfig.getInstance(context()).getRegion(), new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject startup) {
                onStartup(startup);
            }

            @Override
            public void onFailure(Throwable error) {
                callback.showRetryDialog();
            }
        });
    }

    void onStartup(JsonObject startup) {
        // Example: with the device clock 90 minutes ahead, the difference is 5,400,000 ms, which
        // is over 3,600,000, so a discrepancy is flagged; the start goes on either way.
        if (Math.abs(System.currentTimeMillis() - startup.get("serverTime").getAsLong()) > MAX_CLOCK_DIFFERENCE) {
            callback.markDatetimeDiscrepancy();
        }
        step = Step.REGION;
        Region region = CheckoutApi.read(startup.get("region"), Region.class);
        // The stored region id is compared as a string: a stored 7 gives "7" and matches a region
        // id "7", so the start goes on without asking. A different region goes to the screen,
        // which is expected to call proceed, and with no region the start goes straight on.
        if (region != null && String.valueOf(AppSettings.getInstance(context()).getRegionId()).equals(region.getId())) {
            proceed();
        } else if (region != null) {
            callback.onRegionSelected(region);
        } else {
            proceed();
        }
    }

    /** Goes on after the screen handled the region or the location screen set a market. */
    public void proceed() {
        if (cancelled) {
            return;
        }
        final AppSettings settings = AppSettings.getInstance(context());
        // Only a positive market id counts as set; 0 means the market still has to be found.
        if (settings.getMarketId() > 0) {
            finish();
            return;
        }
        final Location location = settings.getLocation();
        // The lookup from the stored location runs only once. A later proceed, or one with no
        // stored location, opens the location screen instead.
        if (step != Step.MARKET && location != null) {
            step = Step.MARKET;
            request = AuthService.lookUpMarketId(location, new ApiCallback<LocationInfo>() {
                @Override
                public void onSuccess(LocationInfo market) {
                    settings.setMarket(market.getMarketId(), market.getMarketName());
                    finish();
                }

                @Override
                public void onFailure(Throwable error) {
                    // An ApiException opens the location screen with true; any other error shows
                    // the retry dialog.
                    if (error instanceof ApiException) {
                        callback.openLocationSettings(true);
                    } else {
                        callback.showRetryDialog();
                    }
                }
            }, AppConfig.getInstance(context()).getRegion());
        } else {
            step = Step.MARKET;
            callback.openLocationSettings(false);
        }
    }

    private void finish() {
        // The step is set to DONE before the broadcast and the callback run.
        step = Step.DONE;
        if (clearNotifications) {
            android.app.NotificationManager notifications =
                    (android.app.NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
            notifications.cancelAll();
        }
        // An explicit broadcast to MarketDownloadServiceReceiver, sent before the screen hears
        // that the data is ready.
        context().sendBroadcast(new Intent(context(), MarketDownloadServiceReceiver.class));
        callback.onDataReady();
    }

    public void cancel() {
        cancelled = true;
        // request is null until start runs, so cancel before start only sets the flag.
        if (request != null) {
            request.cancel();
        }
    }
}
