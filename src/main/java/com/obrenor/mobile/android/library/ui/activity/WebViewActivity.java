/*
 * Opens a URL in a WebView that has JavaScript, overview mode, a wide viewport and built-in zoom
 * enabled. It also provides a static helper that rewrites link spans in text so that tapping a
 * link opens another instance of this screen. When launched from the cart, it finishes itself on
 * resume if the user preferences mark the cart as abandoned.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.android.shared.helper.PageHelper;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

/**
 * Shows the page from the "URL" extra with "PAGE_TITLE" as its title. With "STARTED_FROM_CART"
 * set, it sends its pause and resume steps as intents whose action is the CartActivityState name.
 */
public class WebViewActivity extends AbstractTitleBarActivity {

    static Logger logger = org.slf4j.LoggerFactory.getLogger(WebViewActivity.class);
    private WebView webView;
    private String pageTitle;

    private boolean startedFromCart;

    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.webview);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the WebView requests focus. Returning false lets the WebView still
                // handle the touch itself, such as scrolling, zooming and links.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((WebView) v).requestFocus(android.view.View.FOCUS_UP);
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
            }
        });

        // A missing STARTED_FROM_CART extra reads as false, so all the cart broadcasts below are
        // then skipped.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("URL");
        pageTitle = extras.getString("PAGE_TITLE");
        startedFromCart = extras.getBoolean("STARTED_FROM_CART");

        setTitleText(pageTitle);
        hideCancelButton();
        setActionVisibility(View.INVISIBLE);

        logger.info("url=" + url);
        webView.loadUrl(url);
        logger.info("url loaded");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Drops the client and the view reference after destruction. The catch covers a
            // webView that was never assigned.
            webView.setWebViewClient(null);
            webView = null;
        } catch (NullPointerException e) {

        }
    }

    @Override
    protected final void releaseResources() {
    }

    @Override
    protected final PageHelper createHelper() {
        // Gives the helper the page title read from the extras.
        PageHelper helper = new PageHelper();
        helper.setPageTitle(pageTitle);
        return helper;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (startedFromCart) {
            logger.debug("WebViewActivity onPause() isFinishing()=" + this.isFinishing());
            // isFinishing separates leaving for good from a temporary pause. Pressing back, for
            // example, finishes the activity and sends CART_ACTIVITY_FINISHING, while switching to
            // another app sends CART_ACTIVITY_PAUSING.
            CartActivityState event = (this.isFinishing() == true) ? CartActivityState.CART_ACTIVITY_FINISHING : CartActivityState.CART_ACTIVITY_PAUSING;
            Intent intent = new Intent(event.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (startedFromCart) {
            // The RESUMING broadcast goes out before the abandonment check, so listeners are
            // notified even when this screen closes immediately afterwards.
            boolean userAbandonedCart = UserPreferences.getInstance(this).isUserAbandonedCart();
            logger.debug("WebViewActivity onResume() userAbandonedCart=" + userAbandonedCart);
            Intent intent = new Intent(CartActivityState.CART_ACTIVITY_RESUMING.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            if (userAbandonedCart == true) {
                finish();
            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (startedFromCart) {
            // Runs after onResume, so listeners get RESUMING first and RESUMED second.
            Intent intent = new Intent(CartActivityState.CART_ACTIVITY_RESUMED.toString());
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        }
    }

    /**
     * Replaces every URLSpan in s in place with one that opens this activity instead of using
     * URLSpan's default click. It returns the same object.
     */
    public static Spanned replaceUrlSpans(final Spannable s) {
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        int length = spans.length;
        for (int i = 0; i < length; i++) {
            URLSpan urlSpan = spans[i];
            int start = s.getSpanStart(urlSpan);
            int end = s.getSpanEnd(urlSpan);

            s.removeSpan(urlSpan);
            // The replacement keeps the URL and the exact bounds. SPAN_EXCLUSIVE_EXCLUSIVE stops
            // it from growing when text is typed at its edges.
            s.setSpan(new URLSpan(urlSpan.getURL()) {
                @Override
                public void onClick(View view) {
                    if (!(view instanceof TextView)) return;

                    TextView widget = (TextView) view;

                    // Finds the clicked span among the TextView's own spans by equality with this
                    // one. It then titles the page with the view's String tag if there is one,
                    // otherwise with the linked text; a link on "Terms" with no tag opens its URL
                    // titled "Terms". The new screen gets no STARTED_FROM_CART extra, so it sends
                    // no cart broadcasts.
                    for (URLSpan urlSpan : widget.getUrls()) {
                        if (urlSpan.equals(this)) {
                            String text;

                            if(view.getTag() instanceof String) {
                                text = view.getTag().toString();
                            }
                            else {
                                Spannable spans = (Spannable) widget.getText();
                                int start = spans.getSpanStart(urlSpan);
                                int end = spans.getSpanEnd(urlSpan);
                                text = spans.subSequence(start, end).toString();
                            }

                            Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                            intent.putExtra("URL", urlSpan.getURL());
                            intent.putExtra("PAGE_TITLE", text);

                            view.getContext().startActivity(intent);

                            break;
                        }
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
