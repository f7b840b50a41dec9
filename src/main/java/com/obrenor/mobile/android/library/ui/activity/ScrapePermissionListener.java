/*
 * Click handler for the music-scan question at start-up when the user says yes.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;

/** The user lets the app read the music on the device; then home opens. */
final class ScrapePermissionListener implements DialogInterface.OnClickListener {
    private final SplashScreenActivity activity;

    ScrapePermissionListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The question is first marked as asked in the config. Then the permission is stored in
        // the settings, and only then does home open.
        AppConfig.getInstance(activity.getApplicationContext()).setScrapePermissionRequested(true);
        AppSettings.getInstance(activity.getApplicationContext()).setMusicScrapeAllowed(true);
        activity.launchTabActivity();
    }
}
