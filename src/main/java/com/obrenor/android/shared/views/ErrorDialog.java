package com.obrenor.android.shared.views;

import android.content.Context;
import android.content.DialogInterface;

import com.obrenor.mobile.android.na.R;

/** The shield of a screen whose work failed: the general apology, and a button that closes it. */
public class ErrorDialog extends ConfirmDialog {
    public ErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
        setIndeterminate(false);
        setMessage(context.getString(R.string.tm_dialog_error_general));
    }
}
