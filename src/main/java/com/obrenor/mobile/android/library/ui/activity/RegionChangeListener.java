package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Region;

/** Changing to the region the service named: yes stores it, no keeps the old one; the start goes on. */
final class RegionChangeListener implements DialogInterface.OnClickListener {
    private final SplashScreenActivity activity;
    private final Region region;

    RegionChangeListener(SplashScreenActivity activity, Region region) {
        this.activity = activity;
        this.region = region;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            AppSettings.getInstance(activity.getApplicationContext()).setRegion(Integer.parseInt(region.getId()), region.getName());
        }
        if (activity.startupLoader != null) {
            activity.startupLoader.proceed();
        }
    }
}
