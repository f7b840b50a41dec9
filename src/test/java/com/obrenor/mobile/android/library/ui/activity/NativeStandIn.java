package com.obrenor.mobile.android.library.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test plumbing of the native screens: the stand-in service with the sample member signed in, started screens. */
final class NativeStandIn {
    private NativeStandIn() {
    }

    static CheckoutServer startSignedIn() throws Exception {
        CheckoutServer server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        signIn();
        return server;
    }

    /** Signs the sample member in to the running stand-in. */
    static void signIn() {
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        CheckoutApi.signIn("fan@example.com", "secret1", new ApiCallback<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(Throwable error) {
                throw new AssertionError(error);
            }
        });
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the activity started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        T screen = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return screen;
    }

    /** Hands a finished screen's result to the screen that started it. */
    static void back(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
