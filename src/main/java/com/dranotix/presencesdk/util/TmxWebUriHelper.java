package com.dranotix.presencesdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dranotix.presencesdk.event_tickets.TransferSellOrdersWebView;

/**
 * Intents that open a web address: in the SDK's web screen, or in the device's browser.
 */
public final class TmxWebUriHelper {

    private TmxWebUriHelper() {
    }

    public static Intent openWebUriWebView(Context context, String url) {
        return TransferSellOrdersWebView.Companion.newInstance(context, url, "");
    }

    /** Opens the address in the device's browser. */
    public static void openWebUriExternal(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
