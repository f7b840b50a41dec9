package com.obrenor.http;

import org.apache.http.client.HttpClient;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The app's one HTTP client for its own server, made on first use: pooled connections over plain
 * HTTP (the client's own TLS layer does not load beside Android's legacy Apache classes).
 */
public final class HttpClients {
    private static HttpClient client;

    private HttpClients() {
    }

    public static synchronized HttpClient getHttpClient() {
        if (client == null) {
            client = HttpClientBuilder.create().setConnectionManager(new PoolingHttpClientConnectionManager(
                    RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory())
                            .build())).build();
        }
        return client;
    }
}
