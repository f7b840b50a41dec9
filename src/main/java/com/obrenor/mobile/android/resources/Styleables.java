package com.obrenor.mobile.android.resources;

import com.obrenor.mobile.android.na.R;

/**
 * Attribute sets of the custom views. SLIDING_DRAWER is read by index: handle, content,
 * orientation, top offset, bottom offset, allow single tap, animate on click.
 */
public final class Styleables {
    public static final int[] SLIDING_DRAWER = R.styleable.TmSlidingDrawer;

    private Styleables() {
    }
}
