// Stand-in for the Cast framework's SessionProvider (the Cast framework is not served by a registry here).
package com.google.android.gms.cast.framework;

/** Makes sessions of one kind of device. */
public abstract class SessionProvider {}
