package com.longtailvideo.jwplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.license.LicenseChecker;
import app.license.LicenseFeature;
import licensing.LicenseInfo;
import webbridge.AdEventSender;

/**
 * Runs script calls on the player page. A call that needs licensed features runs only once the
 * page has reported the licence and only when the licence allows every feature; until the licence
 * is known, the last such call that may wait is kept and replayed then.
 */
public final class JsEvaluator extends AdEventSender {
    private final Context context;
    private final WebView webView;
    private final Handler mainHandler;
    public LicenseInfo licenseInfo;
    public final PendingCalls pendingCalls = new PendingCalls(this);

    public JsEvaluator(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void sendAdEvent(String script, boolean first, boolean mayWait, LicenseFeature... features) {
        if (features != null && features.length > 0) {
            if (licenseInfo == null) {
                if (mayWait) {
                    pendingCalls.pending = new PendingCalls.PendingCall(script, first, features);
                }
                return;
            }
            for (LicenseFeature feature : features) {
                if (!LicenseChecker.checkFeature(context, feature, licenseInfo.type)) {
                    return;
                }
            }
        }
        mainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
