package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A field's background: a rounded border (the corners given as a mask: 1 top left, 2 top right,
 * 4 bottom right, 8 bottom left); level 1 draws it red for a field in error.
 */
final class RoundedBorderDrawable extends GradientDrawable {
    private final int stroke;

    RoundedBorderDrawable(Context context, Object owner, int radius, int corners) {
        float r = radius;
        setCornerRadii(new float[] {(corners & 1) != 0 ? r : 0, (corners & 1) != 0 ? r : 0, (corners & 2) != 0 ? r : 0,
                (corners & 2) != 0 ? r : 0, (corners & 4) != 0 ? r : 0, (corners & 4) != 0 ? r : 0, (corners & 8) != 0 ? r : 0,
                (corners & 8) != 0 ? r : 0});
        setColor(Color.WHITE);
        stroke = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        setStroke(stroke, Color.GRAY);
    }

    @Override
    protected boolean onLevelChange(int level) {
        setStroke(stroke, level == 1 ? Color.RED : Color.GRAY);
        return true;
    }
}
