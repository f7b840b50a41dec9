/*
 * Each test starts a content server holding a 6-second clip and an ad server with ads, tags, a
 * schedule and two viewers' entitlements, then builds the example player and fetches the page's
 * ImaNativePlugin bridge. The tests call the bridge as the page would: init and requestAds or
 * requestVmap, then ad commands. events() reduces the scripts the WebView received to a
 * space-separated list of event names, and the tests compare that list with what each case should
 * trigger. Work runs on background threads as well as the main looper, so waitFor and
 * waitWithoutTime poll with short real sleeps, and stop tears the activity and servers down after
 * each test.
 */
package com.jwplayer.ima;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.mediaprovider.WebViewProviderBridge;
import app.player.PlayerExampleActivity;
import app.player.RecordingWebView;
import ima.ImaAdsConfig;
import standin.AdServerStandIn;
import standin.VideoContentStandIn;

/**
 * The page's ad plugin (ImaNativePlugin) hands its schedule to the player; the ad service loads the
 * ad server's answer and plays its ads through the player's ad player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class ImaJsBridgeTest {
    private VideoContentStandIn content;
    private AdServerStandIn ads;
    private ActivityController<PlayerExampleActivity> host;
    /**
     * The shadow the Config annotation installs; it keeps every script sent to the page in scripts
     * and filters them with containing.
     */
    private RecordingWebView page;
    private ImaJsBridge plugin;

    @Before
    public void startHost() throws Exception {
        content = new VideoContentStandIn().start();
        content.putClip("c1", "Clip", 6);
        ads = new AdServerStandIn().start();
        // a1 and a2 are the two ads the pre tag returns as a pod, in that order.
        ads.putAd("a1", "First ad", 2, -1);
        ads.putAd("a2", "Second ad", 3, 1);
        ads.putTag("pre", "a1", "a2");
        // a3 is the only ad of the skippable tag, used by the skip test.
        ads.putAd("a3", "Skippable ad", 3, 0);
        ads.putTag("skippable", "a3");
        ads.putTag("mid", "a2");
        // The schedule has breaks at 0 s and 2 s; the schedule test checks these times in the
        // page's cues.
        ads.putBreak("schedule", 0, "skippable");
        ads.putBreak("schedule", 2, "mid");
        // viewer is entitled to ads and blocked is not; the refused-viewer test depends on the
        // second.
        ads.setEntitled("viewer", true);
        ads.setEntitled("blocked", false);
        // A static default read by the player; it is set before the activity is built and points
        // the entitlement check at this ad server.
        ImaAdsConfig.defaultEntitlementUrl = ads.entitlementUrl();
        host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.mediaUrl("c1"))).setup();
        // Runs the setup work queued on the main looper before the page's interfaces are read.
        idle();
        page = Shadow.extract(host.get().page);
        plugin = (ImaJsBridge) page.getJavascriptInterface("ImaNativePlugin");
    }

    @After
    public void stop() {
        // the SDK loader is shared until its lifecycle ends
        host.pause().stop().destroy();
        content.stop();
        ads.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1500 rounds of 20 ms of looper clock, 30 s at most, each followed by a 5 ms real
        // sleep so background threads can make progress.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Fails with the given description if the condition still does not hold.
        assertTrue(what, condition.getAsBoolean());
    }

    /** Runs what is due without moving the clock, so the players stand still meanwhile. */
    private static void waitWithoutTime(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of running due work and sleeping 5 ms; the clock never moves.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private void schedule(String viewer, String breaksJson) {
        // The second argument is the viewer whose entitlement is checked.
        plugin.init("{\"language\":\"en\",\"maxRedirects\":2}", viewer);
        plugin.requestAds(breaksJson, true);
    }

    /**
     * One pre-roll break for the tag with a custom parameter, which the ad server receives
     * URL-encoded as cust_params=section%3Dnews.
     */
    private static String preRoll(String tagUrl) {
        return "[{\"tag\":\"" + tagUrl + "\",\"offset\":\"pre\",\"custParams\":{\"section\":\"news\"}}]";
    }

    /** The page events the plugin triggered, in order (adTime left out). */
    private String events() {
        StringBuilder events = new StringBuilder();
        // Scripts are read in the order the page received them, so the result reflects the order
        // of events.
        for (String script : page.scripts) {
            if (script.startsWith("playerInstance.trigger('") && !script.contains("'adTime'")) {
                // playerInstance.trigger(' is 24 characters long, so the name runs from index 24
                // to the next quote; for example playerInstance.trigger('adPlay', …) gives adPlay.
                events.append(script, 24, script.indexOf('\'', 24)).append(' ');
            } else if (script.contains("imaPluginSdk.")) {
                // imaPluginSdk. is 13 characters long, so the call name runs from there up to the
                // first opening parenthesis.
                events.append(script, script.indexOf("imaPluginSdk.") + 13, script.indexOf('(')).append(' ');
            }
        }
        return events.toString().trim();
    }

    @Test
    public void aPodPlaysThroughTheAdPlayerAndContentResumes() throws Exception {
        schedule("viewer", preRoll(ads.vastUrl("pre")));
        // The pod ends when content is unblocked, so the wait ends after the last ad.
        waitFor("content unblocked", () -> events().endsWith("unblockContent"));

        // Each ad of the two-ad pod runs impression, play, started and complete, all between
        // blockContent and unblockContent.
        assertEquals("adLoaded blockContent adBreakStart adImpression adPlay adStarted adComplete"
                + " adImpression adPlay adStarted adComplete adBreakEnd unblockContent", events());
        String firstImpression = page.containing("'adImpression'").get(0);
        // The first impression reports the first ad as the first of two in a pre-roll.
        assertTrue(firstImpression, firstImpression.contains("\"adtitle\":\"First ad\"")
                && firstImpression.contains("\"sequence\":1") && firstImpression.contains("\"podCount\":2")
                && firstImpression.contains("\"adposition\":\"PRE\""));
        // the ad server saw the custom parameters and the ads' beacons
        assertTrue(ads.requests().toString(), ads.requests().contains("/vast?tag=pre&cust_params=section%3Dnews"));
        // Beacons reach the ad server after the events, so the test waits for both complete
        // beacons.
        waitFor("beacons", () -> ads.beacons("complete").size() == 2);
        assertEquals(Arrays.asList("a1", "a2"), ads.beacons("impression"));
        assertEquals(Arrays.asList("a1", "a2"), ads.beacons("complete"));
    }

    @Test
    public void aScheduleSetsTheCuesAndPlaysItsBreaksAtTheirTimes() throws Exception {
        plugin.init("{}", "viewer");
        plugin.requestVmap(ads.vmapUrl("schedule"));
        // The break at 0 s plays before content.
        waitFor("pre-roll played", () -> events().endsWith("unblockContent"));
        // the page's timeline gets the breaks' times
        String cues = page.containing("playerInstance.setCues(").get(0);
        // The cues carry the break times 0 s and 2 s as strings.
        assertTrue(cues, cues.contains("\"begin\":\"0.0\"") && cues.contains("\"begin\":\"2.0\""));

        // the content plays in the page's first provider; the mid-roll interrupts it at 2 seconds
        WebViewProviderBridge provider = (WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0");
        String item = "{\"file\":\"" + content.mediaUrl("c1") + "\",\"title\":\"Clip\"}";
        provider.init(item, "provider0", 0);
        provider.setSource(content.mediaUrl("c1"), "audio/wav", item, -1f, true, 1.0f);
        provider.play();
        // Content is unblocked twice: once after the pre-roll and once after the mid-roll.
        waitFor("mid-roll played", () -> page.containing("unblockContent").size() >= 2);
        String midRoll = page.containing("'adBreakStart'").get(1);
        // The second break start is the mid-roll at 2 s, and it plays a2.
        assertTrue(midRoll, midRoll.contains("\"adposition\":\"MID\"") && midRoll.contains("\"adId\":\"a2\""));
    }

    @Test
    public void newBreaksAfterAScheduleArePlayed() throws Exception {
        plugin.init("{}", "viewer");
        plugin.requestVmap(ads.vmapUrl("schedule"));
        waitFor("pre-roll played", () -> events().endsWith("unblockContent"));
        // the page hands over breaks of its own while the schedule's manager is still kept
        plugin.requestAds(preRoll(ads.vastUrl("pre")), true);
        waitFor("new break started", () -> page.containing("'adBreakStart'").size() == 2);
        String newBreak = page.containing("'adBreakStart'").get(1);
        // The new break is the pre tag's pod, so it opens with a1.
        assertTrue(newBreak, newBreak.contains("\"adId\":\"a1\""));
    }

    @Test
    public void adCommandsBeforeInitAreIgnored() throws Exception {
        // the page's plugin may mute, pause or skip before it has set its ads up
        plugin.mute(true);
        plugin.pauseAd(true);
        plugin.skipAd();
        idle();
        schedule("viewer", preRoll(ads.vastUrl("pre")));
        waitFor("content unblocked", () -> events().endsWith("unblockContent"));
        // The commands made before init did not prevent the break from playing.
        assertTrue(events(), events().contains("adBreakStart"));
    }

    @Test
    public void aRefusedViewerGetsNoAds() throws Exception {
        schedule("blocked", preRoll(ads.vastUrl("pre")));
        waitFor("content unblocked", () -> events().contains("unblockContent"));
        idle();
        // One more looper run makes sure no break started after content was unblocked.
        assertTrue(events(), !events().contains("adBreakStart"));
        assertTrue(ads.beacons("impression").isEmpty());
    }

    @Test
    public void aPausedSkippableAdIsSkipped() throws Exception {
        schedule("viewer", preRoll(ads.wrapperUrl("skippable")));
        // The clock is held still so the ad cannot play on before it is paused.
        waitWithoutTime("ad loaded", () -> events().contains("blockContent"));
        plugin.pauseAd(true);
        idle();
        plugin.skipAd();
        waitFor("content unblocked", () -> events().endsWith("unblockContent"));
        // The skipped ad ends its break without a complete event.
        assertTrue(events(), events().endsWith("adSkipped adBreakEnd unblockContent") && !events().contains("adComplete"));
        // the ad service tells the ad server (through the wrapper's tag), which never saw it play
        waitFor("skip beacon", () -> ads.beacons("skip").equals(Arrays.asList("a3")));
        // The ad never played, so no impression beacon was sent.
        assertTrue(ads.beacons("impression").isEmpty());
    }

    @Test
    public void adErrorsGoToThePageWithTheirCodes() throws Exception {
        // The unknown tag makes the ad server give an empty answer.
        schedule("viewer", preRoll(ads.vastUrl("unknown")));
        waitFor("content unblocked", () -> events().contains("unblockContent"));
        List<String> errors = page.containing("'adError'");
        // an empty answer keeps the service's own code; the page's code is 20000 more
        assertTrue(errors.get(0), errors.get(0).contains("\"code\":\"1009\"") && errors.get(0).contains("\"adErrorCode\":\"21009\""));

        // Port 1 on the loopback address gives a network failure instead of an answer.
        plugin.requestAds(preRoll("http://127.0.0.1:1/vast?tag=pre"), true);
        waitFor("second error", () -> page.containing("'adError'").size() == 2);
        // a network failure is reported as 301
        assertTrue(page.containing("'adError'").get(1).contains("\"adErrorCode\":\"20301\""));
    }
}
