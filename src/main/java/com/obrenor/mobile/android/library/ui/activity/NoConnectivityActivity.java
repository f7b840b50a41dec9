/*
 * Shows a static no-connectivity message. Each time the screen resumes it checks the network
 * again, and once connectivity is back it opens SplashScreenActivity and finishes itself.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.views.InfoView;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoConnectivityActivity extends AbstractActivity {
    // Logic
    private static Logger log = LoggerFactory.getLogger(NoConnectivityActivity.class);

    @Override
    public final void setupContent(Bundle savedInstanceState) {
        InfoView v = new InfoView(this);
        v.getMainTextView().setText(getString(R.string.tm_no_connectivity_main_text));
        v.getSubTextView().setText(getString(R.string.tm_no_connectivity_sub_text));
        setContentView(v);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // && binds tighter than ||, so either hasConnectivity() alone passes, or the settings must
        // be initialised and the network available.
        if (Analytics.hasConnectivity() || AppSettings.getInstance(getApplicationContext()).isInitialized() && AppUtils.isNetworkAvailable(getApplicationContext())) {
            startActivity(new Intent(NoConnectivityActivity.this, SplashScreenActivity.class));
            finish();
        }
    }

    /**
     * Left empty: this screen holds nothing to release.
     */
    @Override
    protected final void releaseResources() {
    }

}
