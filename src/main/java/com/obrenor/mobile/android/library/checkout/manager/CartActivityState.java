package com.obrenor.mobile.android.library.checkout.manager;

/** Lifecycle steps of the cart screens, broadcast locally under their names as intent actions. */
public enum CartActivityState {
    CART_ACTIVITY_STARTING, CART_ACTIVITY_RESUMING, CART_ACTIVITY_RESUMED, CART_ACTIVITY_PAUSING, CART_ACTIVITY_FINISHING
}
