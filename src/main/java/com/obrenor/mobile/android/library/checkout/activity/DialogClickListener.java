package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** OK on a message of the clawback screens closes it. */
final class DialogClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    DialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
