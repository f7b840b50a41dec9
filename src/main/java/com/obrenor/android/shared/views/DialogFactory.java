package com.obrenor.android.shared.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.na.R;

/** Builds the checkout's dialogs. A null listener just closes the dialog. */
public final class DialogFactory {
    private DialogFactory() {
    }

    private static AlertDialog build(Context context, CharSequence message, String title, int positiveLabel,
            DialogInterface.OnClickListener positive, int negativeLabel, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positiveLabel, positive);
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (negativeLabel != 0) {
            builder.setNegativeButton(negativeLabel, negative);
        }
        return builder.create();
    }

    public static AlertDialog createAlertDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return build(context, message, title, R.string.tm_dialog_ok, listener, 0, null);
    }

    public static AlertDialog createInfoDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createMessageDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createDeliveryChangedDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        return build(context, message, null, R.string.tm_dialog_ok, listener, 0, null);
    }

    public static AlertDialog createDialog(Context context, String message, String title,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return build(context, message, title, R.string.tm_dialog_ok, positive, R.string.tm_dialog_cancel, negative);
    }

    public static AlertDialog createConfirmDialog(Context context, String message, String title,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        return build(context, message, title, R.string.tm_dialog_yes, positive, R.string.tm_dialog_no, negative);
    }

    public static AlertDialog createPurchaseDialog(Context context, String message, String title,
            DialogInterface.OnClickListener buy, DialogInterface.OnClickListener cancel) {
        return build(context, message, title, R.string.tm_dialog_buy, buy, R.string.tm_dialog_cancel, cancel);
    }

    /** The service's message for its own errors, a general apology for any other failure. */
    public static AlertDialog createErrorDialog(Context context, String title, Throwable error,
            DialogInterface.OnClickListener listener) {
        String message = error instanceof ApiException && !StringUtils.isEmpty(error.getMessage())
                ? error.getMessage() : context.getString(R.string.tm_dialog_error_general);
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createErrorDialog(Context context, Throwable error, DialogInterface.OnClickListener listener) {
        return createErrorDialog(context, context.getString(R.string.tm_sorry_dialog_title), error, listener);
    }

    /** A general apology, for a failure without details. */
    public static AlertDialog createErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        return createErrorDialog(context, null, listener);
    }

    public static AlertDialog createUnavailableDialog(Context context, DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, context.getString(R.string.tm_dialog_unavailable),
                context.getString(R.string.tm_sorry_dialog_title), listener);
    }

    public static AlertDialog createTimeoutDialog(Context context, DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, context.getString(R.string.tm_dialog_timeout),
                context.getString(R.string.tm_sorry_dialog_title), listener);
    }

    /** Told when the hold on the cart ran out. */
    public static AlertDialog createLeaveCartDialog(Context context, DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, context.getString(R.string.tm_timer_purchase_time_expired),
                context.getString(R.string.tm_sorry_dialog_title), listener);
    }

    /** Asks whether to give up the held tickets (one or several). */
    public static AlertDialog createLeaveCartDialog(Context context, DialogInterface.OnClickListener leave,
            DialogInterface.OnClickListener stay, boolean severalTickets) {
        return build(context, context.getResources().getQuantityString(R.plurals.tm_leave_cart, severalTickets ? 2 : 1),
                null, R.string.tm_dialog_leave, leave, R.string.tm_dialog_stay, stay);
    }

    public static AlertDialog createLeaveDialog(Context context, DialogInterface.OnClickListener leave,
            DialogInterface.OnClickListener stay, boolean severalTickets) {
        return createLeaveCartDialog(context, leave, stay, severalTickets);
    }

    public static AlertDialog createExitDialog(Context context, DialogInterface.OnClickListener exit,
            DialogInterface.OnClickListener stay, boolean severalTickets) {
        return createLeaveCartDialog(context, exit, stay, severalTickets);
    }
}
