/*
 * A form that edits a recipient's first name, last name and email and hands them back to the
 * caller. The values arrive as intent extras and prefill the fields. A TextWatcher shared by all
 * three fields re-reads them on every change and enables Done only when all are filled and the
 * email passes StringUtils.isValidEmail. Done repeats these checks, showing a toast for the first
 * one that fails. On success it finishes with result code 301 and returns the values under the
 * same extra keys it received.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TicketsTransferAddRecipientActivity extends AbstractTitleBarActivity implements TextWatcher, View.OnClickListener {
	private static Logger logger = org.slf4j.LoggerFactory.getLogger(TicketsTransferAddRecipientActivity.class);
	private String email = "";
	private String lastName = "";
	private String firstName = "";
	private Button doneButton;
	private EditText firstNameField;
	private EditText lastNameField;
	private EditText emailField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void setupContent(Bundle savedInstanceState) {
		// yes we do lastname before first name, it makes sense that way
		setContentView(R.layout.tm_activity_add_recipient);
		setTitleText(getString(R.string.tm_ticketstransfer_page_title));
		hideCancelButton();
		setActionVisibility(View.INVISIBLE);

		// The getters attach the text watcher before the setText calls below, so those calls
		// already run onTextChanged and set Done's initial enabled state.
		getDoneButton();
		getLastNameField();
		getFirstNameField();
		getEmailField();

		firstName = getIntent().getStringExtra("BUNDLE_KEY_FIRST_NAME");
		lastName = getIntent().getStringExtra("BUNDLE_KEY_LAST_NAME");
		email = getIntent().getStringExtra("BUNDLE_KEY_EMAIL");

		logger.debug("TicketsTransferActivity.onCreated() - onCreated() firstname: " + firstName);
		logger.debug("TicketsTransferActivity.onCreated() - onCreated() lastname: " + lastName);
		logger.debug("TicketsTransferActivity.onCreated() - onCreated() email: " + email);

		getFirstNameField().setText(firstName);
		getLastNameField().setText(lastName);
		getEmailField().setText(email);

		// show keyboard at create time
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(getFirstNameField(), 0);
	}

	@Override
	protected final void releaseResources() {
	}

	@Override
	public void onClick(View view) {
		if (view == getDoneButton()) {
			logger.debug("TicketsTransferActivity.onClick() - getDoneButton()");
			// The fields are read again at tap time rather than relying on the copies the watcher
			// last stored.
			lastName = getLastNameField().getText().toString();
			firstName = getFirstNameField().getText().toString();
			email = getEmailField().getText().toString();

			// Checks run in the order first name, last name, email, and stop at the first failure.
			// A blank first name together with a bad email shows only the first-name toast.
			if (StringUtils.isEmpty(firstName)) {
				Toast.makeText(getApplicationContext(), getString(R.string.tm_transfer_add_recipient_invalid_first_name), Toast.LENGTH_SHORT).show();
				return;
			}

			if (StringUtils.isEmpty(lastName)) {
				Toast.makeText(getApplicationContext(), getString(R.string.tm_transfer_add_recipient_invalid_last_name), Toast.LENGTH_SHORT).show();
				return;
			}

			if (StringUtils.isEmpty(email) || !StringUtils.isValidEmail(email)) {
				Toast.makeText(getApplicationContext(), getString(R.string.tm_transfer_add_recipient_invalid_email), Toast.LENGTH_SHORT).show();
				return;
			}
			else {
				Bundle addRecipients = new Bundle();
				addRecipients.putString("BUNDLE_KEY_FIRST_NAME", firstName);
				addRecipients.putString("BUNDLE_KEY_LAST_NAME", lastName);
				addRecipients.putString("BUNDLE_KEY_EMAIL", email);

				Intent returnIntent = new Intent();
				returnIntent.putExtras(addRecipients);

				// 301 is the code TicketsTransferActivity checks for on both of its request codes.
				int addressNotNull = 301;
				setResult(addressNotNull, returnIntent);
				finish();
			}
		}
	}

	private Button getDoneButton() {
		if (doneButton == null) {
			doneButton = (Button) findViewById(R.id.button_done);
			doneButton.setOnClickListener(this);
		}
		return doneButton;
	}

	private EditText getFirstNameField() {
		if (firstNameField == null) {
			firstNameField = (EditText) findViewById(R.id.tm_edittext_firstname);
			firstNameField.addTextChangedListener(this);
		}
		return firstNameField;
	}

	private EditText getLastNameField() {
		if (lastNameField == null) {
			lastNameField = (EditText) findViewById(R.id.tm_edittext_lastname);
			lastNameField.addTextChangedListener(this);
		}
		return lastNameField;
	}

	private EditText getEmailField() {
		if (emailField == null) {
			emailField = (EditText) findViewById(R.id.tm_edittext_email);
			emailField.addTextChangedListener(this);
		}
		return emailField;
	}

	/**
	 * Only onTextChanged is used; the other two TextWatcher hooks are empty.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// do form validation here
		lastName = getLastNameField().getText().toString();
		firstName = getFirstNameField().getText().toString();
		email = getEmailField().getText().toString();

		boolean allFieldsValidated = !StringUtils.isEmpty(lastName) && !StringUtils.isEmpty(firstName) && !StringUtils.isEmpty(email) && StringUtils.isValidEmail(email);
		getDoneButton().setEnabled(allFieldsValidated);
	}
}
