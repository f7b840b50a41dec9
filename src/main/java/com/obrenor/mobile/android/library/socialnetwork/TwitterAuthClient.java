/*
 * Catches the sign-in page's redirect to the app's callback address and turns it into a stored
 * account. The verifier in the query is traded for an access token on a worker thread. The screen
 * name, token and secret are saved through SocialNetworkManager, and done() closes the sign-in
 * screen from the main thread. Any other address loads in the web view as usual. The provider and
 * consumer fields of the sign-in screen are used as they stand.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the authorization page. When it sends the browser to the app's callback, the verifier
 * it carries is traded for the access token (off the main thread), the account is kept, and the
 * sign-in screen closes with RESULT_OK; a refusal closes it cancelled.
 */
final class TwitterAuthClient extends WebViewClient {
    private static final Logger LOG = LoggerFactory.getLogger(TwitterAuthClient.class);
    private final TwitterLoginActivity activity;

    TwitterAuthClient(TwitterLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only addresses beginning with the callback are handled; returning false lets the web
        // view load every other page itself.
        if (!url.startsWith(activity.getString(R.string.tm_twitter_oauth_callback_url))) {
            return false;
        }
        final String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
        // A callback without a verifier ends the sign-in cancelled; returning true keeps the web
        // view from loading the callback address.
        if (verifier == null) {
            done(Activity.RESULT_CANCELED);
            return true;
        }
        activity.showSocialDialog();
        // The token exchange is a network call, so it runs on its own thread; the progress dialog
        // shown just before stays up until done() hides it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.provider.retrieveAccessToken(activity.consumer, verifier);
                    String name = activity.provider.getResponseParameters().getFirst("screen_name");
                    // Account, token and secret are all saved before done(RESULT_OK), so they are
                    // in place when the caller gets the result.
                    SocialNetworkManager.setAccount(activity, SocialNetworkType.TWITTER, name);
                    SocialNetworkManager.setAccessToken(activity, SocialNetworkType.TWITTER, activity.consumer.getToken());
                    SocialNetworkManager.setTokenSecret(activity, SocialNetworkType.TWITTER, activity.consumer.getTokenSecret());
                    done(Activity.RESULT_OK);
                } catch (Exception e) {
                    LOG.debug("no access token: {}", e.toString());
                    done(Activity.RESULT_CANCELED);
                }
            }
        }).start();
        return true;
    }

    /**
     * Called from the worker thread as well as the main thread; posting to the UI thread is what
     * allows it to touch the dialog and finish the activity.
     */
    private void done(final int result) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideSocialDialog();
                activity.setResult(result);
                activity.finish();
            }
        });
    }
}
