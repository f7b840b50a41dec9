/*
 * Exercises the React Native view manager registered as RCTCCPWebView inside a running
 * MainActivity. showTheView creates a CcpWebView through the manager and loads an event page, and
 * each test then drives navigation, back commands or the page's JavaScript bridge. A presence test
 * server runs for each test and is stopped in stopServer, while PresenceTestServer.signIn changes
 * the sign-in state the view acts on. Results are read in two places: the web view's Robolectric
 * shadow for loaded URLs and evaluated JavaScript, and the React context's recorded JavaScript
 * calls, whose newest entry lastJSCall returns.
 */
package com.obrenor.mobile.android.na;

import static com.dranotix.presencesdk.PresenceTestServer.navigate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dranotix.mobile.discovery.login.IUnifiedFanCookiesJsInterface;
import com.dranotix.presencesdk.PresenceTestServer;
import com.dranotix.presencesdk.login.SportsXRLoginActivity;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import auth.login.CcpWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PresenceServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class CCPWebViewManagerTest {

    private static final String EVENT = "https://www.vendor.example/event/12";
    private static final String CHECKOUT = "https://checkout.vendor.example/checkout/12?seats=2";

    private PresenceServerStandIn server;
    private MainActivity activity;
    private ReactApplicationContext reactContext;
    private ViewManager<CcpWebView, ?> manager;
    private CcpWebView view;

    @SuppressWarnings("unchecked")
    @Before
    public void showTheView() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The server is started with the activity and is stopped again after each test in
        // stopServer.
        server = PresenceTestServer.start(activity);
        ReactInstanceManager instanceManager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        reactContext = instanceManager.getCurrentReactContext();
        // The manager is looked up by its registered React name, so the test goes through the same
        // manager JavaScript would use.
        manager = instanceManager.getViewManager("RCTCCPWebView");
        view = manager.createView(new ThemedReactContext(reactContext, activity));
        // Setting the source prop loads EVENT, which every test takes as its starting page.
        manager.updateProperty(view, "source", EVENT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private List<Object> lastJSCall() {
        List<List<Object>> calls = reactContext.getJSCalls();
        // This throws IndexOutOfBoundsException when no JavaScript call has been recorded yet, so
        // it is only called after an action that emits one.
        return calls.get(calls.size() - 1);
    }

    @Test
    public void holdsACheckoutPageUntilTheMemberHasSignedIn() throws Exception {
        assertEquals(EVENT, shadowOf(view).getLastLoadedUrl());

        // navigate returns true when the view takes the URL over instead of letting the page load
        // it; while signed out, the checkout URL is held and the page stays on EVENT.
        assertTrue(navigate(view, CHECKOUT));
        assertEquals(EVENT, shadowOf(view).getLastLoadedUrl());
        PresenceTestServer.signIn(activity);
        // Idling the main looper lets the work that follows sign-in run before the loaded URL is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CHECKOUT, shadowOf(view).getLastLoadedUrl());

        // Signed in, a checkout page loads at once and JavaScript hears that the view is in checkout.
        assertFalse(navigate(view, CHECKOUT));
        // No activity is launched for a signed-in checkout; the change is reported to JavaScript
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        List<Object> change = lastJSCall();
        // The first three entries are "receiveEvent", this view's id and "topChange", and the
        // fourth entry is a map that carries isInCheckout.
        assertEquals(Arrays.asList("receiveEvent", view.getId(), "topChange"), change.subList(0, 3));
        assertEquals(true, ((WritableMap) change.get(3)).toHashMap().get("isInCheckout"));
    }

    @Test
    public void appLinksAndBackReachJavaScript() throws Exception {
        // An ordinary vendor page loads normally and still reports isInCheckout as false.
        assertFalse(navigate(view, "https://www.vendor.example/artist/3"));
        assertEquals(false, ((WritableMap) lastJSCall().get(3)).toHashMap().get("isInCheckout"));

        // Custom-scheme URLs are not loaded; each one is emitted to JavaScript under its own event
        // name with the URL as the argument.
        assertTrue(navigate(view, "vendorapp://event/44"));
        assertEquals(Arrays.asList("emit", "openURLNotification", "vendorapp://event/44"), lastJSCall());
        assertTrue(navigate(view, "ln://spotifycb?code=1"));
        assertEquals(Arrays.asList("emit", "spotifyLoginSuccess", "ln://spotifycb?code=1"), lastJSCall());

        // The page went on from the event to another one: back returns, then leaves the web view.
        shadowOf(view).pushEntryToHistory(EVENT);
        shadowOf(view).pushEntryToHistory("https://www.vendor.example/event/13");
        // Command "0" acts as back: the first goes from event/13 to EVENT, and the second, issued
        // on EVENT, emits leaveWebView to JavaScript instead of going further.
        manager.receiveCommand(view, "0", null);
        assertEquals(EVENT, view.getUrl());
        manager.receiveCommand(view, "0", null);
        assertEquals(Arrays.asList("emit", "leaveWebView"), lastJSCall().subList(0, 2));
        assertEquals(Map.of("leaveWebView", true), ((WritableMap) lastJSCall().get(2)).toHashMap());
    }

    @Test
    public void thePagesBridgeAsksForTheSignInAndItsState() throws Exception {
        // This is the object registered on the web view under the JavaScript name "android", so
        // calling it here stands for calls made by the page.
        IUnifiedFanCookiesJsInterface bridge = (IUnifiedFanCookiesJsInterface) shadowOf(view).getJavascriptInterface("android");
        bridge.appviewGetLoginStatus();
        shadowOf(Looper.getMainLooper()).idle();
        // The answer goes back to the page as an evaluated call to appviewLoginStatusUpdated with
        // the current state, false before sign-in.
        assertEquals("appviewLoginStatusUpdated(false)", shadowOf(view).getLastEvaluatedJavascript());

        bridge.appviewShowSignIn();
        shadowOf(Looper.getMainLooper()).idle();
        // appviewShowSignIn opens the SDK's login activity; peekNextStartedActivity leaves that
        // intent queued.
        assertEquals(SportsXRLoginActivity.class.getName(),
                shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
        PresenceTestServer.signIn(activity);
        // Once signed in, appviewUpdateLogin makes the view report true to the page.
        bridge.appviewUpdateLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("appviewLoginStatusUpdated(true)", shadowOf(view).getLastEvaluatedJavascript());
    }
}
