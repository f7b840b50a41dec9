/*
 * Opens the player activity, then calls the provider bridge directly (init, setSource, play) with
 * an HLS item whose tracks list one default captions file. It waits on CueHandler.getCurrentCues
 * until the file's text is shown. It then switches captions with setSubtitlesTrack and checks the
 * captionsChanged trigger that the page evaluates. waitFor lets playback running on real threads
 * progress while Robolectric keeps the main looper paused.
 */
package app.captions2;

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
import java.util.function.BooleanSupplier;

import app.mediaprovider.WebViewProviderBridge;
import app.player.PlayerExampleActivity;
import standin.VideoContentStandIn;
import util.CueHandler;

/** The page hands the provider an item with a captions file; the player plays it as a text track the page can switch. */
@RunWith(RobolectricTestRunner.class)
public class CaptionTracksTest {
    /**
     * Serves the clip and the captions file, and is stopped after each test.
     */
    private final VideoContentStandIn content = new VideoContentStandIn();

    @After
    public void stopServer() {
        content.stop();
    }

    /**
     * Each round advances the main looper by 20 ms and sleeps 5 ms of real time, for up to 1000
     * rounds. The assertion message names the condition that timed out.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aSideloadedCaptionsFileBecomesATextTrackThePageCanSwitch() throws Exception {
        content.start().putClip("c1", "One", 30);
        // The cue runs from 10 to 30 seconds, and the clip is 30 seconds long, so the caption
        // appears during normal playback.
        String captions = content.putText("c1-en", "WEBVTT\n\n00:00:10.000 --> 00:00:30.000\nHello there\n");
        PlayerExampleActivity host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.mediaUrl("c1"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowWebView page = shadowOf(host.page);

        // The bridge the page would call as its media provider.
        WebViewProviderBridge provider = (WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0");
        String url = content.hlsUrl("c1");
        // The item JSON, with its tracks entry, goes to both init and setSource, so both calls see
        // the captions file.
        String item = "{\"file\":\"" + url + "\",\"title\":\"One\",\"tracks\":[{\"file\":\"" + captions
                + "\",\"label\":\"English\",\"kind\":\"captions\",\"default\":true}]}";
        provider.init(item, "provider0", 0);
        provider.setSource(url, "application/x-mpegURL", item, -1f, true, 1.0f);
        provider.play();
        // the default captions are on from the start: the player shows the file's text at its time
        waitFor("caption shown", () -> List.of("Hello there").equals(CueHandler.getCurrentCues()));

        // the page switches them off (entry 0), then picks them again
        provider.setSubtitlesTrack(0);
        // Entry 0 is the off entry, so the shown cues empty.
        waitFor("caption cleared", () -> CueHandler.getCurrentCues().isEmpty());
        assertEquals("playerInstance.trigger('captionsChanged', {\"track\":0});", page.getLastEvaluatedJavascript());
        provider.setSubtitlesTrack(1);
        // This check covers only the trigger sent to the page, not the shown cues, so idling once
        // is enough.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playerInstance.trigger('captionsChanged', {\"track\":1});", page.getLastEvaluatedJavascript());
    }
}
