package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.Region;

/** The screen a {@link StartupLoader} reports to. */
public interface DataServiceCallback {
    /** Everything the app needs is loaded. */
    void onDataReady();

    /** No market is set: the user picks a location; outsideRegion when the stored one has no market. */
    void openLocationSettings(boolean outsideRegion);

    /** Loading failed. */
    void showRetryDialog();

    void showConfirmDialog();

    /** The device's clock is far from the service's. */
    void markDatetimeDiscrepancy();

    /** The service named the region the app serves; the loader waits for {@link StartupLoader#proceed}. */
    void onRegionSelected(Region region);
}
