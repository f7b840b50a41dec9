/*
 * Builds the player page inside a WebView from bundled assets. loadPlayer reads the asset
 * manifest, drops blank and # lines, and reduces each entry to its file name. loadPlayerHtml then
 * reads the container HTML and inserts a script tag for each listed file that is on its
 * allow-list, followed by a key script and an analytics script. It loads the result with a fixed
 * base URL so the relative script sources resolve against it.
 */
package app.playerbridge;

import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import analytics.AnalyticsConfig;
import app.crypto2.XxteaCipher;
import app.json.AnalyticsJson;
import auth.TokenProvider;
import buildinfo.BuildFlags;
import util.AssetReader;
import util.ModuleChecker;
import util.OptionalModule;
import webbridge.LabelProvider;
import webview.PlayerWebViewClient;

public final class WebPlayerLoader {
    private final Context context;
    private final WebView webView;
    private final PlayerWebViewClient loggingHelper;
    private final LabelProvider keyCredentials;
    private final AnalyticsConfig analyticsSource;
    private final TokenProvider tokenProvider;
    private final XxteaCipher cryptoUtil;
    private final AssetReader assetLoader;
    private final AnalyticsJson analyticsBuilder;

    public WebPlayerLoader(Context context, WebView webView, PlayerWebViewClient loggingHelper, LabelProvider keyCredentials, AnalyticsConfig analyticsSource, TokenProvider tokenProvider, XxteaCipher cryptoUtil, AssetReader assetLoader, AnalyticsJson analyticsBuilder) {
        this.context = context;
        this.webView = webView;
        this.loggingHelper = loggingHelper;
        this.keyCredentials = keyCredentials;
        this.analyticsSource = analyticsSource;
        this.tokenProvider = tokenProvider;
        this.cryptoUtil = cryptoUtil;
        this.assetLoader = assetLoader;
        this.analyticsBuilder = analyticsBuilder;
    }

    /**
     * Keeps the text after the last slash, so js/vast.js becomes vast.js; a name without a slash,
     * where lastIndexOf gives -1, is kept whole.
     */
    private static List<String> toBaseNames(List<String> jwPlayerJS) {
        List<String> jsBaseNames = new ArrayList<>();
        for (String js : jwPlayerJS) {
            int lastSlash = js.lastIndexOf("/");
            String baseName = js.substring(lastSlash + 1);
            jsBaseNames.add(baseName);
        }
        return jsBaseNames;
    }

    public final void loadPlayer() {
        List<String> jwPlayerJS = AssetReader.readAssetLines(context, "jwplayer/manifest");

        // skip blank lines and comments of the manifest
        List<String> jsBaseNames = new ArrayList<>();
        for (String js : jwPlayerJS) {
            if (!js.isEmpty() && !js.startsWith("#")) {
                jsBaseNames.add(js);
            }
        }
        // Filtering happens before the reduction, so a commented path is never turned into a bare
        // name.
        jsBaseNames = toBaseNames(jsBaseNames);
        loadPlayerHtml(jsBaseNames);
    }

    private void loadPlayerHtml(List<String> jwPlayerJS) {
        String CONTAINER_URL = "https://intercept.jw/assets/jwplayer";
        String CONTAINER_FILE = "/jwplayer_container.html";

        String accessToken = tokenProvider.getToken(context);
        final boolean isDebugBuild = BuildFlags.isDebugBuild;
        // The debug container is used only for a release build with WebView debugging enabled.
        boolean useDebugContainer = !isDebugBuild && BuildFlags.enableWebViewDebug;
        if (useDebugContainer) {
            CONTAINER_FILE = "/jwplayer_container_debug.html";
        }

        String baseURL = CONTAINER_URL + CONTAINER_FILE;
        String containerHTML = AssetReader.readAsset(context, "jwplayer" + CONTAINER_FILE);

        // Only manifest files named here get a script tag; any other manifest entry is left out of
        // the page.
        List<String> configurableJS = new ArrayList<>();
        configurableJS.add("mobile_workarounds.js");
        configurableJS.add("jwplayer.js");
        configurableJS.add("jwplayer.core.js");
        configurableJS.add("vast.js");
        configurableJS.add("jwpsrv.js");
        configurableJS.add("html5_provider_mobile.js");
        configurableJS.add("native_provider_pool.js");
        configurableJS.add("native-playlistItem-callback.js");
        configurableJS.add("related-sdk.js");
        configurableJS.add("skippable-ad-vmap-extension.js");

        // module availability is checked once and cached on the enum constant
        OptionalModule ima = OptionalModule.IMA;
        if (!ima.available) {
            // Only a true result is stored, so an absent module is checked again on the next load.
            ima.available = ModuleChecker.isPresent(ima.identifier);
        }
        if (ima.available) {
            configurableJS.add("dai-plugin-sdk.js");
            configurableJS.add("ima-plugin-sdk.js");
        }
        OptionalModule chromecast = OptionalModule.CHROMECAST;
        if (!chromecast.available) {
            chromecast.available = ModuleChecker.isPresent(chromecast.identifier);
        }
        if (chromecast.available) {
            configurableJS.add("casting-provider-sdk.js");
            configurableJS.add("casting-plugin-sdk.js");
        }

        // Each replace inserts just before </head>, after earlier insertions, so scripts keep
        // manifest order rather than allow-list order; replace acts on every </head> in the text.
        for (String js : jwPlayerJS) {
            if (configurableJS.contains(js)) {
                containerHTML = containerHTML.replace(
                        "</head>",
                        "<script type=\"text/javascript\" src=\"" + js + "\"></script></head>"
                );
            }
        }

        // The token is decrypted with the label and re-encrypted with the description; Base64
        // NO_WRAP keeps the result on one line inside the quoted script string.
        String decrypted = XxteaCipher.decrypt(accessToken, keyCredentials.getLabel());
        byte[] encryptedBytes = XxteaCipher.encrypt(decrypted, keyCredentials.getDescription());
        // A null from encrypt leaves key null, and the concatenation below then writes the text
        // null into the page.
        String key = encryptedBytes != null ? Base64.encodeToString(encryptedBytes, Base64.NO_WRAP) : null;
        containerHTML = containerHTML.replace(
                "</head>",
                "<script>jwplayer.key='" + key + "';</script></head>"
        );

        // Inserted last, so the analytics global follows the key script and all player scripts in
        // the head.
        String analyticsValues = analyticsBuilder.toJson(analyticsSource).toString();
        containerHTML = containerHTML.replace(
                "</head>",
                "<script>analyticsValues=" + analyticsValues + ";</script></head>"
        );

        // about:blank is the history URL; the page's scripts load relative to baseURL.
        webView.loadDataWithBaseURL(baseURL, containerHTML, "text/html", "UTF-8", "about:blank");
    }
}
