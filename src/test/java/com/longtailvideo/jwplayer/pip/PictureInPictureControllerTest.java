/*
 * Checks that, with picture-in-picture on background enabled, closing the system dialogs puts the
 * example activity into picture-in-picture and tells the page. It also checks that each button
 * broadcast from the window becomes a playback command in the page.
 */
package com.longtailvideo.jwplayer.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;

/** The host lets the player go to picture-in-picture on leaving; the window's buttons drive the page. */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureControllerTest {

    @Test
    public void leavingEntersPictureInPictureAndItsButtonsControlPlayback() {
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(activity.page);
        activity.player.setPipOnBackground(true);
        activity.player.enterPictureInPictureMode(activity, null);
        shadowOf(Looper.getMainLooper()).idle();

        // the home key closes the system dialogs first
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        // Picture-in-picture follows the ACTION_CLOSE_SYSTEM_DIALOGS broadcast alone, with no
        // pause or stop of the activity.
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals("playerInstance.trigger('open', {});", page.getLastEvaluatedJavascript());

        // Indexed by the player_state value sent; slot 2 is null because state 2 is never sent.
        String[] expected = {"playerInstance.pause(true);", "playerInstance.play(true);", null,
                "playerInstance.seek(0.0);", "playerInstance.seek(25.0);"};
        // the page reports where playback is, for the rewind and forward buttons
        ((JavascriptEventBridge<?>) page.getJavascriptInterface("SeekEventHandler"))
                .onEvent("time", "{\"position\":10,\"duration\":60}");
        // From position 10 of 60, state 3 (rewind) lands on 0.0 and state 4 (forward) on 25.0, 15
        // s ahead.
        for (int state : new int[]{0, 1, 3, 4}) {
            // The broadcast's action is the app's package name, and the button travels in the
            // player_state extra.
            activity.sendBroadcast(new Intent(activity.getPackageName()).putExtra("player_state", state));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("state " + state, expected[state], page.getLastEvaluatedJavascript());
        }
    }
}
