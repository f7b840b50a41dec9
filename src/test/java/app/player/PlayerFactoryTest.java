/*
 * Builds the example player activity and checks its bridge in both directions. PlayerApi calls on
 * the host become single script calls on playerInstance. Events that the test reports through the
 * page's Javascript interfaces update the host's status view or reach its playlist-item listener.
 * Setup idles the main looper once so the host receives the player, and each helper idles again
 * after acting so posted work has run before the last script is read.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jwplayer.api.PlayerApiImpl;
import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import bridge.JavascriptEventBridge;
import webbridge.PlaylistItemCallbackController;
import webbridge2.InitializationBridge;

/** The host builds a player (the example Activity) and talks to it; the page is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFactoryTest {
    private PlayerExampleActivity activity;
    private ShadowWebView page;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        // createPlayer has returned; the host hears of the player only from the handler's posts
        idle();
        page = shadowOf(activity.page);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns only the most recent script the page evaluated, so a command that emits nothing
     * would leave the previous command's script as the result.
     */
    private String run(Consumer<PlayerApi> command) {
        command.accept(activity.player);
        idle();
        return page.getLastEvaluatedJavascript();
    }

    /**
     * Calls the named bridge's onEvent as the page's script would, then idles so anything the
     * bridge posts to the main thread has run before the assertions.
     */
    private void report(String handler, String event, String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface(handler)).onEvent(event, json);
        idle();
    }

    @Test
    public void createPlayerHandsTheApiToTheHost() {
        // The API handed to the host is the concrete PlayerApiImpl, the same object the player
        // view holds, and it keeps the exact config the activity built.
        assertTrue(activity.player instanceof PlayerApiImpl);
        assertSame(activity.player, activity.playerView.getPlayer());
        assertSame(activity.config, activity.player.getConfig());
    }

    @Test
    public void thePageIsBuiltFromTheAssetsWithItsBridges() {
        ShadowWebView.LoadDataWithBaseURL loaded = page.getLastLoadDataWithBaseURL();
        // The page is loaded as data under an asset base URL, so the relative src names in the
        // script tags resolve against that assets folder.
        assertEquals("https://intercept.jw/assets/jwplayer/jwplayer_container.html", loaded.baseUrl);
        // manifest order, each tag before </head>, then the key and the analytics values
        assertTrue(loaded.data, loaded.data.contains("<script type=\"text/javascript\" src=\"jwplayer.js\"></script>"
                + "<script type=\"text/javascript\" src=\"native-playlistItem-callback.js\"></script>"
                + "<script type=\"text/javascript\" src=\"related-sdk.js\"></script><script>jwplayer.key='"));
        assertTrue(loaded.data.contains("<script>analyticsValues={"));
        // Each of these seven names must be registered as a Javascript interface on the page;
        // assertNotNull reports a missing one by its name.
        for (String name : new String[]{"InitializationHandler", "PlaybackEventHandler", "PlaylistEventHandler",
                "SDKPlaylistItemCallbackController", "activeProviderTracker", "CustomButtonHandler", "WebResultHandler"}) {
            assertNotNull(name, page.getJavascriptInterface(name));
        }
        assertTrue(activity.page.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void setupWaitsForTheKeyAndAnInvalidKeyRefusesIt() {
        // the host called setup; without the page's key report the call is kept, not run: the page
        // has had only the cast plugin's notice that the host is in the foreground
        String foreground = "playerInstance.plugins.casting.onBackgrounded(false);";
        assertEquals(foreground, page.getLastEvaluatedJavascript());
        ((InitializationBridge) page.getJavascriptInterface("InitializationHandler"))
                .storeKeyInformation("invalid", "", 0);
        idle();
        assertEquals(foreground, page.getLastEvaluatedJavascript());
        // a setup asked for after the refusal is refused too, while plain commands still run
        activity.player.setup(activity.config);
        assertEquals("playerInstance.play(true);", run(PlayerApi::play));
    }

    @Test
    public void commandsBecomeThePagesScriptCalls() {
        assertEquals("playerInstance.play(true);", run(PlayerApi::play));
        assertEquals("playerInstance.pause(true);", run(PlayerApi::pause));
        // seeks are held within the duration the page reported
        report("SeekEventHandler", "time", "{\"position\":5,\"duration\":60}");
        assertEquals("playerInstance.seek(12.5);", run(p -> p.seek(12.5)));
        assertEquals("playerInstance.seek(60.0);", run(p -> p.seek(90)));
        assertEquals("playerInstance.setVolume(40.0);", run(p -> p.setVolume(40)));
        assertEquals("playerInstance.setMute(true);", run(p -> p.setMute(true)));
        assertEquals("playerInstance.playlistItem(1);", run(p -> p.playlistItem(1)));
        assertEquals("playerInstance.setCurrentQuality(1);", run(p -> p.setCurrentQuality(1)));
        assertEquals("playerInstance.setPlaybackRate(1.5);", run(p -> p.setPlaybackRate(1.5)));
        // setFullscreen(true, false) becomes an assignment to playerInstance.fullscreen, not a
        // method call.
        assertEquals("playerInstance.fullscreen = true;", run(p -> p.setFullscreen(true, false)));
        // The page first reports two audio tracks with current track 0, so index 1 is in range for
        // the setCurrentAudioTrack call that follows.
        report("AudioEventHandler", "audioTracks", "{\"tracks\":[{\"name\":\"a\"},{\"name\":\"b\"}],\"currentTrack\":0}");
        assertEquals("playerInstance.setCurrentAudioTrack(1);", run(p -> p.setCurrentAudioTrack(1)));
        assertEquals("playerInstance.next();", run(PlayerApi::next));
        assertEquals("playerInstance.stop();", run(PlayerApi::stop));
    }

    @Test
    public void pageEventsReachTheHostsListeners() {
        report("PlaybackEventHandler", "play", "{\"oldstate\":\"paused\"}");
        assertEquals("Playing", activity.status.getText().toString());
        report("PlaybackEventHandler", "pause", "{\"oldstate\":\"playing\"}");
        assertEquals("Paused", activity.status.getText().toString());
        // The status text joins the code and the message as "Error <code>: <message>", here 232011
        // and "gone".
        report("PlaybackEventHandler", "error", "{\"message\":\"gone\",\"code\":232011}");
        assertEquals("Error 232011: gone", activity.status.getText().toString());

        // the page asks the host about the next item; the host's answer goes back to the page
        List<PlaylistItem> asked = new ArrayList<>();
        // The listener records the item and selects it unchanged; that selection should come back
        // to the page as a resolve call whose JSON holds the next item's file.
        activity.player.setPlaylistItemCallbackListener((actions, item, index) -> {
            asked.add(item);
            actions.onSelect(item);
        });
        ((PlaylistItemCallbackController) page.getJavascriptInterface("SDKPlaylistItemCallbackController"))
                .onPlaylistItemCallbackInvoked("{\"file\":\"http://127.0.0.1:1/next.mp4\",\"title\":\"Next\"}", 1);
        idle();
        assertEquals("Next", asked.get(0).getTitle());
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("playlistItemCallback.resolve({") && answer.contains("next.mp4"));
    }
}
