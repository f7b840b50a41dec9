package com.obrenor.mobile.android.library.socialnetwork;

import a.a.d_2;
import a.a.e_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

/**
 * Runs Twitter authorization in a WebView. TwitterAuthTask is started with the consumer and
 * provider built here.
 */
public class TwitterLoginActivity extends AbstractSocialNetworkActivity {
    static Logger log = org.slf4j.LoggerFactory.getLogger(TwitterLoginActivity.class);

    private WebView webView;
    private WebViewClient webViewClient;

    d_2 consumer;
    e_2 provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_login_view);
        setTitleBarText("Twitter ");
        // The dialog is shown before the WebView loads anything.
        showSocialDialog();

        getWebView().setVisibility(View.VISIBLE);

        String consumerKey;
        String consumerSecret;
        String requestUrl;
        String accessUrl;
        String authorizeUrl;


        try {
            consumerKey = getString(R.string.tm_twitter_consumer_key);
            consumerSecret = getString(R.string.tm_twitter_consumer_secret_key);
            consumer = new a.a.b.a_2(consumerKey, consumerSecret);
            requestUrl = getString(R.string.tm_twitter_request_url);
            accessUrl = getString(R.string.tm_twitter_access_url);
            authorizeUrl = getString(R.string.tm_twitter_authorize_url);

            provider = new a.a.b.b(requestUrl, accessUrl, authorizeUrl);
        } catch (Exception e) {
            log.debug("TwitterLoginActivity.onCreate() Exception: " + e);
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
        // Local copies of the fields are handed to the task.
        d_2 consumer = this.consumer;
        e_2 provider = this.provider;
        String callbackURL = getString(R.string.tm_twitter_oauth_callback_url);
        new TwitterAuthTask(this, callbackURL, consumer, provider).start();
    }

    /**
     * Built once, with JavaScript on, the page fitted to the screen, zoom controls, and
     * TwitterAuthClient attached.
     */
    public final WebView getWebView() {
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);

            if (webViewClient == null) {
                webViewClient = new TwitterAuthClient(this);
            }
            webView.setWebViewClient(webViewClient);
        }
        return webView;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

}
