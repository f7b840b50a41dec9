/*
 * Container that inflates a two-line info layout and hands out its main and sub text views.
 * Callers set text and styling on the returned views directly.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class InfoView extends LinearLayout {

    private TextView mainTextView;
    private TextView subTextView;
    private Context context;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tm_view_info, this);
    }

    public InfoView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tm_view_info, this);
    }

    /**
     * Looks the view up once, then returns the cached instance on later calls.
     */
    public final TextView getMainTextView() {
        if (mainTextView == null) {
            mainTextView = (TextView)findViewById(R.id.info_view_main_textview);
        }
        return mainTextView;
    }

    public final TextView getSubTextView() {
        if (subTextView == null) {
            subTextView = (TextView)findViewById(R.id.info_view_sub_textview);
        }
        return subTextView;
    }
}
