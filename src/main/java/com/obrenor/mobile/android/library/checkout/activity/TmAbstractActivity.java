/*
 * Base activity that ties the screen lifecycle to the analytics listener registry and to the
 * analytics availability check. Subclasses supply initContent and releaseResources. onCreate calls
 * initContent only on a fresh start. onDestroy calls releaseResources before dismissing the
 * unavailable dialog and before the platform teardown.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.views.DialogFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TmAbstractActivity extends Activity {
	private static Logger log = LoggerFactory.getLogger(TmAbstractActivity.class);
	/**
	 * When a subclass sets this, onResume no longer reports the activity as resumed to the
	 * registry.
	 */
	protected boolean handled = false;
	private AlertDialog dialog;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics.getListenerRegistry();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ListenerRegistry manager = Analytics.getListenerRegistry();
		if (manager != null) {
			manager.activityPaused(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.debug(new StringBuilder("onCreate() bundle=").append(savedInstanceState).toString());
		// A non-null bundle means the activity is being recreated from saved state; it then ends
		// with result 310 and initContent is never called.
		if (savedInstanceState != null) {
			setResult(310);
			finish();
		} else {
			initContent(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		log.debug("onResume()");
		ListenerRegistry manager = Analytics.getListenerRegistry();
		if (manager != null && !handled) {
			manager.activityResumed(this);
		}

		// The unavailable dialog is built once with this activity and shown again on each resume
		// while isAvailable reports false.
		if (Analytics.getCurrent() != null) {
			if (!Analytics.isAvailable(getApplicationContext())) {
				if (dialog == null) {
					dialog = DialogFactory.createUnavailableDialog(this,
							new ActivityDialogListener(this));
				}
				dialog.show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		releaseResources();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 
	 * Subclasses implement this method to initialize their content.
	 * 
	 */
	protected abstract void initContent(Bundle savedState);

	protected abstract void releaseResources();

    /**
     * Returns empty params; subclasses add their own data on top.
     */
    protected AnalyticsParams createHelper() {
        AnalyticsParams result = new AnalyticsParams();
        return result;
    }

}
