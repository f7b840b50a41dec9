package com.dranotix.presencesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dranotix.presencesdk.event_tickets.EventTicketsActivityChooser;
import com.dranotix.presencesdk.event_tickets.EventTicketsView;
import com.dranotix.presencesdk.eventlist.TmxEventListModel;
import com.dranotix.presencesdk.eventlist.TmxEventListRepoImpl;
import com.dranotix.presencesdk.eventlist.TmxEventListResponseBody;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.SportsXRLoginActivity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.PresenceServerStandIn;

/**
 * Starts the presence stand-in with one member and the app's client, and points the SDK's settings at it;
 * drives the web sign-in as the member's browser would. Also the launcher's setup (-Dlaunch.setup).
 */
public final class PresenceTestServer {

    public static final String CLIENT_ID = "presence-app";
    public static final String REDIRECT = "presenceapp://signed-in";
    public static final String EMAIL = "fan@example.com";
    public static final String PASSWORD = "secret";

    private PresenceTestServer() {
    }

    public static PresenceServerStandIn start(Context context) throws IOException {
        PresenceServerStandIn server = new PresenceServerStandIn().start();
        server.addMember("m-100", EMAIL, PASSWORD, "Alex", "Fan");
        server.addClient(CLIENT_ID, REDIRECT);
        ConfigManager config = ConfigManager.getInstance(context);
        config.setSportsXRServiceSettings(CLIENT_ID, "tenant:club", REDIRECT, "openid profile", server.identityUrl(), "token");
        config.setTeamDisplayName("Club");
        config.setGoogleStartBinding(server.baseUrl() + "/binding/start", "US");
        server.setBindingReturnUri("presencesdk://googlebinding");
        TmxGlobalConstants.TMX_BASE_URL = server.baseUrl();
        TmxGlobalConstants.HOST_AM_TICKETMASTER = server.baseUrl() + "/am/";
        TmxGlobalConstants.HOST_AM_PROD_ENDPOINT = server.baseUrl() + "/am/";
        TmxGlobalConstants.HOST_AM_DOMAIN_COOKIE = "127.0.0.1";
        // As on a device without a browser that offers custom tabs: binding to its service fails.
        shadowOf((android.app.Application) context.getApplicationContext())
                .declareActionUnbindable(androidx.browser.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        return server;
    }

    /** Two events of the member (E1 with orders O1 and O2, three tickets) and another member's (E2). */
    public static PresenceServerStandIn withSampleTickets(PresenceServerStandIn server) {
        server.addEvent("E1", "Night Concert", "2027-03-01T20:00:00Z", "City Arena");
        server.addEvent("E2", "Cup Final", "2027-04-02T18:00:00Z", "Park Stadium");
        server.addOrder("O1", EMAIL, "E1");
        server.addOrder("O2", EMAIL, "E1");
        server.addOrder("O3", "other@example.com", "E2");
        server.addTicket("O1", "T1", "101", "A", "7", "ROTATING");
        server.addTicket("O1", "T2", "101", "A", "8", "ROTATING");
        server.addTicket("O2", "T3", "202", "C", "1", "STATIC");
        return server;
    }

    /** The launcher's setup: the stand-in with the sample tickets, and the member signed in. */
    public static void setUp(Context context) throws Exception {
        withSampleTickets(start(context));
        signIn(context);
    }

    /** Runs the main thread until the condition holds (answers from the stand-in arrive there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The member's event with this id, as the event list gives it. */
    public static TmxEventListModel.EventInfo event(Context context, String eventId) throws InterruptedException {
        List<TmxEventListResponseBody.TmEvent> events = new ArrayList<>();
        new TmxEventListRepoImpl(context, TmxNetworkRequestQueue.getInstance(context)).getEventList(new TmxNetworkRequestListener() {
            public void onResponse(String response) {
                events.addAll(TmxEventListResponseBody.fromJson(response).events);
            }

            public void onError(int statusCode, String error) {
                throw new AssertionError("events: " + statusCode);
            }
        });
        await(() -> !events.isEmpty());
        for (TmxEventListResponseBody.TmEvent event : events) {
            if (event.mEventId.equals(eventId)) return new TmxEventListModel.EventInfo(event);
        }
        throw new AssertionError("no event " + eventId);
    }

    /** The event's tickets screen as the chooser opens it, once its tickets show. */
    public static EventTicketsView showTickets(Context context, String eventId) throws InterruptedException {
        Intent intent = EventTicketsActivityChooser.Companion.chooseActivity(context, ConfigManager.getInstance(context))
                .putExtra("selected_event", event(context, eventId));
        EventTicketsView screen = open(EventTicketsView.class, intent);
        awaitFragment(screen, "TicketView");
        return screen;
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Starts the screen as Android would; closeScreens ends it. (A screen left open would go on
     * following the SDK's shared flows into the next test.)
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** Ends the screens that open started. */
    public static void closeScreens() {
        for (ActivityController<?> controller : OPEN) {
            controller.close();
        }
        OPEN.clear();
    }

    /** The screen's fragment with the tag, once its view exists. */
    public static Fragment awaitFragment(FragmentActivity screen, String tag) throws InterruptedException {
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The member's browser submits the sign-in page's form; returns where the host redirects it. */
    public static String submitSignIn(String loginUrl, String email, String password) throws IOException {
        HttpURLConnection page = (HttpURLConnection) new URL(loginUrl).openConnection();
        if (page.getResponseCode() != 200) throw new IOException("sign-in page " + page.getResponseCode());
        String returnUrl = Uri.parse(loginUrl).getQueryParameter("ReturnUrl");
        HttpURLConnection post = (HttpURLConnection) new URL(loginUrl.substring(0, loginUrl.indexOf('?'))).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("email=" + enc(email) + "&password=" + enc(password) + "&ReturnUrl=" + enc(returnUrl))
                    .getBytes(StandardCharsets.UTF_8));
        }
        return post.getResponseCode() == 302 ? post.getHeaderField("Location") : null;
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The web view of the sign-in screen goes to url, as a link or a redirect would take it. */
    public static boolean navigate(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(url));
    }

    public static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** The member signs in through the SDK's sign-in screen, started from a host screen. */
    public static void signIn(Context context) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivity(new Intent(host, SportsXRLoginActivity.class));
        signIn(host);
    }

    /**
     * The member signs in on the sign-in screen that the launching activity started: the page, the redirect
     * back to the app and the token exchange. Returns the sign-in screen.
     */
    public static ActivityController<SportsXRLoginActivity> signIn(Activity launching) throws Exception {
        Intent started = shadowOf(launching).getNextStartedActivity();
        if (started == null || !SportsXRLoginActivity.class.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("no sign-in started: " + started);
        }
        ActivityController<SportsXRLoginActivity> controller = Robolectric.buildActivity(SportsXRLoginActivity.class, started).setup();
        WebView webView = (WebView) ((android.view.ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        String redirect = submitSignIn(shadowOf(webView).getLastLoadedUrl(), EMAIL, PASSWORD);
        navigate(webView, redirect);
        controller.newIntent(shadowOf(controller.get()).getNextStartedActivity());
        await(() -> controller.get().isFinishing());
        return controller;
    }
}
