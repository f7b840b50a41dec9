package com.obrenor.android.shared.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obrenor.mobile.android.na.R;

/** The "please wait" shield a screen shows while the checkout service works; its button cancels the wait. */
public class ConfirmDialog extends ProgressDialog {
    public ConfirmDialog(Context context, DialogInterface.OnClickListener cancelListener) {
        super(context);
        setMessage(context.getString(R.string.tm_dialog_please_wait));
        setIndeterminate(true);
        setCancelable(false);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.tm_dialog_cancel), cancelListener);
    }
}
