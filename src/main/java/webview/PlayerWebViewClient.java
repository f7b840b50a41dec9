/*
 * Drives the player page inside a web view. It serves local assets through the asset loader, sends
 * link navigation out of the view, and, when a page finishes loading, runs a license and plugin
 * setup script before telling its listeners. Page listeners sit in a copy-on-write set, so changes
 * made while onPageFinished iterates do not break the loop; the constructor seeds the set with one
 * listener. The URL handler is created on the first navigation if none has been assigned.
 */
package webview;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.listeners.StringListener;

import androidx.webkit.WebViewAssetLoader;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;


import util.UrlLogger;

import webbridge2.IntentLinkLauncher;

public final class PlayerWebViewClient extends WebViewClient {

    private final Context context;
    /**
     * Inserted as raw script text inside the internal plugin callback, not as a quoted string.
     */
    private String licenseKey;
    private HashSet<String> injectedScripts = new HashSet<>();

    public StringListener urlHandler;
    private final CopyOnWriteArraySet<PageFinishedListener> pageListeners;
    private final WebViewAssetLoader resourceResolver;

    public PlayerWebViewClient(Context context, WebViewAssetLoader resolver, PageFinishedListener listener, String keyString) {
        this.context = context;
        this.resourceResolver = resolver;
        this.pageListeners = new CopyOnWriteArraySet<>();
        this.pageListeners.add(listener);
        this.licenseKey = keyString;
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        // Reads the license information, then registers the native plugins with the player.
        String licenseJs = String.format("var licenseInfo = {};"
            + "licenseInfo.key = new jwplayer.utils.key(jwplayer.key);"
            + "licenseInfo.edition = licenseInfo.key.edition();"
            + "if (['free','premium','platinum'].indexOf(licenseInfo.edition) !== -1){"
            + "   jwplayer.key = 'INVALID_KEY';"
            + "}"
            + "licenseInfo.token = licenseInfo.key.token();"
            + "licenseInfo.expiration = licenseInfo.key.expiration();"
            + "licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();"
            + "InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);"
            + "InitializationHandler.storeWebplayerVersion(jwplayer.version);"
            + "var playerInstance = jwplayer(\"container\");"
            + "Object.assign(RelatedPluginSDK.prototype, playerInstance.Events);"
            + "playerInstance.registerPlugin('related', '8.0', RelatedPluginSDK);"
            + "playerInstance.registerPlugin('internal', '8.0', function(internalPlayerApi) {"
            + "    playerInstance = internalPlayerApi;"
            + "  %s "
            + "});"
            + "var sharingPlugin = null;"
            + "var relatedPlugin = null;",  licenseKey);
        // evaluateJavascript runs asynchronously, so the script's effects may not be visible yet
        // when the listeners below are called.
        view.evaluateJavascript(licenseJs, null);

        for(PageFinishedListener listener: this.pageListeners) {
            // Null entries are skipped, since the constructor adds its listener argument as given.
            if (listener != null) {
                listener.onPageLoaded(view);
            }
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
        String urlForLog = req.getUrl().toString();

        // Requests the asset loader matches are served locally; everything else is logged by URL
        // and left to the default handling.
        WebResourceResponse internal = this.resourceResolver.shouldInterceptRequest(req.getUrl());
        if (internal != null) {
            return internal;
        } else {
            UrlLogger.log(req.getUrl().toString());
            return super.shouldInterceptRequest(view, req);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Falls back to an intent launcher only when no handler has been assigned.
        if (urlHandler == null) {
            urlHandler = new IntentLinkLauncher(context);
        }
        urlHandler.onValue(url);
        // Returning true stops the web view from navigating itself, so every URL goes to the
        // handler instead.
        return true;
    }

    public interface PageFinishedListener {
        public void onPageLoaded(WebView webView);
    }
}
