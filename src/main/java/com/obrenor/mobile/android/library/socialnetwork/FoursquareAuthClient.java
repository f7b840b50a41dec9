/*
 * Watches the Foursquare authorization page in a WebView and handles the redirect to the app's
 * callback url. A code in that redirect is traded for an access token on a worker thread, and the
 * token is used to fetch the member's first name. The name and the token are stored through
 * SocialNetworkManager, and FoursquareLoginActivity closes with RESULT_OK. A redirect without a
 * code, or any error, closes it with RESULT_CANCELED; done brings every close back to the UI
 * thread.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Watches the authorization page. When it sends the browser to the app's callback with a code,
 * the code is traded for an access token, the member's name is asked for with it (both off the
 * main thread), the account is kept, and the sign-in screen closes with RESULT_OK; a refusal
 * closes it cancelled.
 */
final class FoursquareAuthClient extends WebViewClient {
    private static final Logger LOG = LoggerFactory.getLogger(FoursquareAuthClient.class);
    private final FoursquareLoginActivity activity;

    FoursquareAuthClient(FoursquareLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load any page that is not the callback.
        if (!url.startsWith(activity.callbackUrl)) {
            return false;
        }
        // A callback without a code parameter, such as a refused authorization, ends the sign-in
        // as cancelled.
        final String code = Uri.parse(url).getQueryParameter("code");
        if (code == null) {
            done(Activity.RESULT_CANCELED);
            return true;
        }
        // The dialog is shown before the thread starts; done hides it whichever way the sign-in
        // ends.
        activity.showSocialDialog();
        // Both network calls run off the main thread, since Android does not allow network access
        // on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The token url is the access url plus the client id, the client secret,
                    // grant_type=authorization_code, the same redirect uri and the code.
                    String tokenUrl = Uri.parse(activity.accessUrl).buildUpon()
                            .appendQueryParameter("client_id", activity.consumerKey)
                            .appendQueryParameter("client_secret", activity.consumerSecret)
                            .appendQueryParameter("grant_type", "authorization_code")
                            .appendQueryParameter("redirect_uri", activity.callbackUrl)
                            .appendQueryParameter("code", code).build().toString();
                    // A missing "access_token" field throws, and the catch below ends the sign-in
                    // as cancelled.
                    String token = FoursquareLoginActivity.getJsonFromUrl(tokenUrl).getString("access_token");
                    JSONObject user = FoursquareLoginActivity.getJsonFromUrl(activity.requestUri.buildUpon()
                            .appendQueryParameter("oauth_token", token).build().toString())
                            .getJSONObject("response").getJSONObject("user");
                    // The first name becomes the account name, which makes isConnected true; the
                    // token is stored after it.
                    SocialNetworkManager.setAccount(activity, SocialNetworkType.FOURSQUARE, user.getString("firstName"));
                    SocialNetworkManager.setAccessToken(activity, SocialNetworkType.FOURSQUARE, token);
                    done(Activity.RESULT_OK);
                } catch (Exception e) {
                    // Every failure here is logged and ends as cancelled, with no message to the
                    // user.
                    LOG.debug("sign-in not finished: {}", e.toString());
                    done(Activity.RESULT_CANCELED);
                }
            }
        }).start();
        return true;
    }

    private void done(final int result) {
        // done is called from the worker thread, so the dialog, the result and finish are posted
        // to the UI thread.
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
