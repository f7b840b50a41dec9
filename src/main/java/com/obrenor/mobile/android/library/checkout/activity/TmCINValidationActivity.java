/*
 * Cart screen that asks for a card's CIN and returns it to the caller. initContent lays out the
 * form, binds the OK and cancel buttons and the input field to this activity, and opens the soft
 * keyboard. The OK button, or any editor action on the field, hands the text to submitCin, which
 * finishes with RESULT_OK and the text under BUNDLE_KEY_CINN. Cancel and back finish without a
 * result.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmCINValidationActivity extends TmAbstractCartActivity implements
		View.OnClickListener, TextView.OnEditorActionListener {
	private static Logger log5 = LoggerFactory.getLogger(TmCINValidationActivity.class);
	private EditText cinInput;
	private View okButton = null;
	private View cancelButton = null;
	ImageView creditCardImage;

	@Override
	public final void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.tm_activity_cin_validation);
		hideRightButton();
		hideLeftButton();
		// The image id comes from the caller and is -1 when absent; only positive ids are applied.
		int creditCardImageId = getIntent().getIntExtra("BUNDLE_KEY_CREDIT_CARD_IMAGE", -1);
		if (creditCardImageId > 0) {
			if (creditCardImage == null) {
				creditCardImage = (ImageView) findViewById(R.id.credit_card_image);
			}
			creditCardImage.setImageResource(creditCardImageId);
		}
		// Called for their side effect: the first call finds each view and sets this activity as
		// its listener. They must run after setContentView, since findViewById returns null before
		// it.
		getCancelButton();
		getOkButton();
		getCinInput();
		getCinInput().setFocusable(true);
		getCinInput().requestFocus();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		hideTitleBar();
		log5.info("onCreated()");
	}

	private EditText getCinInput() {
		if (cinInput == null) {
			cinInput = (EditText) findViewById(R.id.cinvalidation_etv);
			cinInput.setOnEditorActionListener(this);
		}
		return cinInput;
	}

	private View getCancelButton() {
		if (cancelButton == null) {
			cancelButton = findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(this);
		}
		return cancelButton;
	}

	private View getOkButton() {
		if (okButton == null) {
			okButton = findViewById(R.id.ok_btn);
			okButton.setOnClickListener(this);
		}
		return okButton;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean isHandled = false;
		// Every action id, Enter included, submits the text; the field is cleared before the
		// result is set.
		if (v == getCinInput()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCinInput().getWindowToken(), 0);
			if (getCinInput().getEditableText() != null) {
				String cin = getCinInput().getEditableText().toString();
				getCinInput().setText("");
				submitCin(cin);
				isHandled = true;
			}
		}
		return isHandled;
	}

	@Override
	public void onClick(View view) {
		if (view == getOkButton()) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCinInput().getWindowToken(), 0);
			String cin = "";
			if (getCinInput().getEditableText() != null) {
				cin = getCinInput().getEditableText().toString();
				getCinInput().setText("");
			}
			submitCin(cin);
		} else if (view == getCancelButton()) {
			finish();
		}
	}

	private void submitCin(String cin) {
		log5.debug("submit()");
		Intent intent = new Intent();
		intent.putExtra("BUNDLE_KEY_CINN", cin);
		// -1 is RESULT_OK; cancel and back leave the default RESULT_CANCELED.
		setResult(-1, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly, instead of the cart base's back handling that only dismisses dialogs.
		finish();
	}

	@Override
	public final void onLeaveCartRequested() {
		showLeaveCartDialog();
	}

	/**
	 * Cart messages are ignored on this screen.
	 */
	@Override
	public final void onCartMessage(String message) {
	}
}
