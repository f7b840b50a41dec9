/*
 * Shows a page in a JavaScript-enabled WebView inside the cart flow, with zoom and a back/forward
 * control panel. initContent reads the URL and title from the intent extras, sets up and loads the
 * WebView, and registers with the CheckoutManager2 singleton until releaseResources removes it.
 * The panel calls back into the zoom and navigation methods, and updateNavigation keeps the panel
 * visible, and its buttons enabled, only while the page has history to move through. Cart timer
 * ticks are ignored here; only expiry raises the leave-cart dialog.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.obrenor.android.shared.views.WebviewControlListener;
import com.obrenor.android.shared.views.WebviewControlPanel;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation for displaying HTML in a Webview. 
 */
public class TmCartWebViewActivity extends TmAbstractCartActivity implements WebviewControlListener {

    private static Logger log = LoggerFactory.getLogger(TmCartWebViewActivity.class);

    private WebView webView;
    private WebviewControlPanel controlPanel;
    private String pageTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initContent(Bundle savedInstanceState) {

        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_activity_webview);

        CheckoutManager2.getInstance().addListener(this);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setBuiltInZoomControls(true);

        // Touch and page-loading events go to helper objects that are given this activity.
        webView.setOnTouchListener(new WebViewTouchListener(this));
        
        webView.setWebViewClient(new CartWebViewClient(this));
        
        String url = getIntent().getExtras().getString("BUNDLE_KEY_URL");
        
        pageTitle = getIntent().getExtras().getString("BUNDLE_KEY_PAGE_TITLE");
        this.setTitle(pageTitle);
        
        hideRightButton();
        hideLeftButton();

        // load the url
        log.info("url=" + url);
        webView.loadUrl(url);
        log.info("url loaded");

        // Called for its side effect: the first lookup attaches this activity as the panel
        // listener and sets the panel's starting state.
        getControlPanel();
    }

    private WebviewControlPanel getControlPanel() {
        if (controlPanel == null) {
            controlPanel = (WebviewControlPanel) findViewById(R.id.webview_control_panel);
            // The field is assigned before updateNavigation runs, so the getControlPanel call
            // inside it returns this same instance.
            controlPanel.setListener(this);
            updateNavigation();
        }
        return controlPanel;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onTimerExpired() {
            showLeaveCartDialog();
    }

    @Override
    public final void updateTimer(String timeLeft) {
        // Do nothing in this activity
    }

    @Override
    public final void onZoomIn() {
        webView.zoomIn();
    }

    @Override
    public final void onZoomOut() {
        webView.zoomOut();
    }

    @Override
    public final void onForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }

        // The panel is refreshed after every navigation attempt, even when the page did not move.
        updateNavigation();
    }

    @Override
    public final void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }

        updateNavigation();
    }

    public final void updateNavigation() {
        // With no history in either direction, such as on the first page loaded, the panel is
        // hidden entirely.
        if (webView.canGoBack() || webView.canGoForward()) {
            getControlPanel().show();
        } else {
            getControlPanel().hide();
        }

        controlPanel.setBackEnabled(webView.canGoBack());
        controlPanel.setForwardEnabled(webView.canGoForward());
    }

    @Override
    protected final void releaseResources() {
        // Stop listening to the shopping cart
        super.releaseResources();
        // Pairs with the addListener call in initContent so the manager stops calling back into
        // this page.
        CheckoutManager2.getInstance().removeListener(this);
    }
}
