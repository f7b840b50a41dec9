/*
 * First step of the sign-in. Run as a thread, it fetches a request token for the callback address.
 * On the main thread it then hides the progress dialog and loads the returned authorization
 * address into the sign-in screen's web view, where the client watching that view takes over. Any
 * exception instead closes the screen with RESULT_CANCELED.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the network for a request token (off the main thread) and shows its authorization page in
 * the sign-in screen; when no token comes, the sign-in ends cancelled.
 */
final class TwitterAuthTask extends Thread {
    private static final Logger LOG = LoggerFactory.getLogger(TwitterAuthTask.class);
    private final TwitterLoginActivity activity;
    private final String callbackUrl;
    private final OAuthConsumer consumer;
    private final OAuthProvider provider;

    TwitterAuthTask(TwitterLoginActivity activity, String callbackUrl, OAuthConsumer consumer, OAuthProvider provider) {
        this.activity = activity;
        this.callbackUrl = callbackUrl;
        this.consumer = consumer;
        this.provider = provider;
    }

    @Override
    public void run() {
        try {
            // Blocks on the network; the signpost provider keeps the request token in the
            // consumer, which the later exchange for the access token needs.
            final String authorizeUrl = provider.retrieveRequestToken(consumer, callbackUrl);
            // Views may be touched only on the main thread, so both outcomes are posted there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideSocialDialog();
                    activity.getWebView().loadUrl(authorizeUrl);
                }
            });
        } catch (Exception e) {
            LOG.debug("no request token: {}", e.toString());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.hideSocialDialog();
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            });
        }
    }
}
