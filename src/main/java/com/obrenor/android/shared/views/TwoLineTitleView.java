/*
 * A vertical, centred stack of two text views: the title on top, the second line under it. The
 * second line starts visible but empty; setSecondLine fills and shows it, and clearSecondLine
 * empties it and sets it GONE so it takes no space.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title with a smaller second line below it, in the middle of a {@link TitleBarLayout}. */
class TwoLineTitleView extends LinearLayout {
    private final TextView title;
    private final TextView secondLine;

    TwoLineTitleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        title = new TextView(context);
        secondLine = new TextView(context);
        // Added in this order, so the title sits above the second line.
        addView(title);
        addView(secondLine);
    }

    void setTitle(String text) {
        title.setText(text);
    }

    void setSecondLine(String text) {
        secondLine.setText(text);
        secondLine.setVisibility(View.VISIBLE);
    }

    void clearSecondLine() {
        secondLine.setText("");
        secondLine.setVisibility(View.GONE);
    }
}
