/*
 * Requests the member's events with a GET that carries whichever host and Archtics access tokens
 * exist. On success it stores the parsed events, then reports the raw answer to the caller's
 * listener; on failure it reports the error. Each call builds a new request and puts it on the
 * shared queue. The stored file is only written after a successful, parseable answer.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.dranotix.presencesdk.TmxGlobalConstants;
import com.dranotix.presencesdk.datastore.TmxListDataStorage;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;

import java.util.Map;

/**
 * Asks the events endpoint for the events of the member's host and Archtics sign-ins, and keeps the answer.
 */
public class TmxEventListRepoImpl implements TmxEventListRepo {

    static final String EVENT_LIST_FILE = "TmxEventList.ser";

    private final Context context;
    private final TmxNetworkRequestQueue requestQueue;

    public TmxEventListRepoImpl(Context context, TmxNetworkRequestQueue requestQueue) {
        this.context = context;
        this.requestQueue = requestQueue;
    }

    @Override
    public void getEventList(TmxNetworkRequestListener listener) {
        // Both tokens are read once per call, and the request flags and the headers below use
        // these same values.
        TokenManager tokenManager = TokenManager.getInstance(context);
        String hostToken = tokenManager.getAccessToken(TMLoginApi.BackendName.HOST);
        String archticsToken = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS);
        String url = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/events.json";
        // On error the listener gets the HTTP status, or -1 when the error carries no response. It
        // also gets the response body decoded with the platform charset, or else the error's own
        // message.
        TmxNetworkRequest request = new TmxNetworkRequest(context, Request.Method.GET, url, "",
                !archticsToken.isEmpty(), !hostToken.isEmpty(),
                (Response.Listener<String>) response -> {
                    // The events are stored before the listener is called, and the listener always
                    // gets the raw text, even when that text cannot be parsed.
                    storeEvents(response);
                    listener.onResponse(response);
                },
                error -> listener.onError(error.networkResponse != null ? error.networkResponse.statusCode : -1,
                        error.networkResponse != null && error.networkResponse.data != null
                                ? new String(error.networkResponse.data) : error.getMessage())) {
            @Override
            public Map<String, String> getHeaders() {
                // Starts from the base request's headers and adds a token header only for a token
                // that is not empty.
                Map<String, String> headers = super.getHeaders();
                if (!hostToken.isEmpty()) {
                    headers.put("Access-Token-Host", hostToken);
                }
                if (!archticsToken.isEmpty()) {
                    headers.put("Access-Token-Archtics", archticsToken);
                }
                return headers;
            }
        };
        // The tag marks this request as the event-list fetch within the queue.
        request.setTag(RequestTag.GET_EVENT_LIST);
        requestQueue.addNewRequest(request);
    }

    /** Keeps the events, so a screen can find one again without asking (the file TmxEventList.ser). */
    private void storeEvents(String response) {
        TmxEventListResponseBody body = TmxEventListResponseBody.fromJson(response);
        // An unparseable answer, or one without an events list, yields null, and nothing is
        // written. Only the events list is stored, not the wrapper.
        if (body != null) {
            new TmxListDataStorage<>(context, TmxEventListResponseBody.TmEvent.class)
                    .storeLatestDataToLocalFile(body.events, EVENT_LIST_FILE);
        }
    }
}
