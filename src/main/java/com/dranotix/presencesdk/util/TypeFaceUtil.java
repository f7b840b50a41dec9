package com.dranotix.presencesdk.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * The typeface of the SDK's action buttons.
 */
public final class TypeFaceUtil {

    private static final Typeface BUTTON_TYPEFACE = Typeface.create("sans-serif-medium", Typeface.NORMAL);

    private TypeFaceUtil() {
    }

    /** Sets the buttons' typeface on the views that show text. */
    public static void setTypeFace(List<View> views) {
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(BUTTON_TYPEFACE);
            }
        }
    }
}
