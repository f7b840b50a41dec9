/*
 * Checks that each media notification button ends as a player command evaluated in the page, and
 * that seeks and positions cross between the session's milliseconds and the player's seconds. A
 * real MediaService is bound to the example activity, a three-item playlist is loaded with the
 * middle item playing, and the session the activity created is handed to the SessionService
 * shadow. Pressing a button sends the action's PendingIntent, takes the started-service intent
 * Robolectric recorded and delivers it by calling onStartCommand directly. The shadow then routes
 * the key into the session.
 */
package com.jwplayer.pub.api.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;

/**
 * The media notification's buttons reach the media service, whose session hands them to the
 * player's session callback (PlayerMediaSessionCallback), which commands the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaServiceTest.SessionService.class)
public class MediaServiceTest {
    /** The system's media session service: a key sent to the session's controller reaches the session. */
    @Implements(MediaController.class)
    public static class SessionService extends ShadowMediaController {
        /**
         * Must be set by the test before any key is dispatched, since the shadow invokes
         * dispatchMediaButton on it.
         */
        static MediaSession session;

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent key) throws Exception {
            // dispatchMediaButton is not public, so it is looked up reflectively and opened with
            // setAccessible.
            Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton",
                    MediaSessionManager.RemoteUserInfo.class, Intent.class);
            dispatch.setAccessible(true);
            // The key travels inside an ACTION_MEDIA_BUTTON intent, the form in which a session
            // callback receives button presses; the RemoteUserInfo gives the calling package, pid
            // and uid.
            dispatch.invoke(session, new MediaSessionManager.RemoteUserInfo("android", 0, 1000),
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, key));
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private MediaService service;
    private ShadowWebView page;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2005);
    }

    /** Presses a button of the notification; the system starts the media service with the key. */
    private String press(String title) throws Exception {
        // Matches the action by title; if none matches, the AssertionError below names the missing
        // button.
        for (Notification.Action action : shown().actions) {
            if (action.title.toString().equals(title)) {
                action.actionIntent.send();
                idle();
                Intent started = shadowOf(app).getNextStartedService();
                assertEquals(new ComponentName(app, MediaService.class), started.getComponent());
                // Robolectric only records started services, so the recorded intent is delivered
                // by hand; the page's last evaluated script is then the command the key caused.
                service.onStartCommand(started, 0, 1);
                idle();
                return page.getLastEvaluatedJavascript();
            }
        }
        throw new AssertionError("no " + title + " button");
    }

    /**
     * Joins action titles with single spaces and trims the last one, e.g. Previous, Pause and Next
     * give "Previous Pause Next".
     */
    private static String titles(Notification notification) {
        StringBuilder titles = new StringBuilder();
        for (Notification.Action action : notification.actions) {
            titles.append(action.title).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void theNotificationsButtonsCommandThePlayer() throws Exception {
        service = Robolectric.setupService(MediaService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
                service.onBind(new Intent()));
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/a.mp4").putExtra("background", true)).setup().get();
        idle();
        page = shadowOf(activity.page);
        JavascriptEventBridge<?> playlist = (JavascriptEventBridge<?>) page.getJavascriptInterface("PlaylistEventHandler");
        String items = "{\"file\":\"http://127.0.0.1:1/a.mp4\",\"title\":\"A\"},{\"file\":\"http://127.0.0.1:1/b.mp4\","
                + "\"title\":\"B\"},{\"file\":\"http://127.0.0.1:1/c.mp4\",\"title\":\"C\"}";
        playlist.onEvent("playlist", "{\"playlist\":[" + items + "]}");
        // Index 1 of three items, so both a previous and a next item exist.
        playlist.onEvent("playlistItem", "{\"index\":1,\"item\":{\"file\":\"http://127.0.0.1:1/b.mp4\",\"title\":\"B\"}}");
        JavascriptEventBridge<?> playback = (JavascriptEventBridge<?>) page.getJavascriptInterface("PlaybackEventHandler");
        playback.onEvent("play", "{\"oldstate\":\"buffering\"}");
        idle();
        // binding left its own record of the service
        shadowOf(app).clearStartedServices();
        // Hands the shadow the session the activity's controller owns, so keys dispatched to a
        // controller reach this session.
        SessionService.session = (MediaSession) activity.background.sessionController.mediaSession.session.getMediaSession();

        // the middle item plays: previous, pause and next are offered, all in the compact view
        assertEquals("Previous Pause Next", titles(shown()));
        assertEquals("playerInstance.pause(true);", press("Pause"));
        // The page reporting the pause makes the notification offer Play in place of Pause.
        playback.onEvent("pause", "{\"oldstate\":\"playing\"}");
        idle();
        assertEquals("Previous Play Next", titles(shown()));
        assertEquals("playerInstance.play(true);", press("Play"));
        // No playlistItem event follows the presses, so the current index stays 1: Next asks for
        // item 2 and Previous for item 0.
        assertEquals("playerInstance.playlistItem(2);", press("Next"));
        assertEquals("playerInstance.playlistItem(0);", press("Previous"));

        // the notification's bar seeks in milliseconds on a 60 s clip; the player takes seconds
        ((JavascriptEventBridge<?>) page.getJavascriptInterface("SeekEventHandler"))
                .onEvent("time", "{\"position\":1,\"duration\":60}");
        idle();
        // dispatchSeekTo is hidden as well; invoking it plays the part of the system moving the
        // notification's seek bar.
        Method seek = MediaSession.class.getDeclaredMethod("dispatchSeekTo", MediaSessionManager.RemoteUserInfo.class, long.class);
        seek.setAccessible(true);
        // 4200 ms from the bar must reach the page as seek(4.2) in seconds.
        seek.invoke(SessionService.session, new MediaSessionManager.RemoteUserInfo("android", 0, 1000), 4200L);
        idle();
        assertEquals("playerInstance.seek(4.2);", page.getLastEvaluatedJavascript());

        // at 12 s of play the session is told the position in milliseconds
        ((JavascriptEventBridge<?>) page.getJavascriptInterface("SeekEventHandler"))
                .onEvent("time", "{\"position\":12,\"duration\":60}");
        // After this pause, the session's playback state holds the last reported position, 12 s
        // given as 12000 ms.
        playback.onEvent("pause", "{\"oldstate\":\"playing\"}");
        idle();
        assertEquals(12000, activity.background.sessionController.mediaSession.session.getController().getPlaybackState().getPosition());
    }
}
