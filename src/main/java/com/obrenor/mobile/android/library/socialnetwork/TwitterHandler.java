/*
 * Twitter's side of the social network screen: signIn() opens the OAuth sign-in screen for a
 * result, limitsText() has the screen count characters, and share() posts the status. Posting runs
 * on its own thread. It builds a consumer from the app's key and secret plus the access token and
 * secret saved at sign-in, then signs a POST to the update address. It reports back on the main
 * thread by finishing the screen.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obrenor.mobile.android.na.R;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The social network screen's work with Twitter: its sign-in screen, and messages of limited length,
 * posted to its API (off the main thread) signed with the member's tokens.
 */
final class TwitterHandler extends SocialNetworkHandler {
    private static final Logger LOG = LoggerFactory.getLogger(TwitterHandler.class);

    TwitterHandler(Activity activity) {
        super(activity, SocialNetworkType.TWITTER);
    }

    @Override
    void signIn() {
        // 3009 is the request code under which the sign-in screen's result comes back to this
        // activity.
        activity.startActivityForResult(new Intent(activity, TwitterLoginActivity.class), 3009);
    }

    @Override
    boolean limitsText() {
        return true;
    }

    /** The screen closes with RESULT_OK once the network took the message; a refusal is told and the screen closes cancelled. */
    @Override
    void share(final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays false unless the request got a 200 answer; every exception path leaves it
                // false.
                boolean done = false;
                try {
                    OAuthConsumer consumer = new DefaultOAuthConsumer(activity.getString(R.string.tm_twitter_consumer_key),
                            activity.getString(R.string.tm_twitter_consumer_secret_key));
                    consumer.setTokenWithSecret(SocialNetworkManager.getAccessToken(activity, SocialNetworkType.TWITTER),
                            SocialNetworkManager.getTokenSecret(activity, SocialNetworkType.TWITTER));
                    // The text travels in the query string, percent-encoded by OAuth rules (a
                    // space becomes %20), so it is part of the signed address.
                    HttpURLConnection post = (HttpURLConnection) new URL(SocialNetworkManager.url(activity,
                            R.string.tm_twitter_update_url) + "?status=" + OAuth.percentEncode(text)).openConnection();
                    post.setRequestMethod("POST");
                    try {
                        // Signing has to come before getResponseCode(), which sends the request;
                        // only 200 counts as posted, so a 403, for example, ends as a failure.
                        consumer.sign(post);
                        done = post.getResponseCode() == 200;
                    } finally {
                        // The connection is released whether or not reading the answer threw.
                        post.disconnect();
                    }
                } catch (Exception e) {
                    LOG.debug("post failed: {}", e.toString());
                }
                // A final copy, so the main-thread runnable can read the outcome.
                final boolean posted = done;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows a toast before the screen closes cancelled; a success
                        // closes it quietly with RESULT_OK.
                        if (!posted) {
                            Toast.makeText(activity, R.string.tm_social_post_failed, Toast.LENGTH_LONG).show();
                        }
                        activity.setResult(posted ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                });
            }
        }).start();
    }
}
