package com.obrenor.android.shared.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** A tab in a {@link TitleBarLayout}; secondary tabs are the smaller kind. */
public class TitleBarTab extends TextView {
    public TitleBarTab(Context context, int level) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextAppearance(context, level == 1 ? android.R.style.TextAppearance_Medium : android.R.style.TextAppearance_Small);
    }

    public void setTitle(String text) {
        setText(text);
    }
}
