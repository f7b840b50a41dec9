/*
 * Sends VAST error beacons over a Volley request queue owned by this sender, which the lifecycle
 * dispatcher stops on destroy. Each beacon puts the error code into the URL's [REASON] macro,
 * builds a request with StringRequests and enqueues it.
 */
package ads.player;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import lifecycle.Destroyable;
import lifecycle.LifecycleEvent;
import app.player.StringRequests;

/**
 * Sends VAST error beacons.
 *
 * The request cache is cleared before each beacon is sent.
 */
public final class ErrorBeaconSender implements Destroyable
{

    private RequestQueue requestQueue;
    private StringRequests requestBuilder;

    public ErrorBeaconSender(Context context,
                             StringRequests requestBuilder,
                             LifecycleEventDispatcher lifecycleBus)
    {
        this.requestBuilder = requestBuilder;
        // Volley.newRequestQueue already starts the queue, so beacons can be added right away.
        this.requestQueue = Volley.newRequestQueue(context);
        // The queue is stopped in onDestroy when the host signals ON_DESTROY.
        lifecycleBus.addListener(LifecycleEvent.ON_DESTROY, this);
    }

    @Override
    public final void onDestroy()
    {
        requestQueue.stop();
    }

    public final void sendErrorBeacon(String url, int errorCode)
    {
        requestQueue.getCache().clear();
        // The [REASON] macro carries the VAST error code
        url = url.replace("[REASON]", String.valueOf(errorCode));

        Request<?> errorRequest = StringRequests.createRequest(url);
        // Volley sends the request on its own threads, so this returns before the beacon is
        // delivered.
        requestQueue.add(errorRequest);
    }

}
