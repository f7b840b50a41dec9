package com.obrenor.mobile.android.library.checkout.activity;

import android.content.DialogInterface;

/** The cancel button of the wait shield closes the shield. */
final class TitleBarDialogClickListener implements DialogInterface.OnClickListener {
    private final TmAbstractTitleBarActivity activity;

    TitleBarDialogClickListener(TmAbstractTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
