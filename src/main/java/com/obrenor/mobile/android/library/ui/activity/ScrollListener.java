package com.obrenor.mobile.android.library.ui.activity;

import android.widget.AbsListView;

/** A scroll of the tickets grid ends any touch the adapter was following. */
final class ScrollListener implements AbsListView.OnScrollListener {
    private final AbstractTicketsActivity activity;

    ScrollListener(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            activity.adapter.handleTouch();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
