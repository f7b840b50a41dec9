package com.jwplayer.cast;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.List;

import app.controls.CastMenuPresenter;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import player.events2.PlayerUiElement;
import standin.CastDeviceStandIn;
import standin.VideoContentStandIn;

/**
 * The example player playing a 6-second clip from the content stand-in, with a cast device on the
 * network; the test plays the page's part through the bridges the page calls.
 */
public final class CastingHost implements AutoCloseable {
    public final VideoContentStandIn content;
    public final CastDeviceStandIn device;
    public final PlayerExampleActivity activity;
    public final ShadowWebView page;
    public final String clip;
    /** The clip's playlist item as the page has it. */
    public final String item;

    public CastingHost(String deviceName) throws IOException {
        content = new VideoContentStandIn().start();
        content.putClip("c1", "First clip", 6);
        clip = content.mediaUrl("c1");
        device = CastDeviceStandIn.start(deviceName);
        activity = Robolectric.buildActivity(PlayerExampleActivity.class, new Intent().putExtra("file", clip)).setup().get();
        idle();
        page = shadowOf(activity.page);
        // the page has the playlist of the clip
        item = "{\"file\":\"" + clip + "\",\"title\":\"First clip\"}";
        report("PlaylistEventHandler", "playlist", "{\"playlist\":[" + item + "]}");
        report("PlaylistEventHandler", "playlistItem", "{\"index\":0,\"item\":" + item + "}");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public CastMenuPresenter menu() {
        return (CastMenuPresenter) activity.player.getUiComponent(PlayerUiElement.CASTING_MENU);
    }

    public CastJsBridge plugin() {
        return (CastJsBridge) page.getJavascriptInterface("NativeCastPlugin");
    }

    public CastProvider provider() {
        return (CastProvider) page.getJavascriptInterface("NativeCastProvider");
    }

    /** The page reports an event of the player. */
    public void report(String handler, String event, String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface(handler)).onEvent(event, json);
        idle();
    }

    /** The user opens the cast menu and picks the device, while the clip plays or not. */
    public void castToTheDevice(boolean playing) {
        plugin().addSessionManagerListener();
        if (playing) {
            report("PlaybackEventHandler", "play", "{\"oldstate\":\"buffering\"}");
        }
        menu().setReady(true);
        idle();
        List<MediaRouter.RouteInfo> devices = menu().getDevices().getValue();
        menu().selectRoute(devices.get(0));
        idle();
    }

    /** The page's casting plugin hands the current item to the cast provider. */
    public void castTheCurrentItem(long startSeconds) {
        provider().setCastMediaItem(item, 0, startSeconds, false);
        idle();
    }

    @Override
    public void close() {
        CastContext.getSharedInstance(RuntimeEnvironment.getApplication()).getSessionManager().endCurrentSession(true);
        device.stop();
        content.stop();
    }
}
