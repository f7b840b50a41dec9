/*
 * Extends WebView so that, once destroyed, loads, posts and script evaluation become no-ops
 * instead of reaching the destroyed view. One flag is set after destroy finishes, and each guarded
 * override checks it before calling the superclass. Overscroll is always refused, whatever the
 * flag says.
 */
package webview;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

/**
 * Ignores load and script calls once the view has been destroyed, so that later calls
 * do not crash.
 */

public final class GuardedWebView extends WebView {

    /**
     * Set only after super.destroy returns, so calls made during destroy itself still go through.
     */
    private boolean destroyed;

    public GuardedWebView(Context context) {
        super(context);
    }

    @Override
    public final void destroy() {
        super.destroy();
        destroyed = true;
    }

    @Override
    public final void evaluateJavascript(String script, ValueCallback<String> cb) {
        if (!destroyed) super.evaluateJavascript(script, cb);
    }

    @Override
    public final void loadData(String data, String mimeType, String encoding) {
        if (!destroyed) super.loadData(data, mimeType, encoding);
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        if (!destroyed) super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> headers) {
        if (!destroyed) super.loadUrl(url, headers);
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        if (!destroyed) super.postUrl(url, postData);
    }

    @Override
    public final void loadUrl(String url) {
        if (!destroyed) super.loadUrl(url);
    }

    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Skipping the superclass means overscroll never scrolls the view, and false reports that
        // nothing was clamped.
        return false;
    }
}
