package com.obrenor.android.shared.views;

import android.widget.LinearLayout;

/** Layout parameters the screens share. */
public final class LayoutConstants {
    public static final LinearLayout.LayoutParams DEFAULT_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    private LayoutConstants() {
    }
}
