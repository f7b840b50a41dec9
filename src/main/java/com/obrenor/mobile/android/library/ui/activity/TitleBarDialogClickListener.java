/*
 * Any button press dismisses the dialog it is attached to, since which is not checked. It calls
 * nothing on the title-bar screen it holds.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.DialogInterface;

/** The button of the wait shield closes it. */
final class TitleBarDialogClickListener implements DialogInterface.OnClickListener {
    private final AbstractTitleBarActivity activity;

    TitleBarDialogClickListener(AbstractTitleBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
