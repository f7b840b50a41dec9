/*
 * A dialog button listener that only dismisses the dialog it belongs to; the activity passed in is
 * not kept.
 */
package com.obrenor.mobile.android.library.setlistactivity;

import android.content.DialogInterface;

/** The wait shield's button closes it. */
final class DialogClickListener implements DialogInterface.OnClickListener {
    DialogClickListener(AbtractSetListActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
