/*
 * Base activity that puts a TitleBarLayout above every content view and offers helpers for its
 * buttons. It also provides a lazily built ConfirmDialog, served as managed dialog 1. Both
 * setContentView forms wrap the content in a vertical LinearLayout with the title bar first. The
 * title bar is created once with the application context and shared by later calls.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obrenor.android.shared.views.ConfirmDialog;
import com.obrenor.android.shared.views.LayoutConstants;
import com.obrenor.android.shared.views.TitleBarLayout;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TmAbstractCheckoutLibActivity extends TmAbstractActivity {
	private static Logger log4 = LoggerFactory.getLogger(TmAbstractCheckoutLibActivity.class);
	private TitleBarLayout titleBar = null;
	private ConfirmDialog errorDialog;
	private DialogInterface.OnClickListener dialogClickListener;

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the XML root's layout params are dropped and DEFAULT_PARAMS
		// applies.
		View childUIView = LayoutInflater.from(this).inflate(layoutResID, null);
		childUIView.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);
		
		LinearLayout contentLaytout = new LinearLayout(this);
		contentLaytout.setOrientation(LinearLayout.VERTICAL);
		contentLaytout.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);
		// The same title bar view is added on every call, and a view can have only one parent, so
		// call setContentView once per activity.
		contentLaytout.addView(getTitleBar());
		contentLaytout.addView(childUIView);

		super.setContentView(contentLaytout);
	}
	
	@Override
	public void setContentView(View view) {
		LinearLayout contentLinearLayout = new LinearLayout(this);
		contentLinearLayout.setOrientation(LinearLayout.VERTICAL);
		contentLinearLayout.setLayoutParams(LayoutConstants.DEFAULT_PARAMS);
		contentLinearLayout.addView(getTitleBar());
		contentLinearLayout.addView(view);

		super.setContentView(contentLinearLayout);
	}

	private TitleBarLayout getTitleBar() {
		if (titleBar == null) {
			titleBar = new TitleBarLayout(getApplicationContext());
		}
		return titleBar;
	}

	public final void setTitle(String titleText) {
		getTitleBar().setTitle(titleText);
	}

	public final void hideRightButton() {
		// Hides the left image button with GONE, freeing its space; the left-named method below
		// hides the right one.
		getTitleBar().getImageButtonLeft().setVisibility(View.GONE);
	}
	
	public final void hideLeftButton() {
		getTitleBar().getImageButtonRight().setVisibility(View.GONE);
	}
	
	public final void setActionButton(String labelText,
			View.OnClickListener listener) {
		getTitleBar().getTextButtonRight().setText(labelText);
		getTitleBar().getTextButtonRight().setOnClickListener(listener);
	}

	public final Button getActionButton() {
		return getTitleBar().getTextButtonRight();
	}
	
	public final void hideBottomButton() {
		// INVISIBLE keeps the space of the left text button.
		getTitleBar().getTextButtonLeft().setVisibility(View.INVISIBLE);
	}

	public final void setActionButtonVisibility(int visibility) {
		getTitleBar().getTextButtonRight().setVisibility(visibility);
	}

	private ConfirmDialog getErrorDialog() {
		if (errorDialog == null) {
			if (dialogClickListener == null) {
				dialogClickListener = new CheckoutLibDialogClickListener(this);
			}
			errorDialog = new ConfirmDialog(this,
					dialogClickListener);
		}
		return errorDialog;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		// Only id 1 is handled here; other ids go to the one-argument platform method.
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

    public final void dismissErrorDialog() {
		getErrorDialog().dismiss();
	}
	
	@Override
    public boolean onSearchRequested() {
		return false;
	}
}
