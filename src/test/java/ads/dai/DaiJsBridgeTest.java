/*
 * Starts the host player activity with a video server and an ad stream server, then drives the
 * page's DaiNativePlugin the way the page would: it requests a stream, loads the returned URL into
 * the page's first provider and seeks across its ad breaks. Results are read back from the scripts
 * recorded by the RecordingWebView shadow, namely the finishedDaiRequest call, setCues and the
 * trigger calls that carry ad events. The waiting loops advance the main looper while the servers
 * answer on their own threads.
 */
package ads.dai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.mediaprovider.WebViewProviderBridge;
import app.player.PlayerExampleActivity;
import app.player.RecordingWebView;
import bridge.JavascriptEventBridge;
import standin.AdServerStandIn;
import standin.VideoContentStandIn;

/**
 * The page's server-side ad plugin (DaiNativePlugin) asks the stream server for a stream with ads put in;
 * the page plays the stream it is handed, and the stream's ad breaks reach the page as ad events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class DaiJsBridgeTest {
    private VideoContentStandIn content;
    private AdServerStandIn server;
    private ActivityController<PlayerExampleActivity> host;
    /**
     * The WebView's shadow, which holds the scripts sent to the page; containing() filters them by
     * text.
     */
    private RecordingWebView page;
    private DaiJsBridge plugin;

    /**
     * Stream v1 plays clip c1 (12 seconds) with one break at 2 holding a1 (2 s) then a2 (3 s), so
     * the break runs from 2 to 7. The SDK is pointed at the server before the activity exists, and
     * the plugin is taken from the interfaces the page registered, then initialised and the looper
     * drained.
     */
    @Before
    public void startHost() throws Exception {
        content = new VideoContentStandIn().start();
        content.putClip("c1", "Clip", 12);
        server = new AdServerStandIn().start();
        server.putAd("a1", "First ad", 2, -1);
        server.putAd("a2", "Second ad", 3, -1);
        server.putStream("v1", content.mediaUrl("c1"));
        server.putStreamBreak("v1", 2, "a1", "a2");
        ImaSdkFactory.setStreamServer(server.baseUrl());
        host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.mediaUrl("c1"))).setup();
        idle();
        page = Shadow.extract(host.get().page);
        plugin = (DaiJsBridge) page.getJavascriptInterface("DaiNativePlugin");
        plugin.init();
        idle();
    }

    @After
    public void stop() {
        // Takes the activity through the rest of its lifecycle before the servers stop.
        host.pause().stop().destroy();
        content.stop();
        server.stop();
    }

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round moves the main looper clock on by 20 ms and sleeps 5 ms of real time so the
     * servers can answer; 1500 rounds allow up to 30 s of looper time before the assertion fails
     * with the given description.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The ad events the page's player triggered, in order (adTime left out). */
    private String events() {
        StringBuilder events = new StringBuilder();
        for (String script : page.containing("playerInstance.trigger('")) {
            if (!script.contains("'adTime'")) {
                // Index 24 is where the name starts after the prefix playerInstance.trigger(', so
                // "playerInstance.trigger('adPlay', {...})" yields adPlay; adTime is skipped so
                // the sequence does not depend on how many time updates arrive.
                events.append(events.length() > 0 ? " " : "").append(script, 24, script.indexOf('\'', 24));
            }
        }
        return events.toString();
    }

    /**
     * The first finishedDaiRequest script, or null while none was sent; waitFor polls this.
     */
    private String finished() {
        return page.containing("daiPluginSdk.finishedDaiRequest(").isEmpty() ? null
                : page.containing("daiPluginSdk.finishedDaiRequest(").get(0);
    }

    /** The page plays what it is handed in its first provider. */
    private WebViewProviderBridge loadInPage(String url) {
        WebViewProviderBridge provider = (WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0");
        String item = "{\"file\":\"" + url + "\",\"title\":\"Stream\"}";
        // The same URL and item JSON go to both init and setSource.
        provider.init(item, "provider0", 0);
        provider.setSource(url, "audio/wav", item, -1f, true, 1.0f);
        // loaded, not played: the test moves the stream itself
        provider.load();
        return provider;
    }

    /** The stream is put at the time (seconds) until the events end as expected (the first seeks may come before it is ready). */
    private void at(WebViewProviderBridge provider, float time, String expectedEnd) throws InterruptedException {
        // Seeks only while the events do not yet end as expected, so once the break has reached
        // the page no further seek repeats it.
        waitFor(expectedEnd + " at " + time, () -> {
            if (!events().endsWith(expectedEnd)) {
                provider.seek(time);
            }
            return events().endsWith(expectedEnd);
        });
    }

    @Test
    public void aStreamsAdBreakReachesThePage() throws Exception {
        // As the asserted path shows, cmsId becomes contentSourceId, streamType becomes format,
        // and adTagParameters are spread into the query.
        plugin.requestStream("{\"cmsId\":\"cms1\",\"videoId\":\"v1\",\"streamType\":\"dash\",\"adTagParameters\":{\"section\":\"news\"}}",
                "http://127.0.0.1:1/fallback.wav");
        waitFor("stream handed over", () -> finished() != null);
        // The server's stream comes back with true; the unknown-stream case below expects false
        // with the fallback URL.
        assertEquals("playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
                + JSONObject.quote(content.mediaUrl("c1")) + ", true);", finished());
        assertTrue(server.requests().toString(),
                server.requests().contains("/dai/stream?contentSourceId=cms1&videoId=v1&format=dash&section=news"));
        // the break's start is the page's cue
        waitFor("cues", () -> !page.containing("playerInstance.setCues(").isEmpty());
        // The break starts at 2 and lasts 2 + 3 = 5 seconds, so a lookup at 5 falls inside it and
        // reports start 2 and end 7.
        String cues = page.containing("playerInstance.setCues(").get(0);
        assertTrue(cues, cues.contains("\"begin\":\"2.0\""));
        // before the break is played, the page may look it up
        assertEquals("{\"start\":2,\"end\":7}", plugin.getPreviousCuePointForStreamTime(5));

        WebViewProviderBridge provider = loadInPage(content.mediaUrl("c1"));
        // At 3 the first ad, 2 to 4, is playing.
        at(provider, 3, "adBreakStart adImpression adPlay");
        // the page pauses and resumes the ad
        plugin.pauseAd(true);
        plugin.resumeAd();
        idle();
        assertTrue(events(), events().endsWith("adPlay adPause adPlay"));
        // By 5 the first ad has ended at 4 and the second, 4 to 7, plays, so one ad completes and
        // the next starts.
        at(provider, 5, "adPause adPlay adComplete adImpression adPlay");
        // 8 is past the break's end at 7.
        at(provider, 8, "adComplete adBreakEnd");
        assertEquals("adBreakStart adImpression adPlay adPause adPlay adComplete adImpression adPlay adComplete adBreakEnd",
                events());
        // The second impression describes a2, second of a pod of two, in a break labelled mid.
        String second = page.containing("'adImpression'").get(1);
        assertTrue(second, second.contains("\"adtitle\":\"Second ad\"") && second.contains("\"sequence\":2")
                && second.contains("\"podCount\":2") && second.contains("\"adposition\":\"mid\"")
                && second.contains("\"client\":\"IMA_DAI\""));
        assertTrue(page.containing("'adTime'").size() > 0);
        // a played break is no longer offered
        assertEquals("", plugin.getPreviousCuePointForStreamTime(8));
    }

    @Test
    public void unusableSettingsAndUnknownStreamsFallBack() throws Exception {
        // no stream named: no request, the page's cues are shown again
        plugin.requestStream("{\"apiKey\":\"k\"}", "http://127.0.0.1:1/fallback.wav");
        idle();
        assertEquals("playerInstance.setCues([]);", page.containing("playerInstance.setCues(").get(0));
        assertTrue(server.requests().isEmpty());
        // No request was made, so no cue is known.
        assertEquals("", plugin.getPreviousCuePointForStreamTime(5));

        // a stream the server does not have: the ad error, and the page plays the fallback
        plugin.requestStream("{\"assetKey\":\"unknown\"}", "http://127.0.0.1:1/fallback.wav");
        // The failed request hands the page the fallback URL together with false.
        waitFor("fallback", () -> finished() != null);
        assertEquals("playerInstance.plugins.daiPluginSdk.finishedDaiRequest("
                + JSONObject.quote("http://127.0.0.1:1/fallback.wav") + ", false);", finished());
        String error = page.containing("'adError'").get(0);
        assertTrue(error, error.contains("\"code\":\"301\"") && error.contains("\"adErrorCode\":\"20301\""));
    }

    @Test
    public void aBreaksPositionFollowsThePagesTime() throws Exception {
        // Stream v2 has a break at 0 holding only a1 (2 s) and one at 6 holding only a2.
        server.putStream("v2", content.mediaUrl("c1"));
        server.putStreamBreak("v2", 0, "a1");
        server.putStreamBreak("v2", 6, "a2");
        plugin.requestStream("{\"cmsId\":\"cms1\",\"videoId\":\"v2\"}", "http://127.0.0.1:1/fallback.wav");
        waitFor("stream handed over", () -> finished() != null);
        WebViewProviderBridge provider = loadInPage(content.mediaUrl("c1"));
        // The page's time is reported before each seek; the expected labels are pre for the first
        // break and post for the second, and the first break's end keeps its pre label.
        report("{\"position\":0.5,\"duration\":12}");
        at(provider, 0.5f, "adBreakStart adImpression adPlay");
        // At 3 the first break, 0 to 2, is over.
        at(provider, 3, "adComplete adBreakEnd");
        report("{\"position\":6.5,\"duration\":12}");
        at(provider, 6.5f, "adBreakStart adImpression adPlay");
        List<String> breaks = page.containing("'adBreakStart'");
        assertTrue(breaks.toString(), breaks.get(0).contains("\"adposition\":\"pre\"")
                && breaks.get(1).contains("\"adposition\":\"post\""));
        assertTrue(page.containing("'adBreakEnd'").get(0).contains("\"adposition\":\"pre\""));
    }

    @Test
    public void aBreakEnteredBeforeThePagesTimeReachesItStillReachesThePage() throws Exception {
        plugin.requestStream("{\"cmsId\":\"cms1\",\"videoId\":\"v1\"}", "http://127.0.0.1:1/fallback.wav");
        waitFor("stream handed over", () -> finished() != null);
        WebViewProviderBridge provider = loadInPage(content.mediaUrl("c1"));
        // the page's last time is just before the break at 2
        report("{\"position\":1,\"duration\":12}");
        // Seeking from the page's time 1 to 3 passes the break's start at 2 without the page
        // reporting any time inside the break.
        at(provider, 3, "adBreakStart adImpression adPlay");
    }

    /** The page's time event. */
    private void report(String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface("SeekEventHandler")).onEvent("time", json);
        // Drains the looper so the event is handled before the next step.
        idle();
    }
}
