/*
 * Drives the example player activity end to end under Robolectric, with a real MediaService whose
 * binder answers the activity's bind request. Playlist and playback events enter through the
 * page's JavaScript interfaces, as the page would send them. The main looper is idled after each
 * step, so posted work runs before anything is checked. The assertions follow the media
 * notification's title and actions, the script the session callback evaluates in the page, the
 * script sent when the host stops, and the removal of every notification after an error.
 */
package com.jwplayer.pub.api.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;

/** The example keeps its player going in the background through the media service. */
@RunWith(RobolectricTestRunner.class)
public class MediaServiceConnectionTest {

    @Test
    public void theSessionAndNotificationFollowThePlayerWhichPlaysOnInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // the system's part: binding the service answers with the service's binder
        MediaService service = Robolectric.setupService(MediaService.class);
        // Robolectric hands this binder to a bindService call for the component; without it the
        // activity's background connection would never receive the service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent()));
        ActivityController<PlayerExampleActivity> host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4").putExtra("background", true)).setup();
        PlayerExampleActivity activity = host.get();
        // Lets the connection callback and other work queued during setup run before any event
        // arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(activity.page);
        String item = "{\"file\":\"http://127.0.0.1:1/clip.mp4\",\"title\":\"Example clip\"}";
        JavascriptEventBridge<?> playlistEvents = (JavascriptEventBridge<?>) page.getJavascriptInterface("PlaylistEventHandler");
        playlistEvents.onEvent("playlist", "{\"playlist\":[" + item + "]}");
        // One item, selected at index 0; with no neighbours it gets neither a previous nor a next
        // action in the notification.
        playlistEvents.onEvent("playlistItem", "{\"index\":0,\"item\":" + item + "}");
        shadowOf(Looper.getMainLooper()).idle();
        // Identity, not equality: the activity must hold the very instance set up above.
        assertTrue(activity.background.service == service);

        JavascriptEventBridge<?> playbackEvents = (JavascriptEventBridge<?>) page.getJavascriptInterface("PlaybackEventHandler");
        // An oldstate of buffering reports the change into playing, which is what brings up the
        // notification checked next.
        playbackEvents.onEvent("play", "{\"oldstate\":\"buffering\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Looked up by the id 2005, the same id MediaServiceTest reads.
        Notification shown = notifications.getNotification(2005);
        assertEquals("Example clip", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // playing with one item: only pause is offered
        assertEquals(1, shown.actions.length);
        assertEquals("Pause", shown.actions[0].title.toString());

        // the system's media controls call the session's callback, which commands the page
        activity.background.playerHolder.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.pause(true);", page.getLastEvaluatedJavascript());
        activity.background.playerHolder.onPlay();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.play(true);", page.getLastEvaluatedJavascript());

        // leaving the app does not pause a player that may play in the background: the page only
        // hears (through its cast plugin) that the host is in the background
        host.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.plugins.casting.onBackgrounded(true);", page.getLastEvaluatedJavascript());

        // After an error event, no notification of any id may be left.
        playbackEvents.onEvent("error", "{\"message\":\"gone\",\"code\":232011}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }
}
