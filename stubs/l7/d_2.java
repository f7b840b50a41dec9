// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the bridge to a session's page: media events and the bridge object's other calls.
package l7;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public final class d_2 {
    private static final d_2 INSTANCE = new d_2();
    private final Handler main = new Handler(Looper.getMainLooper());

    private d_2() {
    }

    public static d_2 a() {
        return INSTANCE;
    }

    /** Publishes a media event (with its data, or none) to the page. */
    public void b(WebView page, String event, JSONObject data) {
        run(page, "omidBridge.publishMediaEvent(" + JSONObject.quote(event) + (data != null ? "," + data : "") + ");");
    }

    /** Calls the page's bridge object (its arguments as JSON values). */
    public void c(WebView page, String method, Object... arguments) {
        StringBuilder call = new StringBuilder("omidBridge.").append(method).append('(');
        for (int i = 0; i < arguments.length; i++) {
            Object argument = arguments[i];
            call.append(i > 0 ? "," : "").append(argument instanceof String ? JSONObject.quote((String) argument) : argument);
        }
        run(page, call.append(");").toString());
    }

    private void run(WebView page, String script) {
        if (page == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            page.evaluateJavascript(script, null);
        } else {
            main.post(() -> page.evaluateJavascript(script, null));
        }
    }
}
