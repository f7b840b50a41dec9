package com.obrenor.mobile.android.library.ui.pager;

import android.widget.ProgressBar;

/** Shows which page of how many is in front, as a bar filled up to the page. */
public class Paginator {
    private final ProgressBar bar;

    public Paginator(ProgressBar bar) {
        this.bar = bar;
    }

    public void setPageCount(int count) {
        bar.setMax(Math.max(count, 1));
    }

    /** The page (counted from 0) in front. */
    public void setCurrentPage(int page) {
        bar.setProgress(page + 1);
    }
}
