// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: a session's page (a), ad events (b) and media events (c).
package p7;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class a_2 {
    public final WeakReference<WebView> a;
    public j7.a_2 b;
    public k7.b_2 c;

    public a_2(WebView page) {
        this.a = new WeakReference<>(page);
    }
}
