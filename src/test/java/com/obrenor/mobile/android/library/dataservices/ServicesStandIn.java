/*
 * Static helpers shared by the service tests: start() brings up the CheckoutServer for the
 * Robolectric application, opens the local database under the name "ObreNor" and signs out, so
 * each test starts with no session. The tests call signIn(), idle(), waitFor() and get() after
 * start(); get() and the sign-in both talk to that server. idle() runs the tasks queued on the
 * main looper, and waitFor() ends with it, so a service's background work and anything it posts to
 * the main thread are both applied before a test checks them.
 */
package com.obrenor.mobile.android.library.dataservices;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.db.core.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test plumbing of the app's services: the stand-in server, a fresh local database, waiting for a service's thread. */
final class ServicesStandIn {
    private ServicesStandIn() {
    }

    static CheckoutServer start() throws Exception {
        // The server is set up first, then the database, and the session is cleared last, so
        // nothing signed in by an earlier test remains.
        CheckoutServer server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        DatabaseManager.init(RuntimeEnvironment.getApplication(), "ObreNor", false);
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        return server;
    }

    /** Forgets a screen that an earlier test left in front. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void noScreenInFront() throws Exception {
        // getResumed() gives a class name; a fresh, uncreated instance of that class is built by
        // reflection only to report it paused and clear the registry. An unknown class name throws
        // ClassNotFoundException out of this method.
        String resumed = Analytics.getListenerRegistry().getResumed();
        if (resumed != null) {
            // The raw Class cast is needed because the class is found by name, which is why the
            // unchecked and rawtypes warnings are suppressed.
            Analytics.getListenerRegistry().activityPaused((android.app.Activity) Robolectric.buildActivity((Class) Class.forName(resumed)).get());
        }
    }

    static void signIn() {
        CheckoutApi.signIn("fan@example.com", "secret1", new ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(Throwable error) {
                // A failed sign-in fails the calling test instead of leaving it signed out.
                throw new AssertionError(error);
            }
        });
        // Runs what the sign-in handed to the main looper, so its callback has run before signIn()
        // returns.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for work on other threads, then runs what they handed to the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10000 ms; the condition is polled every 10 ms, and if it is still false
        // after the deadline an AssertionError fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
        // Idles only once the condition holds, so main-thread work posted while polling runs after
        // the background work has finished.
        idle();
    }

    /** The stand-in's answer to a GET, or null for an error status. */
    static JsonElement get(CheckoutServer server, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        // The session token is sent only when signed in; without it the request goes out with no
        // X-Session header.
        String token = SessionManager.getInstance(RuntimeEnvironment.getApplication()).getToken();
        if (token != null) {
            connection.setRequestProperty("X-Session", token);
        }
        // An error status gives null instead of an exception, so a caller can compare the result
        // directly.
        if (connection.getResponseCode() >= 400) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            // The body is read whole and decoded as UTF-8 before it is parsed.
            return JsonParser.parseString(bytes.toString("UTF-8"));
        }
    }
}
