/*
 * Checks the market download flow. Each download sends a broadcast to
 * MarketDownloadServiceReceiver, builds the service it starts and runs it until its processing
 * flag clears. Meanwhile a local receiver records every progress action as "ACTION MARKET_ID". The
 * tests check that the first download loads the market's events for search and that a second one
 * reports NO_NEW_DATA. They also check that a market with no file reports DOWNLOAD_INVALID_KEY and
 * returns to the previous market.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.AppInitializer;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketDownloadServiceTest {
    /**
     * Every action the listener registers for; a progress action not in this list is never
     * recorded.
     */
    private static final String[] PROGRESS = {"com.obrenor.mobile.DOWNLOAD_STARTED", "com.obrenor.mobile.PROCESSING_DOWNLOAD",
        "com.obrenor.mobile.DOWNLOAD_FINISHED", "com.obrenor.mobile.NO_NEW_DATA", "com.obrenor.mobile.DOWNLOAD_INVALID_KEY",
        "com.obrenor.mobile.BUSY"};
    private CheckoutServer server;
    private Application app;
    private AppSettings settings;
    private final List<String> progress = new ArrayList<String>();
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Strips the shared prefix, so DOWNLOAD_STARTED with MARKET_ID 27 is recorded as
            // "DOWNLOAD_STARTED 27"; a missing extra shows as 0.
            progress.add(intent.getAction().substring("com.obrenor.mobile.".length()) + " " + intent.getIntExtra("MARKET_ID", 0));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = ServicesStandIn.start();
        app = RuntimeEnvironment.getApplication();
        settings = AppSettings.getInstance(app);
        IntentFilter filter = new IntentFilter();
        for (String action : PROGRESS) {
            filter.addAction(action);
        }
        // Progress is sent through LocalBroadcastManager, so the listener is registered there and
        // removed in tearDown.
        LocalBroadcastManager.getInstance(app).registerReceiver(listener, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(listener);
        server.stop();
    }

    /** The receiver's broadcast, then the service it starts, until the download is over. */
    private MarketDownloadService download(int startId) throws Exception {
        // The extra carries market 1, yet the tests see the market from settings (27 or 99) in
        // every progress line.
        app.sendBroadcast(new Intent(app, MarketDownloadServiceReceiver.class).putExtra("MARKET_ID", 1));
        ServicesStandIn.idle();
        Intent start = shadowOf(app).getNextStartedService();
        final MarketDownloadService service = Robolectric.buildService(MarketDownloadService.class, start).create().get();
        // create() does not start the work, so onStartCommand is called by hand with the start id
        // the caller chose.
        service.onStartCommand(start, 0, startId);
        // Polls the service's processing field until the download thread is done.
        ServicesStandIn.waitFor(() -> !service.processing);
        return service;
    }

    private List<String> search(String text) {
        List<String> found = new ArrayList<String>();
        for (Event event : AppInitializer.getInstance().getEventManager().searchEvents(text, "10", new Date())) {
            found.add(event.getTitle() + " @ " + event.getVenue().getVenueName());
        }
        return found;
    }

    @Test
    public void currentMarketsEventsVenuesAndAttractionsAreLoadedOnceWithTheirProgress() throws Exception {
        settings.setMarket(27, "Springfield area");
        download(1);
        assertEquals("[DOWNLOAD_STARTED 27, PROCESSING_DOWNLOAD 27, DOWNLOAD_FINISHED 27]", progress.toString());
        // An empty search text returns all six events the download loaded, and summer matches only
        // one of them.
        assertEquals(6, search("").size());
        assertEquals("[Summer Festival @ Grand Hall]", search("summer").toString());

        progress.clear();
        download(2);
        // The same market downloaded again reports NO_NEW_DATA straight after starting, with no
        // processing step.
        assertEquals("[DOWNLOAD_STARTED 27, NO_NEW_DATA 27]", progress.toString());
    }

    @Test
    public void marketWithoutFileGoesBackToThePreviousMarket() throws Exception {
        settings.setMarket(27, "Springfield area");
        // Setting 99 after 27 leaves 27 as the previous market; 99 has no file, so it reports an
        // invalid key and the market returns to 27.
        settings.setMarket(99, "Nowhere");
        download(1);
        assertEquals("[DOWNLOAD_STARTED 99, DOWNLOAD_INVALID_KEY 99]", progress.toString());
        assertEquals(27, settings.getMarketId());
    }
}
