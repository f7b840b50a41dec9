package com.obrenor.android.shared.views;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the drawer's content stay with the content (a chart can be zoomed and panned). */
final class DrawerOnTouchListener implements View.OnTouchListener {
    private final SlidingDrawer drawer;

    DrawerOnTouchListener(SlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }
}
