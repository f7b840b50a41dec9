package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The user stops a search while it runs: the request is dropped and the results screen closes. */
final class SearchCancelListener implements DialogInterface.OnClickListener {
    private final SearchResultActivity activity;

    SearchCancelListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.releaseResources();
        dialog.dismiss();
        activity.finish();
    }
}
