package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * The SDK's one request queue; answers arrive on the main thread.
 */
public class TmxNetworkRequestQueue {

    private static TmxNetworkRequestQueue instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private TmxNetworkRequestQueue(Context context) {
        this.context = context;
        // Volley's own factory would load its legacy Apache stack; the queue is built on OkHttp, which also
        // sends PATCH where the platform's HttpURLConnection does not (a JVM host).
        requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "presence_sdk_volley")),
                new BasicNetwork(new OkHttpStack(new OkHttpClient())));
        requestQueue.start();
    }

    public static synchronized TmxNetworkRequestQueue getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new TmxNetworkRequestQueue(context.getApplicationContext());
        }
        return instance;
    }

    public <T> void addNewRequest(Request<T> request) {
        requestQueue.add(request);
    }

}
