/*
 * Drives the resale delivery options screen as a cart screen. One test registers a local receiver
 * for every CartActivityState and records the actions heard across a run of lifecycle steps. The
 * other opens the more info page, returns a result to the screen and checks whether the screen
 * closes with 303. StandIn supplies the looper and clock helpers.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 5: a cart screen tells its lifecycle steps locally, and closes with 303 when the screen it
 * opened left the cart (415, 304, 303).
 */
@RunWith(RobolectricTestRunner.class)
public class TmAbstractCartActivityTest {

    private static ActivityController<TmResaleDeliveryOptionsActivity> delivery() {
        ActivityController<TmResaleDeliveryOptionsActivity> controller = Robolectric.buildActivity(
                TmResaleDeliveryOptionsActivity.class).setup();
        // Lets work due within 3 s of setup run before the screen is used.
        StandIn.wait(3);
        return controller;
    }

    /** The delivery screen opens its "more info" page, which closes with this result. */
    private static TmResaleDeliveryOptionsActivity pageClosesWith(int resultCode) {
        TmResaleDeliveryOptionsActivity screen = delivery().get();
        screen.findViewById(R.id.more_info_btn).performClick();
        // The recorded request's own intent is reused, so the result answers the request the
        // screen made.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, null);
        return screen;
    }

    @Test
    public void lifecycleStepsAreBroadcastLocally() {
        final List<String> heard = new ArrayList<String>();
        LocalBroadcastManager local = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // One receiver per state, each filtered on the state's string form, so every action
        // broadcast is logged in the order heard.
        for (CartActivityState state : CartActivityState.values()) {
            local.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    heard.add(intent.getAction());
                }
            }, new IntentFilter(state.toString()));
        }
        ActivityController<TmResaleDeliveryOptionsActivity> controller = delivery();
        controller.get().findViewById(R.id.more_info_btn).performClick();
        controller.pause().resume();
        controller.get().finish();
        controller.pause();
        // LocalBroadcastManager.sendBroadcast delivers through the main looper, so the list is
        // still empty until this idle.
        StandIn.idle();
        // Setup gives RESUMING and RESUMED, the click STARTING, pause PAUSING, resume RESUMING and
        // RESUMED, finish FINISHING; the pause after finishing adds nothing.
        assertEquals(Arrays.asList("CART_ACTIVITY_RESUMING", "CART_ACTIVITY_RESUMED", "CART_ACTIVITY_STARTING",
                "CART_ACTIVITY_PAUSING", "CART_ACTIVITY_RESUMING", "CART_ACTIVITY_RESUMED", "CART_ACTIVITY_FINISHING"), heard);
    }

    @Test
    public void leavingTheCartOnAnOpenedScreenClosesThisOneWith303() {
        // Each of 415, 304 and 303 from the page must finish the screen with 303.
        for (int left : new int[] {415, 304, 303}) {
            TmResaleDeliveryOptionsActivity screen = pageClosesWith(left);
            assertTrue(screen.isFinishing());
            assertEquals(303, shadowOf(screen).getResultCode());
        }
        // A cancelled page leaves the screen open.
        TmResaleDeliveryOptionsActivity screen = pageClosesWith(Activity.RESULT_CANCELED);
        assertTrue(!screen.isFinishing());
    }
}
