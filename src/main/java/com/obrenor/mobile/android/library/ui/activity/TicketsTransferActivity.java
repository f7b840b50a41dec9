/*
 * Collects a transfer recipient (first name, last name and email) and sends the tickets from the
 * launching intent to that person through TransferService, with an optional note. The recipient
 * can come from the contact autocomplete, from the add-recipient form (request 223) or from the
 * device contact book (request 224). Each of these paths writes the three shared fields and the
 * ContactState through setRecipient or clearRecipient. updateDisplay reads that state to toggle
 * the no-contact hint and to enable the transfer button only when all three fields are filled.
 * Tapping transfer checks connectivity and server maintenance first, then either starts the
 * transfer or opens the form so the recipient can be completed.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Recipient;
import com.obrenor.mobile.android.library.dataservices.TransferService;
import com.obrenor.mobile.android.library.ui.adapter.ContactAdapter;
import com.obrenor.mobile.android.library.ui.adapter.ContactInfo;
import com.obrenor.mobile.android.library.ui.adapter.ContactRepository;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;

public class TicketsTransferActivity extends AbstractTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	static Logger logger7 = org.slf4j.LoggerFactory.getLogger(TicketsTransferActivity.class);

	private String email = "";
	private String lastName = "";
	private String firstName = "";
	/**
	 * Raw list read from the intent extra. It is counted for the header and passed unchanged to
	 * TransferService and to analytics.
	 */
	private List purchaseTickets;
	private Event event;
	private Button ticketTransferButton;
	private EditText noteField;
	private TextView detailView;
	AutoCompleteTextView recipientField;
	private Button addRecipientButton;
	private ContactAdapter contactAdapter;
	private View noContactLayout;
	private TextView termsView;
	private ImageButton contactListButton;
	private TransferRequestHandler transferHandler;
	DataSetObserver dataSetObserver;

	/**
	 * Starts at CONTACT_INIT. The first updateDisplay moves it to CONTACT_EMPTY, and the recipient
	 * setters then move it between EMPTY, INPUT and SELECTED.
	 */
	ContactState state = ContactState.CONTACT_INIT;

	/**
	 * Static helper that takes the activity as a parameter. It always hides the progress dialog
	 * first, and skips the error dialog while the activity is finishing, so no dialog is attached
	 * to a window that is going away.
	 */
	static void showTransferError(TicketsTransferActivity activity, Throwable error) {
		activity.hideProgressDialog();
		if (!activity.isFinishing()) {
			DialogFactory.createErrorDialog(activity, null, error, new TransferErrorDialogListener(activity)).show();
		}
	}

	/**
	 * Static access to the private clearRecipient for callers that hold only an activity
	 * reference.
	 */
	static void resetRecipient(TicketsTransferActivity activity, boolean clearTextView) {
		activity.clearRecipient(clearTextView);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The event extra must be present, because onClick and transferTicket read its time zone,
		// artist and venue.
		this.purchaseTickets = (ArrayList) getIntent().getSerializableExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST");
		this.event = (Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT");

		// Title text with pluralization, so that 1 Tickets shows up as 1 Ticket
		List list = purchaseTickets;
		String detailString = getString(R.string.tm_tickets_transfer_transferring);
		// For three tickets, the header reads the transferring text, a space and the plural string
		// for 3. An empty or missing list leaves only the transferring text.
		if (list != null && list.size() > 0) {
			detailString += " " + getResources().getQuantityString(R.plurals.tm_tickets, list.size(), list.size());
		}
		// getDetailView and getRecipientField use findViewById, so the layout must already be set
		// by the time onCreate reaches this point.
		getDetailView().setText(detailString);

		updateRecipientText();
	}

	private void updateRecipientText() {
		// Joins the names with a space, so Ana and Ruiz give Ana Ruiz. With no recipient set, the
		// field holds a single space.
		String fullName = firstName + " " + lastName;
		getRecipientField().setText(fullName);
	}

	/**
	 * Set all the views to reflect the current state of the data in this object.
	 */
	public final void updateDisplay() {
		logger7.debug("update Display: state =  " + state);
		// INPUT and SELECTED always hide the hint. INIT is only advanced to EMPTY, without
		// touching any views.
		switch (state) {
			case CONTACT_INPUT:
				setNoContactVisible(false);
				break;
			case CONTACT_SELECTED:
				setNoContactVisible(false);
				break;
			case CONTACT_INIT:
				state = ContactState.CONTACT_EMPTY;
				break;
			default: // if the contact recipientField is empty or we don't have a match
				// For EMPTY, the hint shows only when the user has typed something and the adapter
				// has no suggestions. Typing zq with zero matches shows it; an empty field hides
				// it.
				if (!StringUtils.isEmpty(getRecipientField().getText().toString()) && getContactAdapter().getCount() <= 0) {
					setNoContactVisible(true);
				}
				else {
					setNoContactVisible(false);
				}

				break;
		}

		// enable the transfer button only when a complete recipient is set
		boolean enabled = hasRecipient();
		getTransferButton().setEnabled(enabled);
	}

	// Manages the state of the recipient data.

	private void clearRecipient(boolean clearTextView) {
		lastName = "";
		firstName = "";
		email = "";
		// Also resets state to EMPTY. Callers that pass false keep whatever text the user has
		// typed.
		state = ContactState.CONTACT_EMPTY;

		if (clearTextView) {
			getRecipientField().setText("");
		}
	}

	private void setRecipient(String first, String last, String emailAddress, ContactState contactState) {
		// Clears everything first, including the field text, then stores the new values. The field
		// is not refilled here, so callers follow up with updateRecipientText or setText.
		clearRecipient(true);

		email = emailAddress;
		lastName = last;
		firstName = first;
		state = contactState;
	}

	private boolean hasRecipient() {
		boolean emailEmpty = StringUtils.isEmpty(email);
		boolean lastNameEmpty = StringUtils.isEmpty(lastName);
		boolean firstNameEmpty = StringUtils.isEmpty(firstName);

		// All three values must be non-empty. The email format is not checked here; only the
		// add-recipient form checks it.
		return (!emailEmpty && !lastNameEmpty && !firstNameEmpty);
	}

	@Override
	protected final void setupContent(Bundle savedInstanceState) {

		setContentView(R.layout.tm_activity_ticket_transfer);
		setTitleText(getString(R.string.tm_ticketstransfer_page_title));
		hideCancelButton();
		setActionVisibility(View.INVISIBLE);

		// These getters are called for their side effects: each looks up its view once and
		// attaches this activity as a click or item listener.
		getTransferButton();
		getNoteField();
		getDetailView();
		getRecipientField();
		getAddRecipientButton2();
		getContactAdapter().notifyDataSetChanged();

		// Check if we have set the terms link text view yet
		if (termsView == null) {
			termsView = (TextView) findViewById(R.id.ticket_transfer_terms);
			// The link span covers only the second part. If onePart, including its trailing space,
			// has 12 characters and secondPart has 5, both spans run from 12 to 17.
			String onePart = getString(R.string.tm_tickets_transfer_terms_argree) + " ";
			String secondPart = getString(R.string.tm_tickets_transfer_terms_argree_link);
			// LinkMovementMethod is what lets the click span in the text receive taps.
			termsView.setMovementMethod(LinkMovementMethod.getInstance());
			String displayText = onePart + secondPart;
			SpannableString sp = new SpannableString(displayText);
			int start = onePart.length();
			int end = start + secondPart.length();
			sp.setSpan(new TermsClickSpan(TicketsTransferActivity.this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Context context = getApplicationContext();
			sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tm_text_link_color)), start, end, 0);
			termsView.setText(sp);
		}

		getContactListButton();

		ContactAdapter adapter = getContactAdapter();
		// The observer is created once and kept in the field, but it is registered on every
		// setupContent call.
		if (dataSetObserver == null) {
			dataSetObserver = new ContactDataSetObserver(this);
		}
		adapter.registerDataSetObserver(dataSetObserver);

		// Opens the keyboard on the recipient field as the screen appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(getRecipientField(), 0);
	}

	@Override
	protected final void releaseResources() {
	}

	private ImageButton getContactListButton() {
		if (contactListButton == null) {
			contactListButton = (ImageButton) findViewById(R.id.tm_contactlist_button);
			contactListButton.setOnClickListener(this);
		}

		return contactListButton;
	}

	public final AutoCompleteTextView getRecipientField() {
		if (recipientField == null) {
			recipientField = (AutoCompleteTextView) findViewById(R.id.tm_autocompletetextview_recipient);
			recipientField.setAdapter(getContactAdapter());
			recipientField.setOnItemClickListener(this);
			// A threshold of 1 makes suggestions appear after the first typed character.
			recipientField.setThreshold(1);
			recipientField.setOnFocusChangeListener(new RecipientFocusListener(TicketsTransferActivity.this));
		}
		return recipientField;
	}

	private ContactAdapter getContactAdapter() {
		if (this.contactAdapter == null) {
			// Contacts are fetched from ContactRepository only when the adapter is first needed.
			// The same adapter backs both the autocomplete field and updateDisplay's match count.
			this.contactAdapter = new ContactAdapter(getApplicationContext(), ContactRepository.getContacts());
		}

		return contactAdapter;
	}

	private Button getTransferButton() {
		if (ticketTransferButton == null) {
			ticketTransferButton = (Button) findViewById(R.id.ticket_transfer_button);
			ticketTransferButton.setOnClickListener(this);
		}
		return ticketTransferButton;
	}

	private Button getAddRecipientButton2() {
		if (addRecipientButton == null) {
			addRecipientButton = (Button) findViewById(R.id.button_add_recipient);
			addRecipientButton.setOnClickListener(this);
		}
		return addRecipientButton;
	}

	private EditText getNoteField() {
		if (noteField == null) {
			noteField = (EditText) findViewById(R.id.tm_edit_text_note);
		}
		return noteField;
	}

	private TextView getDetailView() {
		if (detailView == null) {
			detailView = (TextView) findViewById(R.id.tm_text_view_detail);
		}
		return detailView;
	}

	/**
	 * Return to Callers.
	 */
	@Override
	public void onBackPressed() {
		// Returns result 307 with the launching intent and ends the screen without a transfer.
		setResult(307, getIntent());
		finish();
	}

	@Override
	public void onClick(View view) {
		if (view == getTransferButton()) {
			logger7.debug("TicketsTransferActivity.onClick() - getTicketTransferButton() ");
			// The checks run in order. With no network, a connectivity dialog is shown. Otherwise
			// a maintenance window, judged in the event's time zone (or the device default when
			// that is empty), shows a maintenance dialog. Only after both checks pass does a
			// complete recipient start the transfer, while an incomplete one opens the form.
			if (!Analytics.isNetworkAvailable(getApplicationContext())) {
				String title = getString(R.string.tm_notifications_no_connectivity_transfer_title);
				String message = getString(R.string.tm_notifications_no_connectivity_transfer_message);
				AlertDialog dialog = DialogFactory.createAlertDialog(TicketsTransferActivity.this, message, title, new ConnectivityDialogListener(this));
				dialog.show();
			}
			else if (AppUtils.isServerMaintenance(this, !StringUtils.isEmpty(event.getTimeZone()) ? TimeZone.getTimeZone(event.getTimeZone()) : TimeZone.getDefault())) {
				String title = getString(R.string.tm_server_maintenance_dialog_title);
				String message = getString(R.string.tm_server_maintenance_dialog_message);
				AlertDialog dialog = DialogFactory.createAlertDialog(TicketsTransferActivity.this, message, title, new MaintenanceDialogListener(this));
				dialog.show();
			}
			else {
				if (hasRecipient()) transferTicket();
				else openAddRecipient();
			}

		}
		else if (view == getAddRecipientButton2()) {
			logger7.debug("TicketsTransferActivity.onClick() - getAddRecipientButton()");

			// Starting a new recipient wipes the current one. updateDisplay then disables the
			// transfer button because hasRecipient is false, and the form opens with empty extras.
			clearRecipient(true);
			updateRecipientText();
			updateDisplay();
			openAddRecipient();
		}
		else if (view == getContactListButton()) {
			Intent i = new Intent(getApplicationContext(), TicketsTransferAndroidContactBookActivity.class);
			// Request 224 is handled in onActivityResult.
			startActivityForResult(i, 224);
		}
	}

	public final void openTermsPage() {
		// Loads the terms-of-use URL from AppConfig and shows it in WebViewActivity, passing the
		// URL and PAGE_TITLE extras.
		AppConfig config = AppConfig.getInstance(getApplicationContext());
		String url = config.getTermsOfUseUrl();
		Intent webTerms = new Intent(this, WebViewActivity.class);
		webTerms.putExtra("URL", url);
		webTerms.putExtra("PAGE_TITLE", getString(R.string.tm_about_us_terms_of_uses_label));
		startActivity(webTerms);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// request code should match what we spcified when we opened the activity
		if (requestCode == 223) {
			// 301 is the code the add-recipient form sets when it returns validated fields, with
			// the three values as extras. Any other result, such as the user pressing back, drops
			// the recipient entirely.
			if (resultCode == 301) {
				String recipientFirstName = data.getStringExtra("BUNDLE_KEY_FIRST_NAME");
				String recipientLastName = data.getStringExtra("BUNDLE_KEY_LAST_NAME");
				String recipientEmail = data.getStringExtra("BUNDLE_KEY_EMAIL");
				setRecipient(recipientFirstName, recipientLastName, recipientEmail, ContactState.CONTACT_INPUT);

				logger7.debug("TicketsTransferActivity.onActivityResult() firstname: " + recipientFirstName);
				logger7.debug("TicketsTransferActivity.onActivityResult() lastname: " + recipientLastName);
				logger7.debug("TicketsTransferActivity.onActivityResult() email: " + recipientEmail);
				// Focus moves to the note field so the user can go on to the message.
				getNoteField().setFocusableInTouchMode(true);
				getNoteField().requestFocus();
				logger7.debug("onActivityResult: ");
			}
			else {
				clearRecipient(true);
			}

			// Runs for both outcomes, so the field and the button reflect either the new recipient
			// or the cleared one.
			updateRecipientText();
			updateDisplay();
		}
		else if (requestCode == 224) {
			// Only 301 is acted on; any other result leaves the current recipient as it was.
			if (resultCode == 301) {
				String recipientFirstName = data.getStringExtra("BUNDLE_KEY_FIRST_NAME");
				String recipientLastName = data.getStringExtra("BUNDLE_KEY_LAST_NAME");
				String recipientEmail = data.getStringExtra("BUNDLE_KEY_EMAIL");

				setRecipient(recipientFirstName, recipientLastName, recipientEmail, ContactState.CONTACT_INPUT);

				logger7.debug("TicketsTransferActivity.onActivityResult() firstname: " + recipientFirstName);
				logger7.debug("TicketsTransferActivity.onActivityResult() lastname: " + recipientLastName);
				logger7.debug("TicketsTransferActivity.onActivityResult() email: " + recipientEmail);

				// Writes the name straight into the field; this is the same text that
				// updateRecipientText would build.
				getRecipientField().setText(recipientFirstName + " " + recipientLastName);
			}
		}
	}

	private void transferTicket() {
		List ticketList = purchaseTickets;
		Recipient recipient = new Recipient();
		logger7.debug("TicketsTransferActivity transferTicket() firstname:" + firstName + ", lastname:" + lastName + ", email:" + email);
		recipient.setEmail(email);
		recipient.setFname(firstName);
		recipient.setLname(lastName);

		// The handler is created once and reused, so its request field lets the next call cancel a
		// transfer that is still running.
		if (transferHandler == null) {
			transferHandler = new TransferRequestHandler(this);
		}

		TransferRequestHandler handler = transferHandler;
		// Each run of carriage returns and newlines becomes one space. A note of Hi, two line
		// breaks and Enjoy is sent as Hi Enjoy.
		String note = getNoteField().getText().toString().replaceAll("[\r\n]+", " ");
		logger7.debug("InitializeTransferRequestHandler:");
		// cancel a transfer that is still running before starting a new one
		if (handler.request != null) {
			handler.cancelRequest();
		}
		// The dialog is shown before the request starts. The request is stored on the handler
		// together with the recipient, and the handler itself is passed in as the callback.
		handler.activity.showDialog(1);
		handler.recipient = recipient;
		handler.request = TransferService.transferTickets(recipient, ticketList, note, handler.activity.event, handler);

		ListenerRegistry analytics = Analytics.getListenerRegistry();

		// Analytics are reported only when a listener registry exists. They are sent right after
		// the request starts, so they do not wait for its outcome.
		if (analytics != null) {

			AnalyticsParams params = new AnalyticsParams();
			params.setEvent(event);
			params.setArtist(event.getHeadlinerArtist());
			params.setVenue(event.getVenue());
			params.setTickets(purchaseTickets);
			params.setTicketType("Primary");
			analytics.trackTicketTransfer(params);

		}
	}

	private void setNoContactVisible(boolean visible) {
		if (noContactLayout == null) {
			noContactLayout = findViewById(R.id.tm_no_contact_layout);
		}
		noContactLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		// While the hint is visible, the window pans for the keyboard; otherwise it resizes.
		getWindow().setSoftInputMode(visible ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		clearRecipient(true);
		// update recipient state from the contact selected in the adapter
		ContactInfo contactInfo = getContactAdapter().getSelectedContact();
		setRecipient(contactInfo.getFirstName(), contactInfo.getLastName(), contactInfo.getEmail(), ContactState.CONTACT_SELECTED);
		// A complete contact fills the field and moves focus to the note. An incomplete one opens
		// the form, prefilled with the partial values that setRecipient just stored.
		if (contactInfo.isComplete()) {
			updateRecipientText();
			updateDisplay();
			getNoteField().setFocusableInTouchMode(true);
			getNoteField().requestFocus();
		}
		else {
			openAddRecipient();
		}
	}

	private void openAddRecipient() {
		Intent i = new Intent(getApplicationContext(), TicketsTransferAddRecipientActivity.class);

		// The current values prefill the form, and its result arrives as request 223.
		i.putExtra("BUNDLE_KEY_FIRST_NAME", this.firstName);
		i.putExtra("BUNDLE_KEY_LAST_NAME", this.lastName);
		i.putExtra("BUNDLE_KEY_EMAIL", this.email);
		startActivityForResult(i, 223);
	}

}
