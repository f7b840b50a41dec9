/*
 * Foursquare sign-in screen. onCreate reads the app key, secret, access, authorize, callback and
 * request URLs from resources, then loads the authorize page in a WebView whose navigation is
 * handled by FoursquareAuthClient. The key, secret, access URL, callback URL and request URI are
 * kept in package-visible fields after onCreate. getJsonFromUrl is a static helper that does a
 * blocking HTTP GET and parses the whole body as one JSON object.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obrenor.mobile.android.na.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;
import org.json.JSONObject;

public class FoursquareLoginActivity extends AbstractSocialNetworkActivity {
    static Logger log = org.slf4j.LoggerFactory.getLogger(FoursquareLoginActivity.class.getSimpleName());

    private WebView webView;
    private WebViewClient webViewClient;
    private String authorizeUrl;


    String consumerKey;
    String consumerSecret;
    String accessUrl;
    String callbackUrl;

    Uri requestUri;

    // Downloads the given URL and parses the whole response body as JSON
    static JSONObject getJsonFromUrl(String url) {
        // Each call makes its own client and shuts its connection manager down in the finally
        // block, so no connections are pooled between calls; the calling thread blocks until the
        // body is read.
        HttpClient client = new DefaultHttpClient();
        BufferedReader reader = null;
        try {
            HttpGet request = new HttpGet(url);
            InputStream content = client.execute(request).getEntity().getContent();
            reader = new BufferedReader(new InputStreamReader(content));
            StringBuilder builder = new StringBuilder();
            String line;
            // readLine strips line endings, so lines are joined with nothing between them; for
            // JSON this only removes whitespace between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            return new JSONObject(builder.toString());
        } catch (Throwable thrown) {
            // Any failure, such as an IOException or a JSONException, propagates unchanged without
            // a checked throws clause, so the compiler does not make callers catch it.
            throw sneakyThrow(thrown);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
                // Nothing more to release from the stream
            } finally {
                // Shutdown sits in the inner finally, so it runs even when closing the reader
                // throws something other than IOException.
                client.getConnectionManager().shutdown();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foursquare_login_view);
        setTitleBarText("Foursquare ");

        // Fetching the WebView here attaches FoursquareAuthClient before the authorize URL is
        // loaded below.
        getWebView().setVisibility(View.VISIBLE);

        consumerKey = getString(R.string.tm_foursquare_consumer_key);
        consumerSecret = getString(R.string.tm_foursquare_consumer_secret_key);
        accessUrl = SocialNetworkManager.url(this, R.string.tm_foursquare_access_url);
        authorizeUrl = SocialNetworkManager.url(this, R.string.tm_foursquare_authorize_url);
        callbackUrl = getString(R.string.tm_foursquare_oauth_callback_url);
        String requestUrl = SocialNetworkManager.url(this, R.string.tm_foursquare_request_url);
        requestUri = Uri.parse(requestUrl);

        // For authorize URL A, key K and callback C this builds
        // A?client_id=K&response_type=code&redirect_uri=C, inserting the values exactly as stored,
        // without encoding.
        String url = authorizeUrl + "?client_id=" + consumerKey + "&response_type=code&redirect_uri=" + callbackUrl;

        getWebView().loadUrl(url);

    }

    private WebView getWebView() {
        if (webView == null) {
            webView = (WebView) findViewById(R.id.webview);
            // JavaScript runs on the provider's login page, overview mode with a wide viewport
            // fits the page to the screen width, and zoom controls allow scaling.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);

            if (webViewClient == null) {
                webViewClient = new FoursquareAuthClient(this);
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

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is; the
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }
}
