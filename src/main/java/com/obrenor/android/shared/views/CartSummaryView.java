/*
 * Holds four stacked TextViews for a cart's subtotal, fees, tax and total, and hands them out
 * through getters; callers fill in the text, and the view keeps no amounts itself.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The money lines of a cart: subtotal, fees, tax and total. */
public class CartSummaryView extends LinearLayout {
    private final TextView subtotal;
    private final TextView fees;
    private final TextView tax;
    private final TextView total;

    public CartSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The order of these calls is the order of the lines on screen, top to bottom.
        subtotal = add(context);
        fees = add(context);
        tax = add(context);
        total = add(context);
    }

    private TextView add(Context context) {
        TextView line = new TextView(context);
        addView(line);
        return line;
    }

    public TextView getSubtotalView() {
        return subtotal;
    }

    public TextView getFeesView() {
        return fees;
    }

    public TextView getTaxView() {
        return tax;
    }

    public TextView getTotalView() {
        return total;
    }
}
