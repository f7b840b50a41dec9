package com.dranotix.presencesdk.customui.dialog;

import android.app.Dialog;

/**
 * The SDK's dialogs report the member's answer through a ResultListener.
 */
public final class AuroraBaseDialog {

    private AuroraBaseDialog() {
    }

    public interface ResultListener {
        /** The dialog was answered with the button which (DialogInterface.BUTTON_POSITIVE ...). */
        void onResult(Dialog dialog, int which);
    }
}
