package com.dranotix.presencesdk.network;

/**
 * Gets the answer of one SDK request: its body, or the status code (-1 without an answer) and message.
 */
public interface TmxNetworkRequestListener {
    void onResponse(String response);

    void onError(int statusCode, String error);
}
