package com.obrenor.mobile.android.library.ui.activity;

import android.widget.AbsListView;

/**
 * Watches the results list scroll. A search answers with all its rows at once (as many as the
 * configuration's search rows), so reaching the end loads nothing more.
 */
final class SearchScrollListener implements AbsListView.OnScrollListener {
    SearchScrollListener(SearchResultActivity activity) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
