/*
 * Robolectric tests of the social-network sign-in, check-in and posting screens, driven over real
 * HTTP against the CheckoutServer. setUp clears the stored account of every SocialNetworkType, so
 * each test starts signed out everywhere. signInOnPage() plays the user's part on a sign-in page
 * and returns the redirect, which the test passes to the login screen's WebViewClient. next()
 * builds the screen that an activity started, and back() hands a child's result to its parent.
 * waitFor() idles the main looper while polling, because the sign-in services answer on other
 * threads.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.ui.activity.SettingsActivity;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SocialNetworkActivityTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        for (SocialNetworkType type : SocialNetworkType.values()) {
            // A null account for each type signs every network out, whatever an earlier test
            // stored.
            SocialNetworkManager.setAccount(RuntimeEnvironment.getApplication(), type, null);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the sign-in services answer on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s, idling the main looper in each round so answers
        // posted there run; the final assertTrue fails the test on timeout.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void back(Activity child, Activity parent) {
        // The child's starting intent, result code and result data reach the parent as its
        // activity result, and idling lets the parent act on it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the user does on the service's sign-in page: signs in, and the page sends the browser on. */
    public static String signInOnPage(String pageUrl, String hiddenName, String hiddenValue) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        // The page is fetched first and must load with status 200.
        assertEquals(200, page.getResponseCode());
        // The form posts to the page URL with its query string removed, and redirects are not
        // followed, so the 302 and its Location header come back to the caller instead of being
        // loaded.
        HttpURLConnection form = (HttpURLConnection) new URL(pageUrl.split("\\?")[0]).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // The hidden field is URL-encoded and sent together with fixed user credentials.
            out.write((hiddenName + "=" + java.net.URLEncoder.encode(hiddenValue, "UTF-8") + "&username=alex&password=secret1")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, form.getResponseCode());
        return form.getHeaderField("Location");
    }

    private static SocialNetworkActivity open(SocialNetworkType type, SocialNetworkAction action, Event event) {
        // The action is set on the type that travels in the extras, so the same activity signs in,
        // checks in or posts.
        type.setAction(action);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SocialNetworkActivity.class)
                .putExtra("BUNDLE_KEY_SOCIAL_NETWORK_TYPE", type).putExtra("BUNDLE_KEY_EVENT", event);
        return Robolectric.buildActivity(SocialNetworkActivity.class, intent).setup().get();
    }

    private static Event event() {
        // Only the tap id and the title are set; the prefilled message and the check-in shout are
        // built from the title.
        return new com.google.gson.Gson().fromJson("{\"tapId\":\"EV400\",\"title\":\"Amber Lanterns Live\"}", Event.class);
    }

    @Test
    public void microblogSignInFromSettingsGoesThroughItsAuthorizationPageAndShowsTheAccount() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Tapping the microblog row in settings opens SocialNetworkActivity, which in turn opens
        // TwitterLoginActivity.
        settings.findViewById(R.id.twitter_layout).performClick();
        SocialNetworkActivity social = next(settings, SocialNetworkActivity.class);
        final TwitterLoginActivity login = next(social, TwitterLoginActivity.class);
        final WebView page = login.findViewById(R.id.webview);
        // The authorization URL is loaded only once the login screen's request on another thread
        // has answered.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String authorize = shadowOf(page).getLastLoadedUrl();
        assertTrue(authorize, authorize.startsWith(server.url() + "/microblog/oauth/authorize?oauth_token="));

        // The hidden oauth_token is taken from the authorization URL itself, so the posted form
        // belongs to this sign-in.
        String callback = signInOnPage(authorize, "oauth_token", android.net.Uri.parse(authorize).getQueryParameter("oauth_token"));
        // True means the client handles the callback URL itself instead of letting the page load
        // it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        back(login, social);
        assertTrue(social.isFinishing());
        // Each result goes up one level, login to social and social to settings, which then shows
        // the account name.
        back(social, settings);
        assertEquals("alex_fan", ((TextView) settings.findViewById(R.id.twitter_textview)).getText().toString());
    }

    @Test
    public void checkInSignInKeepsItsTokenWithWhichTheUserChecksInAtAVenueNearby() throws Exception {
        SocialNetworkActivity social = open(SocialNetworkType.FOURSQUARE, SocialNetworkAction.SIGN_IN, null);
        final FoursquareLoginActivity login = next(social, FoursquareLoginActivity.class);
        WebView page = login.findViewById(R.id.webview);
        // No wait here: this login screen has already loaded its page by the time setup() returns.
        String authorize = shadowOf(page).getLastLoadedUrl();
        // The hidden redirect_uri is the app's own callback URL, so the redirect returned is one
        // the login screen recognises.
        String callback = signInOnPage(authorize, "redirect_uri", login.getString(R.string.tm_foursquare_oauth_callback_url));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Alex", SocialNetworkManager.getUserName(login, SocialNetworkType.FOURSQUARE));

        android.location.Location near = new android.location.Location("");
        near.setLatitude(41.45);
        near.setLongitude(-81.70);
        // A stored location is needed for the venue search near the user.
        AppSettings.getInstance(login).setLocation(near);
        SocialNetworkActivity checkInStart = open(SocialNetworkType.FOURSQUARE, SocialNetworkAction.CHECK_IN, event());
        final CheckInActivity checkIn = next(checkInStart, CheckInActivity.class);
        final ListView venues = checkIn.findViewById(R.id.foursquare_venues_list);
        // Venues arrive from another thread; the first row shows the venue's name and street.
        waitFor(() -> venues.getAdapter().getCount() > 0);
        assertEquals("Lakeside Arena, 5 Shore Road", venues.getAdapter().getItem(0).toString());
        venues.performItemClick(null, 0, 0);
        waitFor(checkIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkIn).getResultCode());
        // The check-in recorded by the server carries a shout built from the event's title.
        assertEquals("I am at Amber Lanterns Live.", server.getCheckins().get(0).getAsJsonObject().get("shout").getAsString());
    }

    @Test
    public void microblogMessageOverTheLimitIsHeldBackAndOneWithoutSignInIsRefused() throws Exception {
        SocialNetworkActivity social = open(SocialNetworkType.TWITTER, SocialNetworkAction.POST, event());
        PostToWallMessageActivity write = next(social, PostToWallMessageActivity.class);
        EditText message = write.findViewById(R.id.post_message_edittext);
        assertEquals("I have tickets for Amber Lanterns Live.", message.getText().toString());
        // 150 characters against a limit of 140 gives 150 - 140 = 10 to remove, as the label says.
        message.setText(new String(new char[150]).replace('\0', 'x'));
        assertEquals("Your have reached the max characters. Please remove 10 character(s)",
                ((TextView) write.findViewById(R.id.text_limit_label)).getText().toString());
        write.findViewById(R.id.post).performClick();
        // Over the limit, pressing post keeps the screen open.
        assertFalse(write.isFinishing());

        message.setText("See you there");
        write.findViewById(R.id.post).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(write).getResultCode());
        back(write, social);
        // The short message is accepted by the writing screen, but setUp left no account signed
        // in, so the post is refused: the social screen ends cancelled with a failure toast and
        // the server records no post.
        waitFor(social::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(social).getResultCode());
        assertEquals(social.getString(R.string.tm_social_post_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getPosts().size());
    }
}
