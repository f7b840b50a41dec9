package com.obrenor.mobile.android.library.checkout.activity;

import android.view.ViewTreeObserver;

/** Hears the layout passes of a filter button; the plain layout needs nothing adjusted, so it stops listening after the first. */
final class FilterButtonLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final TmIntegratedListingsActivity activity;

    FilterButtonLayoutListener(TmIntegratedListingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
