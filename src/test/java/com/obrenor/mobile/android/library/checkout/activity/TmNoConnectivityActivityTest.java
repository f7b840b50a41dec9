/*
 * Checks the offline handling. A connectivity broadcast must update Analytics' connected flag, and
 * the no-connection and no-delivery-options screens must show their text. Unlike the other tests
 * in this package, no checkout server is started and no one signs in.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.views.InfoView;
import com.obrenor.mobile.android.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 4: connectivity changes reach Analytics through the manifest's receiver; the no-connection
 * and no-delivery-options screens show their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TmNoConnectivityActivityTest {

    /**
     * Sets the Wi-Fi network info on the shadow ConnectivityManager and broadcasts
     * CONNECTIVITY_ACTION so the receiver reads the new state. The detailed state is looked up by
     * the state's name, so only states that DetailedState also names work: CONNECTED and
     * DISCONNECTED do, while UNKNOWN would throw IllegalArgumentException.
     */
    private static void wifi(ConnectivityManager connectivity, NetworkInfo.State state) {
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // idle runs before returning so the caller's assertion sees the receiver's work.
        StandIn.idle();
    }

    @Test
    public void connectivityChangesReachAnalytics() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Disconnected first, then connected, so each assertion checks a change of the flag rather
        // than its starting value.
        wifi(connectivity, NetworkInfo.State.DISCONNECTED);
        assertFalse(Analytics.isConnected());
        wifi(connectivity, NetworkInfo.State.CONNECTED);
        assertTrue(Analytics.isConnected());
    }

    @Test
    public void noConnectionScreenSaysSo() {
        TmNoConnectivityActivity screen = Robolectric.buildActivity(TmNoConnectivityActivity.class).setup().get();
        // The screen's content view, the first child of android.R.id.content, is an InfoView whose
        // main text is checked.
        InfoView info = (InfoView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(screen.getString(R.string.tm_no_connectivity_main_text), info.getMainTextView().getText().toString());
    }

    @Test
    public void noDeliveryOptionsScreenGivesTheNumberToCall() {
        TmNoDeliveryOptionsActivity screen = Robolectric.buildActivity(TmNoDeliveryOptionsActivity.class).setup().get();
        assertEquals("1-800-555-0100",
                ((TextView) screen.findViewById(R.id.nodeliveryoptions_remediation_number)).getText().toString());
        // The back button finishes the screen, so isFinishing is true right after the click.
        screen.findViewById(R.id.back_button).performClick();
        assertTrue(screen.isFinishing());
    }
}
