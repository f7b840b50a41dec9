/*
 * Builds AlertDialogs for the app's screens. Most methods end in build, which sets the message and
 * a positive button and adds a title and a negative button only when given. ask feeds build with
 * string resources and one listener for both buttons. Many public methods are thin aliases for
 * createAlertDialog, createErrorDialog or createLeaveCartDialog. A few use AlertDialog.Builder
 * directly for list items, literal button texts or dialogs with no button.
 */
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

    /**
     * The title is set only when StringUtils.isEmpty says it is not empty. A negativeLabel of 0
     * leaves the negative button out, and its listener is then ignored. The message is a
     * CharSequence, so spans such as bold amounts reach the dialog.
     */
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
        // One OK button; AlertDialog buttons dismiss the dialog after their listener runs, so a
        // null listener just closes it.
        return build(context, message, title, R.string.tm_dialog_ok, listener, 0, null);
    }

    public static AlertDialog createInfoDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        // Gives the same single-OK dialog as createAlertDialog, as do the next three methods.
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

    /**
     * No title; the CharSequence message keeps its spans, unlike the String overloads.
     */
    public static AlertDialog createDialog(Context context, CharSequence message, DialogInterface.OnClickListener listener) {
        return build(context, message, null, R.string.tm_dialog_ok, listener, 0, null);
    }

    public static AlertDialog createDialog(Context context, String message, String title,
            DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        // OK and Cancel, each with its own listener.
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

    /** The app's own dialogs: a message with the given buttons, one listener for all of them. */
    private static AlertDialog ask(Context context, int message, int title, int positive, int negative,
            DialogInterface.OnClickListener listener) {
        // A title of 0 is passed as null, and a negative of 0 drops the second button. Both
        // buttons share the listener, so it must tell them apart by its which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        return build(context, context.getString(message), title == 0 ? null : context.getString(title), positive, listener,
                negative, listener);
    }

    public static AlertDialog createAlertDialog(Context context, DialogInterface.OnClickListener listener, String message,
            String title) {
        // Same as the createAlertDialog above, with the message, title and listener in a different
        // order.
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createListDialog(Context context, String[] items, String title,
            DialogInterface.OnClickListener listener) {
        // The listener gets the index of the tapped item as which; the list has no buttons.
        return new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
    }

    /** The start-up could not load: retry (positive) or give up (negative). */
    public static AlertDialog createRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_startup_failed, R.string.tm_sorry_dialog_title, R.string.tm_dialog_retry,
                R.string.tm_dialog_cancel, listener);
    }

    /** Asks whether to leave the app. */
    public static AlertDialog createConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        // No title; Yes and No both reach the one listener.
        return ask(context, R.string.tm_dialog_confirm_exit, 0, R.string.tm_dialog_yes, R.string.tm_dialog_no, listener);
    }

    public static AlertDialog createRegionChangeDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_region_change, 0, R.string.tm_dialog_yes, R.string.tm_dialog_no, listener);
    }

    public static AlertDialog createScrapePermissionDialog(Context context, DialogInterface.OnClickListener allow,
            DialogInterface.OnClickListener deny) {
        // Unlike ask, each button has its own listener, and there is no title.
        return build(context, context.getString(R.string.tm_dialog_scrape_permission), null, R.string.tm_dialog_yes, allow,
                R.string.tm_dialog_no, deny);
    }

    public static AlertDialog createConnectionRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_connection_retry, 0, R.string.tm_dialog_retry, R.string.tm_dialog_cancel,
                listener);
    }

    public static AlertDialog createNoConnectionDialog(Context context, DialogInterface.OnClickListener listener) {
        // Only OK, since the negative label is 0, so the listener hears only BUTTON_POSITIVE.
        return ask(context, R.string.tm_no_connectivity_main_text, 0, R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createSlowConnectionDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_slow_connection, 0, R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createConfirmLocationDialog(Context context, DialogInterface.OnClickListener confirm,
            DialogInterface.OnClickListener cancel) {
        // The question sits in the title, and the message text is empty.
        return build(context, "", context.getString(R.string.tm_dialog_confirm_location), R.string.tm_dialog_yes, confirm,
                R.string.tm_dialog_no, cancel);
    }

    public static AlertDialog createInvalidLocationDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_box_invalid_location_message_input, R.string.tm_sorry_dialog_title,
                R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createLocationFailDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_box_auto_location_fail_unknown_location, R.string.tm_sorry_dialog_title,
                R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createOutsideRegionDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_outside_region, 0, R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createAutoLocationPromptDialog(Context context, DialogInterface.OnClickListener retry,
            DialogInterface.OnClickListener dismiss) {
        return build(context, context.getString(R.string.tm_dialog_auto_location_prompt), null, R.string.tm_dialog_retry, retry,
                R.string.tm_dialog_cancel, dismiss);
    }

    public static AlertDialog createDateTimeDiscrepancyDialog(Context context, DialogInterface.OnClickListener listener) {
        return ask(context, R.string.tm_dialog_datetime_discrepancy, 0, R.string.tm_dialog_ok, 0, listener);
    }

    public static AlertDialog createDialog(Context context, String title, String message, String button,
            DialogInterface.OnClickListener listener) {
        // The button text is a string here, not a resource. The title is set even when null, and
        // the message only when not empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setPositiveButton(button, listener);
        if (!StringUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder.create();
    }

    public static AlertDialog createDialog(Context context, CharSequence message) {
        // Same dialog as createMessageDialog below.
        return createMessageDialog(context, message);
    }

    public static AlertDialog createMessageDialog(Context context, CharSequence message) {
        // No buttons, so it closes only by being cancelled, as with Back, or by code.
        return new AlertDialog.Builder(context).setMessage(message).create();
    }

    public static AlertDialog createConfirmDialog(Context context, String message, String title, String yes, String no,
            DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener close) {
        // Button texts come as strings, and the title and message are set as given.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(yes, confirm)
                .setNegativeButton(no, close).create();
    }

    public static AlertDialog createConfirmDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        // One listener hears both Yes and No.
        return build(context, message, title, R.string.tm_dialog_yes, listener, R.string.tm_dialog_no, listener);
    }

    public static AlertDialog createErrorDialog(Context context, String message, String title,
            DialogInterface.OnClickListener listener) {
        return createAlertDialog(context, message, title, listener);
    }

    /** The service's message for its own errors, a general apology for any other failure. */
    public static AlertDialog createErrorDialog(Context context, String title, Throwable error,
            DialogInterface.OnClickListener listener) {
        // Only an ApiException with a non-empty message shows that message. Any other Throwable,
        // an ApiException without a message, or a null error (instanceof is false for null) gives
        // the general text.
        String message = error instanceof ApiException && !StringUtils.isEmpty(error.getMessage())
                ? error.getMessage() : context.getString(R.string.tm_dialog_error_general);
        return createAlertDialog(context, message, title, listener);
    }

    public static AlertDialog createErrorDialog(Context context, Throwable error, DialogInterface.OnClickListener listener) {
        // Titled with the general apology title.
        return createErrorDialog(context, context.getString(R.string.tm_sorry_dialog_title), error, listener);
    }

    /** A general apology, for a failure without details. */
    public static AlertDialog createErrorDialog(Context context, DialogInterface.OnClickListener listener) {
        // The null error takes the general-message branch of createErrorDialog.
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
        // A quantity of 2 or 1 picks the plural form of the text; no format arguments are passed,
        // so the text carries no count. Leave and Stay each get their own listener.
        return build(context, context.getResources().getQuantityString(R.plurals.tm_leave_cart, severalTickets ? 2 : 1),
                null, R.string.tm_dialog_leave, leave, R.string.tm_dialog_stay, stay);
    }

    public static AlertDialog createLeaveDialog(Context context, DialogInterface.OnClickListener leave,
            DialogInterface.OnClickListener stay, boolean severalTickets) {
        // Same dialog as createLeaveCartDialog, as is createExitDialog below.
        return createLeaveCartDialog(context, leave, stay, severalTickets);
    }

    public static AlertDialog createExitDialog(Context context, DialogInterface.OnClickListener exit,
            DialogInterface.OnClickListener stay, boolean severalTickets) {
        return createLeaveCartDialog(context, exit, stay, severalTickets);
    }

    /** A general apology with its OK button, for a failed load. */
    public static AlertDialog createAlert(Context context, DialogInterface.OnClickListener listener) {
        // Same dialog as createErrorDialog(context, listener).
        return createErrorDialog(context, listener);
    }
}
