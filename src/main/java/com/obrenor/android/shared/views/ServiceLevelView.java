package com.obrenor.android.shared.views;

import android.content.Context;
import android.widget.ImageView;

/** The icon of one delivery service level. */
public class ServiceLevelView extends ImageView {
    public ServiceLevelView(Context context) {
        super(context);
    }

    public void setIconRes(int resId) {
        setImageResource(resId);
    }
}
