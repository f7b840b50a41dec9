/*
 * Follows a cast session from its media notification to the expanded controls and back. A
 * CastingHost named "Living room" casts an item, the notification is read from the
 * NotificationManager shadow, and its content intent starts PendingIntentCallback. Buttons in that
 * activity and the notification's play/pause action then change the device's MediaStatus. idle()
 * is called after each action so the state can be read. The helpers texts and shown search the
 * activity's whole view tree by visible text.
 */
package com.soldalin.rnjwplayer;

import static com.jwplayer.cast.CastingHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.jwplayer.cast.CastingHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/** Job 3 of the cast issue: the cast notification opens its target, the expanded controls. */
@RunWith(RobolectricTestRunner.class)
public class PendingIntentCallbackTest {

    /**
     * Depth-first walk in child order; Buttons extend TextView, so they are collected as well.
     */
    private static void texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Returns the first view whose text equals the given text exactly, or fails the test with an
     * AssertionError naming that text.
     */
    private static TextView shown(PendingIntentCallback controls, String text) {
        List<TextView> found = new ArrayList<>();
        texts(controls.getWindow().getDecorView(), found);
        for (TextView view : found) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError(text + " is not shown");
    }

    @Test
    public void theCastNotificationOpensTheExpandedControlsWhichCommandTheDevice() throws Exception {
        // Try-with-resources closes the host at the end, even when an assertion fails.
        try (CastingHost host = new CastingHost("Living room")) {
            host.castToTheDevice(true);
            host.castTheCurrentItem(0);
            ShadowNotificationManager notifications = shadowOf((NotificationManager)
                    RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
            Notification notification = notifications.getAllNotifications().get(0);
            assertEquals("First clip", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Casting to Living room", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // actions[1] is the play/pause action, which reads Pause while the item plays.
            assertEquals("Pause", notification.actions[1].title.toString());

            Intent target = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(PendingIntentCallback.class.getName(), target.getComponent().getClassName());
            PendingIntentCallback controls = Robolectric.buildActivity(PendingIntentCallback.class, target).setup().get();
            shown(controls, "First clip");
            shown(controls, "Casting to Living room");
            shown(controls, "0:00 / 0:06");
            shown(controls, "Pause").performClick();
            idle();
            assertEquals(MediaStatus.PLAYER_STATE_PAUSED, host.device.getMediaStatus().getPlayerState());

            // the notification's play/pause action plays again
            notifications.getAllNotifications().get(0).actions[1].actionIntent.send();
            idle();
            assertEquals(MediaStatus.PLAYER_STATE_PLAYING, host.device.getMediaStatus().getPlayerState());
            // The controls follow the device state, so the button reads Pause again once playback
            // resumes.
            shown(controls, "Pause");

            shown(controls, "Stop casting").performClick();
            idle();
            assertTrue(controls.isFinishing());
            // Stopping casting clears the device's application id, finishes the activity and
            // removes the notification.
            assertNull(host.device.getApplicationId());
            assertEquals(0, notifications.size());
        }
    }
}
