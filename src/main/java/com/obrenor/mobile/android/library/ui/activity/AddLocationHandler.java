/*
 * Callback for saving the confirmed location: a success asks the location screen to change the
 * market, and a failure hides the progress dialog and shows the connection dialog.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** Saving the confirmed location; once saved it becomes the market. */
final class AddLocationHandler implements ApiCallback<LocationInfo> {
    private final LocationSettingActivity activity;
    ApiRequest request;
    LocationInfo location;

    AddLocationHandler(LocationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LocationInfo saved) {
        // The saved location is not read here; the screen changes the market on its own.
        activity.changeMarket();
    }

    @Override
    public void onFailure(Throwable error) {
        // The progress dialog goes first, before the connection dialog appears.
        activity.hideProgressDialog();
        activity.showConnectionDialog();
    }
}
