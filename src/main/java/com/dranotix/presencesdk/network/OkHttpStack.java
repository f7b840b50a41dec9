/*
 * Sends each Volley request through OkHttp and hands Volley the raw answer. executeRequest derives
 * a client with the request's timeout and copies the request's headers, then Volley's extra ones.
 * setMethodAndBody maps Volley's method code to an OkHttp method and body. The call runs on the
 * calling thread, and the answer's headers and body become Volley's HttpResponse.
 */
package com.dranotix.presencesdk.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley's requests sent with OkHttp, which sends every method the SDK uses (PATCH among them) on every
 * host the SDK runs on.
 */
public class OkHttpStack extends BaseHttpStack {

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool; a 2500 ms timeout limits connect,
        // read and write to 2500 ms each.
        OkHttpClient call = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            // header() replaces an earlier value of the same name, so Volley's extra headers
            // override the request's own.
            builder.header(header.getKey(), header.getValue());
        }
        setMethodAndBody(builder, request);
        Response response = call.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        for (String name : response.headers().names()) {
            // Each value of a repeated header, such as several Set-Cookie lines, becomes its own
            // entry.
            for (String value : response.headers(name)) {
                headers.add(new Header(name, value));
            }
        }
        ResponseBody body = response.body();
        if (body == null) {
            return new HttpResponse(response.code(), headers);
        }
        // The body stays an open stream for Volley to read; a length of -1 means OkHttp does not
        // know it.
        return new HttpResponse(response.code(), headers, (int) body.contentLength(), body.byteStream());
    }

    private static void setMethodAndBody(okhttp3.Request.Builder builder, Request<?> request) throws AuthFailureError {
        // Read for every method, though GET, DELETE, HEAD, OPTIONS and TRACE send no body.
        byte[] body = request.getBody();
        switch (request.getMethod()) {
            // Sends GET when the request has no body, else POST.
            case Request.Method.DEPRECATED_GET_OR_POST:
                if (body == null) {
                    builder.get();
                } else {
                    builder.post(body(request, body));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(body(request, body));
                break;
            case Request.Method.PUT:
                builder.put(body(request, body));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(body(request, body));
                break;
            default:
                // An unknown method code fails the request with this exception before anything is
                // sent.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody body(Request<?> request, byte[] body) {
        // A null body becomes an empty one, since OkHttp requires a body for POST, PUT and PATCH;
        // its type is the request's body content type.
        return RequestBody.create(body == null ? new byte[0] : body, MediaType.parse(request.getBodyContentType()));
    }
}
