/*
 * Base activity that puts a TitleBarLayout above the screen content and gives subclasses helpers
 * for the title, buttons, error dialog and wait dialog. setContentView wraps the layout with the
 * title bar, which getTitleBar creates once; every helper reaches the bar through it. The error
 * dialog is managed dialog 1, built lazily by getErrorDialog. The wait dialog is shared by
 * overlapping requests through a counter in showProgress and hideProgress.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarLayout;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TmAbstractTitleBarActivity extends TmAbstractActivity {
	private static Logger log2 = LoggerFactory.getLogger(TmAbstractTitleBarActivity.class);
	private TitleBarLayout titleBar = null;
	protected boolean hasTitleBarChanges = false;
	private ConfirmDialog errorDialog;
	private DialogInterface.OnClickListener dialogClickListener;
	private boolean showDialogOnResume = false;

	@Override
	public void setContentView(int layoutResID) {
		View childUIView = LayoutInflater.from(this).inflate(layoutResID, null);
		// Fills both ways with weight 0, so the content takes no extra share of the vertical
		// layout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0f);
		childUIView.setLayoutParams(params);
		
		LinearLayout contentLaytout = new LinearLayout(this);
		contentLaytout.setOrientation(LinearLayout.VERTICAL);
		contentLaytout.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);
		contentLaytout.addView(getTitleBar());
		contentLaytout.addView(childUIView);

		super.setContentView(contentLaytout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag set by enableDialogOnResume is never cleared. The error dialog is therefore
		// shown on every later resume, and a DelayedDialogDismissal is posted to run 3000 ms after
		// each show.
		if (showDialogOnResume) {
			showErrorDialog();
			new Handler().postDelayed(new DelayedDialogDismissal(this),3000);
		}
	}

	protected final TitleBarLayout getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBarLayout(getApplicationContext());
		}
		return titleBar;
	}

	public final void setTitle(String titleText) {
		getTitleBar().setTitle(titleText);
	}
	
	public final void setTitleWithSubtitle(String titleText, String subtitleText) {
		getTitleBar().setTitles(titleText, subtitleText);
		// Failures from clearSecondLine are printed and swallowed, so the two titles set just
		// above stay in place.
		try {
			getTitleBar().clearSecondLine();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The left-named listener and hide methods act on the title bar's right image button. The
	 * right-named ones, including getRightButton and setRightButtonCancelDisabled, act on its left
	 * one.
	 */
	public final void setLeftButtonListener(View.OnClickListener listener) {
		getTitleBar().getImageButtonRight().setOnClickListener(listener);
	}
	
	public final void setRightButtonListener(View.OnClickListener listener) {
		getTitleBar().getImageButtonLeft().setOnClickListener(listener);
	}
	
	public final void setRightButtonCancelDisabled() {
		getTitleBar().getImageButtonLeft().setImageResource(R.drawable.tm_titlebar_button_image_cancel_text_disabled);
	}
	
	public final void hideRightButton() {
		getTitleBar().getImageButtonLeft().setVisibility(View.INVISIBLE);
	}
	
	public final void hideLeftButton() {
		getTitleBar().getImageButtonRight().setVisibility(View.INVISIBLE);
	}
	
	public final ImageButton getRightButton() {
		return getTitleBar().getImageButtonLeft();
	}

	public final void setActionButton(String labelText,
			View.OnClickListener listener) {
		getTitleBar().getTextButtonRight().setText(labelText);
		getTitleBar().getTextButtonRight().setOnClickListener(listener);
	}
	
	public final Button getActionButton() {
		return getTitleBar().getTextButtonRight();
	}

	public final void showActionButton() {
		getTitleBar().getTextButtonRight().setVisibility(View.VISIBLE);
	}

	public final void hideActionButton() {
		getTitleBar().getTextButtonRight().setVisibility(View.GONE);
	}

	protected final void configureTitleBar(String title, String leftButtonText,
			String rightButtonText) {
		// Switches the bar to text buttons: both image buttons become GONE and both text buttons
		// VISIBLE. A null label keeps that button's current text.
		TitleBarLayout tbl = getTitleBar();
		tbl.setTitle(title);
		if (leftButtonText != null) {
			tbl.getTextButtonLeft().setText(leftButtonText);
		}
		if (rightButtonText != null) {
			tbl.getTextButtonRight().setText(rightButtonText);
		}
		tbl.getImageButtonLeft().setVisibility(View.GONE);
		tbl.getImageButtonRight().setVisibility(View.GONE);
		tbl.getTextButtonLeft().setVisibility(View.VISIBLE);
		tbl.getTextButtonRight().setVisibility(View.VISIBLE);
	}

	private ConfirmDialog getErrorDialog() {
		if (errorDialog == null) {
			if (dialogClickListener == null) {
				dialogClickListener = new TitleBarDialogClickListener(this);
			}
			errorDialog = new ConfirmDialog(this, dialogClickListener);
		}
		return errorDialog;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case 1:
			dialog = getErrorDialog();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void showErrorDialog() {
		// showDialog runs onCreateDialog with id 1 only on the first call; the platform keeps and
		// reuses that dialog afterwards.
		showDialog(1);
	}

	public void dismissErrorDialog() {
		getErrorDialog().dismiss();
	}
	
	@Override
    public boolean onSearchRequested() {
		return false;
	}

	public final void disableViewTemporarily(View view, long millis) {
		view.setEnabled(false);
		// The view is disabled now, and ReenableViewRunnable is posted to the view's queue to run
		// after millis ms.
		view.postDelayed(new ReenableViewRunnable(this, view), millis);
	}

	protected final void enableDialogOnResume() {
		showDialogOnResume = true;
	}

	private ProgressDialog progressDialog;
	private int progressCount;

	/** This screen as the listener of the title bar button (the screen must listen to clicks). */
	public final void setLeftButtonListener() {
		// Throws ClassCastException if the subclass does not implement View.OnClickListener.
		setLeftButtonListener((View.OnClickListener) this);
	}

	public final void setRightButtonListener() {
		setRightButtonListener((View.OnClickListener) this);
	}

	/** The listener of the action button, keeping its label. */
	public final void setActionButton(View.OnClickListener listener) {
		getTitleBar().getTextButtonRight().setOnClickListener(listener);
	}

	public final void setHeaderTitle(String titleText) {
		setTitle(titleText);
	}

	public final void showProgressDialog() {
		showProgress();
	}

	public final void setPageTitle(String titleText) {
		setTitle(titleText);
	}

	/** A "please wait" dialog while a request of this screen runs. */
	public final void showLoadingDialog() {
		showProgress();
	}

	public final void hideLoadingDialog() {
		hideProgress();
	}

	/** Counts the requests under way; the wait dialog shows until the last one is over. */
	public final void showProgress() {
		// Example: two requests call showProgress, giving count 2 and one dialog. The first
		// hideProgress leaves 1 and keeps the dialog up; the second reaches 0 and dismisses it.
		// The count rises even when the screen is finishing and nothing is shown.
		progressCount++;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.tm_dialog_please_wait));
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	public final void hideProgress() {
		// Clamped at zero, so an extra hide does not force the next show to need an extra hide.
		progressCount = Math.max(0, progressCount - 1);
		if (progressCount == 0 && progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public final boolean isProgressShowing() {
		// Reads the counter, not the dialog: true while requests are counted, even if the dialog
		// was never shown.
		return progressCount > 0;
	}

	/** Lets the user pick a contact; the answer comes back as request 5. */
	public final void startContactPicker(Intent intent) {
		// In a TmAbstractCartActivity subclass this goes through its startActivityForResult
		// override, which also broadcasts STARTING; startCartActivityForResult uses the same
		// request 5.
		startActivityForResult(intent, 5);
	}
	
}
