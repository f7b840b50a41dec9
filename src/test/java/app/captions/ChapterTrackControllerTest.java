/*
 * Opens the player activity on a served clip, serves a WebVTT chapters file, and plays the page's
 * part by calling its JavaScript interfaces directly. Playlist events deliver an item whose track
 * is of kind chapters, and time events move the position. The CHAPTERS component, a
 * PlaylistViewModel, exposes the parsed cues through getThumbnails, the current chapter's text
 * through getThumbnailUrl, and whether a chapter is current through isLoaded. Choosing a cue ends
 * in a seek call that the page evaluates.
 */
package app.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

import app.controls.PlaylistViewModel;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import player.events2.PlayerUiElement;
import standin.VideoContentStandIn;
import timeline.Cue2;

/** The page's current item names a chapters track; the player loads it and follows the position through it. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTrackControllerTest {
    /**
     * Serves clips and text files at URLs for one test; stopServer stops it after each test.
     */
    private final VideoContentStandIn content = new VideoContentStandIn();

    @After
    public void stopServer() {
        content.stop();
    }

    @Test
    public void chaptersLoadForTheItemAndFollowThePosition() throws Exception {
        content.start().putClip("c1", "One", 60);
        // The file lists the cues out of time order and includes a NOTE block, so the test checks
        // both sorting and skipping. putText returns the URL that is used as the track file.
        String chapters = content.putText("c1-chapters", "WEBVTT\n\nNOTE made for the test\n\n"
                + "00:00:30.000 --> 00:01:00.000\nSecond part\n\n00:00:00.000 --> 00:00:30.000\nFirst part\n");
        PlayerExampleActivity host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.mediaUrl("c1"))).setup().get();
        // Runs the work that activity setup posted to the main looper before the test reads the
        // page's interfaces.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(host.page);
        PlaylistViewModel chapterMenu = (PlaylistViewModel) host.player.getUiComponent(PlayerUiElement.CHAPTERS);

        String item = "{\"file\":\"" + content.mediaUrl("c1") + "\",\"title\":\"One\",\"tracks\":[{\"file\":\""
                + chapters + "\",\"kind\":\"chapters\"}]}";
        report(page, "PlaylistEventHandler", "playlist", "{\"playlist\":[" + item + "]}");
        report(page, "PlaylistEventHandler", "playlistItem", "{\"index\":0,\"item\":" + item + "}");
        // The chapters file loads in the background. Each round advances the paused main looper by
        // 10 ms and sleeps 5 ms of real time, for up to 500 rounds, until the cue list is
        // non-empty.
        for (int i = 0; i < 500 && chapterMenu.getThumbnails().getValue().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        List<Cue2> list = chapterMenu.getThumbnails().getValue();
        // Two cues: the NOTE block produces no chapter.
        assertEquals(2, list.size());
        // in time order
        assertEquals("First part", list.get(0).getText());
        // The second chapter starts at 30 seconds.
        assertEquals(30, list.get(1).getStart());
        // No time event has arrived yet, so no chapter is current.
        assertEquals(Boolean.FALSE, chapterMenu.isLoaded().getValue());

        // Position 12 falls in the chapter from 0 to 30, so "First part" becomes current.
        report(page, "SeekEventHandler", "time", "{\"position\":12,\"duration\":60}");
        assertEquals("First part", chapterMenu.getThumbnailUrl().getValue());
        assertEquals(Boolean.TRUE, chapterMenu.isLoaded().getValue());
        // a chapter's end is the next chapter's start
        report(page, "SeekEventHandler", "time", "{\"position\":30,\"duration\":60}");
        assertEquals("Second part", chapterMenu.getThumbnailUrl().getValue());
        // Position 45 falls in the chapter from 30 to 60, so the chapter stays the same.
        report(page, "SeekEventHandler", "time", "{\"position\":45,\"duration\":60}");
        assertEquals("Second part", chapterMenu.getThumbnailUrl().getValue());

        // picking a chapter seeks the page to its start
        chapterMenu.requestThumbnail(list.get(1));
        // The seek is posted to the main looper, so the looper must idle before the evaluated
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.seek(30.0);", page.getLastEvaluatedJavascript());
    }

    /**
     * Calls onEvent on the named interface as the page's script would. It then idles the main
     * looper so that handlers posted there have run before the caller asserts.
     */
    private static void report(ShadowWebView page, String handler, String event, String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface(handler)).onEvent(event, json);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
