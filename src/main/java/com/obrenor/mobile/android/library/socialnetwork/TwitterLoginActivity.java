/*
 * Twitter sign-in screen. onCreate shows the busy dialog, builds a signpost OAuth consumer from
 * the app's key and secret, and builds a provider from the request, access and authorize URLs. It
 * then starts a TwitterAuthTask with the callback URL. The WebView, wired to TwitterAuthClient, is
 * exposed through the public getWebView. The consumer and provider stay in package-visible fields.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TwitterLoginActivity extends AbstractSocialNetworkActivity {
    static Logger log = org.slf4j.LoggerFactory.getLogger(TwitterLoginActivity.class);

    private WebView webView;
    private WebViewClient webViewClient;

    OAuthConsumer consumer;
    OAuthProvider provider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_login_view);
        setTitleBarText("Twitter ");
        showSocialDialog();

        getWebView().setVisibility(View.VISIBLE);

        String consumerKey;
        String consumerSecret;
        String requestUrl;
        String accessUrl;
        String authorizeUrl;


        // If any step throws, the screen is cancelled and finished. Fields assigned before the
        // failure keep their values.
        try {
            consumerKey = getString(R.string.tm_twitter_consumer_key);
            consumerSecret = getString(R.string.tm_twitter_consumer_secret_key);
            consumer = new oauth.signpost.basic.DefaultOAuthConsumer(consumerKey, consumerSecret);
            requestUrl = SocialNetworkManager.url(this, R.string.tm_twitter_request_url);
            accessUrl = SocialNetworkManager.url(this, R.string.tm_twitter_access_url);
            authorizeUrl = SocialNetworkManager.url(this, R.string.tm_twitter_authorize_url);

            provider = new oauth.signpost.basic.DefaultOAuthProvider(requestUrl, accessUrl, authorizeUrl);
        } catch (Exception e) {
            log.debug("TwitterLoginActivity.onCreate() Exception: " + e);
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
        // These locals copy the fields; either can still be null when the try block failed before
        // assigning it.
        OAuthConsumer consumer = this.consumer;
        OAuthProvider provider = this.provider;
        String callbackURL = getString(R.string.tm_twitter_oauth_callback_url);
        // The WebView and its client already exist at this point, and the task receives this
        // activity, the callback URL and both OAuth objects.
        new TwitterAuthTask(this, callbackURL, consumer, provider).start();
    }

    public final WebView getWebView() {
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
            // Same settings as the Foursquare login view: JavaScript on, page fitted to the screen
            // width, zoom controls shown.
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
        // Only delegates; the new intent is not passed to setIntent, so getIntent still returns
        // the launch intent.
        super.onNewIntent(intent);

    }

}
