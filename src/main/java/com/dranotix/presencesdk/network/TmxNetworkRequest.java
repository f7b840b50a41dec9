/*
 * Volley calls the overridden methods in turn: getHeaders, getBodyContentType and getBody while it
 * sends, parseNetworkResponse on its network thread, then deliverResponse with the parsed text,
 * and failures reach the error listener through the base Request. The sign-in tokens are read from
 * TokenManager each time the headers are built, not when the request is made. So the two flags
 * decide only which tokens go along, and enableHostRequest counts only if it is called before the
 * queue sends.
 */
package com.dranotix.presencesdk.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dranotix.presencesdk.common.NetworkExtKt;
import com.dranotix.presencesdk.login.ConfigManager;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;
import com.dranotix.presencesdk.util.CommonUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the SDK's API: sends its body as JSON with the SDK's headers and hands on the answer's
 * text (read in the charset the answer names, else ISO-8859-1).
 */
public class TmxNetworkRequest extends Request<String> {

    private final Context context;
    private final String requestBody;
    private final Response.Listener<String> listener;
    private boolean archticsRequest;
    private boolean hostRequest;

    public TmxNetworkRequest(Context context, int method, String url, String requestBody,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Requests made with this constructor carry neither sign-in token.
        this(context, method, url, requestBody, false, false, listener, errorListener);
    }

    /** archticsRequest and hostRequest: the request carries the member's Archtics or host sign-in. */
    public TmxNetworkRequest(Context context, int method, String url, String requestBody, boolean archticsRequest,
                             boolean hostRequest, Response.Listener<String> listener,
                             Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.requestBody = requestBody;
        this.listener = listener;
        this.archticsRequest = archticsRequest;
        this.hostRequest = hostRequest;
    }

    /**
     * The flag is not final so the host token can be switched on after construction; it matters
     * only until getHeaders runs for the send.
     */
    public void enableHostRequest(boolean hostRequest) {
        this.hostRequest = hostRequest;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        headers.put("X-API-Key", ConfigManager.getInstance(context).getConsumerApiKey());
        headers.put("X-Tmx-Client-SDK", "Android v" + CommonUtils.getPsdkVersionString());
        NetworkExtKt.appendUserAgent(headers, context);
        // Each flag adds its own header, so both tokens go together when both flags are true.
        if (hostRequest) {
            headers.put("Access-Token-Host",
                    TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.HOST));
        }
        if (archticsRequest) {
            headers.put("Access-Token-Archtics",
                    TokenManager.getInstance(context).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Null or empty text gives no body at all rather than zero bytes.
        return requestBody == null || requestBody.isEmpty() ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The charset comes from the answer's Content-Type, so charset=utf-8 there decodes the
        // bytes as UTF-8.
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)));
        // The answer's cache headers become the cache entry that the queue stores with the text.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
