package com.obrenor.mobile.android.library.checkout.activity;

import android.view.MotionEvent;
import android.view.View;

/** A touch released on the in-cart page gives it the focus, so its fields take typing; the page handles the touch itself. */
final class WebViewTouchListener implements View.OnTouchListener {
    private final TmCartWebViewActivity activity;

    WebViewTouchListener(TmCartWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.requestFocus();
        }
        return false;
    }
}
