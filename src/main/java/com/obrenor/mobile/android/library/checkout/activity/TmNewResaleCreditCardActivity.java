/*
 * Form screen that adds a new resale credit card or edits a saved one, chosen by whether the
 * launching intent carries a non-empty INSTRUMENT_ID extra. initContent builds the spinners,
 * selects the current month and year, starts the country request, and shows or hides the
 * address-line-2 and state rows from boolean resources. Values move between the views and
 * paymentInstrumentEdit in two directions: populateFields copies instrument to form, and
 * updatePaymentMethod copies form to instrument. On save, onClick validates the fields in a fixed
 * order, then adds through CheckoutApi or saves through CheckoutManager, and
 * paymentMethodUpdateComplete records the result and shows a success or error dialog. Pending
 * requests are cancelled and the checkout listener removed in releaseResources.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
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
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Region;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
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

public class TmNewResaleCreditCardActivity extends TmAbstractCartActivity
	implements View.OnClickListener, AdapterView.OnItemSelectedListener, CheckoutListener
{
	static Logger logger = org.slf4j.LoggerFactory.getLogger(TmNewResaleCreditCardActivity.class);
	
	private EditText firstNameField;
	private EditText lastNameField;
	private EditText addressField;
	private EditText cityField;
	private EditText zipField;
	private Spinner stateSpinner;
	private Spinner countrySpinner;
	private EditText phoneField;
	private Spinner cardTypeSpinner;
	private EditText cardNumberField;
	private Spinner expMonthSpinner;
	private Spinner expYearSpinner;
	private TableRow stateRow; 
	private StateAdapter stateAdapter = null;
	private CountryAdapter countryAdapter = null;
	private CardTypeAdapter cardTypeAdapter = null;
	private StringSpinnerAdapter expMonthAdapter = null;
	private StringSpinnerAdapter expYearAdapter = null;
	/**
	 * Callback for the refreshed-instrument request started in loadPaymentInstrument.
	 */
	private ScrapeTask instrumentListener;
	/**
	 * Holds the country request in its request field so releaseResources can cancel it.
	 */
	private ScrapeRunnable updateRequest;
	/**
	 * Holds the add-instrument request in its request field so releaseResources can cancel it.
	 */
	private AddRequestCallback addRequest;
	/**
	 * One handler per region request started in initStateLists, kept so releaseResources can
	 * cancel every one still pending.
	 */
	private List<RegionListHandler> regionListeners = new ArrayList<RegionListHandler>();
	/**
	 * Instrument as returned by CheckoutManager; the form edits paymentInstrumentEdit instead, and
	 * onActivityResult copies this one's id onto a contact-filled instrument.
	 */
	ResalePaymentInstrument paymentInstrument;
	/**
	 * Instrument the form reads from and writes to; null until loadPaymentInstrument,
	 * updatePaymentMethod or onActivityResult sets it, and a null id on it means the save is a
	 * create.
	 */
	ResalePaymentInstrument paymentInstrumentEdit;
	/**
	 * A non-empty value puts the screen in edit mode.
	 */
	private String instrumentId;
	private TableRow addressLine2Row;
	private Button saveButton;
	private Button importContactButton;
	/**
	 * Read from a boolean resource in initContent; when false the state row is hidden and
	 * updatePaymentMethod stores an empty state.
	 */
	private boolean hasStateAddress = true;
	
	@Override
	protected final void initContent(Bundle params) {
		super.initContent(params);
		logger.debug("onCreated");
		setContentView(R.layout.tm_activity_new_credit_card);
		// Registered before any request starts so callbacks such as paymentMethodUpdateComplete
		// reach this screen; removed again in releaseResources and onDestroy.
		CheckoutManager.getInstance().addListener(this);
		updateRequest = new ScrapeRunnable(this, (byte) 0);
		addRequest = new AddRequestCallback(this, (byte) 0);
		
		//Retrieve the credit card types from the checkout manager
		List creditTypes = CheckoutManager.getInstance().getCreditCardTypes();
		// The adapter is set here because getCardTypeSpinner only looks the view up and never
		// assigns an adapter itself.
		cardTypeAdapter = new CardTypeAdapter(this, creditTypes);
		getCardTypeSpinner().setAdapter(cardTypeAdapter);
		
		//Force creation of spinners so their initialization code gets run
		getCountrySpinner();
		getStateSpinner();
		getCardTypeSpinner();
		// The month and year adapters are created inside these getters, so the selection lines
		// below depend on these calls having run first.
		getExpMonthSpinner();
		getExpYearSpinner();
		
		//create import contact button
		if (importContactButton == null) {
			importContactButton = (Button)findViewById(R.id.newcreditcardview_button_import_contact);
			importContactButton.setOnClickListener(this);
		}
		//setup initial state
		int selectedMonth = expMonthAdapter.getValuePosition(Integer.toString((Calendar.getInstance().get(Calendar.MONTH)+1)));
		expMonthSpinner.setSelection(selectedMonth);
		int selectedYear = expYearAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(Calendar.YEAR)));
		expYearSpinner.setSelection(selectedYear);
		// The request handle is stored so releaseResources can cancel it if the screen is released
		// before the reply.
		updateRequest.request = CheckoutApi.getCountries(updateRequest);
		
		Intent theIntent = getIntent();
		instrumentId = theIntent.getStringExtra("INSTRUMENT_ID");
		
		String saveString = getString(R.string.tm_save);
		
		String cancelString = null;
		// instrumentId was read from the intent just above, so isEditMode reflects the launching
		// intent here.
		if (isEditMode())
		{
			cancelString = getString(R.string.tm_edit_card);
		}
		else
		{
			cancelString = getString(R.string.tm_add_a_card);
		}
		
		// The add or edit label goes in as the left text and the save label as the right; only the
		// right button is wired to onClick, kept as saveButton.
		this.configureTitleBar(cancelString, null, saveString);
		this.getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
		saveButton = this.getTitleBar().getRightButton();
		saveButton.setOnClickListener(this);

		boolean hasLine2Address = getResources().getBoolean(R.bool.tm_has_line2_address);
		// Read before populateFields below, which uses it to decide whether to fill the state
		// spinner.
		hasStateAddress = getResources().getBoolean(R.bool.tm_has_state_address);
		
		if(hasLine2Address)
		{//ADDRESS LINE 2
			TableRow addressLine2Row = getAddressLine2Row();
			addressLine2Row.setVisibility(View.VISIBLE);
		}
		else
		{
			TableRow addressLine2Row = getAddressLine2Row();
			addressLine2Row.setVisibility(View.GONE);
		}
		
		if(hasStateAddress)
		{//STATE ADDRESS
			TableRow stateRow = getStateRow();
			stateRow.setVisibility(View.VISIBLE);
		}
		else
		{
			TableRow stateRow = getStateRow();
			stateRow.setVisibility(View.GONE);
		}
		//load the information for the card we're editing
		if (this.isEditMode())
		{
			// populateFields does nothing while paymentInstrumentEdit is null, so the form is only
			// filled if an instrument has already been set.
			populateFields();
		}
		this.enableDialogOnResume();
	}
	
	public final void focusNameField()
	{
		this.getFirstNameField().requestFocus();
		// request focus again after a short delay
		this.getFirstNameField().postDelayed(new FocusNameRunnable(this), 200);
	}
	
	public final boolean isEditMode()
	{
		// Any non-empty instrument id counts as edit mode; null or empty means add.
		return !StringUtils.isEmpty(instrumentId);
	}
	
	public final void loadPaymentInstrument()
	{
		paymentInstrument = CheckoutManager.getInstance().getPaymentInstrument(instrumentId);
		// Edits are made on the result of copy(), not on the object CheckoutManager returned,
		// which stays in paymentInstrument.
		paymentInstrumentEdit = paymentInstrument.copy();
		
		//get updated values
		this.instrumentListener = new ScrapeTask(this, (byte) 0);
		// Sends a fresh request for this instrument with instrumentListener as its callback; this
		// method does not touch the form itself.
		CheckoutApi.getPaymentInstruments(this.instrumentId, this.instrumentListener);
	}

	@Override
	protected final void releaseResources()
	{
		super.releaseResources();
		// Pending country, region and add requests are cancelled so their callbacks do not reach
		// a released activity.
		for (RegionListHandler handler : regionListeners)
		{
			if (handler.request != null)
			{
				handler.request.cancel();
			}
		}
		if (updateRequest != null && updateRequest.request != null)
		{
			updateRequest.request.cancel();
		}
		if (addRequest != null && addRequest.request != null)
		{
			addRequest.request.cancel();
		}
		// onDestroy calls removeListener as well, so both teardown paths unregister this screen.
		CheckoutManager.getInstance().removeListener(this);
	}
	
	final void populateFields()
	{
		logger.debug("updateUI" + " paymentInstrumentEdit=" + paymentInstrumentEdit);
		// A null instrument leaves the form untouched, which is the case in add mode before any
		// contact import.
		if (paymentInstrumentEdit != null)
		{
			String value = paymentInstrumentEdit.getFirstName();
			// setTextIfNotNull keeps a field's current text when the instrument value is null, so
			// missing data never blanks what the user typed.
			setTextIfNotNull(this.getFirstNameField(), value);
			
			value = paymentInstrumentEdit.getLastName();
			setTextIfNotNull(getLastNameField(), value);
			
			value = paymentInstrumentEdit.getAddressLine1();
			setTextIfNotNull(getAddressField(), value);

			value = paymentInstrumentEdit.getCity();
			setTextIfNotNull(getCityField(), value);

			value = paymentInstrumentEdit.getZip();
			setTextIfNotNull(getZipField(), value);

			value = paymentInstrumentEdit.getPhone();
			setTextIfNotNull(getPhoneField(), value);

			value = paymentInstrumentEdit.getLastFour();
			// Only the last four digits are stored, so the field shows a mask: "1234" becomes
			// "**** **** **** 1234", and a missing value clears the field.
			value = (StringUtils.isEmpty(value) ? "" : "**** **** **** " + value);
			setTextIfNotNull(getCardNumberField(), value);
			
			//Configure the expiry date
			int expMonth = paymentInstrumentEdit.getExpMonth();
			// Months and years are matched by their string form, so expMonth 7 looks for the
			// adapter entry equal to "7".
			int position = expMonthAdapter.getValuePosition(Integer.toString(expMonth));
			logger.debug("updateUI" + " month value=" + expMonth + ", position=" + position);
			this.expMonthSpinner.setSelection(position);
			
			int expYear = paymentInstrumentEdit.getExpYear();
			position = expYearAdapter.getValuePosition(Integer.toString(expYear));
			logger.debug("updateUI" + " year value=" + expYear + ", position=" + position);
			this.expYearSpinner.setSelection(position);
			
			//Configure the card type
			if (cardTypeAdapter != null)
			{
				position = cardTypeAdapter.getCardTypePosition(paymentInstrumentEdit);
				// Only positions above 0 are applied, so a card type at index 0 or not found (-1)
				// leaves the spinner as is; the spinner is enabled just long enough to change its
				// selection and then locked again.
				if (position > 0)
				{
					cardTypeSpinner.setEnabled(true);
					cardTypeSpinner.setSelection(position);
					cardTypeSpinner.setEnabled(false);
				}
			}
			
			//Configure the location
			if (countryAdapter != null)
			{
				if (paymentInstrumentEdit != null) 
				{
					position = countryAdapter.getCountryPosition(paymentInstrumentEdit.getCountryId());
					if (position != -1) 
					{
						countrySpinner = this.getCountrySpinner();
						countrySpinner.setSelection(position);
						// Recording the position in countrySelection makes onItemSelected, which
						// ignores a rowId equal to it, skip rebuilding the state list that is set
						// up right below.
						countrySelection = position;
						
						//state list depends on country
						if (hasStateAddress)
						{
							Country country = (Country)countryAdapter.get(position);
							// States are looked up by country id as a string; a country with no
							// entry gets an empty list through setStateAdapter.
							setStateAdapter((List)statesByCountry.get(country.getId()+""));
							// Saved instruments are matched by getStateAbbrevPosition here,
							// overriding the default selection setStateAdapter just made with
							// getStatePosition.
							position = stateAdapter.getStateAbbrevPosition(paymentInstrumentEdit.getState());
							if (position != -1) 
							{
								this.stateSpinner.setSelection(position, true);
							}
						}
					}
				}
			}
			else
			{
				if (hasStateAddress)
				{
					logger.debug("Setting default country states and default state selection");
					// Without a country adapter, the states come from the default country id in
					// tm_default_selected_country, turned into a string key.
					String countryIdForStates = getResources().getInteger((R.integer.tm_default_selected_country)) + "";
					setStateAdapter((List)statesByCountry.get(countryIdForStates));
				}
			}
			if(isEditMode())
			{
				// In edit mode card type and number are locked; the number field then holds only
				// the masked last four.
				getCardTypeSpinner().setEnabled(false);
				getCardNumberField().setEnabled(false);
			}
		}
	}
	
	private static void setTextIfNotNull(EditText field, String s)
	{
		if (s != null)
		{
			field.setText(s);
		}
	}

	public final void loadStatesForSelectedCountry()
	{
		// Uses the country spinner's current item; an id with no entry in statesByCountry yields
		// an empty state list.
		Country country = (Country)getCountrySpinner().getSelectedItem();
		String countryIdForStates = country.getId();
		setStateAdapter((List)statesByCountry.get(countryIdForStates));
	}
	
	public final void initStateLists (List<Country> countryList)
	{
		RegionListHandler regionListener;
		// A null or empty list starts no requests.
		if (countryList != null && countryList.size() > 0)
		{
			logger.debug("initStateLists" + ", countryListSize = " + countryList.size());
			for(Country country : countryList)
			{
				// The "-1" placeholder that setCountryAdapter inserts has no regions to load, so
				// it is skipped.
				if (!"-1".equals(country.getId()))
				{
					regionListener = new RegionListHandler(this, (byte) 0);
					logger.debug("RegionListHandler start() " + country);
					// A progress dialog is shown as each region request starts.
					regionListener.activity.showProgressDialog();
					regionListener.country = country;
					// Both the request handle and the handler are kept so releaseResources can
					// cancel requests still running.
					regionListener.request = CheckoutApi.loadRegions(country, regionListener);
					regionListeners.add(regionListener);
				}
			}
		}
	}
	
	private void setStateAdapter(List<Region> adapterList) 
	{
		//handle null list
		if (adapterList == null)
		{
			// A null list, as for a country with no loaded regions, becomes an empty adapter
			// instead of leaving the old states in place.
			List<Region> emptyStateList = new ArrayList<Region>();
			adapterList = emptyStateList;
		}
		// A new adapter replaces the old one on each call, so any earlier state selection is lost.
		stateAdapter = new StateAdapter(this, adapterList);
		getStateSpinner().setAdapter(stateAdapter);
		
		//Set State to the default
		String defaultState = Analytics.getInstance().getResources().getString(R.string.tm_default_selected_state);
		// The default state text comes from resources; if it is not in this list (-1) the first
		// entry is chosen, and an empty list also ends at position 0.
		int stateAdapterPosition = stateAdapter.getStatePosition(defaultState);
			
		logger.debug("stateAdapter.getStatePosition(\"" 
				+ defaultState
				+ "\")=" + stateAdapterPosition);
		if (stateAdapterPosition==-1) {
			stateAdapterPosition=0;
		}
	
		getStateSpinner().setSelection(stateAdapterPosition);
	}
	
	public final void setCountryAdapter(List<Country> adapterList) {
		
		// A placeholder with id "-1" is put at index 0; initStateLists skips it and onItemSelected
		// ignores row 0.
		Country dummyCountry = new Country();
		dummyCountry.setId("-1");
		dummyCountry.setCountryName("Select One");
		dummyCountry.setAbbrev("unknown");
		
		// The caller's list is changed in place, so it must accept add; passing the same list
		// twice would insert a second placeholder.
		adapterList.add(0, dummyCountry);
		countryAdapter = new CountryAdapter(this, adapterList);
		getCountrySpinner().setAdapter(countryAdapter);		
		
		//Set Country to the default
		int countryId = Analytics.getInstance().getResources().getInteger(R.integer.tm_default_selected_country);
		// The default country id from resources is matched as a string; if it is absent, position
		// 0, the placeholder, is selected.
		int position = countryAdapter.getCountryIdPosition(String.valueOf(countryId));
			
		logger.debug("countryAdapter.getCountryIdPosition(\"" 
				+ countryId + "\")=" + position);
		if (position==-1) {
			position = 0;
		}
		getCountrySpinner().setSelection(position);
	}
	
	/**
	 * Builds year labels from the current local year Y as Y, Y+1 up to Y+11, twelve strings in
	 * all, so the year spinner offers no later year.
	 */
	private static String[] getNextTwelveYears()
	{
		Time time = new Time();
		time.setToNow ();
		int year = time.year;
		
		String[] years = new String[12];
		for (int i = 0; i < 12; i++)
		{
			years[i] = String.valueOf(year + i);
		}
		
		return years;
	}

	/**
	 * Each view getter looks its view up once with findViewById and caches it; all of them need
	 * setContentView from initContent to have run.
	 */
	public final EditText getFirstNameField() 
	{
		if (firstNameField == null) {
			firstNameField = (EditText)findViewById(R.id.newcreditcardview_edittext_fname);
		}
		return firstNameField;
	}

	private EditText getLastNameField() 
	{
		if (lastNameField == null) {
			lastNameField = (EditText)findViewById(R.id.newcreditcardview_edittext_lname);
		}
		return lastNameField;
	}
	
	private EditText getAddressField() {
		if (addressField == null) {
			addressField = (EditText)findViewById(R.id.newcreditcardview_edittext_address);
		}
		return addressField;
	}

	private EditText getCityField() {
		if (cityField == null) {
			cityField = (EditText)findViewById(R.id.newcreditcardview_edittext_city);
		}
		return cityField;
	}

	private EditText getZipField() {
		if (zipField == null)
		{
			zipField = (EditText)findViewById(R.id.newcreditcardview_edittext_zipcode);
		}
		return zipField;
	}

	private Spinner getStateSpinner() {
		if (stateSpinner == null) {
			stateSpinner = (Spinner)findViewById(R.id.newcreditcardview_spinner_state);
			stateSpinner.setEnabled(true);
		}
		return stateSpinner;
	}

	

	private Spinner getCountrySpinner() {
		if (countrySpinner == null) {
			countrySpinner = (Spinner)findViewById(R.id.newcreditcardview_spinner_country);
			countrySpinner.setClickable(true);
			// The country spinner is the only view here that registers this activity as
			// item-selected listener, so onItemSelected sees country changes only.
			countrySpinner.setOnItemSelectedListener(this);
			countrySpinner.setEnabled(true);
		}
		return countrySpinner;
	}

	private EditText getPhoneField() {
		if (phoneField == null) {
			phoneField = (EditText)findViewById(R.id.newcreditcardview_edittext_phone);
		}
		return phoneField;
	}
	
	private Spinner getCardTypeSpinner() {
		if (cardTypeSpinner == null) {
			cardTypeSpinner = (Spinner)findViewById(R.id.newcreditcardview_spinner_cardtype);
		}
		return cardTypeSpinner;
	}
	
	public final EditText getCardNumberField() {
		if (cardNumberField == null) {
			cardNumberField = (EditText)findViewById(R.id.newcreditcardview_edittext_card_num);
		}
		return cardNumberField;
	}

	private Spinner getExpYearSpinner()
	{
		if (expYearSpinner == null) {
			expYearSpinner = (Spinner)findViewById(R.id.newcreditcardview_spinner_expyear);
			// The adapter is built once and reused; initContent and populateFields look up
			// positions in it, so this getter must have run first.
			if (expYearAdapter == null) 
			{
				expYearAdapter = new StringSpinnerAdapter(this, Arrays.asList(getNextTwelveYears()));
			}
			expYearSpinner.setAdapter(expYearAdapter);
		}
		return expYearSpinner;
	}
	
	private Spinner getExpMonthSpinner() {
		if (expMonthSpinner == null) {
			expMonthSpinner = (Spinner)findViewById(R.id.newcreditcardview_spinner_expmonth);
			if (expMonthAdapter == null) {
				// Month labels come from the tm_months resource; updatePaymentMethod and onClick
				// parse the selected label with Integer.valueOf, so each entry must be an integer
				// string.
				String[] months = getResources().getStringArray(R.array.tm_months);
				List<String> months2 = Arrays.asList(months);
				expMonthAdapter = new StringSpinnerAdapter(this, months2);
			}
			expMonthSpinner.setAdapter(expMonthAdapter);
		}
		return expMonthSpinner;
	}
	
	private TableRow getAddressLine2Row()
	{
		if (addressLine2Row == null)
		{
			addressLine2Row = (TableRow)findViewById(R.id.address_line2_row);
		}
		return addressLine2Row;
	}	
	
	private TableRow getStateRow()
	{
		if (stateRow == null)
		{
			stateRow = (TableRow)findViewById(R.id.state_row);
		}
		return stateRow;
	}	
	/**
	 * Copies the form into paymentInstrumentEdit, creating an empty instrument if none exists; it
	 * does no validation, so onClick runs its checks first.
	 */
	private void updatePaymentMethod()
	{
		if (paymentInstrumentEdit == null)
		{
			paymentInstrumentEdit = new ResalePaymentInstrument();
		}

		// Integer.valueOf further down throws NumberFormatException if either selected label is
		// not a number.
		String expMonth = ((String) this.getExpMonthSpinner().getSelectedItem()).trim();
		String expYear = ((String) this.getExpYearSpinner().getSelectedItem()).trim();
		
		paymentInstrumentEdit.setAddressLine1(this.getAddressField().getText().toString().trim());
		paymentInstrumentEdit.setCity(this.getCityField().getText().toString().trim());

		// The state is read only when the state row is in use and its spinner enabled; otherwise,
		// or when nothing is selected, an empty string is stored.
		if(hasStateAddress && this.getStateSpinner().isEnabled())
		{
			Region region = 
				(Region)this.getStateSpinner().getSelectedItem();
			paymentInstrumentEdit.setState(region == null ? "" : region.getAbbrev());
		}
		else
		{
			paymentInstrumentEdit.setState("");
		}
		paymentInstrumentEdit.setZip(this.getZipField().getText().toString().trim());

		if (this.getCountrySpinner().isEnabled()) 
		{
			Country country = (Country) this.getCountrySpinner().getSelectedItem();
			// If the placeholder is still selected this stores country id -1 and the abbrev
			// "unknown"; a non-numeric id would throw NumberFormatException.
			int countryId = Integer.parseInt(country.getId());
			paymentInstrumentEdit.setCountryId(countryId);
			paymentInstrumentEdit.setCountry(country.getAbbrev());
		}
		else
		{
			paymentInstrumentEdit.setCountry("");
		}

		paymentInstrumentEdit.setExpMonth(Integer.valueOf(expMonth));
		paymentInstrumentEdit.setExpYear(Integer.valueOf(expYear));

		paymentInstrumentEdit.setFirstName(this.getFirstNameField().getText().toString().trim());
		paymentInstrumentEdit.setLastName(this.getLastNameField().getText().toString().trim());
		paymentInstrumentEdit.setPhone(this.getPhoneField().getText().toString().trim());

		// The card type is only set when adding; an edited instrument keeps the type it was loaded
		// with.
		if (!this.isEditMode())
		{
			CardType creditCard = (CardType) this.getCardTypeSpinner().getSelectedItem();
			logger.debug("TmNewResaleCreditCardActivity.updatePaymentMethod() selectedCreditCard=" + creditCard);
			paymentInstrumentEdit.setDescription(creditCard.getCardType());
			paymentInstrumentEdit.setType(creditCard.getCode());
		}
		String cardNumber = this.getCardNumberField().getText().toString();
		// The last four characters are kept only when the text is longer than four:
		// "1234567890123456" gives "3456", and the edit-mode mask "**** **** **** 3456" also gives
		// "3456"; shorter text leaves lastFour unchanged.
		if (!StringUtils.isEmpty(cardNumber) && cardNumber.length()>4) {
			paymentInstrumentEdit.setLastFour(cardNumber.substring(cardNumber.length()-4));	
		}
	}
	
	@Override
	public void onClick(View v)
	{
		// The tapped view is passed to disableViewTemporarily with 3000 ms before any other
		// handling.
		this.disableViewTemporarily(v, 3000);
		// No click is handled unless the inherited hasTitleBarChanges flag is true.
		if (hasTitleBarChanges)
		{
			if (saveButton == v)
			{
				boolean isValid = true;
				
				// Checks run in a fixed order: first name, last name, street, city, postcode,
				// phone, card number, then expiry; only the first failure gets a dialog, with vel
				// as its listener.
				ValidationErrorListener vel = new ValidationErrorListener(this);
				if (StringUtils.isEmpty(getFirstNameField().getText().toString().trim()))
				{
					String dialogMsg = this.getString(R.string.tm_no_fname);
	                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
	                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
	                dialog.show();
					isValid = false;
				}
				else if (StringUtils.isEmpty(getLastNameField().getText().toString().trim()))
				{
					String dialogMsg = this.getString(R.string.tm_no_lname);
	                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
	                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
	                dialog.show();
					isValid = false;
				}
				else if (StringUtils.isEmpty(getAddressField().getText().toString().trim()))
				{
					String dialogMsg = this.getString(R.string.tm_no_street);
	                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
	                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
	                dialog.show();
					isValid = false;
				}
				else if (StringUtils.isEmpty(getCityField().getText().toString().trim()))
				{
					String dialogMsg = this.getString(R.string.tm_no_city);
	                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
	                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
	                dialog.show();
					isValid = false;
				}
				else
				{
					//the state and country selections are read but not validated
					if (hasStateAddress)
					{
						getStateSpinner().getSelectedItem();
					}
					getCountrySpinner().getSelectedItem();
					if (StringUtils.isEmpty(getZipField().getText().toString().trim()))
					{
						String dialogMsg = this.getString(R.string.tm_no_postcode);
		                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
		                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
		                dialog.show();
						isValid = false;
					}
					else if (StringUtils.isEmpty(getPhoneField().getText().toString().trim()))
					{
						String dialogMsg = this.getString(R.string.tm_no_phone);
		                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
		                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
		                dialog.show();
						isValid = false;
					}
					else
					{
						getCardTypeSpinner().getSelectedItem();
						// In edit mode the field holds the masked number, so this check passes
						// without the number being entered again.
						if (StringUtils.isEmpty(getCardNumberField().getText().toString().trim()))
						{
							String dialogMsg = this.getString(R.string.tm_no_credit_card);
			                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
			                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
			                dialog.show();
							isValid = false;
						}
						//Validate expiration dates
						else
						{
							String expMonth = ((String) this.getExpMonthSpinner().getSelectedItem()).trim();
							String expYear = ((String) this.getExpYearSpinner().getSelectedItem()).trim();
							// Month and year are parsed from the spinner labels and checked
							// together by StringUtils.isValidExpiration.
							if (!StringUtils.isValidExpiration(Integer.valueOf(expMonth), Integer.valueOf(expYear)))
							{
								String dialogMsg = this.getString(R.string.tm_invalid_expiration);
				                String dialogTitle = this.getString(R.string.tm_sorry_dialog_title);
				                AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, vel);
				                dialog.show();
								isValid = false;
							}
						}
					}
				}
				if (isValid)
				{
					// The form is copied into paymentInstrumentEdit only after every check has
					// passed.
					this.updatePaymentMethod();
					// An instrument without an id is added through CheckoutApi. One that has
					// an id is saved through CheckoutManager with the raw card number text. Either
					// way the result arrives in paymentMethodUpdateComplete.
					if (paymentInstrumentEdit == null || paymentInstrumentEdit.getId() == null)
					{
						this.showProgressDialog();
						this.addRequest.request = CheckoutApi.addPaymentInstrument(addRequest);
					}
					else
					{
						CheckoutManager.getInstance().savePaymentInstrument(
							paymentInstrumentEdit,
							this.getCardNumberField().getText().toString(),
							null,
							false);
						this.showProgressDialog();
					}
				}
			}
			else if (R.id.newcreditcardview_button_import_contact == v.getId())
			{
				// Current input is written to paymentInstrumentEdit before the picker opens;
				// onActivityResult then replaces that object with the parsed contact.
				this.updatePaymentMethod();
				//launch contact picker to fill out data.
				startCartActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
	

	/**
	 * Index of the last country row handled by onItemSelected; its start value 0 equals the
	 * placeholder row, so the first real pick always reloads the states.
	 */
	private int countrySelection = 0;
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long rowId) 
	{
		logger.debug("onItemSelected" + ", parent = " + parent + ", view = " + view + ", position = " + position + ", rowId = " + rowId);
		logger.debug("countrySelection = " + countrySelection);
		
		// rowId is used as an index into countryAdapter. Row 0 and a repeat of the current row are
		// ignored; with countrySelection 0, choosing row 3 sets it to 3 and loads that country's
		// states.
		if (countryAdapter != null && rowId != 0 && (int) rowId != countrySelection) 
		{
			countrySelection = (int) rowId;
			Country country = (Country)countryAdapter.get(countrySelection);
			String countryId = country.getId();
			logger.debug("countrySelection countryId = " + countryId);
			setStateAdapter((List)statesByCountry.get(countryId));
			stateAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Region lists keyed by country id as a string, read by populateFields,
	 * loadStatesForSelectedCountry and onItemSelected; a missing key gives an empty state list.
	 */
	Map statesByCountry = new HashMap();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 5 with returned data is handled; a pick that returns null data changes
		// nothing.
		if (requestCode==5 
			&& data != null) 
		{
			//on return from contact picker
			paymentInstrumentEdit = ContactParser.readPaymentInstrument(data.getDataString());
			if (paymentInstrument!=null && paymentInstrumentEdit!=null) 
			{
				// The loaded instrument's id is carried over so a later save is still treated as
				// an update, not a create.
				paymentInstrumentEdit.setId(paymentInstrument.getId());
			}
			// The card number text is saved first because populateFields overwrites the field with
			// the masked last four or empty text, and it is written back afterwards.
			String cardNumber = "";
			if (getCardNumberField().getText() != null 
				&& !StringUtils.isEmpty(getCardNumberField().getText().toString())) 
			{
				cardNumber = getCardNumberField().getText().toString();
			}
			this.populateFields();
			getCardNumberField().setText(cardNumber);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		this.setResult(RESULT_CANCELED);
		this.finish();	
	}
	
	/**
	 * Picks add or update wording from isCreate. An ApiException with a non-null error code gets
	 * an error dialog built from the exception; any other throwable, including null, gets a plain
	 * alert with the sorry text as message and the error text as title.
	 */
	final void showErrorDialog(boolean isCreate, Throwable throwable)
	{
		AlertDialog dialog = null;
		int errorStringId = isCreate ? R.string.tm_error_adding_card : R.string.tm_error_updating_card;
		String message = this.getString(errorStringId);
		if (throwable instanceof ApiException)
		{
			ApiException apiException = (ApiException)throwable;
			if (apiException.getErrorCode() != null)
			{
				dialog = DialogFactory.createErrorDialog(this, message, apiException, null);
				dialog.show();
			}
		}
		if (dialog == null)
		{
			errorStringId = isCreate ? R.string.tm_sorry_add_credit_card : R.string.tm_sorry_update_credit_card;
			String dialogMsg = this.getString(errorStringId);
            dialog = DialogFactory.createAlertDialog(this, dialogMsg, message, null);
            dialog.show();
		}
	}
	
	@Override
	public final void onLeaveCartRequested()
	{
		this.showLeaveCartDialog();
	}

	/**
	 * This and the following CheckoutListener callbacks have empty bodies, except
	 * paymentMethodUpdateComplete.
	 */
	@Override
	public final void onMessage(String message)
	{
	}

	@Override
	public final void onPaymentError(Throwable throwable)
	{
	}

	@Override
	public final void onCheckoutEvent(CheckoutEvent event)
	{
	}

	@Override
	public final void onCheckoutComplete()
	{
	}

	@Override
	public final void onTransactionError(Throwable throwable)
	{
	}

	@Override
	public final void onPurchaseError(Throwable throwable)
	{
	}

	@Override
	public final void onCheckoutError(Throwable throwable)
	{
	}

	@Override
	public final void onCartChanged(Cart cart)
	{
	}

	@Override
	public final void onCartUpdated()
	{
	}

	@Override
	public final void onCartCleared()
	{
	}

	@Override
	public final void onCheckoutCancelled()
	{
	}

	@Override
	public final void onCartError(Throwable throwable)
	{
	}

	@Override
	public final void onRefreshComplete()
	{
	}

	@Override
	public final void onOperationComplete(boolean success, Throwable throwable)
	{
	}

	/**
	 * Receives the result of both save paths in onClick, the CheckoutApi add and the
	 * CheckoutManager save.
	 */
	@Override
	public final void paymentMethodUpdateComplete(boolean success, PaymentMethod paymentMethod, Throwable throwable)
	{
		logger.info("TmNewResaleCreditCardActivity.paymentMethodUpdateComplete");
		
		if (success)
		{
			CheckoutManager checkoutManager = CheckoutManager.getInstance();
			
			// Create or update is decided before setId below; a null id means the instrument was
			// new, and the id from paymentMethod is then stored on it.
			boolean isCreated = paymentInstrumentEdit.getId() == null;
			if (isCreated)
			{ 
				this.paymentInstrumentEdit.setId(paymentMethod.getId());
				// A new instrument is added to CheckoutManager; an edited one replaces its entry
				// there.
				checkoutManager.addPaymentInstrument(paymentInstrumentEdit);
			}
			else
			{
				paymentMethod.getId();
				checkoutManager.replacePaymentInstrument(paymentInstrumentEdit);
			}
			
			SuccessDialogListener l = new SuccessDialogListener(this);
			this.dismissErrorDialog();
			int dialogStringId = isCreated ? R.string.tm_credit_card_added: R.string.tm_credit_card_updated;
			String dialogMsg = this.getString(dialogStringId);
            String dialogTitle = this.getString(R.string.tm_success);
            AlertDialog dialog = DialogFactory.createAlertDialog(this, dialogMsg, dialogTitle, l);
            dialog.show();
		}
		else
		{
			logger.debug("onFailure: " + (throwable == null ? "throwable=null" : throwable.getMessage()));
			this.dismissErrorDialog();
			// A null instrument counts as a create, so the add wording is used.
			boolean isCreate = paymentInstrumentEdit == null || paymentInstrumentEdit.getId() == null;
			this.showErrorDialog(isCreate, throwable);
		}		
	}
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
		// removeListener runs here as well as in releaseResources.
		CheckoutManager.getInstance().removeListener(this);
    }

	@Override
	public final void onLocationChanged(double latitude, double longitude, String label, boolean flag)
	{
	}
}
