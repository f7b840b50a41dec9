package com.obrenor.mobile.android.library.checkout.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps the links of an in-cart page inside the web view and updates back/forward when a page is shown. */
final class CartWebViewClient extends WebViewClient {
    private final TmCartWebViewActivity activity;

    CartWebViewClient(TmCartWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.updateNavigation();
    }
}
