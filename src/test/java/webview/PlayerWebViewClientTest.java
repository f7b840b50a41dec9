/*
 * Drives the player activity's WebView clients under Robolectric. Each test builds
 * PlayerExampleActivity with a file URL and idles the main Looper so the work posted during setup
 * runs. It then calls the client methods the WebView itself would call. The tests check the script
 * injected once the page finishes, which requests are answered from the app's assets, how links
 * leave the page as browsable VIEW intents, and how console errors from the player's scripts
 * become warnings or a load error shown in the status view.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.event2.PlayerEventType;
import app.event2.WarningEvent;
import app.listeners.PlaylistListeners;
import app.player.PlayerExampleActivity;
import bridge.JavascriptEventBridge;

/** The player page's web clients: the licence script, the page's requests and links, its script errors. */
@RunWith(RobolectricTestRunner.class)
public class PlayerWebViewClientTest {
    private PlayerExampleActivity activity;
    private ShadowWebView page;

    @Before
    public void startHost() {
        // The clip URL on port 1 of the loopback address is only a value to hand in; the first
        // test reuses it as a request the client must not intercept.
        activity = Robolectric.buildActivity(PlayerExampleActivity.class,
                new Intent().putExtra("file", "http://127.0.0.1:1/clip.mp4")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page = shadowOf(activity.page);
    }

    /**
     * A GET request for a subresource, with no headers, no redirect and no gesture; only the URL
     * varies between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads the stream to its end and decodes it as UTF-8, so the served body and the asset
        // file compare as text.
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8.name());
    }

    @Test
    public void theClientRunsTheLicenceScriptServesTheAssetsAndOpensLinksOutside() throws Exception {
        PlayerWebViewClient client = (PlayerWebViewClient) page.getWebViewClient();
        // onPageFinished is called directly with the asset page's URL, and the script it evaluates
        // is read back from the shadow WebView.
        client.onPageFinished(activity.page, "https://intercept.jw/assets/jwplayer/jwplayer_container_debug.html");
        String script = page.getLastEvaluatedJavascript();
        // the key is read and reported before anything else; the event handlers join the page's player
        assertTrue(script, script.startsWith("var licenseInfo = {};licenseInfo.key = new jwplayer.utils.key(jwplayer.key);"));
        assertTrue(script.contains("InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token,"));
        assertTrue(script.contains("playerInstance = internalPlayerApi;  playerInstance.on('adBreakStart',"));
        assertTrue(script.contains("playerInstance.on('play', function(e) {"
                + " PlaybackEventHandler.onEvent('play', JSON.stringify(e || {})); });"));

        WebResourceResponse served = client.shouldInterceptRequest(activity.page,
                request("https://intercept.jw/assets/jwplayer/jwplayer.js"));
        // The body served for the intercepted asset URL must equal the file at the matching path
        // in the app's assets.
        try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("jwplayer/jwplayer.js")) {
            assertEquals(read(asset), read(served.getData()));
        }
        // A null response leaves the request to the WebView, as happens for a URL outside the
        // asset host.
        assertNull(client.shouldInterceptRequest(activity.page, request("http://127.0.0.1:1/clip.mp4")));

        // True means the page itself does not navigate; instead the link is handed to another
        // activity as a VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(activity.page, "https://www.example.org/more"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example.org/more", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void scriptsThatFailToLoadBecomeErrorCodesUntilThePlayerIsReady() {
        List<WarningEvent> warnings = new ArrayList<>();
        activity.player.addListener(PlayerEventType.WARNING, (PlaylistListeners.PlaylistUpdateListener) warnings::add);
        ConsoleErrorHandler console = (ConsoleErrorHandler) page.getWebChromeClient();
        String assets = "https://intercept.jw/assets/jwplayer/";

        // Only the ERROR-level line from the plugin script counts: it gives one warning with code
        // 304005, and the WARNING-level line that follows adds none.
        console.onConsoleMessage(new ConsoleMessage("Uncaught", assets + "ima-plugin-sdk.js", 1, ConsoleMessage.MessageLevel.ERROR));
        console.onConsoleMessage(new ConsoleMessage("slow", assets + "html5_provider_mobile.js", 1, ConsoleMessage.MessageLevel.WARNING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, warnings.size());
        assertEquals(304005, warnings.get(0).getCode());
        // An error from the provider script before the player is ready is shown in the status view
        // as the load error.
        console.onConsoleMessage(new ConsoleMessage("Uncaught", assets + "html5_provider_mobile.js", 1, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error 104001: Sorry, the video player failed to load", activity.status.getText().toString());

        ((JavascriptEventBridge<?>) page.getJavascriptInterface("GeneralEventHandler")).onEvent("ready", "{\"setupTime\":120}");
        shadowOf(Looper.getMainLooper()).idle();
        console.onConsoleMessage(new ConsoleMessage("Uncaught", assets + "native_provider_pool.js", 1, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error 104001: Sorry, the video player failed to load", activity.status.getText().toString());
    }

    @Test
    public void aLinkNamingAnAppsScreenIsOpenedOnlyByWhatItShows() {
        PlayerWebViewClient client = (PlayerWebViewClient) page.getWebViewClient();
        client.shouldOverrideUrlLoading(activity.page, "intent://www.example.org/offer#Intent;scheme=https;"
                + "component=com.obrenor.mobile.android.na/app.player.PlayerExampleActivity;end");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNull(opened.getComponent());
        assertEquals("https://www.example.org/offer", opened.getDataString());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void aLinkNoInstalledAppOpensIsDropped() {
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, as for this market: link here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        PlayerWebViewClient client = (PlayerWebViewClient) page.getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(activity.page, "market://details?id=org.example.app"));
        // The client still returns true, so the WebView does not load the market: URL itself, and
        // no activity is recorded as started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
