/*
 * Callback for the recent-locations request: loadRecentLocations starts it through AuthService,
 * and either outcome is handed to the activity's setRecentLocations.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.dataservices.AuthService;

import java.util.List;

/** Loads the recent locations, shown while the location is not detected by the device. */
final class AutoDetectHandler implements ApiCallback<List<LocationInfo>> {
    private final LocationSettingActivity activity;
    /**
     * Handle of the last request started; each call to loadRecentLocations replaces it.
     */
    ApiRequest request;

    AutoDetectHandler(LocationSettingActivity activity) {
        this.activity = activity;
    }

    void loadRecentLocations() {
        request = AuthService.loadRecentLocations(this);
    }

    @Override
    public void onSuccess(List<LocationInfo> locations) {
        activity.setRecentLocations(locations);
    }

    @Override
    public void onFailure(Throwable error) {
        // On failure the activity receives null in place of a list, not an empty list.
        activity.setRecentLocations(null);
    }
}
