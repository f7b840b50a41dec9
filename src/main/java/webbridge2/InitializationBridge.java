/*
 * Receives license details from page script through InitializationHandler. It builds a
 * LicenseInfo, validates it and stores it on the shared JsEvaluator. It then sends any ad call
 * that was queued in config.pendingCalls while the key was not yet known, and clears it after
 * sending.
 */
package webbridge2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.license.LicenseChecker;
import app.license.LicenseType;

import com.longtailvideo.jwplayer.core.JsEvaluator;
import com.longtailvideo.jwplayer.core.PendingCalls;

import licensing.LicenseInfo;

import java.util.Arrays;
import java.util.Locale;

import sdk.R;

public final class InitializationBridge {
    private final Context context;
    private final JsEvaluator config;

    public InitializationBridge(Context context, WebView view, Handler handler, JsEvaluator config) {
        this.context = context;
        this.config = config;
        handler.post(() -> registerInterface(view));
    }

    private void registerInterface(WebView view) {
        view.addJavascriptInterface(this, "InitializationHandler");
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
    }

    @JavascriptInterface
    public final void storeKeyInformation(String licenseTypeAbbreviation, String licenseKey, long expiresInDays) {
        // The abbreviation is matched case-insensitively, and "ads" becomes LEGACY_ADS before the
        // enum lookup.
        String transformedKeyTypeAbbreviation = licenseTypeAbbreviation.toUpperCase(Locale.US);
        if (transformedKeyTypeAbbreviation.equals("ADS")) {
            transformedKeyTypeAbbreviation = "LEGACY_ADS";
        }
        // valueOf throws for a name with no LicenseType constant, so nothing after it runs and
        // config is left unchanged.
        LicenseType licenseType = LicenseType.valueOf(transformedKeyTypeAbbreviation.toUpperCase(Locale.US));
        LicenseInfo licenseInfo = new LicenseInfo(licenseType, licenseKey, expiresInDays);

        // Validation runs before the info is stored, so an exception from it leaves the old
        // licenseInfo in place.
        LicenseChecker.validateLicense(context, licenseType, expiresInDays);

        config.licenseInfo = licenseInfo;

        // dispatch the pending call, if any
        PendingCalls playerCore = config.pendingCalls;
        // Sends the queued call with the script, first value and features exactly as they were
        // stored.
        if (playerCore.pending != null) {
            playerCore.sender.sendAdEvent(playerCore.pending.script, playerCore.pending.first, false, playerCore.pending.features);
            // The call is cleared after dispatch, so a later key callback does not replay it.
            playerCore.pending = null;
        }

        // FREE, PLATINUM and PREMIUM keys log the license notice at error level.
        if (Arrays.asList("FREE", "PLATINUM", "PREMIUM").contains(licenseInfo.type.name())) {
            Log.e("Important", context.getResources().getString(R.string.license_notice));
        }

        context.getResources().getString(R.string.license_details);
    }
}
