/*
 * Robolectric tests of MediaScraperService, which reads the device's audio table and turns its
 * artists into favourites on the CheckoutServer and rows in the local artist table.
 * MediaStoreProvider serves an in-memory SQLite table under the "media" authority, and song()
 * fills that table directly. setUp starts the server and signs in, marks storage as mounted,
 * allows scraping and resets the stored last-date-added. scrape() starts the service and waits
 * until its processing flag drops. The tests then check favourites, local artists and the kept
 * date, a rescan after a media-mount broadcast, and that nothing is read when scraping is not
 * allowed.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.db.ArtistDaoImpl;
import com.obrenor.mobile.db.core.DatabaseManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaScraperServiceTest {
    /** The device's media store: its audio table, which answers the projections it is asked for. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so that the static song() helper writes into the same table the provider instance
         * created by Robolectric queries; it is replaced by a fresh in-memory database each time
         * onCreate runs, which is once per setUp.
         */
        static SQLiteDatabase audio;

        @Override
        public boolean onCreate() {
            audio = SQLiteDatabase.create(null);
            audio.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, artist TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order go straight to SQLite with no grouping, and the
            // uri is ignored, so any column list or date filter the service asks for is answered
            // literally from this one table.
            return audio.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private CheckoutServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Order matters: start() also initialises the local database and signs out, and signIn()
        // then needs the running server.
        server = ServicesStandIn.start();
        app = RuntimeEnvironment.getApplication();
        ServicesStandIn.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.getInstance(app).setMusicScrapeAllowed(true);
        // -1 lies below every date_added inserted here (the lowest is 1000);
        // withoutTheUsersLeaveNothingIsRead checks that it stays -1 when nothing is read.
        AppSettings.getInstance(app).setLastMediaDateAdded(-1);
        // Registers the provider under "media", the authority of Android's MediaStore content
        // URIs, so the service's media queries land on this table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * _id is left to SQLite; only artist and date_added are set.
     */
    private static void song(String artist, long dateAdded) {
        MediaStoreProvider.audio.execSQL("INSERT INTO audio (artist, date_added) VALUES (?, ?)", new Object[] {artist, dateAdded});
    }

    private MediaScraperService scrape(MediaScraperService service, Intent intent) throws Exception {
        service.onStartCommand(intent, 0, 1);
        // Polls the flag for up to 10 s, then idles the main looper so results the service posted
        // there are applied before the assertions.
        ServicesStandIn.waitFor(() -> !service.processing);
        return service;
    }

    private int favourites() throws Exception {
        return ServicesStandIn.get(server, "/members/me/favorite-artists").getAsJsonArray().size();
    }

    @Test
    public void newMusicsArtistsBecomeFavouritesInChunksAndAMountScrapesAgain() throws Exception {
        for (int i = 1; i <= 30; i++) {
            // i % 27 maps 1..30 to 1..26, then 0, 1, 2, 3: that gives 27 distinct names from
            // Artist 0 to Artist 26, with Artist 1, 2 and 3 each inserted twice, dated 1001 to
            // 1030.
            song("Artist " + (i % 27), 1000 + i);
        }
        // The newest song has an empty artist: it adds no favourite (the count below stays 27),
        // yet its date 1031 is still the one kept.
        song("", 1031);
        MediaScraperService service = Robolectric.buildService(MediaScraperService.class).create().get();
        scrape(service, new Intent(app, MediaScraperService.class));
        assertEquals(27, favourites());
        assertEquals(27, new ArtistDaoImpl(DatabaseManager.getInstance()).getArtists().size());
        assertEquals(1031, AppSettings.getInstance(app).getLastMediaDateAdded());

        // Nothing is newer than 1031, so a second run leaves the favourites at 27.
        scrape(service, new Intent(app, MediaScraperService.class));
        assertEquals(27, favourites());

        // Artist 1 is already a favourite and Newcomer is not, so only one favourite is added: 27
        // + 1 = 28.
        song("Artist 1", 2000);
        song("Newcomer", 2001);
        // The mount broadcast is expected to start the service again; idling delivers the
        // broadcast before the started service is read back.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")));
        ServicesStandIn.idle();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(MediaScraperService.class.getName(), restart.getComponent().getClassName());
        scrape(service, restart);
        assertEquals(28, favourites());
        // Index 27 is the 28th and last local artist, the one just added.
        assertEquals("Newcomer", new ArtistDaoImpl(DatabaseManager.getInstance()).getArtists().get(27).getArtistName());
    }

    @Test
    public void theNewestSongsDateIsKeptWhateverOrderTheStoreAnswersIn() throws Exception {
        // The newer song is inserted first, so the kept date 2000 is the maximum date and not
        // simply the date of the last row returned.
        song("Artist 1", 2000);
        song("Artist 2", 1000);
        MediaScraperService service = Robolectric.buildService(MediaScraperService.class).create().get();
        scrape(service, new Intent(app, MediaScraperService.class));
        assertEquals(2000, AppSettings.getInstance(app).getLastMediaDateAdded());
        // Checked right after onStartCommand, without waiting: with no song newer than 2000, the
        // service is expected not to be processing.
        service.onStartCommand(new Intent(app, MediaScraperService.class), 0, 2);
        assertFalse(service.processing);
    }

    @Test
    public void withoutTheUsersLeaveNothingIsRead() throws Exception {
        AppSettings.getInstance(app).setMusicScrapeAllowed(false);
        song("Artist 1", 1000);
        MediaScraperService service = Robolectric.buildService(MediaScraperService.class).create().get();
        service.onStartCommand(new Intent(app, MediaScraperService.class), 0, 1);
        // Scraping is turned off, so the service must not start processing, and the kept date
        // stays at the -1 set in setUp.
        assertFalse(service.processing);
        assertEquals(-1, AppSettings.getInstance(app).getLastMediaDateAdded());
    }
}
