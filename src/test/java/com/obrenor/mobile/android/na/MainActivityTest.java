/*
 * Covers MainActivity as the host of the React Native app. It checks how the launching intent is
 * classified for JavaScript, how later deep links, activity results and native-module calls are
 * passed on, and how the session token is checked on a timer while the activity is resumed. Most
 * tests start the activity through start and then reach the React instance manager via
 * MainApplication, either to invoke native modules or to read recorded JavaScript calls. The token
 * test also needs the presence test server running so refreshes have a sign-in host to reach, and
 * it stops that server at its end.
 */
package com.obrenor.mobile.android.na;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.login.SportsXRLoginActivity;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.facebook.react.bridge.ReactContext;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** What JavaScript gets from AppLaunchTypeHelper.getLaunchType, called through the bridge. */
    private static List<Object> launchType(MainActivity activity) throws Exception {
        // The callback fills this list; if the module never calls back, it stays empty and callers
        // reading index 0 fail.
        List<Object> result = new ArrayList<>();
        ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager()
                .invokeNativeMethod("AppLaunchTypeHelper", "getLaunchType",
                        (com.facebook.react.bridge.Callback) args -> result.addAll(Arrays.asList(args)));
        // The list is read right after invokeNativeMethod, so this relies on the module calling
        // back before that call returns.
        return result;
    }

    private static MainActivity start(Intent intent) {
        // setup() creates, starts and resumes the activity, so the launch has already been
        // classified when it returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherStartsMainActivityWithTheProviderErrorDialog() throws Exception {
        // The returned text describes the screen reached; it must begin with MainActivity and show
        // a dialog that mentions Google Play services.
        String screen = Launcher.run(null, null, null, null, null);
        assertTrue(screen, screen.startsWith("Activity: com.obrenor.mobile.android.na.MainActivity"));
        assertTrue(screen, screen.contains("Dialog:") && screen.contains("Google Play services"));
    }

    @Test
    public void recordsHowTheAppWasOpened() throws Exception {
        // The ll extra marks a campaign push: the launch type is push_notification, and the map
        // passed as the second callback argument carries the deep link.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("ll", "campaign")
                .putExtra("ll_deep_link_url", "vendorapp://event/7").putExtra("message", "Hello");
        List<Object> pushed = launchType(start(push));
        assertEquals("push_notification", pushed.get(0));
        assertEquals("vendorapp://event/7", ((com.facebook.react.bridge.WritableMap) pushed.get(1)).toHashMap().get("deeplink"));

        // A VIEW intent from outside the app gives deeplink, with the URL in the map.
        List<Object> outside = launchType(start(new Intent(Intent.ACTION_VIEW, Uri.parse("vendorapp://event/9"))));
        assertEquals(Arrays.asList("deeplink"), outside.subList(0, 1));
        assertEquals("vendorapp://event/9", ((com.facebook.react.bridge.WritableMap) outside.get(1)).toHashMap().get("deeplink"));

        // The same URL with the app's own package as the referrer counts as internal_deeplink and
        // comes with no map.
        Intent internal = new Intent(Intent.ACTION_VIEW, Uri.parse("vendorapp://event/9"))
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.obrenor.mobile.android.na"));
        assertEquals(Arrays.asList("internal_deeplink", null), launchType(start(internal)));

        MainActivity normal = start(new Intent(Intent.ACTION_MAIN));
        assertEquals(Arrays.asList("normal", null), launchType(normal));
        // A plain launch reports normal and also leaves the activity locked to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, normal.getRequestedOrientation());
    }

    @Test
    public void emitsAnAppDeepLinkToJavaScript() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // onNewIntent on a running activity emits handleDeepLink with the URL under the url key,
        // read here from the newest recorded JavaScript call.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vendorapp://artist/3")));
        ReactContext context = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        List<Object> call = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals(Arrays.asList("emit", "handleDeepLink"), call.subList(0, 2));
        assertEquals("vendorapp://artist/3", ((com.facebook.react.bridge.WritableMap) call.get(2)).toHashMap().get("url"));
    }

    @Test
    public void validatesTheTokenAfterThirtySecondsThenEveryFiftyFiveMinutesUntilPaused() throws Exception {
        PresenceServerStandIn server = PresenceTestServer.start(RuntimeEnvironment.getApplication());
        TokenManager tokens = TokenManager.getInstance(RuntimeEnvironment.getApplication());
        TMLoginApi.BackendName host = TMLoginApi.BackendName.HOST;
        // Seeds the stored tokens for HOST so that getAccessToken returns "expired"; the refresh
        // token "unknown" is one the server refuses.
        tokens.o(host, "expired", "unknown", 1L, "member");
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // At 29 seconds the first check has not run yet, so the seeded token is still in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals("expired", tokens.getAccessToken(host));
        // The sign-in host refuses the refresh token: the session has expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // await waits for the condition instead of checking once, so the server's refusal may
        // arrive after idleFor returns; an empty access token means the session was cleared.
        PresenceTestServer.await(() -> tokens.getAccessToken(host).isEmpty());

        controller.get().startActivity(new Intent(controller.get(), SportsXRLoginActivity.class));
        PresenceTestServer.signIn(controller.get());
        String signedIn = tokens.getAccessToken(host);
        // Re-stores the signed-in access and refresh tokens with the same 1L argument as the
        // expired seed, so the next scheduled check has to replace the access token.
        tokens.o(host, signedIn, tokens.getRefreshToken(host), 1L, "m-100");
        // After 55 minutes the periodic check runs and gets a new access token whose expiry lies
        // in the future.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));
        PresenceTestServer.await(() -> !signedIn.equals(tokens.getAccessToken(host)));
        assertTrue(tokens.getAccessTokenExpiry(host) > System.currentTimeMillis());

        String refreshed = tokens.getAccessToken(host);
        // Another period with a valid token leaves it unchanged, so a check does not refresh a
        // token that is still good.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(55));
        assertEquals(refreshed, tokens.getAccessToken(host));

        // After pause no check runs: even with an expired token and 120 minutes idled, the token
        // is neither refreshed nor cleared.
        controller.pause();
        tokens.o(host, "expired", null, 1L, "member");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(120));
        assertEquals("expired", tokens.getAccessToken(host));
        server.stop();
    }

    /**
     * Records the request code of each activity result handed to it.
     */
    public static class ResultFragment extends Fragment {
        final List<Integer> results = new ArrayList<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            results.add(requestCode);
        }
    }

    @Test
    public void handsActivityResultsToTheSdkScreens() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        ResultFragment fragment = new ResultFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "sdk").commitNow();
        // MainActivity passes the result on to its fragments, so the added fragment sees request
        // code 42.
        activity.onActivityResult(42, android.app.Activity.RESULT_OK, null);
        assertEquals(Arrays.asList(42), fragment.results);
    }

    @Test
    public void nativeModulesAnswerJavaScript() throws Exception {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        com.facebook.react.ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();

        // inboxBadgeUpdate sends a broadcast with the count and MainActivity's class name; the
        // first sent broadcast with the badge action is picked out below.
        manager.invokeNativeMethod("InboxHelpers", "inboxBadgeUpdate", 5);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> badge.BadgeUpdater.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction())).findFirst().get();
        assertEquals(5, sent.getIntExtra("badge_count", -1));
        assertEquals(MainActivity.class.getName(), sent.getStringExtra("badge_count_class_name"));

        // No MParticle instance exists at start; setting the app environment creates one.
        assertNull(com.mparticle.MParticle.getInstance());
        manager.invokeNativeMethod("AppEmitterHelper", "setAppEnvironment", "production");
        assertNotNull(com.mparticle.MParticle.getInstance());

        // resetLaunchType clears the stored type, so the next getLaunchType answers null for both
        // the type and the map.
        manager.invokeNativeMethod("AppLaunchTypeHelper", "getLaunchType", (com.facebook.react.bridge.Callback) args -> {});
        AppLaunchTypeHelperModule.resetLaunchType();
        assertEquals(Arrays.asList(null, null), launchType(activity));
        assertFalse(manager.getNativeModules().isEmpty());
    }
}
