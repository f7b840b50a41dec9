/*
 * Opens the player activity on a local clip URL, then passes event JSON through the page's named
 * interfaces. It checks that listeners registered per PlayerEventType receive parsed event
 * objects. Every listener appends to one list, so the list's order follows the order of the report
 * calls. The second test answers a playlist item callback and reads the script that resolves it in
 * the page.
 */
package app.event.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import app.event2.AdScheduleEvent;
import app.event2.CaptionsListEvent;
import app.event2.MetadataEvent;
import app.event2.PlayerEventType;
import app.event2.QualityLevelsEvent;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import media.MediaConfig;
import media.MediaItem2;
import webbridge.PlaylistItemCallbackController;

/** The page's events carry the serializers' JSON; the player's parsers hand the host the objects. */
@RunWith(RobolectricTestRunner.class)
public class PageEventsTest {
    /**
     * Rebuilt before each test, so listeners from one test never hear the other's events.
     */
    private PlayerExampleActivity activity;
    private ShadowWebView page;

    @Before
    public void startHost() {
        activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = shadowOf(activity.page);
    }

    /**
     * Calls onEvent as the page's script would, then idles the main looper so the parsed event has
     * reached the listeners before the test reads them.
     */
    private void report(String handler, String event, String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface(handler)).onEvent(event, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePagesEventsReachTheHostAsObjects() {
        List<Object> heard = new ArrayList<>();
        // The casts only give heard::add a listener type to target. The entries are read back by
        // position and cast to event classes, so an event of the wrong type fails with
        // ClassCastException.
        activity.player.addListener(PlayerEventType.META, (PlaylistListeners.PlaylistMuteListener) heard::add);
        activity.player.addListener(PlayerEventType.LEVELS, (PlaylistListeners.PlaylistFullscreenListener) heard::add);
        activity.player.addListener(PlayerEventType.CAPTIONS_LIST, (PlaylistListeners.PlaylistReadyListener) heard::add);
        activity.player.addListener(PlayerEventType.AD_VIEWABLE_IMPRESSION,
                (PlayerEventListeners.PlaylistListener) heard::add);

        // The video width becomes the metadata width, 640. The id3 entry of type TIF becomes a
        // TextInformationFrame whose value is "Song".
        report("MetadataEventHandler", "meta", "{\"metadata\":{\"video\":{\"bitrate\":900000,\"width\":640,"
                + "\"height\":360},\"audio\":{\"channels\":2},\"id3\":[{\"type\":\"TIF\",\"id\":\"TIT2\","
                + "\"description\":\"\",\"value\":\"Song\"}]}}");
        // currentQuality 1 becomes selected index 1. The second level keeps its width of 1280.
        report("QualityEventHandler", "levels", "{\"levels\":[{\"label\":\"Auto\"},{\"label\":\"720p\","
                + "\"bitrate\":2000000,\"width\":1280,\"height\":720}],\"currentQuality\":1}");
        // The second track, English, is at caption index 1, after the off entry at index 0.
        report("CaptionsEventHandler", "captionsList", "{\"tracks\":[{\"id\":\"off\",\"label\":\"Off\"},"
                + "{\"file\":\"http://127.0.0.1:1/en.vtt\",\"kind\":\"captions\",\"label\":\"English\"}],\"track\":1}");
        // the ad plugin's viewable impression, as the page passes it on (with the page's schedule)
        report("AdvertisingEventHandler", "adViewableImpression", "{\"client\":\"GOOGIMA_SDKS\",\"tag\":"
                + "\"http://127.0.0.1:1/vast\",\"adtitle\":\"First ad\",\"adposition\":\"pre\",\"sequence\":2,"
                + "\"duration\":5.0,\"adschedule\":{\"offset\":10,\"tags\":[\"http://127.0.0.1:1/mid\"]}}");

        // Four entries, one for each report, show that each event reached exactly one of the
        // registered listeners.
        assertEquals(4, heard.size());
        MetadataEvent meta = (MetadataEvent) heard.get(0);
        assertEquals(640, meta.getMetadata().width);
        assertEquals("Song", ((TextInformationFrame) meta.getMetadata().id3Frames.get(0)).value);
        QualityLevelsEvent levels = (QualityLevelsEvent) heard.get(1);
        assertEquals(1, levels.getSelectedIndex());
        assertEquals(1280, levels.getLevels().get(1).getWidth());
        CaptionsListEvent captions = (CaptionsListEvent) heard.get(2);
        assertEquals("English", captions.getCaptions().get(1).getLabel());
        AdScheduleEvent viewable = (AdScheduleEvent) heard.get(3);
        assertEquals("First ad", viewable.getTitle());
        assertEquals(MediaConfig.IMA, viewable.getSource());
        assertEquals(MediaItem2.PRE, viewable.getMediaType());
        assertEquals(2, viewable.getIndex());
        assertEquals(10, viewable.getAdSchedule().getOffset());
        assertEquals("http://127.0.0.1:1/mid", viewable.getAdSchedule().getTags().get(0));
    }

    @Test
    public void aTrackOfNoKindGoesBackToThePageAsCaptions() {
        // The listener selects the item unchanged, so any kind in the answer comes from
        // serializing the item again.
        activity.player.setPlaylistItemCallbackListener((actions, item, index) -> actions.onSelect(item));
        ((PlaylistItemCallbackController) page.getJavascriptInterface("SDKPlaylistItemCallbackController"))
                .onPlaylistItemCallbackInvoked("{\"file\":\"http://127.0.0.1:1/next.mp4\",\"tracks\":"
                        + "[{\"file\":\"http://127.0.0.1:1/en.vtt\",\"label\":\"English\"}]}", 1);
        shadowOf(Looper.getMainLooper()).idle();
        String answer = page.getLastEvaluatedJavascript();
        // The assertion message carries the whole answer, so a failure shows what the page was
        // actually sent.
        assertTrue(answer, answer.startsWith("playlistItemCallback.resolve(")
                && answer.contains("\"kind\":\"captions\",\"label\":\"English\""));
    }
}
