/*
 * A dialog button listener that dismisses the dialog it belongs to; the click does not use the
 * kept activity.
 */
package com.obrenor.mobile.android.library.socialnetwork;

import android.content.DialogInterface;

/** The wait shield's button closes it. */
final class DialogButtonListener implements DialogInterface.OnClickListener {
    private final AbstractSocialNetworkActivity activity;

    DialogButtonListener(AbstractSocialNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
