package com.obrenor.android.shared.views;

import android.widget.LinearLayout;

/** Layout parameters the screens share. */
public final class LayoutConstants {
    public static final LinearLayout.LayoutParams DEFAULT_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    private LayoutConstants() {
    }

    public static final LinearLayout.LayoutParams MATCH_PARENT_PARAMS = DEFAULT_PARAMS;

    /** The information block under a title bar: the full width, as tall as its text. */
    public static final LinearLayout.LayoutParams INFO_LAYOUT_PARAMS =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
}
