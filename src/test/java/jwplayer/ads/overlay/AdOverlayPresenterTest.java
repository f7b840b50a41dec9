/*
 * Drives PlayerExampleActivity's player through its web page's JavaScript bridges, as the page's
 * script would, and checks the ad overlay view inside the player view. The overlay stays hidden
 * until an ad break starts and hides the player's controls while shown. It builds its title,
 * progress and skip text from ad events, and sends skip and pause back to the page as JavaScript.
 * Each test starts from a setup with a VAST config whose messages carry placeholder tokens. The
 * second test then sets up again without ads and expects the overlay gone.
 */
package jwplayer.ads.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig;
import com.jwplayer.pub.view.JWPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import ad.view.AdOverlayView;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;

/** The host sets the player up with VAST ads; the page reports the ad break, and the overlay follows it. */
@RunWith(RobolectricTestRunner.class)
public class AdOverlayPresenterTest {
    private PlayerExampleActivity host;
    private ShadowWebView page;

    @Before
    public void setUpWithAds() {
        // Idling the main looper after setup lets posted work run before the web view's shadow is
        // read.
        host = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.wav")).setup().get();
        idle();
        page = shadowOf(host.page);
        // The pod message's two tokens take the ad's sequence and the pod count. XX and xx take
        // remaining seconds, as the expected texts below show.
        VastAdvertisingConfig ads = new VastAdvertisingConfig.Builder().adMessage("Ends in XX").podMessage("Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__. ")
                .skipMessage("Skip in xx").skipText("Skip now").build();
        host.player.setup(new PlayerConfig.Builder(host.config).advertisingConfig(ads).build());
        // After this setup report, the first test expects the overlay among the player view's
        // children.
        report("GeneralEventHandler", "setup", "{}");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the bridge registered on the web view under the handler name, as the page would. It
     * then idles the main looper so anything it posted has run before the test asserts.
     */
    private void report(String handler, String event, String json) {
        ((JavascriptEventBridge<?>) page.getJavascriptInterface(handler)).onEvent(event, json);
        idle();
    }

    /**
     * Returns the first AdOverlayView directly under the player view, or null when none is
     * attached; the second test relies on that null.
     */
    private AdOverlayView overlay() {
        JWPlayerView view = host.playerView;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof AdOverlayView) {
                return (AdOverlayView) view.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theOverlayFollowsTheAdBreakAndSendsItsControlsToThePage() {
        AdOverlayView overlay = overlay();
        assertNotNull("added on setup", overlay);
        assertEquals(View.GONE, overlay.getVisibility());

        report("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\",\"adposition\":\"pre\"}");
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, host.playerView.getControlsContainer().getVisibility());
        report("AdvertisingEventHandler", "adImpression", "{\"client\":\"vast\",\"adposition\":\"pre\",\"podcount\":2,"
                + "\"sequence\":1,\"clickThroughUrl\":\"http://127.0.0.1:1/click\"}");
        report("AdvertisingEventHandler", "adMeta", "{\"client\":\"vast\",\"skipoffset\":5}");
        // At position 2.4 of 10 seconds, 7.6 seconds are left and show as 8, and 2.6 seconds to
        // the skip offset of 5 show as 3. Progress counts milliseconds: 2400 of 10000.
        report("AdvertisingEventHandler", "adTime", "{\"client\":\"vast\",\"position\":2.4,\"duration\":10}");
        // the pod message before the ad message, with the seconds left
        assertEquals("Ad 1 of 2. Ends in 8", overlay.titleView.getText().toString());
        assertEquals(2400, overlay.progressBar.getProgress());
        assertEquals(10000, overlay.progressBar.getMax());
        assertEquals("Skip in 3", overlay.skipButton.getText().toString());
        // The info label shows for this ad; in the second test, whose impression has no
        // click-through URL, it stays hidden.
        assertEquals(View.VISIBLE, overlay.infoLabel.getVisibility());

        // shown controls show the skip button of an ad with a skip offset
        report("ControlsEventHandler", "controls", "{\"controls\":true}");
        assertEquals(View.VISIBLE, overlay.skipButton.getVisibility());
        // Position 6 is past the skip offset of 5, so the countdown gives way to the skip text.
        report("AdvertisingEventHandler", "adTime", "{\"client\":\"vast\",\"position\":6,\"duration\":10}");
        assertEquals("Skip now", overlay.skipButton.getText().toString());
        overlay.skipButton.performClick();
        idle();
        // The click reaches the page as JavaScript evaluated on the web view, read back from its
        // shadow.
        assertEquals("playerInstance.skipAd();", page.getLastEvaluatedJavascript());
        report("AdvertisingEventHandler", "adPlay", "{\"client\":\"vast\",\"oldstate\":\"paused\",\"newstate\":\"playing\"}");
        // adPlay with newstate playing activates the play button; a click in that state sends
        // pauseAd(true).
        assertTrue(overlay.playButton.isActivated());
        overlay.playButton.performClick();
        idle();
        assertEquals("playerInstance.pauseAd(true);", page.getLastEvaluatedJavascript());

        // The break's end hides the overlay and brings the player's controls back.
        report("AdvertisingEventHandler", "adBreakEnd", "{\"client\":\"vast\",\"adposition\":\"pre\"}");
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.VISIBLE, host.playerView.getControlsContainer().getVisibility());
    }

    @Test
    public void aSingleAdHasNoPodMessageAndASetupWithoutAdsDropsTheOverlay() {
        AdOverlayView overlay = overlay();
        report("AdvertisingEventHandler", "adBreakStart", "{\"client\":\"vast\",\"adposition\":\"pre\"}");
        report("AdvertisingEventHandler", "adImpression", "{\"client\":\"vast\",\"podcount\":1,\"sequence\":1}");
        // Position 1 of 5 leaves 4 seconds, and a pod of one gets no pod message in front.
        report("AdvertisingEventHandler", "adTime", "{\"client\":\"vast\",\"position\":1,\"duration\":5}");
        // no ad metadata: the default message
        assertEquals("This ad will end in 4", overlay.titleView.getText().toString());
        assertEquals(View.GONE, overlay.infoLabel.getVisibility());

        // Setting up with the plain config and reporting setup detaches the overlay. The old
        // reference is still checked: its play button has lost its click listener, and the
        // controls container is visible again.
        host.player.setup(host.config);
        report("GeneralEventHandler", "setup", "{}");
        assertNull(overlay());
        assertFalse(overlay.playButton.hasOnClickListeners());
        assertEquals(View.VISIBLE, host.playerView.getControlsContainer().getVisibility());
    }
}
