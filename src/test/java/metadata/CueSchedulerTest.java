/*
 * Checks two ways timed metadata reaches the host. End to end, a local content server serves an
 * 8-second HLS clip carrying a program date-time and a date range, and the page's native provider
 * plays it. The test records the player's timed-metadata and parsed-cue events, along with the
 * provider's position when each is heard. Directly, a CueScheduler given the same cue message
 * twice reports it once until onSeeked. Handler work on the main Looper runs only when the test
 * calls idle or idleFor on its Robolectric shadow.
 */
package metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.event2.DateRangeCue;
import app.event2.DateRangeEvent;
import app.event2.PlayerEventType;
import app.event2.ProgramDateCue;
import app.listeners.PlaylistListeners;
import app.mediaprovider.WebViewProviderBridge;
import app.player.events.AdEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import hls.tags.DateRangeTag;
import hls.tags.ProgramDateTimeTag;
import hls.tags.Tag;
import standin.VideoContentStandIn;

/** An HLS stream carries a program date-time and a date range; the host hears of each at its time. */
@RunWith(RobolectricTestRunner.class)
public class CueSchedulerTest {
    /**
     * Epoch milliseconds used as the stream's program start: the program date-time cue must carry
     * it unchanged, and the date range's getEndDate must equal it plus 5000 ms, the range's 5 s
     * offset.
     */
    private static final long PROGRAM_START = 1_780_000_000_000L;
    private final VideoContentStandIn content = new VideoContentStandIn();

    @Before
    public void startServer() throws Exception {
        content.start();
    }

    @After
    public void stopServer() {
        content.stop();
    }

    /**
     * Polls up to 1000 rounds. Each round advances the main Looper's clock by 20 ms, running the
     * posts that come due, then sleeps 5 ms of real time so that background work outside the
     * Looper can move on. That allows at most 20 s of simulated time; the last assertTrue reports
     * what was awaited if the condition still fails.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void theStreamsCuesReachTheHostAtTheirTimes() throws Exception {
        content.putClip("live", "Live", 8);
        content.putProgramStart("live", PROGRAM_START);
        content.putDateRange("live", "break-1", 5, 2);
        // setup() takes the activity through create, start and resume with the HLS URL as its file
        // extra; idle then runs the work those steps posted.
        PlayerExampleActivity host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.hlsUrl("live"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(host.page);

        // The provider is the JavaScript interface the page registered under this name; the test
        // calls it as page script would.
        WebViewProviderBridge provider = (WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0");
        // Copy-on-write lists let the conditions polled by waitFor read them while events are
        // added, whichever thread the listeners run on.
        List<DateRangeEvent> timed = new CopyOnWriteArrayList<>();
        List<Float> heardAt = new CopyOnWriteArrayList<>();
        List<Tag> parsed = new CopyOnWriteArrayList<>();
        // The position is sampled when each timed event arrives, so heardAt lines up index for
        // index with timed.
        host.player.addListener(PlayerEventType.IN_PLAYLIST_TIMED_METADATA, (PlaylistListeners.PlaylistLoadListener) e -> {
            timed.add(e);
            heardAt.add(provider.getPositionJS());
        });
        host.player.addListener(PlayerEventType.METADATA_CUE_PARSED,
                (PlaylistListeners.PlaylistVolumeListener) e -> parsed.add(e.getConfig()));

        // the page hands the stream to its native provider
        String url = content.hlsUrl("live");
        String item = "{\"file\":\"" + url + "\",\"title\":\"Live\"}";
        provider.init(item, "provider0", 0);
        // The same URL serves as the item's file and as the source, and the MIME type marks it as
        // an HLS playlist.
        provider.setSource(url, "application/x-mpegURL", item, -1f, true, 1.0f);
        provider.play();

        // the program date-time at 0 is parsed and heard at once
        waitFor("program date-time", () -> timed.size() == 1 && parsed.size() == 1);
        ProgramDateCue start = (ProgramDateCue) timed.get(0);
        assertEquals(PROGRAM_START, start.getTime().getTime());
        assertEquals(PROGRAM_START, ((ProgramDateTimeTag) parsed.get(0)).getProgramDateTime().getTime());

        // the date range fires when playback reaches its START-DATE (5 s into the stream)
        waitFor("date range", () -> timed.size() == 2);
        DateRangeCue range = (DateRangeCue) timed.get(1);
        assertEquals("break-1", range.getCueId());
        assertEquals(PROGRAM_START + 5000, range.getEndDate().getTime());
        assertEquals(2.0, range.getDuration(), 0);
        // The range starts 5 s in, so it must be heard at 4.9 s or later (0.1 s of slack) and
        // before 8 s, the clip's end.
        assertTrue("heard at " + heardAt.get(1), heardAt.get(1) >= 4.9f && heardAt.get(1) < 8f);

        // its parsed tag waits until the page's buffer reaches it: 75% of 8 s passes 4 s (the segment start)
        assertEquals(1, parsed.size());
        ((JavascriptEventBridge<?>) page.getJavascriptInterface("BufferEventHandler"))
                .onEvent("bufferChange", "{\"bufferPercent\":75,\"position\":5,\"duration\":8}");
        // Runs the queued handler work that delivers the parsed-cue event for the date range to
        // the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, parsed.size());
        DateRangeTag tag = (DateRangeTag) parsed.get(1);
        assertEquals("break-1", tag.getId());
        assertEquals(4.0, tag.getStart(), 0);
        // The 2 s duration given to putDateRange comes back as the string attribute "2.0".
        assertEquals("2.0", tag.getAttributes().get("PLANNED-DURATION"));
    }

    @Test
    public void aCueIsHeardOnceUntilTheNextSeek() throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
        ListenerRegistry registry = new ListenerRegistry();
        List<DateRangeEvent> heard = new ArrayList<>();
        registry.listeners.add(heard::add);
        // Built directly rather than through the player. Each event reaching the registry's
        // listener list is collected in heard; the third constructor argument is passed as null.
        CueScheduler scheduler = new CueScheduler(playlist,
                new SeekEventRouter(handler, playlist, new AdEventDispatcher(handler)), null, registry);
        DateRangeEvent cue = new DateRangeEvent(null, "#EXT-X-DATERANGE", 4, 6);
        // the cue's message stays and fires again each time playback passes it
        scheduler.handleMessage(0, cue);
        // The second message for the same cue adds nothing: one event is heard.
        scheduler.handleMessage(0, cue);
        assertEquals(1, heard.size());
        // After onSeeked (given a null event here), the same cue can be heard once more.
        scheduler.onSeeked(null);
        scheduler.handleMessage(0, cue);
        assertEquals(2, heard.size());
    }
}
