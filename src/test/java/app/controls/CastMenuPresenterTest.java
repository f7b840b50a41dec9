/*
 * Uses CastingHost, which brings up a cast device with the given name together with the menu
 * presenter, the CastJsBridge plugin and the page, to take sessions through discovery, connection,
 * volume changes and disconnection. The static idle() runs after each step so that router and
 * session callbacks land before the assertions. The tests read the menu's LiveData, the plugin's
 * flags and the last script the page evaluated. Each test gets a fresh host, which is closed
 * afterwards.
 */
package app.controls;

import static com.jwplayer.cast.CastingHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.mediarouter.media.MediaRouter;

import com.jwplayer.cast.CastJsBridge;
import com.jwplayer.cast.CastingHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CastDeviceStandIn;

import state.ConnectionState;

/** Job 1 of the cast issue: a device is found and picked from the player's cast menu; the page hears of it. */
@RunWith(RobolectricTestRunner.class)
public class CastMenuPresenterTest {
    /**
     * Created before each test with the device name "Living room", and closed after it.
     */
    private CastingHost host;

    @Before
    public void startHost() throws Exception {
        host = new CastingHost("Living room");
    }

    @After
    public void stopHost() {
        host.close();
    }

    @Test
    public void aDevicePickedFromTheMenuIsCastToAndThePageHearsOfIt() {
        CastMenuPresenter menu = host.menu();
        CastJsBridge plugin = host.plugin();
        plugin.addSessionManagerListener();
        // no device is known before the menu looks for them
        assertFalse(plugin.isAvailable());
        // setReady(true) makes the menu search for devices. After idling, the one device appears
        // under its name.
        menu.setReady(true);
        idle();
        List<MediaRouter.RouteInfo> devices = menu.getDevices().getValue();
        assertEquals(1, devices.size());
        assertEquals("Living room", devices.get(0).getName());
        assertTrue(plugin.isAvailable());

        // The state is CONNECTING, and the menu is no longer ready, as soon as selectRoute
        // returns, before any callbacks run.
        menu.selectRoute(devices.get(0));
        assertEquals(ConnectionState.CONNECTING, menu.getCastState().getValue());
        assertFalse(menu.isReady().getValue());
        idle();
        assertEquals(ConnectionState.CONNECTED, menu.getCastState().getValue());
        assertEquals("Living room", menu.getDeviceName().getValue());
        // The device runs the receiver application with this id. The same id is still present
        // after disconnecting.
        assertEquals("CC1AD845", host.device.getApplicationId());
        assertEquals("playerInstance.plugins.casting.startCasting();", host.page.getLastEvaluatedJavascript());
        assertTrue(plugin.isActive());
        assertEquals("Living room", plugin.getDeviceName());
        // the device's own volume buttons
        host.device.setVolume(0.3);
        idle();
        assertEquals("playerInstance.plugins.casting.triggerVolumeChanged(0.3);", host.page.getLastEvaluatedJavascript());

        // disconnecting leaves the device's receiver running
        menu.disconnect();
        idle();
        assertEquals(ConnectionState.DISCONNECTED, menu.getCastState().getValue());
        // The device name is cleared to null, not left at its last value.
        assertNull(menu.getDeviceName().getValue());
        assertFalse(plugin.isActive());
        assertEquals("CC1AD845", host.device.getApplicationId());
    }

    @Test
    public void aSessionTheUserEndsRaisesNoWarning() {
        host.castToTheDevice(false);
        assertTrue(host.plugin().isActive());
        host.menu().disconnect();
        idle();
        assertFalse(host.plugin().isActive());
        // the page hears the casting stopped, and no warning follows
        assertEquals("playerInstance.plugins.casting.stopCasting();", host.page.getLastEvaluatedJavascript());
    }

    @Test
    public void aDeviceGoneBeforeOrWhileCastingEndsInAWarning() {
        CastMenuPresenter menu = host.menu();
        host.plugin().addSessionManagerListener();
        menu.setReady(true);
        idle();
        MediaRouter.RouteInfo route = menu.getDevices().getValue().get(0);
        // the device leaves the network before it is picked: the session fails to start
        host.device.stop();
        menu.selectRoute(route);
        idle();
        assertEquals(ConnectionState.DISCONNECTED, menu.getCastState().getValue());
        // The failed start reaches the page as a warning trigger with this exact message and code.
        assertEquals("playerInstance.trigger('warning', {\"message\":\"Failed to start cast session\",\"code\":7});",
                host.page.getLastEvaluatedJavascript());

        // a device that leaves while casting ends the session with a network error
        CastDeviceStandIn kitchen = CastDeviceStandIn.start("Kitchen");
        menu.setReady(true);
        idle();
        menu.selectRoute(menu.getDevices().getValue().get(0));
        idle();
        assertEquals("Kitchen", menu.getDeviceName().getValue());
        // Stopping the device while connected ends the session. The page gets a different message
        // from the failed-start case but the same code.
        kitchen.stop();
        idle();
        assertEquals(ConnectionState.DISCONNECTED, menu.getCastState().getValue());
        assertEquals("playerInstance.trigger('warning', {\"message\":\"Encountered error with cast playback\",\"code\":7});",
                host.page.getLastEvaluatedJavascript());
    }
}
