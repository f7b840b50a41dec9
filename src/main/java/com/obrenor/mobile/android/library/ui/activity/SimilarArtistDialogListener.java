package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** Closes the note that no similar artists were found. */
final class SimilarArtistDialogListener implements DialogInterface.OnClickListener {
    SimilarArtistDialogListener(FavoriteArtistSettingActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
