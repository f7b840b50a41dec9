/*
 * Click listener, usable from any Activity, that ends that activity with RESULT_OK so the screen
 * that started it sees success in its result.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** OK on "card saved": back to the payment options. */
public final class SuccessDialogListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public SuccessDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
