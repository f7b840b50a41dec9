/*
 * Checks the path from a location broadcast to a new market. With market 27 set, auto-detect on
 * and a GPS last-known location, the broadcast to LocationReceiver starts LocationService.
 * Robolectric only records started services, so the test builds and runs the service itself. The
 * market then becomes 35, and 27 is kept as the previous market.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationReceiverTest {
    private CheckoutServer server;

    @Before
    public void setUp() throws Exception {
        server = ServicesStandIn.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void broadcastStartsTheServiceWhichSetsTheMarketOfTheDevicesPlace() {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings settings = AppSettings.getInstance(app);
        // Market 27 is set first so the test can see it kept as the previous market after the
        // change.
        settings.setMarket(27, "Springfield area");
        settings.setAutoDetectEnabled(true);
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(41.50);
        place.setLongitude(-81.70);
        // Gives the shadow location manager an enabled GPS provider whose last fix is the place at
        // 41.50, -81.70.
        shadowOf(system).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, place);

        app.sendBroadcast(new Intent(app, LocationReceiver.class));
        ServicesStandIn.idle();
        // Robolectric records the start intent instead of running the service, so the test reads
        // it here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        // Creates the service from the recorded intent and starts it with flags 0 and start id 1.
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        ServicesStandIn.idle();

        // The place resolves to market 35, and the market set before it, 27, moves to previous.
        assertEquals(35, settings.getMarketId());
        assertEquals(27, settings.getPreviousMarketId());
    }
}
