/*
 * Collects a cardholder's name, billing address, phone and card details in a form, checks them in
 * a fixed order, and saves either a new card through CheckoutApi.addCard or an edited one through
 * CheckoutManager.updatePaymentMethod. The activity registers itself with CheckoutManager as a
 * listener during setup, and onPaymentMethodSaved stores the saved card in the manager and shows a
 * success or error dialog. Card types, countries and per-country region lists are loaded by
 * handler objects that keep their pending requests so releaseResources can cancel them.
 * populateCardTypes, populateCountries and initStateLists put that data into the spinners and the
 * statesByCountry map. updateUI2 copies editedPaymentMethod into the views, and the view getters
 * look each view up lazily and cache it.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.system.ContactParser;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.ui.adapter.CardTypeAdapter;
import com.obrenor.mobile.android.library.checkout.ui.adapter.CountryAdapter;
import com.obrenor.mobile.android.library.checkout.ui.adapter.StateAdapter;
import com.obrenor.mobile.android.library.checkout.ui.adapter.StringSpinnerAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class TmNewCreditCardActivity extends TmAbstractCartActivity
		implements View.OnClickListener, AdapterView.OnItemSelectedListener, CheckoutListener
{
	/**
	 * Working model that the form is filled from and written back into on save; null means a new
	 * card is being added until onClick creates one.
	 */
	PaymentMethod editedPaymentMethod;
	/**
	 * Payment method looked up by the PAYMENT_METHOD_ID extra; it keeps its id so a contact import
	 * can copy that id onto the freshly parsed editedPaymentMethod.
	 */
	PaymentMethod originalPaymentMethod;
	static Logger log8 = org.slf4j.LoggerFactory.getLogger(TmNewCreditCardActivity.class);
	private CardTypesHandler cardCallback;
	CountriesHandler countryCallback;
	private AddCardHandler saveCallback;

	//views
	private EditText firstNameField;
	private EditText lastNameField;
	private EditText addressField;
	private EditText address2Field;
	private EditText zipCodeField;
	private EditText cityField;
	private EditText phoneField;
	private EditText cardNumberField;
	private Spinner stateSpinner;
	private Spinner countrySpinner;
	private Spinner cardTypeSpinner;
	private Spinner expMonthSpinner;
	private Spinner expYearSpinner;
	private Button importContactButton;
	private Button saveButton;
	private TableRow stateRow;
	private TableRow address2Row;

	//spinner support & initial data
	private StateAdapter stateAdapter = null;
	CountryAdapter countryAdapter = null;
	private CardTypeAdapter cardTypeAdapter = null;
	private StringSpinnerAdapter expMonthAdapter = null;
	private StringSpinnerAdapter expYearAdapter = null;
	/**
	 * Read from the tm_has_state_address resource in initContent; when false the state row is
	 * hidden, state validation is skipped and the region is saved as an empty string.
	 */
	private boolean hasStateAddress = true;
	/**
	 * Last country index acted on; onItemSelected compares the selected id against it so that
	 * re-selecting the same country does not rebuild the state list.
	 */
	private int countrySelection = 0;
	/**
	 * Maps a country id, as a string, to that country's region list; both updateUI2 and
	 * onItemSelected read it by string key, so integer ids are turned into strings first.
	 */
	Map statesByCountry = new HashMap();
	/**
	 * One handler per country whose regions are being loaded, kept so releaseResources can cancel
	 * each outstanding request.
	 */
	private List<RegionListHandler> regionCallbacks = new ArrayList<RegionListHandler>();

	/**
	 * Static entry point that takes the activity as an argument and reports a failed add by
	 * calling showSaveError with the add flag set.
	 */
	static void notifyAddCardFailed(TmNewCreditCardActivity activity, Throwable e)
	{
		activity.showSaveError(true, e);
	}

	//warns when the card's billing country is not in the loaded country list
	static void validateCardCountry(TmNewCreditCardActivity activity)
	{
		// The edited card's integer country id is turned into a string to match the adapter's ids;
		// a position of -1 means the country is not among the loaded entries, and only then is the
		// dialog shown.
		if (activity.editedPaymentMethod != null && activity.countryAdapter != null
				&& activity.countryAdapter.getCountryIdPosition((new StringBuilder()).append(activity.editedPaymentMethod.getAddress().getCountryId()).toString()) == -1)
		{
			InvalidCountryDialogListener listener = new InvalidCountryDialogListener(activity);
			DialogFactory.createAlertDialog(activity, activity.getString(R.string.tm_sorry_invalid_cc_country),
					activity.getString(R.string.tm_sorry_dialog_title), listener).show();
		}
	}

	@Override
	protected final void initContent(Bundle config)
	{
		// The layout has to be set before any lazy getter runs, because each getter caches the
		// first findViewById result and does not look it up again.
		super.initContent(config);
		log8.debug("onCreated");

		setContentView(R.layout.tm_activity_new_credit_card);

		//register as listener for dealing with checkout workflow and 
		//any errors, which will present modal a dialog.
		CheckoutManager.getInstance().addListener(this);

		// Each handler is created once per activity, and its request field holds the in-flight
		// call so releaseResources can cancel it.
		cardCallback = new CardTypesHandler(this, (byte) 0);
		countryCallback = new CountriesHandler(this, (byte) 0);
		saveCallback = new AddCardHandler(this, (byte) 0);
		
		// Card types are requested before any spinner exists, so populateCardTypes may attach its
		// adapter later than the other spinners get theirs.
		cardCallback.request = CheckoutApi.loadCardTypes(cardCallback);

		//setup spinner adapters
		getCountrySpinner();
		// These getters are called for their side effects: the country getter wires this activity
		// as the selection listener, and the month and year getters attach their adapters.
		getStateSpinner();
		getCardTypeSpinner();
		getExpMonthSpinner();
		getExpYearSpinner();

		if (null == importContactButton)
		{
			importContactButton = (Button) (findViewById(R.id.newcreditcardview_button_import_contact));
			importContactButton.setOnClickListener((android.view.View.OnClickListener) (TmNewCreditCardActivity.this));
		}
		Button button = importContactButton;

		// Calendar field 2 is MONTH, which counts from zero, so 1 is added to match the month
		// strings; field 1 is YEAR. Both spinners default to the current month and year.
		expMonthSpinner.setSelection(expMonthAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(2) + 1)));
		expYearSpinner.setSelection(expYearAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(1))));

		//are we editing an existing payment method?
		String s = getIntent().getStringExtra("PAYMENT_METHOD_ID");
		log8.debug((new StringBuilder()).append("onCreated() paymentid=").append(s).toString());
		// A non-null id switches the screen to edit mode, and the title and save behaviour follow
		// from editedPaymentMethod being set.
		if (s != null)
		{
			//need to update the ui with payment method, obtain saved
			//payment method from checkout manager
			originalPaymentMethod = CheckoutManager.getInstance().getPaymentMethod(s);
			// Edits are applied to the result of copy(), so originalPaymentMethod is not written
			// by the form.
			editedPaymentMethod = originalPaymentMethod.copy();
			// The card type cannot be changed while editing an existing card.
			cardTypeSpinner.setEnabled(false);
			log8.debug((new StringBuilder()).append("onCreated() paymentMethod=").append(editedPaymentMethod).toString());
		}
		String s1;
		if (editedPaymentMethod != null)
			s1 = getString(R.string.tm_edit_card);
		else
			s1 = getString(R.string.tm_add_a_card);
		configureTitleBar(s1, null, getString(R.string.tm_save));
		// Visibility 4 is View.INVISIBLE, which hides the left title button while keeping its
		// space; the right title button serves as the save button.
		getTitleBar().getLeftButton().setVisibility(4);
		saveButton = getTitleBar().getRightButton();
		saveButton.setOnClickListener(TmNewCreditCardActivity.this);
		// Resource flags decide per build whether the second address line and the state row are
		// shown; 0 is View.VISIBLE and 8 is View.GONE.
		boolean flag = getResources().getBoolean(R.bool.tm_has_line2_address);
		hasStateAddress = getResources().getBoolean(R.bool.tm_has_state_address);
		if (flag)
			getAddress2Row().setVisibility(0);
		else
			getAddress2Row().setVisibility(8);
		if (hasStateAddress)
			getStateRow().setVisibility(0);
		else
			getStateRow().setVisibility(8);
		
		enableDialogOnResume();
	}

	@Override
	protected final void releaseResources()
	{
		super.releaseResources();
		// Pending card-type, country, region and save requests are cancelled so their handlers do
		// not call back into a released activity.
		if (cardCallback != null)
		{
			CardTypesHandler callback = cardCallback;
			if (callback.request != null)
				callback.request.cancel();
		}
		if (countryCallback != null)
		{
			CountriesHandler countryCallback1 = countryCallback;
			if (countryCallback1.request != null)
				countryCallback1.request.cancel();
		}
		if (saveCallback != null)
		{
			AddCardHandler savecallback = saveCallback;
			if (savecallback.request != null)
				savecallback.request.cancel();
		}
		for (RegionListHandler regionCallback : regionCallbacks)
		{
			if (regionCallback.request != null)
				regionCallback.request.cancel();
		}
		
		// Removing the listener stops CheckoutManager from calling back into this activity after
		// its resources are released.
		CheckoutManager.getInstance().removeListener(TmNewCreditCardActivity.this);
	}

	/**
	 * Copies editedPaymentMethod into the form and does nothing when it is null. Null model values
	 * leave the existing field text in place, because setTextIfPresent skips them.
	 */
	final void updateUI2()
	{
		if (editedPaymentMethod != null)
		{
			String s = editedPaymentMethod.getFirstName();
			setTextIfPresent(getFirstNameField(), s);
			String s1 = editedPaymentMethod.getLastName();
			setTextIfPresent(getLastNameField(), s1);

			Address address1 = editedPaymentMethod.getAddress();
			if (address1 != null)
			{
				String s3 = address1.getStreetLine1();
				setTextIfPresent(getAddressField(), s3);
				String s4 = address1.getStreetLine2();
				// An empty second street line is not written, so whatever is already in that field
				// stays.
				if (!StringUtils.isEmpty(s4))
					setTextIfPresent(getAddress2Field(), s4);
				String s5 = address1.getCity();
				setTextIfPresent(getCityField(), s5);
				String s6 = address1.getPostCode();
				setTextIfPresent(getZipCodeField(), s6);
				// A country id of zero or below is replaced in the model itself with the
				// tm_default_selected_country resource, so later lookups and a save both use the
				// default.
				if (address1.getCountryId() <= 0)
				{
					address1.setCountryId(Analytics.getContext().getResources().getInteger(R.integer.tm_default_selected_country));
				}
			}
			String s7 = editedPaymentMethod.getHomePhone();
			setTextIfPresent(getPhoneField(), s7);
			PaymentCard paymentCard1 = editedPaymentMethod.getPaymentCard();
			log8.debug((new StringBuilder()).append("updateUI() payment card=").append(paymentCard1).toString());
			if (paymentCard1 != null)
			{
				String s8 = paymentCard1.getLast4Digits();
				String s9;
				// Only the last four digits are known for a saved card, so the field shows a mask;
				// for example, last digits 1234 become "**** **** **** 1234".
				if (StringUtils.isEmpty(s8))
					s9 = "";
				else
					s9 = (new StringBuilder()).append("**** **** **** ").append(s8).toString();
				setTextIfPresent(getCardNumberField(), s9);
				// The number field is locked once a stored card is shown; on save its current
				// text, the mask when editing, is what setNumber receives.
				cardNumberField.setEnabled(false);
				int i = paymentCard1.getExpirationMonth();
				// Spinner positions are found by the string value of the month and year, so the
				// adapters' entries must match Integer.toString output.
				int j = expMonthAdapter.getValuePosition(Integer.toString(i));
				log8.debug((new StringBuilder()).append("updateUI month value=").append(i).append(", position=").append(j).toString());
				expMonthSpinner.setSelection(j);
				int k = paymentCard1.getExpirationYear();
				int l = expYearAdapter.getValuePosition(Integer.toString(k));
				log8.debug((new StringBuilder()).append("updateUI year value=").append(k).append(", position=").append(l).toString());
				expYearSpinner.setSelection(l);
				// The card type can only be selected once populateCardTypes has installed an
				// adapter; before that this step is skipped.
				if (cardTypeAdapter != null)
				{
					int i1 = cardTypeAdapter.getCardTypePosition(editedPaymentMethod);
					getCardTypeSpinner().setSelection(i1);
				}
			}
			if (countryAdapter != null && editedPaymentMethod != null)
			{
				int k1 = countryAdapter.getCountryPosition(address1);
				// A position of -1 means the country is not in the list, and the country and state
				// spinners are then left as they are.
				if (k1 != -1)
				{
					getCountrySpinner().setSelection(k1);
					// Recording the position here lets onItemSelected skip rebuilding the states
					// when the selection it reports has the same id, which would otherwise reset
					// the state chosen just below.
					countrySelection = k1;
					if (hasStateAddress)
					{
						log8.debug((new StringBuilder()).append("Setting states list to country: ").append(address1.getCountryId()).toString());
						// The state list is rebuilt for this country before the region is looked
						// up, because getRegionPosition searches the current stateAdapter.
						populateStates((List) (statesByCountry.get((new StringBuilder()).append(address1.getCountryId()).toString())));
						int i2 = stateAdapter.getRegionPosition(address1);
						if (i2 != -1)
							getStateSpinner().setSelection(i2, true);
					}
				}
			} else
			if (hasStateAddress)
			{
				log8.debug("Setting default country states and default state selection");
				populateStates((List) (statesByCountry.get((new StringBuilder()).append(getResources().getInteger(R.integer.tm_default_selected_country)).toString())));
			}
		}
	}

	/**
	 * Looks up regions by the selected country's string id; a country whose regions have not
	 * arrived gives null, which populateStates turns into an empty list.
	 */
	public final void loadStatesForSelectedCountry()
	{
		Country country = (Country) (getCountrySpinner().getSelectedItem());
		List list = (List) (statesByCountry.get(country.getId()));
		populateStates(list);
	}

	/**
	 * Starts one region request per country and skips the "-1" placeholder; an empty or null list
	 * starts nothing.
	 */
	public final void initStateLists(List list)
	{
		if (list != null && list.size() > 0)
		{
			log8.debug((new StringBuilder()).append("initStateLists, countryListSize = ").append(list.size()).toString());
			for (Country country : (List<Country>) list)
			{
				//the "-1" entry is the "Select One" placeholder
				if (!"-1".equals(country.getId()))
				{
					RegionListHandler handler = new RegionListHandler(this, (byte) 0);
					log8.debug((new StringBuilder()).append("RegionListHandler start() ").append((Object) country).toString());
					// Progress is shown through the handler's activity reference before each
					// request starts, so a list of N real countries triggers N calls.
					handler.activity.showProgress();
					handler.country = country;
					handler.request = CheckoutApi.loadRegions(country, handler);
					regionCallbacks.add(handler);
				}
			}
		}
	}

	/**
	 * A null value leaves the field's current text unchanged instead of clearing it.
	 */
	private static void setTextIfPresent(EditText edittext1, String s)
	{
		if (s != null)
			edittext1.setText(s);
	}

	/**
	 * Replaces the state spinner's adapter each time, so any earlier state selection is lost; a
	 * null list gives an empty spinner.
	 */
	private void populateStates(List states)
	{
		List foo = states;
		if (states == null)
			foo = new ArrayList();
		stateAdapter = new StateAdapter(TmNewCreditCardActivity.this, foo);
		getStateSpinner().setAdapter(stateAdapter);
		String s = Analytics.getContext().getResources().getString(R.string.tm_default_selected_state);
		int i = stateAdapter.getStatePosition(s);
		log8.debug((new StringBuilder()).append("stateAdapter.getStatePosition(\"").append(s).append("\")=").append(i).toString());
		// When the default state from resources is not in the list, the first entry is selected;
		// with an empty list that is position 0 of nothing.
		if (i == -1)
			i = 0;
		getStateSpinner().setSelection(i);
	}

	/**
	 * Focus is requested at once and again through FirstNameFocusRunnable after 200 ms, posted on
	 * the first-name field.
	 */
	public final void focusFirstName()
	{
		getFirstNameField().requestFocus();
		getFirstNameField().postDelayed(new FirstNameFocusRunnable(TmNewCreditCardActivity.this), 200L);
	}

	/**
	 * Modifies the caller's list by inserting a "-1" placeholder at index 0, so every real country
	 * moves up one position; onClick rejects the placeholder on save.
	 */
	public final void populateCountries(List childList)
	{
		Country allCountries = new Country();
		allCountries.setId("-1");
		allCountries.setCountryName("Select One");
		allCountries.setAbbrev("unknown");
		childList.add(0, allCountries);
		countryAdapter = new CountryAdapter(TmNewCreditCardActivity.this, childList);
		Spinner spinner = getCountrySpinner();
		spinner.setAdapter(countryAdapter);
		int i = Analytics.getContext().getResources().getInteger(R.integer.tm_default_selected_country);
		String s = String.valueOf(i);
		int j = countryAdapter.getCountryIdPosition(s);
		log8.debug((new StringBuilder()).append("countryAdapter.getCountryIdPosition(\"").append(i).append("\")=").append(j).toString());
		// If the default country id from resources is not found, index 0, the placeholder, is
		// selected and the user has to pick a country.
		if (j == -1)
			j = 0;
		getCountrySpinner().setSelection(j);
	}

	/**
	 * Replaces the card type adapter; updateUI2 selects the card's type only if this has already
	 * run.
	 */
	public final void populateCardTypes(List list)
	{
		cardTypeAdapter = new CardTypeAdapter(TmNewCreditCardActivity.this, list);
		getCardTypeSpinner().setAdapter(cardTypeAdapter);
	}

	/**
	 * Builds twelve year strings starting at the current year, for example Y, Y+1 … Y+11 when the
	 * current year is Y, so expired years cannot be picked.
	 */
	private static String[] getYearOptions()
	{
		String as[] = new String[12];
		Time time = new Time();
		Time time1 = time;
		time.setToNow();
		int i = time1.year;
		for (int j = 0; j < 12; j++)
			as[j] = (new StringBuilder()).append(i + j).toString();

		return as;
	}
	
	/**
	 * Each view getter looks its view up on first use and caches it, so callers can use the getter
	 * without depending on initContent order.
	 */
	public final EditText getFirstNameField()
	{
		if (firstNameField == null)
			firstNameField = (EditText)findViewById(R.id.newcreditcardview_edittext_fname);
		return firstNameField;
	}

	private EditText getLastNameField()
	{
		if (null == lastNameField)
			lastNameField = (EditText)(findViewById(R.id.newcreditcardview_edittext_lname));
		return lastNameField;
	}

	private EditText getAddressField()
	{
		if (null == addressField)
			addressField = (EditText)(findViewById(R.id.newcreditcardview_edittext_address));
		return addressField;
	}

	private EditText getAddress2Field()
	{
		if (null == address2Field)
			address2Field = (EditText) (findViewById(R.id.newcreditcardview_edittext_address2));
		return address2Field;
	}

	private EditText getCityField()
	{
		if (null == cityField)
			cityField = (EditText)(findViewById(R.id.newcreditcardview_edittext_city));
		return cityField;
	}

	private EditText getZipCodeField()
	{
		if (null == zipCodeField)
			zipCodeField = (EditText)(findViewById(R.id.newcreditcardview_edittext_zipcode));
		return zipCodeField;
	}

	private Spinner getStateSpinner()
	{
		if (null == stateSpinner)
		{
			stateSpinner = (Spinner)(findViewById(R.id.newcreditcardview_spinner_state));
			stateSpinner.setEnabled(true);
		}
		return stateSpinner;
	}

	private Spinner getCountrySpinner()
	{
		if (null == countrySpinner)
		{
			countrySpinner = (Spinner)(findViewById(R.id.newcreditcardview_spinner_country));
			// Only the country spinner reports selections to this activity; the other spinners
			// have no listener here.
			countrySpinner.setClickable(true);
			countrySpinner.setOnItemSelectedListener(TmNewCreditCardActivity.this);
			countrySpinner.setEnabled(true);
		}
		return countrySpinner;
	}

	private EditText getPhoneField()
	{
		if (null == phoneField)
			phoneField = (EditText)(findViewById(R.id.newcreditcardview_edittext_phone));
		return phoneField;
	}

	private Spinner getCardTypeSpinner()
	{
		if (null == cardTypeSpinner)
			cardTypeSpinner = (Spinner)(findViewById(R.id.newcreditcardview_spinner_cardtype));
		return cardTypeSpinner;
	}

	private EditText getCardNumberField()
	{
		if (null == cardNumberField)
			cardNumberField = (EditText)(findViewById(R.id.newcreditcardview_edittext_card_num));
		return cardNumberField;
	}

	private Spinner getExpYearSpinner()
	{
		if (null == expYearSpinner)
		{
			expYearSpinner = (Spinner)(findViewById(R.id.newcreditcardview_spinner_expyear));
			Spinner spinner = expYearSpinner;
			// The adapter is built once and reused if the spinner reference is looked up again.
			if (expYearAdapter == null)
				expYearAdapter = new StringSpinnerAdapter(TmNewCreditCardActivity.this, Arrays.asList(getYearOptions()));
			spinner.setAdapter(expYearAdapter);
		}
		return expYearSpinner;
	}

	private Spinner getExpMonthSpinner()
	{
		if (null == expMonthSpinner)
		{
			expMonthSpinner = (Spinner)(findViewById(R.id.newcreditcardview_spinner_expmonth));
			Spinner spinner = expMonthSpinner;
			if (expMonthAdapter == null)
			{
				// Month labels come from the tm_months array; onClick parses the selected entry
				// with Integer.parseInt, so these entries must be numeric strings.
				String as[] = getResources().getStringArray(R.array.tm_months);
				expMonthAdapter = new StringSpinnerAdapter(this, Arrays.asList(as));
			}
			spinner.setAdapter(expMonthAdapter);
		}
		return expMonthSpinner;
	}

	private TableRow getAddress2Row()
	{
		if (null == address2Row)
			address2Row = (TableRow)(findViewById(R.id.address_line2_row));
		return address2Row;
	}

	private TableRow getStateRow()
	{
		if (null == stateRow)
			stateRow = (TableRow)(findViewById(R.id.state_row));
		return stateRow;
	}

	/**
	 * Handles the save button and the import-contact button; any other view falls through and does
	 * nothing.
	 */
	@Override
	public void onClick(View view)
	{
		boolean flag1;
		// The clicked view is disabled for 3000 ms to block repeated taps while a dialog or
		// request starts.
		disableViewTemporarily(view, 3000L);
		log8.debug((new StringBuilder()).append("TmPaymentOptionsActivity,onClick,safeToAllowClicksNow=").append(hasTitleBarChanges).toString());
		// Clicks are ignored entirely while hasTitleBarChanges is false.
		if (!hasTitleBarChanges)
			return;
		if (saveButton == view)
		{
			boolean flag = false;
			ValidationDialogListener dialogListener = new ValidationDialogListener(TmNewCreditCardActivity.this);
			// Checks run in form order, and only the first failing check shows its dialog: first
			// name, last name, street, city, state, country, postcode, phone, card type, card
			// number, then expiration.
			if (StringUtils.isEmpty(getFirstNameField().getText().toString().trim()))
			{
				Context context = (Context) (TmNewCreditCardActivity.this);
				String s = getString(R.string.tm_no_fname);
				String s1 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog = DialogFactory.createAlertDialog(context, s, s1, dialogListener);
				alertdialog.show();
			} else
			if (StringUtils.isEmpty(getLastNameField().getText().toString().trim()))
			{
				Context context1 = (Context) (TmNewCreditCardActivity.this);
				String s2 = getString(R.string.tm_no_lname);
				String s3 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog1 = DialogFactory.createAlertDialog(context1, s2, s3, dialogListener);
				alertdialog1.show();
			} else
			if (StringUtils.isEmpty(getAddressField().getText().toString().trim()))
			{
				Context context2 = (Context) (TmNewCreditCardActivity.this);
				String s4 = getString(R.string.tm_no_street);
				String s5 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog2 = DialogFactory.createAlertDialog(context2, s4, s5, dialogListener);
				alertdialog2.show();
			} else
			if (StringUtils.isEmpty(getCityField().getText().toString().trim()))
			{
				Context context3 = (Context) (TmNewCreditCardActivity.this);
				String s6 = getString(R.string.tm_no_city);
				String s7 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog3 = DialogFactory.createAlertDialog(context3, s6, s7, dialogListener);
				alertdialog3.show();
			} else
			if (hasStateAddress && getStateSpinner().getSelectedItem() == null)
			{
				Context context4 = (Context) (TmNewCreditCardActivity.this);
				String s8 = getString(R.string.tm_no_state);
				String s9 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog4 = DialogFactory.createAlertDialog(context4, s8, s9, dialogListener);
				alertdialog4.show();
			} else
			if (getCountrySpinner().getSelectedItem() == null || "-1".equals(((Country) getCountrySpinner().getSelectedItem()).getId()))
			{
				Context context5 = (Context) (TmNewCreditCardActivity.this);
				String s10 = getString(R.string.tm_no_country);
				String s11 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog5 = DialogFactory.createAlertDialog(context5, s10, s11, dialogListener);
				alertdialog5.show();
			} else
			if (StringUtils.isEmpty(getZipCodeField().getText().toString().trim()))
			{
				Context context6 = (Context) (TmNewCreditCardActivity.this);
				String s12 = getString(R.string.tm_no_postcode);
				String s13 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog6 = DialogFactory.createAlertDialog(context6, s12, s13, dialogListener);
				alertdialog6.show();
			} else
			if (StringUtils.isEmpty(getPhoneField().getText().toString().trim()))
			{
				Context context7 = (Context) (TmNewCreditCardActivity.this);
				String s14 = getString(R.string.tm_no_phone);
				String s15 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog7 = DialogFactory.createAlertDialog(context7, s14, s15, dialogListener);
				alertdialog7.show();
			} else
			if (getCardTypeSpinner().getSelectedItem() == null)
			{
				Context context8 = (Context) (TmNewCreditCardActivity.this);
				String s16 = getString(R.string.tm_no_card_type);
				String s17 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog8 = DialogFactory.createAlertDialog(context8, s16, s17, dialogListener);
				alertdialog8.show();
			} else
			if (StringUtils.isEmpty(getCardNumberField().getText().toString().trim()))
			{
				Context context9 = (Context) (TmNewCreditCardActivity.this);
				String s18 = getString(R.string.tm_no_credit_card);
				String s19 = getString(R.string.tm_sorry_dialog_title);
				AlertDialog alertdialog9 = DialogFactory.createAlertDialog(context9, s18, s19, dialogListener);
				alertdialog9.show();
			} else
			{
				// Month and year are parsed and passed to StringUtils.isValidExpiration; a failure
				// there shows the invalid-expiration dialog and no save starts.
				String s20 = ((String) (getExpMonthSpinner().getSelectedItem())).trim();
				String s21 = ((String) (getExpYearSpinner().getSelectedItem())).trim();
				int i = Integer.parseInt(s20);
				int j = Integer.parseInt(s21);
				if (!StringUtils.isValidExpiration(i, j))
				{
					Context context10 = (Context) (TmNewCreditCardActivity.this);
					String s22 = getString(R.string.tm_invalid_expiration);
					String s23 = getString(R.string.tm_sorry_dialog_title);
					AlertDialog alertdialog10 = DialogFactory.createAlertDialog(context10, s22, s23, dialogListener);
					alertdialog10.show();
				} else
				{
					flag = true;
				}
			}
			flag1 = flag;
			if (flag1)
			{
				// A new card starts from a fresh PaymentMethod; an existing or imported one is
				// updated in place so its id survives.
				if (editedPaymentMethod == null)
				{
					PaymentMethod paymentmethod2 = new PaymentMethod();
					editedPaymentMethod = paymentmethod2;
				}
				Address address1 = editedPaymentMethod.getAddress();
				if (address1 == null)
				{
					Address address5 = new Address();
					address1 = address5;
					editedPaymentMethod.setAddress(address5);
				}
				PaymentCard paymentcard1;
				// A missing address or payment card is created and attached to the model, so the
				// setters below always have an object to write into.
				PaymentCard paymentcard = editedPaymentMethod.getPaymentCard();
				if (paymentcard == null)
				{
					PaymentCard paymentcard4 = new PaymentCard();
					paymentcard1 = paymentcard4;
					editedPaymentMethod.setPaymentCard(paymentcard4);
				} else
				{
					paymentcard1 = paymentcard;
				}

				CardType selectedType = (CardType) (getCardTypeSpinner().getSelectedItem());
				String expMonth = ((String) (getExpMonthSpinner().getSelectedItem())).trim();
				String expYear = ((String) (getExpYearSpinner().getSelectedItem())).trim();

				address1.setStreetLine1(getAddressField().getText().toString().trim());
				// An empty second street line is stored as an empty string rather than left with
				// an old value.
				if (getAddress2Field().getText() != null && !StringUtils.isEmpty(getAddress2Field().getText().toString()))
					address1.setStreetLine2(getAddress2Field().getText().toString().trim());
				else
					address1.setStreetLine2("");
				address1.setCity(getCityField().getText().toString().trim());
				// The region is taken from the selected Region's abbreviation only when the state
				// row is in use and the spinner is enabled; otherwise it is cleared.
				if (hasStateAddress && getStateSpinner().isEnabled())
					address1.setRegion(((Region) (getStateSpinner().getSelectedItem())).getAbbrev());
				else
					address1.setRegion("");
				address1.setPostCode(getZipCodeField().getText().toString().trim());
				// The selected country's string id is parsed as an integer; the "-1" placeholder
				// has already been rejected by validation.
				if (getCountrySpinner().isEnabled())
				{
					Country country6 = (Country)getCountrySpinner().getSelectedItem();
					int k1 = Integer.parseInt(country6.getId());
					address1.setCountryId(k1);
				} else
				{
					// A disabled country spinner stores 0, which updateUI2 treats as missing and
					// replaces with the default country.
					address1.setCountryId(0);
				}
				PaymentCard paycard = paymentcard1;
				paycard.setIssuer(selectedType.getCode());
				int i2 = Integer.valueOf(expMonth);
				paycard.setExpirationMonth(i2);
				int j2 = Integer.valueOf(expYear);
				paycard.setExpirationYear(j2);
				// The card number is stored without trimming, unlike the other text fields.
				paycard.setNumber(getCardNumberField().getText().toString());

				editedPaymentMethod.setFirstName(getFirstNameField().getText().toString().trim());
				editedPaymentMethod.setLastName(getLastNameField().getText().toString().trim());
				editedPaymentMethod.setHomePhone(getPhoneField().getText().toString().trim());
				editedPaymentMethod.setType(PaymentType.CREDIT_CARD);

				// An existing id means an update through CheckoutManager; no id means a new card
				// sent through saveCallback, whose request is kept for cancellation.
				if (editedPaymentMethod != null && editedPaymentMethod.getId() != null)
				{
					//update
					CheckoutManager.getInstance().updatePaymentMethod(editedPaymentMethod, null, false);
					showProgress();
				} else
				{
					showProgress();
					//add
					AddCardHandler addHandler = saveCallback;
					addHandler.request = CheckoutApi.addCard(addHandler);
				}

			}
		} else
		if (R.id.newcreditcardview_button_import_contact == view.getId())
		{
			// Opens the system contact picker; the chosen contact is handled in onActivityResult.
			Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
			startContactPicker(intent);
		}
	}

	@Override
	public void onNothingSelected(AdapterView adapterview)
	{
	}

	/**
	 * Called by the country spinner; an id of 0, the placeholder row when ids follow positions, is
	 * ignored, as is the country already recorded in countrySelection.
	 */
	@Override
	public void onItemSelected(AdapterView adaptView, View view, int position, long id)
	{
		log8.debug((new StringBuilder()).append("onItemSelected, parent = ").append(adaptView).append(", view = ").append(view)
				.append(", position = ").append(position).append(", rowId = ").append(id).toString());
		log8.debug((new StringBuilder()).append("countrySelection = ").append(countrySelection).toString());
		// For example, with countrySelection 0, choosing the entry with id 3 sets countrySelection
		// to 3 and rebuilds the states from statesByCountry under that country's id.
		if (countryAdapter != null && id != 0L && (int)id != countrySelection)
		{
			Country country;
			String s1;
			List list;
			countrySelection = (int)id;
			country = (Country)countryAdapter.get(countrySelection);
			s1 = country.getId();
			log8.debug((new StringBuilder()).append("countrySelection countryId = ").append(s1).toString());
			list = (List)statesByCountry.get(s1);

			populateStates(list);
			// populateStates has just built a new adapter; the extra notify makes the spinner
			// redraw from it.
			stateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent)
	{
	    super.onActivityResult(i, j, intent);
	    //a picked contact refills the form, keeping the card number already typed
	    if(i == 5 && intent != null)
	    {
	        editedPaymentMethod = ContactParser.parsePaymentMethod(intent.getDataString());
	        // The parsed contact replaces the whole model, so the original id is copied back to
	        // keep a save on the update path.
	        if(originalPaymentMethod != null && editedPaymentMethod != null)
	            editedPaymentMethod.setId(originalPaymentMethod.getId());
	        String s = null;
	        // The typed card number is read before updateUI2 runs, because updateUI2 may overwrite
	        // the field, and it is written back afterward.
	        if (getCardNumberField().getText() != null && !StringUtils.isEmpty(getCardNumberField().getText().toString()))
				s = getCardNumberField().getText().toString();
	        else
	            s = "";
	        updateUI2();
	        getCardNumberField().setText(s);
	    }
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Result 0 is Activity.RESULT_CANCELED.
		setResult(0);
		finish();
	}

	/**
	 * A true flag selects the add-card strings and a false flag the update-card strings.
	 */
	final void showSaveError(boolean flag, Throwable throwable)
	{
		int i;
		AlertDialog dialog;
		if (flag)
			i = R.string.tm_sorry_add_credit_card;
		else
			i = R.string.tm_sorry_update_credit_card;
		int j;
		if (flag)
			j = R.string.tm_error_adding_card;
		else
			j = R.string.tm_error_updating_card;
		String s = getString(j);
		dialog = null;
		// Only an ApiException that carries an error code gets the detailed error dialog built
		// from the exception.
		if (throwable instanceof ApiException)
		{
			ApiException apiexception = (ApiException)throwable;
			String s2 = apiexception.getErrorCode();
			if (s2 != null)
			{
				dialog = DialogFactory.createErrorDialog(this, s, apiexception, null);
				dialog.show();
			}
		}
		// Any other failure, including a null throwable, falls back to a plain alert built from
		// the two strings chosen above.
		if (dialog == null)
		{
			Context context = this;
			AlertDialog alertdialog1 = DialogFactory.createAlertDialog(context, getString(i), s, null);
			alertdialog1.show();
		}
	}

	@Override
	public final void finishFlow()
	{
		// Ending the checkout flow from this screen asks the user through the leave-cart dialog.
		showLeaveCartDialog();
	}

	/**
	 * Of the checkout callbacks, only finishFlow and onPaymentMethodSaved act; this one and the
	 * others with empty bodies are no-ops.
	 */
	@Override
	public final void onMessage(String s)
	{
	}

	@Override
	public final void onDetailError(Throwable throwable)
	{
	}

	@Override
	public final void onEvent(CheckoutEvent checkoutevent)
	{
	}

	@Override
	public final void onCheckoutReset()
	{
	}

	@Override
	public final void onLoadError(Throwable throwable)
	{
	}

	@Override
	public final void onRequestError(Throwable throwable)
	{
	}

	@Override
	public final void onUpdateError(Throwable throwable)
	{
	}

	@Override
	public final void onModelLoaded(Cart cart)
	{
	}

	@Override
	public final void onCheckoutCancelled()
	{
	}

	@Override
	public final void onProcessingStarted()
	{
	}

	@Override
	public final void onProcessingFinished()
	{
	}

	@Override
	public final void onSubmitError(Throwable throwable)
	{
	}

	@Override
	public final void onCompleted()
	{
	}

	@Override
	public final void onResultError(boolean flag, Throwable throwable)
	{
	}

	/**
	 * On success the saved card is stored in CheckoutManager and a success dialog is shown; on
	 * failure progress is hidden and showSaveError reports it.
	 */
	@Override
	public final void onPaymentMethodSaved(boolean success, PaymentMethod paymentMethod, Throwable throwable)
	{
		String s;
		if (success)
		{
			CheckoutManager checkoutmanager = CheckoutManager.getInstance();
			// A model without an id was just added, so it takes the id returned in paymentMethod
			// before it is added to the manager.
			boolean isNew = editedPaymentMethod.getId() == null;
			if (isNew)
			{
				editedPaymentMethod.setId(paymentMethod.getId());
				checkoutmanager.addPaymentMethod(editedPaymentMethod);
			} else
			{
				// An existing card replaces the stored entry, keyed by the returned payment
				// method's id.
				checkoutmanager.replacePaymentMethod(editedPaymentMethod, paymentMethod.getId());
			}
			SuccessDialogListener listener = new SuccessDialogListener(TmNewCreditCardActivity.this);
			hideProgress();
			Context context = (Context) (TmNewCreditCardActivity.this);
			String s1;
			String s2;
			AlertDialog alertdialog;
			if (isNew)
				s1 = getString(R.string.tm_credit_card_added);
			else
				s1 = getString(R.string.tm_credit_card_updated);
			s2 = getString(R.string.tm_success);
			alertdialog = DialogFactory.createAlertDialog(context, s1, s2, listener);
			alertdialog.show();

		} else
		{
			if (throwable != null)
				s = throwable.getMessage();
			else
				s = "throwable=null";

			log8.debug((new StringBuilder()).append("onFailure: ").append(s).toString());
			hideProgress();

			// A failure counts as an add when no model or no id exists, which selects the add-card
			// error wording.
			boolean flag1 = false;
			if (editedPaymentMethod == null || editedPaymentMethod.getId() == null)
				flag1 = true;

			showSaveError(flag1, throwable);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The listener is removed here as well, so CheckoutManager holds no reference to this
		// activity once it is destroyed.
		CheckoutManager.getInstance().removeListener(TmNewCreditCardActivity.this);
	}

	/**
	 * Map positions have no use in this form, so the callback is empty.
	 */
	@Override
	public final void onMapPosition(double d, double d1, String s, boolean flag)
	{
	}
}
