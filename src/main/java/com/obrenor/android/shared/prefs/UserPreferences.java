/*
 * Keeps two checkout flags in a private preferences file reached through one lazily made instance.
 * Writes use apply, so they return at once and reach disk later.
 */
package com.obrenor.android.shared.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags of the checkout kept across screens and restarts: whether the user left a cart, whether checkout runs. */
public final class UserPreferences {
    private static UserPreferences instance;
    private final SharedPreferences prefs;

    /**
     * Holds the application context, so the singleton keeps no activity alive.
     */
    private UserPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("checkout_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized UserPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new UserPreferences(context);
        }
        return instance;
    }

    /**
     * Reads false until setUserAbandonedCart stores a value.
     */
    public boolean isUserAbandonedCart() {
        return prefs.getBoolean("user_abandoned_cart", false);
    }

    public void setUserAbandonedCart(boolean abandoned) {
        prefs.edit().putBoolean("user_abandoned_cart", abandoned).apply();
    }

    public void setCheckoutActive(boolean active) {
        prefs.edit().putBoolean("checkout_active", active).apply();
    }
}
