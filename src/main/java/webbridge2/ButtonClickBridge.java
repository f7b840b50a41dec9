/*
 * Lets page script report button clicks by id through a JavaScript object named
 * CustomButtonHandler. Each click looks up a listener in buttonListeners and passes it the id
 * wrapped in a StringValue.
 */
package webbridge2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.event2.StringValue;

import app.listeners.PlaylistListeners;

import java.util.HashMap;
import java.util.Map;

public final class ButtonClickBridge {
    private Map<String, PlaylistListeners.PlaylistLoadedListener> buttonListeners = new HashMap<>();

    public ButtonClickBridge(WebView view, Handler handler) {
        // Registration is posted to the handler, so it runs on the handler's thread after the
        // constructor returns.
        handler.post(() -> registerInterface(view));
    }

    private void registerInterface(WebView view) {
        view.addJavascriptInterface(this, "CustomButtonHandler");
    }

    @JavascriptInterface
    public final void onButtonClick(String buttonId) {
        PlaylistListeners.PlaylistLoadedListener listener = buttonListeners.get(buttonId);
        // An id with no listener is silently ignored.
        if (listener != null) {
            listener.onValue(new StringValue(buttonId));
        }
    }
}
