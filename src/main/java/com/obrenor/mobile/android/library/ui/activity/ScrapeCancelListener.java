/*
 * Click handler for the music-scan question at start-up when the user says no.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;

/** The user keeps the music on the device private; then home opens. */
final class ScrapeCancelListener implements DialogInterface.OnClickListener {
    private final SplashScreenActivity activity;

    ScrapeCancelListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The question is first marked as asked in the config. Then the refusal is stored in the
        // settings, and only then does home open.
        AppConfig.getInstance(activity.getApplicationContext()).setScrapePermissionRequested(true);
        AppSettings.getInstance(activity.getApplicationContext()).setMusicScrapeAllowed(false);
        activity.launchTabActivity();
    }
}
