/*
 * Sets up the host player with VAST ads and an OmidConfig, then feeds it the page's ad, volume and
 * resize events through the page's JavaScript interfaces. The checks cover the omidBridge calls
 * sent to the measurement pages and the error beacons the ad server receives. The MeasurementPage
 * shadow collects those calls in one static list, which published() reduces to a sequence of names
 * and call() searches.
 */
package ads.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.api.configuration.ads.OmidConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;
import standin.AdServerStandIn;

/** The page's VAST ads, set up with Open Measurement, are measured in their ad sessions' pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OmAdControllerTest.MeasurementPage.class)
public class OmAdControllerTest {
    /** Keeps the calls to the measurement pages' bridge object. */
    @Implements(WebView.class)
    public static class MeasurementPage extends ShadowWebView {
        /**
         * Static because each WebView has its own shadow and the calls of every measurement page
         * are wanted in one list; copy-on-write lets published() iterate while calls are added,
         * and startHost clears it because it outlives each test.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            if (script.startsWith("omidBridge.")) {
                calls.add(script);
            }
            // Only records; the script still goes on to the normal shadow behaviour.
            super.evaluateJavascript(script, callback);
        }
    }

    private AdServerStandIn server;
    private ActivityController<PlayerExampleActivity> host;

    @Before
    public void startHost() throws Exception {
        MeasurementPage.calls.clear();
        server = new AdServerStandIn().start();
        host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.wav")).setup();
        idle();
    }

    @After
    public void stop() {
        host.pause().stop().destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rebuilds the player config from the activity's current one, adding VAST advertising with the
     * given measurement settings, then sends the page's setup event.
     */
    private void setUp(OmidConfig measurement) {
        PlayerExampleActivity activity = host.get();
        activity.player.setup(new PlayerConfig.Builder(activity.config)
                .advertisingConfig(new VastAdvertisingConfig.Builder().omidConfig(measurement).build()).build());
        report("GeneralEventHandler", "setup", "{}");
    }

    private void report(String handler, String event, String json) {
        ((JavascriptEventBridge<?>) shadowOf(host.get().page).getJavascriptInterface(handler)).onEvent(event, json);
        idle();
    }

    /**
     * Every ad event is marked with client vast.
     */
    private void ad(String event, String json) {
        report("AdvertisingEventHandler", event, "{\"client\":\"vast\"," + json + "}");
    }

    /**
     * Example: verification("vendorA", url, "off") gives the error URL
     * /beacon/error?ad=off&code=[REASON] under the server's base, and the server receives it with
     * [REASON] replaced by a number, as in /beacon/error?ad=off&code=1; the ad value tells the
     * verifications apart.
     */
    private String verification(String vendor, String script, String ad) {
        return "{\"vendor\":\"" + vendor + "\",\"javaScriptResource\":\"" + script + "\",\"verificationParameters\":"
                + "\"v=" + vendor + "\",\"errorUrls\":[\"" + server.baseUrl() + "/beacon/error?ad=" + ad
                + "&code=[REASON]\"]}";
    }

    /**
     * Up to 500 rounds of draining the looper and sleeping 10 ms, about 5 s, so the server has
     * time to receive beacons.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The bridge calls and media events published, by name. */
    private static String published() {
        StringBuilder names = new StringBuilder();
        for (String call : MeasurementPage.calls) {
            // "omidBridge." is 11 characters, so other calls give the text up to the parenthesis,
            // such as startSession; the media-event prefix with its quote is 30, so
            // omidBridge.publishMediaEvent("pause", ...) gives pause.
            String name = call.startsWith("omidBridge.publishMediaEvent(\"")
                    ? call.substring(30, call.indexOf('"', 30)) : call.substring(11, call.indexOf('('));
            names.append(names.length() > 0 ? " " : "").append(name);
        }
        return names.toString();
    }

    /**
     * The first recorded call containing the text, or null.
     */
    private static String call(String name) {
        for (String call : MeasurementPage.calls) {
            if (call.contains(name)) {
                return call;
            }
        }
        return null;
    }

    @Test
    public void aMeasuredAdPublishesItsSessionAndMilestones() {
        // Measurement on, no vendor list, custom reference data ref-1, which startSession carries.
        setUp(new OmidConfig(true, null, "ref-1"));
        ad("adImpression", "\"adposition\":\"pre\",\"adId\":\"a1\",\"skipoffset\":5,\"verifications\":["
                + verification("vendorA", server.baseUrl() + "/verify.js", "a1") + "]");
        assertTrue(call("startSession"), call("startSession").contains("\"vendorKey\":\"vendorA\"")
                && call("startSession").contains("\"customReferenceData\":\"ref-1\"")
                && call("startSession").contains("\"adViewAttached\":true"));
        // skipoffset 5 makes the ad skippable at 5, and pre becomes preroll.
        assertEquals("omidBridge.publishLoadedEvent({\"skippable\":true,\"skipOffset\":5,\"autoPlay\":false,"
                + "\"position\":\"preroll\"});", call("publishLoadedEvent"));

        // The first adTime publishes start with the ad's duration 8 and full volume 1.
        ad("adTime", "\"position\":1,\"duration\":8");
        // Volume 40 becomes 0.4; muting publishes 0 and unmuting 0.4 again.
        report("VolumeEventHandler", "volume", "{\"volume\":40}");
        report("VolumeEventHandler", "mute", "{\"mute\":true}");
        report("VolumeEventHandler", "mute", "{\"mute\":false}");
        ad("adPause", "\"oldstate\":\"playing\",\"newstate\":\"paused\"");
        ad("adPlay", "\"oldstate\":\"paused\",\"newstate\":\"playing\"");
        // exactly a quarter is the first quartile; a milestone is published once
        ad("adTime", "\"position\":2,\"duration\":8");
        ad("adTime", "\"position\":2.5,\"duration\":8");
        // 4 of 8 is the midpoint; 2.5 of 8 added nothing.
        ad("adTime", "\"position\":4,\"duration\":8");
        // Fullscreen becomes playerStateChange with state fullscreen, and the click becomes
        // adUserInteraction.
        report("ResizeEventHandler", "fullscreen", "{\"fullscreen\":true}");
        ad("adClick", "\"clickThroughUrl\":\"http://127.0.0.1:1/click\"");
        // Completing the ad publishes complete and then finishes its session.
        ad("adComplete", "\"creativetype\":\"video\"");

        assertEquals("startSession publishLoadedEvent publishImpressionEvent start volumeChange volumeChange"
                + " volumeChange pause resume firstQuartile midpoint playerStateChange adUserInteraction complete"
                + " finishSession", published());
        assertTrue(call("\"start\""), call("\"start\"").contains("\"duration\":8,\"mediaPlayerVolume\":1"));
        // Calls 0 to 3 are startSession, publishLoadedEvent, publishImpressionEvent and start, so
        // 4 to 6 are the three volume changes; the comma after 0 keeps 0.4 from matching.
        List<String> volumes = MeasurementPage.calls.subList(4, 7);
        assertTrue(volumes.toString(), volumes.get(0).contains("\"mediaPlayerVolume\":0.4")
                && volumes.get(1).contains("\"mediaPlayerVolume\":0,") && volumes.get(2).contains("\"mediaPlayerVolume\":0.4"));
        assertTrue(call("playerStateChange").contains("\"state\":\"fullscreen\""));
    }

    @Test
    public void unmeasuredVerificationsHearTheirErrorCodes() throws Exception {
        // measurement off: every verification's error URL hears code 1
        setUp(new OmidConfig(false, null, null));
        ad("adImpression", "\"adposition\":\"pre\",\"verifications\":[" + verification("vendorA",
                server.baseUrl() + "/verify.js", "off") + "]");
        waitFor("error beacon", () -> server.requests().contains("/beacon/error?ad=off&code=1"));
        // Nothing reaches a measurement page while measurement is off.
        assertEquals("", published());

        // only the allowed vendors are measured: another vendor hears 1, a script that is no URL 3
        setUp(new OmidConfig(true, Arrays.asList("vendorA", "vendorB"), null));
        ad("adImpression", "\"adposition\":\"mid\",\"verifications\":["
                + verification("vendorA", server.baseUrl() + "/verify.js", "allowed") + ","
                + verification("vendorB", "no url", "broken") + ","
                + verification("vendorC", server.baseUrl() + "/other.js", "other") + "]");
        waitFor("error beacons", () -> server.requests().containsAll(Arrays.asList(
                "/beacon/error?ad=broken&code=3", "/beacon/error?ad=other&code=1")));
        // vendorA is measured, so its error URL hears nothing.
        assertTrue(server.beacons("error").toString(), !server.beacons("error").contains("allowed"));
        String session = call("startSession");
        // The session lists only the vendor that is both allowed and given a URL.
        assertTrue(session, session.contains("vendorA") && !session.contains("vendorB") && !session.contains("vendorC"));
        // Without skipoffset the ad is not skippable, and mid becomes midroll.
        assertTrue(call("publishLoadedEvent").contains("\"skippable\":false,\"autoPlay\":false,\"position\":\"midroll\""));
    }

    @Test
    public void eventsBetweenTwoAdsWaitForTheNextSession() {
        setUp(new OmidConfig(true, null, null));
        String verifications = "\"verifications\":[" + verification("vendorA", server.baseUrl() + "/verify.js", "a") + "]";
        ad("adImpression", "\"adposition\":\"pre\"," + verifications);
        ad("adTime", "\"position\":1,\"duration\":8");
        ad("adComplete", "\"creativetype\":\"video\"");
        // Cleared so only calls made for the second ad are checked.
        MeasurementPage.calls.clear();

        // the next ad of the pod is paused before its impression: the pause follows its session's start
        ad("adPause", "\"oldstate\":\"playing\",\"newstate\":\"paused\"");
        // The pause is held: nothing reaches a page before the second impression.
        assertEquals("", published());
        ad("adImpression", "\"adposition\":\"pre\",\"sequence\":2," + verifications);
        assertEquals("startSession publishLoadedEvent pause", published());
    }
}
