/*
 * Displays a URL in an in-app WebView with JavaScript and zoom enabled, plus a control panel for
 * back, forward and zoom. The launching intent supplies BUNDLE_KEY_URL, BUNDLE_KEY_PAGE_TITLE and
 * the STARTED_FROM_CART flag; the title also feeds the analytics helper. When the screen was
 * started from the cart, the pause and resume callbacks broadcast CartActivityState actions
 * through LocalBroadcastManager, and onResume closes the screen with result 415 once
 * UserPreferences reports the cart abandoned. replaceUrlSpans rewrites a Spannable's links so that
 * tapping one opens this activity.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.android.shared.views.WebviewControlListener;
import com.obrenor.android.shared.views.WebviewControlPanel;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TmWebViewActivity extends TmAbstractTitleBarActivity implements
        WebviewControlListener {

    private static Logger log = org.slf4j.LoggerFactory.getLogger(TmWebViewActivity.class);

    private String pageTitle;

    /**
     * True only when a URL was given and it differs from the configured home URL; updateControls
     * shows the panel only while this holds.
     */
    private boolean isNotHomeUrl;
    private boolean startedFromCart;
    private WebView webView;
    private WebviewControlPanel controlPanel;

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.tm_activity_webview);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        // The touch listener gives the WebView focus when a finger lifts and ignores every other
        // action.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    v.requestFocus();
                    break;
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the WebView still scrolls, zooms
                // and follows links.
                return false;
            }
        });

        webView.setWebViewClient(new ClawbackConfirmListener(this));

        Bundle extras = getIntent().getExtras();
        String homeUrl = extras.getString("BUNDLE_KEY_URL");
        pageTitle = extras.getString("BUNDLE_KEY_PAGE_TITLE");
        // If this info is passed, then this webview is displaying a sub-screen of the cart,
        // and the user might abandon the purchase from this screen. In that case, as soon
        // as we register that the user has abandoned the cart, we must return to the cart
        // screen.
        startedFromCart = extras.getBoolean("STARTED_FROM_CART");

        // A null URL gives false, a URL equal to AppConfig's home URL gives false, and any other
        // URL gives true.
        isNotHomeUrl = homeUrl == null ? false : !homeUrl.equals(AppConfig
                .getInstance(getApplicationContext()).getHomeUrl());

        setPageTitle(pageTitle);

        hideRightButton();
        hideLeftButton();

        log.info("url=" + homeUrl);
        webView.loadUrl(homeUrl);
        log.info("url loaded");

        // Called for its side effect: the first lookup wires the panel's listener and sets its
        // initial visibility.
        getControlPanel();
    }

    /*
     * Enable notifying the cart that a sub-screen (this screen) has gone to the background for onPause(),
     * and has returned to the foreground for onResume()
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (startedFromCart) {
            log.debug("TmWebViewActivity onPause() isFinishing()="
                    + isFinishing());
            // The action name tells the cart whether this screen is going away for good
            // (finishing) or only moving to the background (pausing).
            CartActivityState state = (isFinishing() ? CartActivityState.CART_ACTIVITY_FINISHING
                    : CartActivityState.CART_ACTIVITY_PAUSING);
            android.content.Intent resumeIntent = new android.content.Intent(
                    state.toString());

            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(resumeIntent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (startedFromCart) {
            boolean abandonedCart = UserPreferences.getInstance(this).isUserAbandonedCart();
            log.debug("TmWebViewActivity onResume() userAbandonedCart="
                    + abandonedCart);
            // RESUMING is broadcast before the abandonment check, so the cart hears of the resume
            // even when this screen then closes with 415.
            android.content.Intent resumeIntent = new android.content.Intent(
                    CartActivityState.CART_ACTIVITY_RESUMING.toString());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(resumeIntent);
            if (abandonedCart) {
                setResult(415);
                finish();
            }
        }
    }
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (startedFromCart) {
            // Sent after onResume's RESUMING, so listeners see RESUMING followed by RESUMED.
            android.content.Intent resumeIntent = new android.content.Intent(
                    CartActivityState.CART_ACTIVITY_RESUMED.toString());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext())
                    .sendBroadcast(resumeIntent);
        }
    }
    @Override
    protected final void releaseResources() {

    }

    /**
     * Clearing the client and the field after super.onDestroy drops the WebView's hold on
     * ClawbackConfirmListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            webView.setWebViewClient(null);
            webView = null;
        } catch (NullPointerException e) {
            // the web view may never have been created
        }
    }

    @Override
    protected final AnalyticsParams createHelper() {
        AnalyticsParams helper = new AnalyticsParams();
        helper.setPageTitle(pageTitle);
        return helper;
    }

    @Override
    public final void onZoomIn() {
        webView.zoomIn();
    }

    @Override
    public final void onZoomOut() {
        webView.zoomOut();
    }

    /**
     * Navigates only when history allows, then refreshes the panel so the arrow states and
     * visibility match the new position.
     */
    @Override
    public final void onForward() {
        if (webView.canGoForward()) {
            webView.goForward();
        }
        updateControls();
    }

    @Override
    public final void onBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        updateControls();
    }

    /**
     * Get the control panel and show/hide as applicable.
     */
    private WebviewControlPanel getControlPanel() {
        // The field is assigned before updateControls runs, so updateControls' own getControlPanel
        // calls find it cached instead of looking it up again.
        if (controlPanel == null) {
            controlPanel = (WebviewControlPanel) findViewById(R.id.webview_control_panel);
            controlPanel.setListener(this);
            updateControls();
        }
        return controlPanel;
    }

    /**
     * Example: a non-home URL with one page of back history shows the panel with back enabled and
     * forward disabled. Any page without history, or the home URL, hides the panel, but the button
     * states are still updated.
     */
    public final void updateControls() {
        if (isNotHomeUrl && (webView.canGoBack() || webView.canGoForward())) {
            getControlPanel().show();
        } else {
            getControlPanel().hide();
        }

        getControlPanel().setBackEnabled(webView.canGoBack());
        getControlPanel().setForwardEnabled(webView.canGoForward());

    }

    /**
     * Replaces the URL spans in the text with spans that open the link in a
     * TmWebViewActivity. Use this method in place of Linkify if the links
     * need to be opened in an internal WebView.
     * 
     * @param text
     *            to be processed
     * @return the span to set as the text of the view.
     */
    public static Spanned replaceUrlSpans(Spannable text) {
        // Each URLSpan is removed and replaced over the same start and end by a subclass with a
        // custom click; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the link.
        for (final URLSpan u : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(u);
            int end = text.getSpanEnd(u);
            text.removeSpan(u);
            text.setSpan(new URLSpan(u.getURL()) {
                @Override
                public void onClick(View view) {
                    // The click handler finds itself among the TextView's URL spans to learn its
                    // own range, so the view passed in must be the TextView that holds this text.
                    for (URLSpan span : ((TextView) view).getUrls()) {
                        if (span.equals(this)) {
                            String pageTitle;
                            // A String tag on the view overrides the title; otherwise the linked
                            // text is used, so a link over "Terms of Use" opens with that title.
                            if (view.getTag() instanceof String) {
                                pageTitle = view.getTag().toString();
                            } else {
                                Spannable spannable = (Spannable) ((TextView) view)
                                        .getText();
                                pageTitle = spannable.subSequence(
                                        spannable.getSpanStart(span),
                                        spannable.getSpanEnd(span)).toString();
                            }

                            // STARTED_FROM_CART is not set, so the opened screen sends no cart
                            // broadcasts and never closes with 415.
                            Intent intent = new Intent(view.getContext(),
                                    TmWebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_URL", span.getURL());
                            bundle.putString("BUNDLE_KEY_PAGE_TITLE", pageTitle);
                            intent.putExtras(bundle);
                            view.getContext().startActivity(intent);
                            return;
                        }
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The argument is changed in place and returned, so callers may use either reference.
        return text;
    }

}
