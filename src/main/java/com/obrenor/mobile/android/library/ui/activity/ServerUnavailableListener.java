/*
 * Dismisses the dialog before finishing the activity it holds. It takes any Activity, and
 * TicketListHandler passes it the mobile tickets screen.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** The service cannot be reached: the screen closes. */
final class ServerUnavailableListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    ServerUnavailableListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
