/*
 * Shows or dismisses a Dialog only when its showing state calls for it, so repeated calls do
 * nothing.
 */
package app.player;

import android.app.Dialog;

/**
 * Shows and dismisses the fullscreen dialog.
 */
public final class DialogHelper {

    public void show(Dialog dialog) {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss(Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
