package app.player;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps every script run on the page, in order (the stock shadow keeps only the last). */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public final List<String> scripts = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The scripts that contain the text, in order. */
    public List<String> containing(String text) {
        List<String> found = new CopyOnWriteArrayList<>();
        for (String script : scripts) {
            if (script.contains(text)) {
                found.add(script);
            }
        }
        return found;
    }
}
