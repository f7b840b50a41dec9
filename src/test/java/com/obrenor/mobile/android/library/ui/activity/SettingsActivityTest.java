/*
 * Drives the settings screen and the screens it opens against the local checkout server: sign-in
 * and sign-out, favourite artists with similar-artist suggestions, notification toggles, choosing
 * a location, and the about page. Most tests build SettingsActivity through settings(), click the
 * views a user would, move to each opened screen with NativeStandIn.next and back with
 * NativeStandIn.back, then assert on texts, result codes and values stored in AppSettings. setUp
 * starts the server, signs out and turns similar artists off, so every test starts signed out with
 * suggestions off. tearDown signs out again and stops the server.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.checkout.activity.TmSignInActivity;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Started in setUp and stopped in tearDown; the field lets tearDown reach it.
     */
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        // Starting signed out puts the sign-in label on the settings screen, which the sign-in
        // test asserts before it clicks anything.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        // With similar artists off at the start, the first toggle click in the favourites test is
        // the one that turns them on.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setSimilarArtistsEnabled(false);
    }

    @After
    public void tearDown() {
        // Signs out again because the session is held by the SessionManager singleton, and a
        // session left by one test would carry into the next.
        com.obrenor.android.shared.config.SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        server.stop();
    }

    /**
     * Casts the found view to TextView, so an id on another kind of view throws ClassCastException
     * and an id missing from the layout throws NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity screen, int id) {
        return (ListView) screen.findViewById(id);
    }

    /**
     * Asks the adapter for a new row view with no view to recycle and reads its
     * android.R.id.text1, so it checks what the adapter would draw for that position rather than a
     * row already on screen.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(android.R.id.text1)).getText().toString();
    }

    private static SettingsActivity settings() {
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // work posted during start-up finish before the caller asserts.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        NativeStandIn.idle();
        return settings;
    }

    @Test
    public void signInFromSettingsSignsTheMemberInToTheAppServiceAndSignOutEndsIt() {
        SettingsActivity settings = settings();
        assertEquals(settings.getString(R.string.tm_sign_in_label), text(settings, R.id.signin_textview));
        // The same button signs in while signed out and signs out while signed in; the second
        // click near the end of this test relies on that.
        settings.findViewById(R.id.signin_button_signup).performClick();
        TmSignInActivity signIn = NativeStandIn.next(settings, TmSignInActivity.class);
        ((EditText) signIn.findViewById(R.id.email_field)).setText("fan@example.com");
        ((EditText) signIn.findViewById(R.id.password_field)).setText("secret1");
        signIn.findViewById(R.id.member_button_submit).performClick();
        NativeStandIn.idle();
        // Returning to settings hands over the sign-in result, which settings records as its own
        // RESULT_OK while staying open.
        NativeStandIn.back(signIn, settings);

        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("Signed in as fan@example.com", text(settings, R.id.signin_textview));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.signin_button_signup).performClick();
        // The sign-out click clears the session user at once, with no idle in between, and the
        // label goes back to the sign-in text.
        assertEquals(null, SessionManager.getInstance(settings).getUser());
        assertEquals(settings.getString(R.string.tm_sign_in_label), text(settings, R.id.signin_textview));
    }

    @Test
    public void favouriteArtistFoundBySearchIsAddedShownWithSimilarArtistsAndRemoved() {
        // The favourites flow runs with a member already signed in, and that member starts with an
        // empty favourites list.
        NativeStandIn.signIn();
        SettingsActivity settings = settings();
        settings.findViewById(R.id.favoriteartistlayoutbtn).performClick();
        FavoriteArtistSettingActivity favorites = NativeStandIn.next(settings, FavoriteArtistSettingActivity.class);
        assertEquals(0, list(favorites, R.id.listview).getAdapter().getCount());

        // The action button on the favourites screen opens the artist search.
        favorites.getActionButton().performClick();
        SearchFavoriteArtistActivity search = NativeStandIn.next(favorites, SearchFavoriteArtistActivity.class);
        ((EditText) search.findViewById(R.id.edittext)).setText("tides");
        search.findViewById(R.id.search_submit_btn).performClick();
        NativeStandIn.idle();
        ListView found = list(search, R.id.searchview_listview);
        // Against the local server, the search for "tides" returns exactly one artist, and
        // clicking it sets result code 219 on the search screen before it goes back to favourites.
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        assertEquals(219, shadowOf(search).getResultCode());
        NativeStandIn.back(search, favorites);
        assertEquals("Copper Tides", row(list(favorites, R.id.listview), 0));

        // The first toggle turns similar artists on and stores it, so row 0 becomes "Cedar Choir
        // (similar)". The second toggle turns them off again, which leaves "Copper Tides" as the
        // one row that the removal step then deletes.
        favorites.findViewById(R.id.togglelayoutbutton).performClick();
        NativeStandIn.idle();
        assertTrue(AppSettings.getInstance(favorites).isSimilarArtistsEnabled());
        assertEquals("Cedar Choir (similar)", row(list(favorites, R.id.listview), 0));
        favorites.findViewById(R.id.togglelayoutbutton).performClick();
        NativeStandIn.idle();

        // Clicking the row opens a choice dialog, and its first item removes the artist. Once the
        // list is empty, the information layout becomes visible.
        list(favorites, R.id.listview).performItemClick(null, 0, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        NativeStandIn.idle();
        assertEquals(0, list(favorites, R.id.listview).getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, favorites.findViewById(R.id.infomation_layout).getVisibility());
    }

    @Test
    public void notificationSwitchedOffIsSentToTheServiceKeptOnTheDeviceAndShownInTheList() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.notificationlayoutbtn).performClick();
        NotificationSettingActivity choices = NativeStandIn.next(settings, NotificationSettingActivity.class);
        ListView rows = list(choices, R.id.notifications_listview);
        // Four notification kinds are listed, and the first one starts "On".
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("On", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.notification_item_state))
                .getText().toString());

        rows.performItemClick(null, 0, 0);
        NotificationToggleActivity toggle = NativeStandIn.next(choices, NotificationToggleActivity.class);
        assertEquals("Tours", text(toggle, R.id.notification_title));
        // Toggling the tour notification sends the change and stores it in AppSettings, so the
        // stored flag reads false straight after the idle.
        toggle.findViewById(R.id.toggle_notification).performClick();
        NativeStandIn.idle();
        assertFalse(AppSettings.getInstance(toggle).isTourNotificationEnabled());
        // The toggle screen is finished before going back, and the choices list then redraws row 0
        // as "Off".
        toggle.finish();
        NativeStandIn.back(toggle, choices);
        assertEquals("Off", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.notification_item_state))
                .getText().toString());

        // A new NotificationSettingActivity built after the change still reads the first
        // preference as inactive, so the change outlives the screen that made it.
        NotificationSettingActivity again = Robolectric.buildActivity(NotificationSettingActivity.class).setup().get();
        NativeStandIn.idle();
        assertFalse(((com.obrenor.app.model.NotificationPreference) list(again, R.id.notifications_listview).getAdapter()
                .getItem(0)).isActive());
    }

    @Test
    public void locationChosenFromSettingsClosesSettingsWithTheLocationResult() {
        // Auto-detect is stored as off before settings opens, so the toggle click on the location
        // screen switches detection on.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setAutoDetectEnabled(false);
        SettingsActivity settings = settings();
        settings.findViewById(R.id.locationlayoutbtn).performClick();
        LocationSettingActivity location = NativeStandIn.next(settings, LocationSettingActivity.class);
        android.location.LocationManager system = (android.location.LocationManager)
                location.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and given a last known place, which detection turns into
        // market id 27 once the dialog's positive button confirms it.
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER,
                SplashScreenActivityTest.place(39.78, -89.65));
        location.findViewById(R.id.togglelayoutbutton).performClick();
        NativeStandIn.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        NativeStandIn.idle();
        NativeStandIn.back(location, settings);

        assertEquals(27, AppSettings.getInstance(settings).getMarketId());
        // Unlike sign-in, a chosen location sets result code 309 on settings and finishes it.
        assertEquals(309, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutListsTheVersionAndOpensEachPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(text(about, R.id.app_version_label).startsWith("OBRENOR "));
        ListView pages = list(about, R.id.listview);
        assertEquals(4, pages.getAdapter().getCount());
        // The fourth page opens WebViewActivity with the purchase-policy URL and title in the
        // "URL" and "PAGE_TITLE" extras, the same extras WebViewActivityTest passes in.
        pages.performItemClick(null, 3, 3);
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.tm_purchase_policy_url), page.getStringExtra("URL"));
        assertEquals("Purchase Policy", page.getStringExtra("PAGE_TITLE"));
    }
}
