/*
 * Hosts the React Native UI and does the native work around it: SDK setup, security provider
 * installation, push registration, and a token validation task that runs while the activity is in
 * the foreground. Each incoming intent, at creation and on new intents, is classified by
 * handleLaunchIntent into AppLaunchTypeHelperModule. onPause clears that value and onResume
 * refills it with the normal type if it is still null. Deep links arriving in onNewIntent are also
 * emitted to JS as handleDeepLink when their scheme or URL matches a known set. Deep-link
 * preferences carry a timestamp and are cleared in onStart once isTimestampCurrent finds them
 * stale.
 */
package com.obrenor.mobile.android.na;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.androidx.Localytics;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import auth.login.TokenStore;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.security.ProviderInstaller;

import sdk.SdkInitializer;

public class MainActivity extends ReactActivity implements ProviderInstaller.ProviderInstallListener {

  private static String TAG = MainActivity.class.getCanonicalName();
  public double latitude = 0,longitude = 0;
  private FirebaseAnalytics firebaseAnalytics;

    private static final int REQUEST_RESOLVE_ERROR = 1;
    private boolean resumeRegistration;
    /**
     * Used both to write the deep-link timestamp and to parse it back, so stored timestamps must
     * keep this dotted layout or isTimestampCurrent treats them as stale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");

    // Create validate token handler
    private Handler tokenHandler = new Handler();
    /**
     * 30000 ms is 30 s, the delay before the task's first run after each onResume.
     */
    private long tokenInitialDelayMs = 30000;
    /**
     * 3300000 ms = 55 × 60 × 1000, the gap between later runs.
     */
    private long tokenRefreshIntervalMs = 3300000;
    // Delay initially, then refresh every 55 minutes
    private Runnable tokenRefreshTask = new Runnable(){
        public void run(){
            Log.d(TAG, "Running Token Task...");
            TokenStore.getInstance().validateToken();
            // Re-posts itself, so one post from onResume keeps it running until onPause removes
            // it.
            tokenHandler.postDelayed(this, tokenRefreshIntervalMs);
        }
    };

