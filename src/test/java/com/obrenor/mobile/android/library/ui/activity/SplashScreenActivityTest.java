/*
 * Checks the splash screen's start-up decisions: a stored place outside every market, a stored
 * place inside one, and no network. setUp starts the local checkout server, clears the stored
 * region and market, turns auto-detect off and stores the place (0.5, 0.5), which the first test
 * expects to lie outside every market. The second test replaces that place before it builds the
 * splash. Tests follow the splash by hand: they build each next activity from the intent it
 * recorded and pass results back with receiveResult. place() is also used by SettingsActivityTest.
 */
package com.obrenor.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.dataservices.MarketDownloadService;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.library.socialnetwork.SocialNetworkActivityTest;
import com.obrenor.mobile.android.library.ui.fragmentactivity.TabFragmentActivity;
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
public class SplashScreenActivityTest {
    private CheckoutServer server;
    /**
     * The AppSettings singleton that the activities write to, so values they store can be read
     * here directly.
     */
    private AppSettings settings;

    /**
     * Builds a GPS-provider Location with latitude and longitude only; no time or accuracy is set.
     */
    static Location place(double latitude, double longitude) {
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Before
    public void setUp() throws Exception {
        server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // Region 0 with a null value and market 0 with an empty value leave no stored market, so
        // the splash has to work one out from the place.
        settings.setRegion(0, null);
        settings.setMarket(0, "");
        settings.setAutoDetectEnabled(false);
        settings.setLocation(place(0.5, 0.5));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs every task queued on the main looper, so work the activities have posted is done before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void placeOutsideEveryMarketOpensLocationScreenWhoseDetectedMarketLeadsHome() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // Even for a place outside every market, the splash stores region id 1 before it sends the
        // user to the location screen.
        assertEquals(1, settings.getRegionId());
        Intent toLocation = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(LocationSettingActivity.class.getName(), toLocation.getComponent().getClassName());
        assertTrue(toLocation.getBooleanExtra("OUTSIDE_APP_REGION", false));

        // The location screen is built from the splash's own intent, so it sees OUTSIDE_APP_REGION
        // and opens with the outside-region dialog.
        LocationSettingActivity location = Robolectric.buildActivity(LocationSettingActivity.class, toLocation).setup().get();
        idle();
        AlertDialog outside = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(location.getString(R.string.tm_dialog_outside_region), shadowOf(outside).getMessage().toString());
        outside.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        android.location.LocationManager system = (android.location.LocationManager)
                location.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(system).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        // The local server turns (41.50, -81.70) into "Lakeside, OH", which the confirm dialog
        // shows, and confirming it stores market id 35 and finishes with result code 309.
        shadowOf(system).setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, place(41.50, -81.70));
        location.findViewById(R.id.togglelayoutbutton).performClick();
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lakeside, OH", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(location.isFinishing());
        assertEquals(309, shadowOf(location).getResultCode());
        assertEquals(35, settings.getMarketId());

        // The two activities were built separately, so the location result is handed to the splash
        // by hand. With a market now stored, the splash starts TabFragmentActivity on the
        // "concert" tab group.
        shadowOf(splash).receiveResult(toLocation, 309, null);
        idle();
        Intent home = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(TabFragmentActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("concert", home.getStringExtra("TAP_GROUP_ID"));
    }

    /** The search box's first suggestion for the words: its text, event and event id. */
    private static String[] suggestion(String words) {
        Uri uri = Uri.parse("content://com.obrenor.mobile.android.na.suggestions/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + words);
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            // The result of moveToFirst is not checked, so an empty cursor makes the getString
            // calls throw. Columns 1, 3 and 4 hold the suggestion's text, event and event id.
            cursor.moveToFirst();
            return new String[] {cursor.getString(1), cursor.getString(3), cursor.getString(4)};
        }
    }

    @Test
    public void startWithAStoredPlaceDownloadsItsMarketWhoseSuggestedEventOpensOnTheConcertTab() throws Exception {
        // (39.78, -89.65) is the same place SettingsActivityTest detects, and here too it gives
        // market id 27.
        settings.setLocation(place(39.78, -89.65));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        idle();
        assertEquals(27, settings.getMarketId());
        // Robolectric only records started services, so the test builds MarketDownloadService from
        // the recorded intent and starts it with start id 1.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MarketDownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(MarketDownloadService.class, download).create().startCommand(0, 1);
        // Polls until the suggestion for "harbor" stops being "No Result", which means the
        // download has filled the suggestions provider.
        SocialNetworkActivityTest.waitFor(() -> !"No Result".equals(suggestion("harbor")[0]));
        String[] row = suggestion("harbor");
        assertEquals("Blue Harbor Tour", row[0]);

        // Rebuilds the intent the search box sends for a picked suggestion: the event URI as data
        // and the event id as EXTRA_DATA_KEY.
        Intent picked = new Intent(Intent.ACTION_VIEW, Uri.parse(row[1])).putExtra(SearchManager.EXTRA_DATA_KEY, row[2]);
        Robolectric.buildActivity(SearchActivity.class, picked).setup();
        Intent event = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabFragmentActivity.class.getName(), event.getComponent().getClassName());
        // SearchActivity opens event EV500 on the "concert" tab group.
        assertEquals("EV500", event.getData().getLastPathSegment());
        assertEquals("concert", event.getStringExtra("TAP_GROUP_ID"));
    }

    @Test
    public void withoutNetworkTheNoConnectivityScreenOpensAndReturnsToSplashOnceOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the test can bring the device back online later.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is how the app sees no connection, so the splash starts
        // NoConnectivityActivity for a result.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent offline = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(NoConnectivityActivity.class.getName(), offline.getComponent().getClassName());

        // The network is restored before the no-connectivity screen is built, so it finds the
        // device online at start, starts the splash again and finishes.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        NoConnectivityActivity screen = Robolectric.buildActivity(NoConnectivityActivity.class, offline).setup().get();
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
