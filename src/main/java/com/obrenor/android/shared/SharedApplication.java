package com.obrenor.android.shared;

import android.app.Application;

/**
 * The application of a host that shares its member session with the checkout; there the checkout
 * shows no sign-in controls of its own.
 */
public class SharedApplication extends Application {
}
