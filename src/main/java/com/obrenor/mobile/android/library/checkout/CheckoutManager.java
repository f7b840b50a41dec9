package com.obrenor.mobile.android.library.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.activity.TmSignInActivity;

/**
 * The native screens' way into the checkout's member session: whether a member is signed in, who,
 * and the checkout's sign-in screen (its result comes back under request code 210).
 */
public final class CheckoutManager {
    private static CheckoutManager instance;

    private CheckoutManager() {
    }

    public static synchronized CheckoutManager getInstance(Context context) {
        if (instance == null) {
            instance = new CheckoutManager();
        }
        return instance;
    }

    public boolean isSignedIn(Context context) {
        return SessionManager.getInstance(context).getUser() != null;
    }

    /** The signed-in member's email, or null. */
    public String getUserName(Context context) {
        User user = SessionManager.getInstance(context).getUser();
        return user == null ? null : user.getEmail();
    }

    public void startSignIn(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TmSignInActivity.class), 210);
    }

    /** A screen is done with the manager; the session stays. */
    public void release() {
    }
}
