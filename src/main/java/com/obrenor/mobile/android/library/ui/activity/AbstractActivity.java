/*
 * Base activity that ties lifecycle callbacks to analytics, ads, dialogs and social sign-in.
 * onCreate builds content through setupContent only on a fresh start, while recreated instances
 * finish at once. onResume tracks the screen, prompts about a lost analytics connection and
 * registers with the analytics listener registry, which onPause undoes. onDestroy calls
 * releaseResources and then dismisses any dialog still showing. onActivityResult turns three
 * request codes into onSocialConnected calls for the matching network.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.MobileAd;
import com.obrenor.app.model.Screen;
import com.obrenor.mobile.android.library.dataservices.MobileAdManager;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkManager;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkType;
import com.obrenor.mobile.android.library.ui.views.MobileAdView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractActivity extends Activity {

    static Logger logger = LoggerFactory.getLogger(AbstractActivity.class);

    /**
     * Each dialog is created on first need, reused afterwards and dismissed in onDestroy if still
     * showing.
     */
    private AlertDialog logEventConnectionDialog;
    private AlertDialog noInternetAlertDialog;

    private AlertDialog mCustomDialog;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
    	super.onPause();
        // Unregisters from the analytics listener registry, pairing the startListening call made
        // in onResume; a null registry is skipped.
        ListenerRegistry listeners = Analytics.getListenerRegistry();
        
        if (null != listeners) {
            listeners.stopListening(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        logger.debug("onCreate() bundle=" + savedInstanceState);
        
        // A non-null bundle means the activity is being recreated; it then closes with result code
        // 310 instead of building content, so setupContent only ever receives null.
        if (savedInstanceState != null) {
        	setResult(310);
        	finish();
        } else {
        	setupContent(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        logger.debug("onResume()");
        
        final AppSettings  appSettings = AppSettings.getInstance(this);
		// if we are not connected... then dont attempt to fire analytics
		if (Analytics.isConnected() && appSettings.isAnalyticsEnabled() ) {
		    // Screen tracking runs only when analytics is both connected and enabled, with
		    // parameters from createHelper.
		    Analytics.getListenerRegistry().trackScreen(this.getClass(), createHelper());
		}
		
		if (Analytics.getInstance() != null) {

            // With analytics enabled but disconnected, the dialog depends on the device: a retry
            // dialog when a network is available, otherwise a no-connection dialog.
            if (!Analytics.isConnected()) {
                // we are not connected... show a dialog
                if ( appSettings.isAnalyticsEnabled() ) {
	                if (AppUtils.isNetworkAvailable(this)) {
	                	
	                    // network is available - attempt retry
	                    if (null == logEventConnectionDialog) {
	                    	logEventConnectionDialog = DialogFactory.createConnectionRetryDialog(this, new AttemptRetryListener(this));
	                    }
	                    logEventConnectionDialog.show();
	                } else {
	                    // no network connectivity
	                    if (null == noInternetAlertDialog) {
	                    	noInternetAlertDialog = DialogFactory.createNoConnectionDialog(this, new AttemptCancelListener(this));
	                    }
	                    noInternetAlertDialog.show();
	                }
                }



            }
        }
		
        // Registration happens on every resume, whatever the connection state.
        ListenerRegistry listeners = Analytics.getListenerRegistry();
        if (null != listeners) {
            listeners.startListening(this);
        }
        
    }

    protected abstract void setupContent(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        // Subclass cleanup runs before the shared dialogs are dismissed and before the platform
        // teardown.
        releaseResources();
        dismissIfShowing(logEventConnectionDialog);
        dismissIfShowing(noInternetAlertDialog);
        dismissIfShowing(mCustomDialog);
        super.onDestroy();
    }

    private static void dismissIfShowing(AlertDialog dialog) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only the first call builds the dialog, so later calls keep its first items and listener and
     * change just the title; the dialog is returned unshown, so the caller must show it.
     */
    protected final AlertDialog showChoiceDialog(String title, String[] items, DialogInterface.OnClickListener clickListener) {
        if (null == mCustomDialog) {
            mCustomDialog = DialogFactory.createListDialog(this, items, title, clickListener);
            mCustomDialog.setCanceledOnTouchOutside(true);
        }

        mCustomDialog.setTitle(title);
        return mCustomDialog;
    }

    /**
     * Releases resources held by this activity; called from onDestroy().
     */
    protected abstract void releaseResources();

    /**
     * Default analytics parameters are empty; subclasses can override this to add screen-specific
     * values.
     */
    protected AnalyticsParams createHelper() {
        AnalyticsParams helper = new AnalyticsParams();
        return helper;
    }

    public final void showMobileAd( Screen screen) {
    	
    	// The enum constant's name is the key for the ad lookup.
    	final String screenString = screen.name();
    	
    	logger.debug("showMobileAd");

        MobileAd ad = MobileAdManager.getInstance().getMobileAd(screenString);

        // An ad is shown at most once, since it is marked viewed right after its view is shown.
        if (null == ad || ad.isViewed()) {
            return;
        }

        final MobileAdView mobileAdView = MobileAdView.create(this, ad);

        mobileAdView.setOnAdClickListener(new AdClickListener(this, mobileAdView));
        mobileAdView.show();
        ad.setViewed(true);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("AbstractActivity.onActivityResult - requestCode = " + requestCode + ", resultCode = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 3008, 3009 and 3010 map to Facebook, Twitter and Foursquare; the hook
        // fires only if the manager reports that network connected when the flow returns.
        if (requestCode == 3008) {

            if (SocialNetworkManager.isConnected(this.getApplicationContext(), SocialNetworkType.FACEBOOK)) {
                onSocialConnected(SocialNetworkType.FACEBOOK);
            }

        } else if (requestCode == 3009) {

            if (SocialNetworkManager.isConnected(this.getApplicationContext(), SocialNetworkType.TWITTER)) {
                onSocialConnected(SocialNetworkType.TWITTER);
            }

        } else if (requestCode == 3010) {

            if (SocialNetworkManager.isConnected(this.getApplicationContext(), SocialNetworkType.FOURSQUARE)) {
                onSocialConnected(SocialNetworkType.FOURSQUARE);
            }
        }
    }

    /**
     * Hook for subclasses, called from onActivityResult once a social network reports connected.
     */
    protected void onSocialConnected(SocialNetworkType socialNetwork) {
        // default implementation is empty
    }

}
