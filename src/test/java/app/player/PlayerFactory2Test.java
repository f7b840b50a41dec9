/*
 * Drives the page's media provider bridge in the example player activity against a local content
 * server that is started before each test and stopped after it. Each test looks up the bridge the
 * page registered, gives it a one-item JSON, sets a source and plays. It then idles the main
 * looper until the duration, the position or an error script shows up.
 */
package app.player;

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
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.mediaprovider.WebViewProviderBridge;
import standin.VideoContentStandIn;

/** The page hands a source to a native provider, as its provider pool does; ExoPlayer plays what the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class PlayerFactory2Test {
    private VideoContentStandIn content;
    private ShadowWebView page;

    @Before
    public void startHost() throws Exception {
        // start() returns the server itself; clip "c1" titled "One" is given the length 4 that the
        // duration checks below wait for.
        content = new VideoContentStandIn().start();
        content.putClip("c1", "One", 4);
        PlayerExampleActivity activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", content.mediaUrl("c1"))).setup().get();
        // Runs the tasks posted to the main looper during setup before the page's shadow is taken.
        shadowOf(Looper.getMainLooper()).idle();
        page = shadowOf(activity.page);
    }

    @After
    public void stopServer() {
        content.stop();
    }

    private WebViewProviderBridge play(String url, String mimeType) {
        WebViewProviderBridge provider = (WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0");
        // The item is built by plain concatenation, so the URL goes in unescaped and must contain
        // no quote or backslash.
        String item = "{\"file\":\"" + url + "\",\"title\":\"One\"}";
        provider.init(item, "provider0", 0);
        provider.setSource(url, mimeType, item, -1f, true, 1.0f);
        provider.play();
        return provider;
    }

    /** Lets the player's clock run (the test's clock moves only when the main looper is idled). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // With up to 1000 rounds, each advancing the looper clock 20 ms and sleeping 5 ms of real
        // time, the condition gets at most 20 seconds of player time before the final assertion
        // fails with the given message.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void aMediaFilePlaysToItsEnd() throws Exception {
        WebViewProviderBridge provider = play(content.mediaUrl("c1"), "audio/wav");
        waitFor("duration", () -> provider.getDurationJS() == 4.0f);
        waitFor("played to the end", () -> provider.getPositionJS() == 4.0f);
        assertTrue(provider.isAudioFile());
    }

    @Test
    public void anHlsStreamPlays() throws Exception {
        WebViewProviderBridge provider = play(content.hlsUrl("c1"), "application/x-mpegURL");
        // two 2-second segments in the media playlist the master names
        waitFor("duration", () -> provider.getDurationJS() == 4.0f);
        waitFor("position moves", () -> provider.getPositionJS() > 0.5f);
    }

    @Test
    public void aFailedLoadReportsTheMappedCode() throws Exception {
        play(content.baseUrl() + "/media/missing.wav", "audio/wav");
        // an HTTP status is carried in the code: 271000 + 404
        waitFor("error sent to the page", () -> String.valueOf(page.getLastEvaluatedJavascript()).contains("\"271404\""));
        // After the failed load the bridge still reports a duration of zero.
        assertEquals(0f, ((WebViewProviderBridge) page.getJavascriptInterface("exoPlayerProvider0")).getDurationJS(), 0f);
    }
}
