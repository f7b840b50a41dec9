package ads;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import ima.ImaAdsConfig;

import util.IoUtils;

public final class EntitlementChecker extends AsyncTask {

    private EntitlementCallback callback;
    private String token;
    private final ImaAdsConfig config;

    public EntitlementChecker(ImaAdsConfig config, EntitlementCallback result, String token) {
        this.config = config;
        this.callback = result;
        this.token = token;
    }

    /**
     * Ads are allowed by default. A non-200 response, a network or timeout error, or a body
     * without a readable canPlayAds value all return true. Only an explicit canPlayAds value in a
     * 200 body can give false.
     */
    private Boolean fetchCanPlayAds() {
        Boolean canPlayResponseValue = true;
        BufferedReader in = null;

        String url = config.entitlementUrl.replace("#TOKEN#", token);

        try {
            HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
            // Both timeouts are one second, so a slow server falls back to allowing ads quickly.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);

            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            } else {
                return true;
            }

            StringBuilder response = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }

            JSONObject responseObject = new JSONObject(response.toString());
            canPlayResponseValue = responseObject.getBoolean("canPlayAds");
        } catch (JSONException | IOException ex) {
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }

        return canPlayResponseValue;
    }

    /**
     * Runs on a worker thread. The Boolean result is passed to onPostExecute.
     */
    @Override
    protected Object doInBackground(Object[] not_used) {
        return this.fetchCanPlayAds();
    }

    @Override
    protected void onPostExecute(Object mayShowObj) {
        boolean mayShowAds = (Boolean) mayShowObj;

        // A cancelled task never calls back, so the callback may not run at all.
        if (!this.isCancelled()) {
            this.callback.onResult(mayShowAds);
        }
    }
}
