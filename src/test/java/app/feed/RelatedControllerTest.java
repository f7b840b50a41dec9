/*
 * Opens the player activity with a clip URL and a related-feed URL, then reports a playlist with
 * one item and that item as current, which makes it the last item. It then waits until the NEXT_UP
 * view model shows the feed's first item, or until the expected warning code arrives. The served
 * content holds three clips, and feedUrl builds a feed address from a media id and a format.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.controls.NextUpViewModel;
import app.event2.PlayerEventType;
import app.listeners.PlaylistListeners;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import player.events2.PlayerUiElement;
import standin.VideoContentStandIn;

/** At the end of the playlist the related feed named in the config becomes the next items. */
@RunWith(RobolectricTestRunner.class)
public class RelatedControllerTest {
    /**
     * Rebuilt for each test with three four-second clips, and stopped afterwards.
     */
    private VideoContentStandIn content;

    @Before
    public void startServer() throws Exception {
        content = new VideoContentStandIn().start();
        content.putClip("c1", "First clip", 4);
        content.putClip("c2", "Second clip", 4);
        content.putClip("c3", "Third clip", 4);
    }

    @After
    public void stopServer() {
        content.stop();
    }

    /**
     * Calls onEvent without idling the main looper. The waitFor that follows does the idling.
     */
    private PlayerExampleActivity playLastItem(String feedUrl) {
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class, new Intent()
                .putExtra("file", content.mediaUrl("c1")).putExtra("related", feedUrl)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String item = "{\"file\":\"" + content.mediaUrl("c1") + "\",\"title\":\"First clip\",\"mediaid\":\"c1\"}";
        JavascriptEventBridge<?> playlistEvents =
                (JavascriptEventBridge<?>) shadowOf(activity.page).getJavascriptInterface("PlaylistEventHandler");
        playlistEvents.onEvent("playlist", "{\"playlist\":[" + item + "]}");
        playlistEvents.onEvent("playlistItem", "{\"index\":0,\"item\":" + item + "}");
        return activity;
    }

    /**
     * Each round advances the main looper by 10 ms and sleeps 5 ms of real time, for up to 500
     * rounds. The feed is fetched in the background.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aJsonOrRssFeedBecomesTheNextItems() throws Exception {
        // Each format gets its own activity, so the JSON feed and the RSS feed are each checked
        // from a fresh start.
        for (String format : new String[]{"json", "xml"}) {
            PlayerExampleActivity activity = playLastItem(content.feedUrl("c1", format));
            NextUpViewModel nextUp = (NextUpViewModel) activity.player.getUiComponent(PlayerUiElement.NEXT_UP);
            // the feed answers every other clip; the first becomes up next
            waitFor(format, () -> "Second clip".equals(nextUp.getTitle().getValue()));
        }
    }

    @Test
    public void feedFailuresAreWarningsWithTheirCodes() throws Exception {
        List<Integer> codes = new ArrayList<>();
        // No feed exists for the media id unknown. The warning listener is added before waitFor
        // first idles the looper.
        PlayerExampleActivity activity = playLastItem(content.feedUrl("unknown", "json"));
        activity.player.addListener(PlayerEventType.WARNING,
                (PlaylistListeners.PlaylistUpdateListener) warning -> codes.add(warning.getCode()));
        // contains only requires that this code arrives at some point, so other warnings may come
        // before it.
        waitFor("404", () -> codes.contains(302400));
    }
}
