package webbridge2;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.license.LicenseChecker;
import app.license.LicenseType;

import com.longtailvideo.jwplayer.core.b_2;
import com.longtailvideo.jwplayer.core.d_2;

import licensing.LicenseInfo;

import java.util.Arrays;
import java.util.Locale;

import sdk.R;

public final class InitializationBridge {
    private final Context context;
    private final d_2 config;

    public InitializationBridge(Context context, WebView view, Handler handler, d_2 config) {
        this.context = context;
        this.config = config;
        // The interface is registered on the handler's thread, after construction returns.
        handler.post(() -> registerInterface(view));
    }

    private void registerInterface(WebView view) {
        view.addJavascriptInterface(this, "InitializationHandler");
    }

    @JavascriptInterface
    public final void storeWebplayerVersion(String version) {
    }

    /**
     * Called from JavaScript on a WebView background thread.
     */
    @JavascriptInterface
    public final void storeKeyInformation(String licenseTypeAbbreviation, String licenseKey, long expiresInDays) {
        // Locale.US keeps the uppercasing independent of the device locale.
        String transformedKeyTypeAbbreviation = licenseTypeAbbreviation.toUpperCase(Locale.US);
        // ADS maps to the LEGACY_ADS constant.
        if (transformedKeyTypeAbbreviation.equals("ADS")) {
            transformedKeyTypeAbbreviation = "LEGACY_ADS";
        }
        // valueOf throws IllegalArgumentException for any name that is not a LicenseType constant.
        LicenseType licenseType = LicenseType.valueOf(transformedKeyTypeAbbreviation.toUpperCase(Locale.US));
        LicenseInfo licenseInfo = new LicenseInfo(licenseType, licenseKey, expiresInDays);

        // Validation runs before the license info is stored on config.
        LicenseChecker.validateLicense(context, licenseType, expiresInDays);

        // The license is stored before the pending call is dispatched below.
        config.e = licenseInfo;

        // dispatch the pending call, if any
        b_2 playerCore = config.a;
        if (playerCore.c != null) {
            playerCore.b.a(playerCore.c.a, playerCore.c.c, false, playerCore.c.b);
            // c is cleared after dispatch, so a later key callback does not replay the same call.
            playerCore.c = null;
        }

        // The notice is logged only for FREE, PLATINUM and PREMIUM license types.
        if (Arrays.asList("FREE", "PLATINUM", "PREMIUM").contains(licenseInfo.type.name())) {
            Log.e("Important", context.getResources().getString(R.string.license_notice));
        }

        context.getResources().getString(R.string.license_details);
    }
}
