package com.obrenor.android.shared;

/** What the app lends to the shared library's screens. */
public interface SharedServices {
}
