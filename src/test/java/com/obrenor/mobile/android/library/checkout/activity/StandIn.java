package com.obrenor.mobile.android.library.checkout.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.server.CheckoutServer;
import com.obrenor.mobile.android.na.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Test plumbing: the stand-in checkout service, a signed-in member, the looper and started screens. */
final class StandIn {
    private StandIn() {
    }

    /** A fresh stand-in server with requests in line; no member signed in, no cart (primary or resale) held. */
    static CheckoutServer start() throws Exception {
        // The framework's clock (android.text.format.Time on the card form) reads today's date.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        CheckoutServer server = CheckoutServer.setUp(RuntimeEnvironment.getApplication());
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).signOut();
        CheckoutManager2.getInstance().clearCart();
        CheckoutManager.getInstance().cancelCart();
        return server;
    }

    static void signIn() {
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

    /** Lets the clock run: polls and timer ticks due in that time happen. */
    static void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void back(Activity child, Activity parent) {
        Intent started = shadowOf(parent).peekNextStartedActivityForResult() == null
                ? child.getIntent() : shadowOf(parent).getNextStartedActivityForResult().intent;
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Buy, the card's security code typed and the purchase confirmed: the purchase screen starts. */
    static <T extends Activity> T buy(Activity checkout, String code, Class<T> purchase) {
        checkout.findViewById(R.id.buy_ticket_btn).performClick();
        TmCINValidationActivity cin = next(checkout, TmCINValidationActivity.class);
        ((EditText) cin.findViewById(R.id.cinvalidation_etv)).setText(code);
        cin.findViewById(R.id.ok_btn).performClick();
        back(cin, checkout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return next(checkout, purchase);
    }

    /** Starts the screen the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + ", not " + expected.getSimpleName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        idle();
        return controller.get();
    }
}
