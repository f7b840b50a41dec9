/*
 * Takes cue JSON from page script through a JavaScript object named WebResultHandler. It parses
 * the JSON on the handler's thread and gives the result to every listener in cueListeners, which
 * callers fill directly.
 */
package webbridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.json.CueSerializer;

import java.util.HashSet;
import java.util.Set;

public final class CueResultBridge {
    public Set<CueListenerHolder.CueListener> cueListeners;

    private Handler handler;

    public CueResultBridge(Handler handler, WebView view) {
        this.handler = handler;
        cueListeners = new HashSet<>();
        this.handler.post(() -> registerInterface(view));
    }

    private void registerInterface(WebView view) {
        view.addJavascriptInterface(this, "WebResultHandler");
    }

    private void parseCues(String jsonString) {
        CueSerializer serializer = new CueSerializer();

        for (CueListenerHolder.CueListener listener : cueListeners) {
            // The JSON is parsed once per listener, so each listener gets its own list. With no
            // listeners, nothing is parsed.
            listener.onCuesParsed(serializer.parseCues(jsonString));
        }
    }

    @JavascriptInterface
    public final void getCues(String jsonString) {
        // WebView calls JavaScript interface methods off the main thread, so the parsing and the
        // listener callbacks are posted to the handler.
        handler.post(() -> parseCues(jsonString));
    }
}
