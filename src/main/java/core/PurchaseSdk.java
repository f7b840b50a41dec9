/*
 * Holds one process-wide PurchaseSdk created by initialize, which enables Voltron with logging
 * taken from the config's debug flag and sends a "Session Start" analytics hit; later initialize
 * calls do nothing. Every static accessor goes through checkInitialized and throws
 * IllegalStateException before that first call. Most start and finish methods start nothing
 * themselves: they send PurchaseActivity-built intents through LocalBroadcastManager, while the
 * deprecated launchers and the builder from createPurchaseBuilder call startActivity directly. The
 * three listeners are kept as WeakReferences that the set and clear methods replace, so callers
 * must keep their own strong references.
 */
package core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import analytics.PurchaseAnalytics;
import app.appview.AnalyticsListener2;
import club.prisavia.AnalyticsTracker;
import club.prisavia.ClubPurchaseBuilder;
import club.prisavia.PurchaseEventListener;
import com.dranotix.purchase.internal.ClubSiteConfiguration;
import com.dranotix.purchase.ui.PurchaseActivity;
import com.dranotix.voltron.GoogleAnalytics;
import com.dranotix.voltron.Voltron;
import com.dranotix.voltron.VoltronConfig;
import com.dranotix.voltron.datamodel.query.GoogleAnalyticsQuery;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PurchaseSdk {
    private static final String NOT_INITIALIZED_MESSAGE =
             "Must initialize TicketmasterPurchase"
                    + "before using getInstance()";
    private static final String TAG = "TicketmasterPurchase";

    /**
     * Set once by initialize and never reset, so the config passed first stays for the life of the
     * process.
     */
    private static PurchaseSdk instance;

    private PurchaseConfig config;
    /**
     * Null until the matching setter runs and null again after the matching clear method; even
     * when set, get() returns null once the listener has been collected.
     */
    private WeakReference<PurchaseEventListener> oAuthListener;
    private WeakReference<AnalyticsListener2> ualListener;
    private WeakReference<AnalyticsTracker> userNavigationListener;

    private PurchaseSdk() {
    }

    private PurchaseSdk(PurchaseConfig config) {
        this.config = config;
    }

    /**
     * Used only by initialize; the app version comes from BuildConfig.VERSION_NAME and campaign
     * values are switched on for this hit.
     */
    private static Map<String, String> buildScreenQueryMap(String screenName, String productAction) {
        return GoogleAnalyticsQuery.builder()
                .setScreenName(screenName)
                .setAppVersion(BuildConfig.VERSION_NAME)
                .setProductAction(productAction)
                .setIsSettingCampaignValues(Boolean.TRUE)
                .build().queryMap();
    }

    /**
     * Package-private so other classes in core can guard their own entry points with the same
     * check and message.
     */
    static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException(NOT_INITIALIZED_MESSAGE);
        }
    }

    public static PurchaseSdk getInstance2() {
        PurchaseSdk.checkInitialized();
        return instance;
    }

    /**
     * Both aliases delegate to getInstance2, so all three throw the same way before initialize and
     * return the same object after it.
     */
    public static PurchaseSdk getInstance() {
        return getInstance2();
    }

    public static PurchaseSdk instance() {
        return getInstance2();
    }

    public static void initialize(Context context, PurchaseConfig config) {
        // A second call is ignored entirely, including its config, so the debug flag and settings
        // from the first call remain in force.
        if (instance == null) {
            GoogleAnalytics analytics = new GoogleAnalytics(0);
            VoltronConfig voltronConfig = new VoltronConfig.Builder()
                    .setLoggingEnabled(config.isDebug())
                    .build();
            Voltron.with(context, voltronConfig, analytics);
            // Assigned only after Voltron.with returns; if that call throws, instance stays null
            // and a later initialize call retries the whole setup.
            instance = new PurchaseSdk(config);

            Log.d(TAG, "purchase sdk version code:" + BuildConfig.VERSION_CODE);
            Log.d(TAG, "purchase sdk version name:" + BuildConfig.VERSION_NAME);
            // The same label fills both the screen name and the product action of the
            // session-start hit.
            Map<String, String> map = buildScreenQueryMap("Session Start", "Session Start");
            PurchaseAnalytics.trackGoogleAnalytics(context, map);
        }
    }

    public void startFavorites(Context context, boolean isFavorite) {
        // Only receivers registered with LocalBroadcastManager in this process see the intent; if
        // none is registered at that moment, the broadcast is dropped and nothing changes.
        Intent intent = PurchaseActivity.createUpdateFavoriteIconBroadcastIntent(isFavorite);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }

    public PurchaseConfig getConfig() {
        return config;
    }

    /**
     * Returns the reference itself, so callers must check both the field (null before set and
     * after clear) and the result of get().
     */
    public WeakReference<PurchaseEventListener> getOAuthListener() {
        return this.oAuthListener;
    }

    public ClubPurchaseBuilder createPurchaseBuilder(Context context, String eventID) {
        // Nothing is launched until build3() is called on the returned builder.
        return new PurchaseIntentBuilder(context, eventID);
    }

    public WeakReference<AnalyticsListener2> getUalListener() {
        return ualListener;
    }

    public WeakReference<AnalyticsTracker> getUserNavigationListener() {
        return userNavigationListener;
    }

    /**
     * This and the next three methods only report an outcome: the MFA token, the MFA error, the
     * OAuth token or a cancelled login each go out as a local broadcast for a receiver in this
     * process.
     */
    public void startPurchaseWithDvtToken(@org.jetbrains.annotations.NotNull Context context, String dvtToken) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(PurchaseActivity.getMfaCompletedIntent(dvtToken));
    }

    public void startPurchaseWithError(@org.jetbrains.annotations.NotNull Context context, String error) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(PurchaseActivity.getMfaFailedIntent(error));
    }

    public void startPurchaseWithOAuthToken(@org.jetbrains.annotations.NotNull Context context, String oAuthToken) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(PurchaseActivity.createLoginSuccessBroadcastIntent(oAuthToken));
    }

    public void startPurchaseHome(@org.jetbrains.annotations.NotNull Context context) {
        // Despite the name, this sends the login-cancelled intent and starts no screen itself.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(PurchaseActivity.createLoginCancelledBroadcastIntent());
    }

    public void setOAuthListener(PurchaseEventListener oAuthListener) {
        // Each call wraps the argument in a new WeakReference, replacing any earlier listener;
        // passing null stores a reference whose get() returns null, whereas clearOAuthListener
        // nulls the field itself.
        this.oAuthListener = new WeakReference<>(oAuthListener);
    }

    public void setUalListener(AnalyticsListener2 ualListener) {
        this.ualListener = new WeakReference<>(ualListener);
    }

    public void setUserNavigationListener(AnalyticsTracker userNavigationListener) {
        this.userNavigationListener = new WeakReference<>(userNavigationListener);
    }

    public void startPurchaseWithResult(Context context, Intent purchaseIntent, int requestCode) {
        // The purchase intent and request code are packed into a broadcast, so whichever receiver
        // handles it, not this call, is what starts the activity for a result.
        Intent startActivityIntent = PurchaseActivity.getStartActivityWithResultInPurchaseSDKIntent(purchaseIntent, requestCode);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(startActivityIntent);
    }

    /**
     * These deprecated launchers start the activity directly from the given context instead of
     * sending an intent to LocalBroadcastManager as the methods above do.
     */
    @Deprecated
    public void startPurchase(Context context, String eventID) {
        context.startActivity(PurchaseActivity.createIntent(context, eventID));
    }

    @Deprecated
    public void startPurchaseWithCameFrom(Context context, String eventID, String cameFrom) {
        context.startActivity(PurchaseActivity.createIntent(context, eventID, cameFrom));
    }

    @Deprecated
    public void startPurchaseWithClubSite(Context context, String eventID, String cameFrom, ClubSiteConfiguration clubSiteConfiguration) {
        context.startActivity(PurchaseActivity.createIntent(context, eventID, cameFrom, clubSiteConfiguration));
    }

    @Deprecated
    public void startPurchaseWithDomain(Context context, String eventID, String cameFrom, String shareMessage) {
        context.startActivity(PurchaseActivity.createIntent(context, eventID, cameFrom, shareMessage));
    }

    @Deprecated
    public void startPurchaseWithShareMessage(Context context, String eventID, String cameFrom, String discreteId, String shareMessage) {
        context.startActivity(PurchaseActivity.createIntent(context, eventID, cameFrom, discreteId, shareMessage));
    }

    public void clearUalListener() {
        // Leaves the field null rather than an empty WeakReference, so getUalListener callers see
        // null here just as before any setter was called.
        ualListener = null;
    }

    public void clearOAuthListener() {
        oAuthListener = null;
    }

    public void clearUserNavigationListener() {
        userNavigationListener = null;
    }

    /**
     * Adapts the ClubPurchaseBuilder interface onto PurchaseActivity.IntentBuilder: withSiteIds
     * sets overflow menus, withClubId the domain, withToken cameFrom, withLocale the share message
     * and withUrl the discrete id, while build3 launches.
     */
    private static class PurchaseIntentBuilder implements ClubPurchaseBuilder {
        /**
         * Keeps the caller's context as passed, not its application context, and holds a strong
         * reference to it for as long as this builder lives.
         */
        private final Context context;
        private final PurchaseActivity.IntentBuilder builder;

        PurchaseIntentBuilder(Context context, String eventId) {
            this.context = context;
            builder = new PurchaseActivity.IntentBuilder(context, eventId);
        }

        @Override
        public ClubPurchaseBuilder withSiteIds(ArrayList<String> overflowMenus) {
            builder.setOverflowMenus(overflowMenus);
            return this;
        }

        @Override
        public ClubPurchaseBuilder withSiteConfiguration(ClubSiteConfiguration clubSiteConfiguration) {
            this.builder.setClubSiteConfiguration(clubSiteConfiguration);
            return this;
        }

        @Override
        public ClubPurchaseBuilder withClubId(String domain) {
            builder.setDomain(domain);
            return this;
        }

        @Override
        public ClubPurchaseBuilder withToken(String cameFrom) {
            builder.setCameFrom(cameFrom);
            return this;
        }

        @Override
        public ClubPurchaseBuilder withLocale(String shareMessage) {
            builder.setShareMessage(shareMessage);
            return this;
        }

        @Override
        public ClubPurchaseBuilder build3() {
            // Each call starts a fresh activity from the current intent and returns this, so
            // calling it twice launches twice with the same settings.
            context.startActivity(builder.getIntent());
            return this;
        }

        @Override
        public ClubPurchaseBuilder withUrl(String discreteId) {
            builder.setDiscreteId(discreteId);
            return this;
        }
    }
}
