/*
 * Base activity that places every layout passed to setContentView under a shared title bar, and
 * offers helpers to set the bar's titles and buttons. The title bar, the confirm dialog and that
 * dialog's click listener are each created on first use and then reused, so every helper works on
 * the same instances. Dialog id 1 returns the confirm dialog and id 2 an error dialog kept in the
 * same field. showLoadingDialog and showErrorDialog request these through showDialog, and the
 * dismiss helpers close whatever that field holds. The alert dialog is also built once and then
 * refreshed on later calls.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.ErrorDialog;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarLayout;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractTitleBarActivity extends AbstractActivity {
    private static Logger logger = LoggerFactory.getLogger(AbstractTitleBarActivity.class);
    private TitleBarLayout titleBar = null;
    private ConfirmDialog dialog;
    private AlertDialog alertDialog;
    private DialogInterface.OnClickListener dialogClickListener;
    public boolean dialogPending = false;
    private boolean showDialogOnResume = false;

    /**
     * Gives the helper classes of this package access to the lazily created dialog.
     */
    static ConfirmDialog titleBarDialogOf(AbstractTitleBarActivity activity) {
        return activity.getTitleBarDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContentView(final int layoutResID) {
        // Inflating with a null root drops the layout's own root layout params, so the next line
        // sets fill-parent params with weight 0 for the LinearLayout parent.
        View contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT, 0));

        LinearLayout wholeView = new LinearLayout(this);
        wholeView.setOrientation(LinearLayout.VERTICAL);
        wholeView.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);

        // The title bar goes in first, so in the vertical layout it sits above the screen content.
        // getTitleBar creates the bar on its first call.
        wholeView.addView(getTitleBar());
        wholeView.addView(contentView);

        super.setContentView(wholeView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.showDialogOnResume) {
            // On resume, dialog 1 is shown, and a ResumeDialogRunnable for this activity is posted
            // on a new Handler to run 3000 ms later.
            this.showDialog(1);
            new Handler().postDelayed(new ResumeDialogRunnable(this), 3000);
        }
    }

    protected final TitleBarLayout getTitleBar() {
        if (this.titleBar == null) {
            // The bar is built with the application context, not the activity.
            this.titleBar = new TitleBarLayout(this.getApplicationContext());
        }
        return this.titleBar;
    }

    public final void setTitleText(final String titleStr) {
        this.getTitleBar().setTitle(titleStr);
    }

    public final void showTitleBar(final String text, final String subText) {
        getTitleBar().setTitles(text, subText);
        // Exceptions from clearSecondLine are caught and printed, so a failure there cannot undo
        // the titles already set or reach the caller.
        try {
            getTitleBar().clearSecondLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables the cancel image button.
     */
    public final void disableCancelButton() {
        // Only the image changes here; the button's visibility and click handling are left as they
        // are.
        getTitleBar().getImageButtonLeft().setImageResource(R.drawable.tm_titlebar_button_image_cancel_text_disabled);
    }

    /**
     * Hides the cancel image button.
     */
    public final void hideCancelButton() {
        // INVISIBLE keeps the button's space in the layout, so the other title bar elements do not
        // shift.
        getTitleBar().getImageButtonLeft().setVisibility(View.INVISIBLE);
    }

    /**
     * Set the visibility of the right most action image button.
     */
    public final void setActionVisibility(final int visibility) {
        getTitleBar().getImageButtonRight().setVisibility(visibility);
    }

    /**
     * Set the action button in title bar with label and listener
     */
    public final void setActionButton(final String label, final View.OnClickListener listener) {
        this.getTitleBar().getTextButtonRight().setText(label);
        this.getTitleBar().getTextButtonRight().setOnClickListener(listener);
    }

    public final Button getActionButton() {
        return getTitleBar().getTextButtonRight();
    }

    /**
     * Show title bar action button
     */
    public final void showActionButton() {
        getTitleBar().getTextButtonRight().setVisibility(View.VISIBLE);

    }

    /**
     * Both image buttons are set to GONE, which frees their space, and both text buttons are made
     * visible. A null label leaves the right text button's current text unchanged.
     */
    protected final void showTitleWithButton(String titleStr, final String actionButtonStr) {
        final TitleBarLayout layout = this.getTitleBar();

        layout.setTitle(titleStr);

        if (actionButtonStr != null) {
            layout.getTextButtonRight().setText(actionButtonStr);
        }

        layout.getImageButtonLeft().setVisibility(View.GONE);
        layout.getImageButtonRight().setVisibility(View.GONE);

        layout.getTextButtonLeft().setVisibility(View.VISIBLE);
        layout.getTextButtonRight().setVisibility(View.VISIBLE);
    }

    /**
     * Initializes the dialog lazily.
     */
    private ConfirmDialog getTitleBarDialog() {
        if (dialog == null) {
            // The dialog gets the shared listener, so clicks on both the confirm and the error
            // dialog go to the same TitleBarDialogClickListener instance.
            dialog = new ConfirmDialog(this, getDialogClickListener());
        }
        return dialog;
    }

    private DialogInterface.OnClickListener getDialogClickListener() {
        if (dialogClickListener == null) {
            dialogClickListener = new TitleBarDialogClickListener(this);
        }
        return dialogClickListener;
    }

    @Override
    protected Dialog onCreateDialog(final int id, final Bundle bundle) {
        Dialog result;
        switch (id) {
            case 1: {
                result = getTitleBarDialog();
            }
            break;
            case 2: {
                if (dialog == null) {
                    dialog = new ErrorDialog(this,
                          getDialogClickListener());
                }
                result = dialog;
            }
            break;
            default: {
                // Unknown ids go to the one-argument superclass overload, so the bundle is not
                // passed on.
                result = super.onCreateDialog(id);
            }
        }
        return result;
    }

    public final void showLoadingDialog() {
        showDialog(1);
    }

    public final void showErrorDialog() {
        showDialog(2);
    }

    /** A short press feedback on a button that starts something. */
    protected final void showButtonClicked(final View view) {
        // The view stays pressed for 200 ms, and is then released through a runnable posted on the
        // view's own queue.
        view.setPressed(true);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setPressed(false);
            }
        }, 200);
    }

    /** Takes the wait shield down. */
    public void hideProgressDialog() {
        // Only dismisses. Because getTitleBarDialog creates the dialog on demand, calling this
        // before any dialog exists first builds one and then dismisses it.
        dismissTitleBarDialog();
    }

    /** The screen's work is done: the wait shield comes down, leaving the screen as it is. */
    public final void showCancelOnly() {
        dismissTitleBarDialog();
    }

    public final void dismissTitleBarDialog() {
        this.getTitleBarDialog().dismiss();
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false reports the search request as not handled, so the search key opens
        // nothing on this screen.
        return false; // do nothing
    }

    protected final void disableTemporarily(final View view) {
        // The view stays disabled until the ReenableViewRunnable posted through the view runs 3000
        // ms later.
        view.setEnabled(false);
        view.postDelayed(
              new ReenableViewRunnable(this, view)
              , 3000);
    }

    public final void showAlert(String title, String message) {
        // Built only once; later calls update the title and message of the existing dialog.
        if (this.alertDialog == null) {
            final DialogInterface.OnClickListener listener = new AlertClickListener(this);
            this.alertDialog = DialogFactory.createAlertDialog(this, listener, message, title);
        } else {
            this.alertDialog.setTitle(title);
            this.alertDialog.setMessage(message);
        }
        // The dialog is shown on every call, whether it was just built or reused.
        this.alertDialog.show();
    }
}
