/*
 * Stands in as a transparent screen that opens the system search UI as soon as it is created,
 * closes once it regains focus, and reports its start and stop to the analytics listener registry.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.mobile.android.na.R;

/**
 * An empty activity that blindly shows search once loaded, and finishes itself once it gains window focus.
 */
public class SearchShieldActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transparentlayout);
        onSearchRequested();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ListenerRegistry registry = Analytics.getListenerRegistry();
        // When no registry is available the analytics calls are skipped.
        if (null != registry) {
            registry.onActivityStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ListenerRegistry registry = Analytics.getListenerRegistry();
        if (null != registry) {
            // Mirrors onStart so the registry sees a stop for each start.
            registry.onActivityStop((Context) this);
        }
    }
}
