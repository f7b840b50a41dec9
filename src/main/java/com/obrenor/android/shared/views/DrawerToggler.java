package com.obrenor.android.shared.views;

import android.view.View;

/** A tap on the handle opens or closes the drawer, animated unless the drawer says otherwise. */
final class DrawerToggler implements View.OnClickListener {
    private final SlidingDrawer drawer;

    DrawerToggler(SlidingDrawer drawer, byte unused) {
        this.drawer = drawer;
    }

    @Override
    public void onClick(View view) {
        if (drawer.locked) {
            return;
        }
        if (drawer.animateOnClick) {
            drawer.animateToggle();
        } else {
            drawer.toggle();
        }
    }
}
