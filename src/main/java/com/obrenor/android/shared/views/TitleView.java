package com.obrenor.android.shared.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** The single title in the middle of a {@link TitleBarLayout}. */
class TitleView extends TextView {
    TitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextAppearance(context, android.R.style.TextAppearance_Medium);
    }

    void setTitle(String text) {
        setText(text);
    }
}
