package com.dranotix.presencesdk.util;

import android.graphics.Color;

/**
 * How text shows on the team's colour: DARK is dark text on a light colour, LIGHT is light text on a dark one.
 */
public enum PresenceSdkTheme {
    LIGHT(Color.WHITE),
    DARK(Color.BLACK);

    private final int color;

    PresenceSdkTheme(int color) {
        this.color = color;
    }

    /** The text colour of the theme. */
    public int getColor() {
        return color;
    }
}