    private void handleLaunchIntent(Intent intent) {
        // Push launches take priority: an "ll" extra marks a push even if the intent also carries
        // data, and missing extras go into the map as null values.
        if (intent != null && intent.getExtras() != null && intent.getExtras().get("ll") != null) {
            String ll = intent.getExtras().getString("ll");
            String deepLinkUrl = intent.getExtras().getString("ll_deep_link_url");
            String message = intent.getExtras().getString("message");
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("ll", ll);
            extras.put("deeplink", deepLinkUrl);
            extras.put("message", message);
            AppLaunchTypeHelperModule.setLaunchType(AppLaunchTypeHelperModule.PUSH_NOTIFICATION_TYPE, extras);
        } else if (intent != null && intent.getData() != null) {
            // The referrer separates links the app opened itself from outside ones: a referrer
            // host equal to this package name gives an internal deep link without extras, while a
            // null or different referrer gives an external deep link carrying the full data
            // string.
            Uri intentLaunchUri = ActivityCompat.getReferrer(this);
            if(intentLaunchUri == null || !getPackageName().equals(intentLaunchUri.getHost())) {
                String link = intent.getDataString();
                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("deeplink", link);
                AppLaunchTypeHelperModule.setLaunchType(AppLaunchTypeHelperModule.DEEPLINK_TYPE, extras);
            } else {
                AppLaunchTypeHelperModule.setLaunchType(AppLaunchTypeHelperModule.INTERNAL_DEEPLINK_TYPE);
            }
        } else {
            // An intent with neither the push extra nor data, such as a launcher tap or a tapped
            // local notification, counts as a normal launch.
            AppLaunchTypeHelperModule.setLaunchType(AppLaunchTypeHelperModule.NORMAL_TYPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null instead of the saved state, so nothing from a previous instance is restored.
        super.onCreate(null);
        SdkInitializer.initialize(this);
        // Request provider installation; the result arrives in onProviderInstalled() or onProviderInstallFailed().
        ProviderInstaller.installIfNeededAsync(this, this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Localytics.registerPush();
        // Records how this activity was started; onNewIntent repeats this for later intents.
        handleLaunchIntent(getIntent());

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The push registration ID is read on a separate thread and only logged.
        Thread getLocalyticsPushIDThread = new Thread(new Runnable() {
            public void run() {
                Log.i("PVL", "LOCALYTICS PUSH ID: " + Localytics.getPushRegistrationId());
            }
        });

        getLocalyticsPushIDThread.start();
    }

    // Injects an InVenue deep link with the current timestamp into preferences if none is stored
    private void seedDeepLinkPrefs() {
        // Seeds only when no timestamp exists, so an existing link keeps its original age; value
        // and timestamp are written in two separate edits.
        if (!getSharedPreferences("deepLinks", MODE_PRIVATE).contains("timestamp")) {
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            getApplicationContext().getSharedPreferences("deepLinks", Context.MODE_PRIVATE)
                    .edit()
                    .putString("value", "{\"deepLink\":\"InVenue:114766\"}")
                    .apply();

            getApplicationContext().getSharedPreferences("deepLinks", Context.MODE_PRIVATE)
                    .edit()
                    .putString("timestamp", DATE_FORMAT.format(timestamp))
                    .apply();
        }
    }

    public void checkDeepLinkExpiry(Context context) {
        // Does nothing when no timestamp is stored; otherwise both keys are removed once the
        // timestamp is past its cutoff.
        if (context.getSharedPreferences("deepLinks", MODE_PRIVATE).contains("timestamp")) {

            String timestamp = context.getSharedPreferences("deepLinks",
                    Context.MODE_PRIVATE).getString("timestamp", null);

            Log.d(TAG, timestamp);

            // A timestamp that fails to parse also counts as stale and gets cleared.
            if (isTimestampCurrent(timestamp) == false) {
                clearDeepLinkPrefs(context);
            }


        }
    }
    public void clearDeepLinkPrefs(Context context) {
        context.getSharedPreferences("deepLinks", Context.MODE_PRIVATE)
                .edit()
                .remove("value")
                .apply();

        context.getSharedPreferences("deepLinks", Context.MODE_PRIVATE)
                .edit()
                .remove("timestamp")
                .apply();
    }

    public boolean isTimestampCurrent(String timestamp) {
        // True while the current time is before 00:59:59 on the day after the timestamp
        try {
            // For a timestamp taken at 23:30 the cutoff is 00:59:59 the next day, about 1.5 hours
            // later; for one taken at 01:30 the cutoff is 23 h 29 m 59 s later.
            Date then = DATE_FORMAT.parse(timestamp);
            Calendar yesterday = Calendar.getInstance();
            yesterday.setTime(then);
            // Adding the day before setting the time lets Calendar roll the month and year, so the
            // last day of a month moves to the first of the next.
            yesterday.add(Calendar.DAY_OF_MONTH, 1);
            yesterday.set(yesterday.get(Calendar.YEAR),
                    yesterday.get(Calendar.MONTH),
                    yesterday.get(Calendar.DAY_OF_MONTH),
                    0, 59, 59);
            Date yesterdayHereEndOfDay = yesterday.getTime();

            Date now = new Date();

            // Compared in epoch milliseconds, with both the parse and the cutoff using the
            // device's current time zone.
            if (now.getTime() < yesterdayHereEndOfDay.getTime()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
            return false;
        }

    }

    private void logProviderNotAvailable() {
        Log.e("onProviderNotAvailable", "Failed!!!");
    }


    /**
     * Called when the provider is installed.
     */
    @Override
    public void onProviderInstalled() {
        Log.d("onProviderInstalled", "Success!!!");
    }

    /**
     * Called when the provider could not be installed.
     *
     * @param errorCode      error code checked against GoogleApiAvailability
     * @param recoveryIntent an Intent that can be used to resolve the issue.
     */
    @Override
    public void onProviderInstallFailed(final int errorCode, final Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // A resolvable error shows the Play services dialog with REQUEST_RESOLVE_ERROR, so its
        // outcome returns to onActivityResult and leads to a retry in onPostResume; cancelling or
        // an unresolvable error only logs.
        if (availability.isUserResolvableError(errorCode)) {
            // Recoverable error. Show a dialog prompting the user to
            // install/update/enable Google Play services.
            availability.showErrorDialogFragment(this, errorCode, REQUEST_RESOLVE_ERROR,
        new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The user chose not to take the recovery action
                logProviderNotAvailable();
            }
        });
        } else {
            // Google Play services is not available.
            logProviderNotAvailable();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the SDK component before the request code is checked.
        MainApplication.getSdkComponent().onActivityResult(requestCode, resultCode, data);

        // The flag is set whatever the result code, so the install is retried even if the
        // resolution activity was backed out of.
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // Error was resolved, so flag to retry registration in onPostResume().
            resumeRegistration = true;
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected ReactRootView createRootView() {
                // The gesture handler library needs its own root view for its gestures to be
                // recognised.
                return new RNGestureHandlerEnabledRootView(MainActivity.this);
            }
        };
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Broadcasts the new Configuration under the action onConfigurationChanged to registered
        // receivers; Configuration is Parcelable, which lets it travel as an extra.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

  @Override
  protected void onPause() {
    super.onPause();
    // Clearing here means a later resume with no new intent is reported as normal, because
    // onResume fills in the normal type.
    AppLaunchTypeHelperModule.resetLaunchType();
    Log.d(TAG, "onPause");
    // Stops the token task so it does not run while paused; the next onResume starts it again
    // after the initial delay.
    tokenHandler.removeCallbacks(tokenRefreshTask);
  }

    /**
     * Resume registration after resolving the error.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Retries the provider install once after a resolution activity returns, then clears the
        // flag so later resumes do not retry.
        if (resumeRegistration) {
            ProviderInstaller.installIfNeededAsync(this, this);
        }
        resumeRegistration = false;
    }

  @Override
  protected void onResume() {
    super.onResume();
    // onNewIntent runs before onResume, so a type set from a new intent survives; only the null
    // left by onPause becomes normal.
    if(AppLaunchTypeHelperModule.getLaunchTypeDirect() == null) {
      AppLaunchTypeHelperModule.setLaunchType(AppLaunchTypeHelperModule.NORMAL_TYPE);
    }
    Log.d(TAG, "onResume");
      // Paired with removeCallbacks in onPause, so at most one run is pending per foreground
      // period.
      tokenHandler.postDelayed(tokenRefreshTask, tokenInitialDelayMs);
  }

    @Override
    protected void onStart() {
        super.onStart();
        checkDeepLinkExpiry(this.getApplicationContext()); //clear the expired deep link
        getIntent();
  }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Replaces the stored intent so later getIntent calls return this one.
        setIntent(intent);

        handleLaunchIntent(intent);

        if (intent != null && intent.getData() != null) {
          String host = intent.getData().getHost();
          String scheme = intent.getData().getScheme();
          String data = intent.getData().toString();


          Log.d("MainActivity", scheme + "://" + host);
          Log.d("MainActivity", "intent data: " + data);

          // For the ln scheme callback the activity finishes and restarts itself with this intent,
          // with no transition; the code below still runs for this intent.
          if (scheme.equalsIgnoreCase("ln") && host.equalsIgnoreCase("spotifycb")) {
            finish();
            startActivity(intent);
            overridePendingTransition(0, 0);
          }

            // Every intent with data is handed to Localytics, whether or not it is also forwarded
            // to JS.
            Localytics.onNewIntent(this, intent);

            // Scheme checks ignore case, but the remaining checks are case-sensitive substring
            // matches on the full URL string.
            if (scheme.equalsIgnoreCase("vendorapp")
                    || scheme.equalsIgnoreCase("expapp149")
                    || data.contains("vendor.app.link.example")
                    || data.contains("linkbacks.page.link")
                    || data.contains("vendor.page.link.example")
                    || data.contains("vendor.onelink.me.example")) {

              WritableMap map = Arguments.createMap();
              map.putString("url", intent.getData().toString());
              ReactInstanceManager reactInstanceManager = getReactInstanceManager();
              ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
              // Without a running React context nothing is emitted here, and the link reaches JS
              // only through the launch type recorded above, which carries it for external deep
              // links.
              if (reactContext != null) {
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("handleDeepLink", map);
              }
            }
        }
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name the JS bundle registers, since React Native uses it to
        // pick the root component.
        return "ObreNor";
    }

}
