/*
 * Wraps the Context it is given so that callers can read string resources by id without holding
 * one.
 */
package com.dranotix.presencesdk.util;

import android.content.Context;

/**
 * Reads the SDK's string resources.
 */
public class StringReader {

    private final Context context;

    public StringReader(Context context) {
        this.context = context;
    }

    public String read(int resId) {
        return context.getString(resId);
    }
}
