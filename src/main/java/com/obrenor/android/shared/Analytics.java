package com.obrenor.android.shared;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.AnalyticsTracker;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.mobile.android.na.R;

/**
 * The checkout's link to its host: the application context, the network state, the host's
 * analytics tracker (none unless the host sets one) and the bundled default images.
 */
public final class Analytics {
    private static Analytics current;
    private static Context appContext;
    private static AnalyticsTracker tracker;
    private static boolean connected = true;
    private final ListenerRegistry listenerRegistry = new ListenerRegistry();

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (current == null) {
            current = new Analytics();
        }
        return current;
    }

    /** The instance once anything has asked for it, else null. */
    public static Analytics getCurrent() {
        return current;
    }

    private static void remember(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        getInstance();
    }

    /** The application starting: its context serves from now on. */
    public static void attach(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        getInstance();
    }

    /** Whether the device is online now (the last connectivity change when no context is known yet). */
    public static boolean isOnline() {
        return appContext == null ? connected : isNetworkAvailable(appContext);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasConnectivity() {
        return isOnline();
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public Resources getResources() {
        return appContext.getResources();
    }

    public static ListenerRegistry getListenerRegistry() {
        return getInstance().listenerRegistry;
    }

    public static AnalyticsTracker getTracker() {
        return tracker;
    }

    /** The host app plugs its analytics in here; without one nothing is tracked. */
    public static void setTracker(AnalyticsTracker analyticsTracker) {
        tracker = analyticsTracker;
    }

    public static boolean isEnabled(Context context) {
        remember(context);
        return tracker != null;
    }

    public static boolean isTrackingEnabled(Context context) {
        return isEnabled(context);
    }

    public void trackScreen(Class<?> screen, AnalyticsParams params) {
        if (tracker != null) {
            tracker.trackScreen(screen, params);
        }
    }

    /** The last connectivity change seen by the connectivity receiver. */
    public static boolean isConnected() {
        return connected;
    }

    public static void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    public static boolean isNetworkAvailable(Context context) {
        remember(context);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Checkout can run: the device is online. */
    public static boolean isAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    public int getDefaultImageResource() {
        return R.drawable.placeholder_image;
    }

    /** Every category shows the default image: no category art is bundled. */
    public int getCategoryImageResource(int category) {
        return R.drawable.placeholder_image;
    }

    public static boolean isConnectionActive(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable() {
        return isOnline();
    }

    /** Where analytics events (a push message's tracking code ...) are posted for the host's tracker to subscribe to. */
    public static org.greenrobot.eventbus.EventBus getBus() {
        return org.greenrobot.eventbus.EventBus.getDefault();
    }
}
