/*
 * Runs a form for adding or editing a payment card through CheckoutApi, and every save sets the
 * clawback flag on the instrument. initContent builds the expiry, card type, country and state
 * spinners and requests the country list. initStateLists starts one region load per real country,
 * and the lists kept in statesByCountryId, keyed by country id text, feed the state spinner
 * whenever the country changes. Edit mode is chosen by a non-empty INSTRUMENT_ID extra, and
 * updateUI copies paymentInstrumentEdit into the widgets. On save, onClick checks the fields in
 * order, writes them into paymentInstrumentEdit, and then either updates a card that has an id or
 * adds a new one; releaseResources cancels pending requests.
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
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Acts as its own click listener for the save and import buttons, and as the item-selected
 * listener for the country spinner.
 */
public class TmNewResaleClawbackCreditCardActivity extends TmAbstractTitleBarActivity implements
        View.OnClickListener, AdapterView.OnItemSelectedListener {
    static Logger LOG = org.slf4j.LoggerFactory.getLogger(TmNewResaleClawbackCreditCardActivity.class);

    private TableRow addressLine2Row;
    private EditText cardNumberField;
    private EditText cityField;
    private CountryLoader countryLoader;
    private Spinner countrySpinner;
    private CardSaver addCardSaver;
    private CountryAdapter countryAdapter = null;
    private CardTypeAdapter cardTypeAdapter = null;
    private Spinner cardTypeSpinner;
    private EditText addressField;
    private EditText phoneField;
    /**
     * Comes from the INSTRUMENT_ID extra; a non-empty value makes getErrorDialog return true,
     * which picks the edit title and locks the card type and number.
     */
    private String paymentInstrumentId;

    private TableRow stateRow;
    private Spinner stateSpinner;
    private Spinner expMonthSpinner;
    private Spinner expYearSpinner;
    private StringSpinnerAdapter expMonthAdapter = null;
    private StringSpinnerAdapter expYearAdapter = null;
    private EditText firstNameField;
    private EditText lastNameField;
    private Button importContactButton;
    /**
     * Read from R.bool.tm_has_state_address; when false, the state row is hidden and the saved
     * state is empty.
     */
    private boolean hasStateAddress = true;
    private InstrumentFetcher instrumentFetcher;
    /**
     * Holds the countryAdapter index of the last handled country; onItemSelected and updateUI
     * compare and update it, so the state list is rebuilt only when the country really changes.
     */
    private int selectedCountryPosition = 0;

    /**
     * The form reads this instrument in updateUI and writes it on save; a non-null id on it sends
     * the save down the update path.
     */
    ResalePaymentInstrument paymentInstrumentEdit;
    /**
     * Source for loadPaymentInstrument's copy and for the id kept after a contact import.
     */
    ResalePaymentInstrument existingPaymentInstrument;
    private Button saveButton;
    /**
     * Raw map from a country id as text to that country's region list; every lookup here uses a
     * String key, such as the default country integer with "" appended.
     */
    Map statesByCountryId = new HashMap();
    /**
     * Holds one loader per country request from initStateLists, kept so releaseResources can
     * cancel each one.
     */
    private List<RegionLoader> regionLoaders = new ArrayList<RegionLoader>();
    InstrumentLoader instrumentLoader;
    private StateAdapter stateAdapter = null;
    private EditText zipField;

    // Shows why adding or updating a card failed, with the service's error code when it has one.
    static void showSaveError(TmNewResaleClawbackCreditCardActivity activity, boolean isAdding, Throwable error) {
        // The detailed error dialog is used only for an ApiException that carries an error code;
        // any other failure leaves dialog null and falls through to the plain dialog.
        AlertDialog dialog = null;
        // isAdding picks both texts; for example, false gives the updating-card error and the
        // sorry-update message.
        String errorText = activity.getString(isAdding ? R.string.tm_error_adding_card : R.string.tm_error_updating_card);
        if (error instanceof ApiException) {
            ApiException serviceException = (ApiException) error;
            if (serviceException.getErrorCode() != null) {
                dialog = DialogFactory.createErrorDialog(activity, errorText, serviceException, null);
                dialog.show();
            }
        }
        if (dialog == null) {
            DialogFactory.createDialog(activity,
                    activity.getString(isAdding ? R.string.tm_sorry_add_credit_card : R.string.tm_sorry_update_credit_card),
                    errorText, null).show();
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        LOG.debug("onItemSelected, parent = " + parent + ", view = " + view + ", position = " + position + ", rowId = " + id);
        LOG.debug("countrySelection = " + selectedCountryPosition);

        // Selections that arrive before setCountryList has built the adapter are ignored.
        if (countryAdapter == null) {
            return;
        }
        // The row id is used as the adapter index; an id of 0 or the stored index returns early,
        // so a repeated selection, including the one updateUI syncs, does not rebuild the states.
        if (id == 0 || (int) id == selectedCountryPosition) {
            return;
        }
        selectedCountryPosition = (int) id;
        String countryId = ((Country) countryAdapter.get(selectedCountryPosition)).getId();
        LOG.debug("countrySelection countryId = " + countryId);
        // A country with no loaded regions gives null, which setStateAdapter turns into an empty
        // list.
        setStateAdapter((List) statesByCountryId.get(countryId));
        stateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    @Override
    protected final void initContent(Bundle savedInstanceState) {

        LOG.debug("onCreated");

        // The layout must be set before any getter below calls findViewById.
        setContentView(R.layout.tm_activity_new_credit_card);

        // Fetching the spinners here also creates expMonthAdapter and expYearAdapter inside the
        // getters, and the setSelection calls below need them; the country getter also registers
        // this activity as the listener.
        countrySpinner = getCountrySpinner();
        stateSpinner = getStateSpinner();

        cardTypeSpinner = getCardTypeSpinner();

        expMonthSpinner = getExpMonthSpinner();
        expYearSpinner = getExpYearSpinner();

        if (importContactButton == null) {
            importContactButton = (Button) findViewById(R.id.newcreditcardview_button_import_contact);
            importContactButton.setOnClickListener(this);
        }

        boolean hasLine2Address = getResources().getBoolean(
                R.bool.tm_has_line2_address);
        hasStateAddress = getResources()
                .getBoolean(R.bool.tm_has_state_address);

        // Calendar.MONTH is zero-based, so adding one gives the calendar month; in March MONTH is
        // 2 and the lookup is for "3".
        expMonthSpinner.setSelection(
                expMonthAdapter.getValuePosition(
                        Integer.toString((Calendar.getInstance().get(Calendar.MONTH) + 1))));
        // Defaults to the current year, which getYearOptions puts first.
        expYearSpinner.setSelection(
                expYearAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));

        // The request is stored on the loader so releaseResources can cancel it.
        countryLoader = new CountryLoader(this);
        countryLoader.request = CheckoutApi.getCountries(countryLoader);
        instrumentLoader = new InstrumentLoader(this);
        addCardSaver = new CardSaver(this);

        // Must be read before configureTitleBar, since getErrorDialog depends on it to choose the
        // edit or add title.
        paymentInstrumentId = getIntent().getStringExtra("INSTRUMENT_ID");
        LOG.debug("onCreated() paymentid=" + paymentInstrumentId);

        configureTitleBar(getErrorDialog() ?
                getString(R.string.tm_edit_card)
                : getString(R.string.tm_add_a_card), null, getString(R.string.tm_save));

        getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
        saveButton = getTitleBar().getRightButton();
        saveButton.setOnClickListener(this);

        if (hasLine2Address) {
            getAddressLine2Row().setVisibility(View.VISIBLE);
        } else {
            getAddressLine2Row().setVisibility(View.GONE);
        }

        if (hasStateAddress) {
            getStateRow().setVisibility(View.VISIBLE);
        } else {
            getStateRow().setVisibility(View.GONE);
        }

        // In edit mode the form is filled now; updateUI changes nothing while
        // paymentInstrumentEdit is still null.
        if (getErrorDialog()) {
            updateUI();
        }
    }

    /**
     * True when the INSTRUMENT_ID extra was non-empty; the rest of the class uses it as the
     * edit-mode test.
     */
    public final boolean getErrorDialog() {
        return StringUtils.isEmpty(paymentInstrumentId) == false;
    }

    /**
     * Starts from a copy of existingPaymentInstrument when there is one, then asks CheckoutApi for
     * the instruments under paymentInstrumentId, with a new InstrumentFetcher as the callback.
     */
    public final void loadPaymentInstrument() {
        if (existingPaymentInstrument != null) {
            paymentInstrumentEdit = existingPaymentInstrument.copy();
        }
        instrumentFetcher = new InstrumentFetcher(this);
        CheckoutApi.getPaymentInstruments(paymentInstrumentId, instrumentFetcher);
    }

    /**
     * Requests focus at once, and again through FocusRunnable posted 200 ms later on the same
     * field.
     */
    public final void focusFirstName() {
        getFirstNameField().requestFocus();
        getFirstNameField().postDelayed(new FocusRunnable(this), 200);
    }

    @Override
    protected final void releaseResources() {
        // Pending country, region, instrument-load and card-save requests are cancelled.
        if (countryLoader != null && countryLoader.request != null) {
            countryLoader.request.cancel();
        }
        // Each loader started by initStateLists is cancelled only if its request was created.
        for (RegionLoader regionLoader : regionLoaders) {
            if (regionLoader.request != null) {
                regionLoader.request.cancel();
            }
        }
        if (instrumentLoader != null) {
            instrumentLoader.cancel();
        }
        if (addCardSaver != null) {
            addCardSaver.cancel();
        }
    }

    /**
     * Returns at once when paymentInstrumentEdit is null; text fields whose stored value is null
     * keep their current text.
     */
    final void updateUI() {
        LOG.debug("updateUI paymentInstrumentEdit=" + paymentInstrumentEdit);
        if (paymentInstrumentEdit != null) {
            String s;
            setTextIfNotNull(getFirstNameField(), paymentInstrumentEdit.getFirstName());
            setTextIfNotNull(getLastNameField(), paymentInstrumentEdit.getLastName());
            setTextIfNotNull(getAddressField(), paymentInstrumentEdit.getAddressLine1());

            setTextIfNotNull(getCityField(), paymentInstrumentEdit.getCity());

            setTextIfNotNull(getZipField(), paymentInstrumentEdit.getZip());

            setTextIfNotNull(getPhoneField(), paymentInstrumentEdit.getPhone());

            // Only the last four digits are known, so the number is shown masked; for example,
            // "1234" becomes "**** **** **** 1234", and an empty value clears the field.
            s = paymentInstrumentEdit.getLastFour();
            String s2;
            if (StringUtils.isEmpty(s)) {
                s2 = "";
            } else {
                s2 = (new StringBuilder("**** **** **** ")).append(s).toString();
            }
            setTextIfNotNull(getCardNumberField(), s2);

            int i = paymentInstrumentEdit.getExpMonth();
            // Each expiry value is matched as text against the adapter, so a stored month of 7
            // looks up "7".
            int j = expMonthAdapter.getValuePosition(Integer.toString(i));
            LOG.debug((new StringBuilder("updateUI month value=")).append(i).append(", position=").append(j).toString());
            expMonthSpinner.setSelection(j);

            i = paymentInstrumentEdit.getExpYear();
            j = expYearAdapter.getValuePosition(Integer.toString(i));
            LOG.debug((new StringBuilder("updateUI year value=")).append(i).append(", position=").append(j).toString());
            expYearSpinner.setSelection(j);

            // Card types may not be loaded yet; once they are, only a position above 0 is applied,
            // and the spinner is enabled just long enough to set it, then left disabled.
            if (cardTypeAdapter != null) {
                i = cardTypeAdapter.getCardTypePosition(paymentInstrumentEdit);
                if (i > 0) {
                    cardTypeSpinner.setEnabled(true);
                    cardTypeSpinner.setSelection(i);
                    cardTypeSpinner.setEnabled(false);
                }
            }

            // Without a country adapter, the states for the default country resource are shown
            // instead of the instrument's.
            if (countryAdapter == null || paymentInstrumentEdit == null) {
                if (hasStateAddress) {
                    LOG.debug("Setting default country states and default state selection");
                    setStateAdapter(
                            (List) statesByCountryId.get(
                                    getResources().getInteger(
                                            R.integer.tm_default_selected_country) + ""));
                }
            } else {
                // An unknown country id (-1) leaves both the country and the state selections
                // untouched.
                j = countryAdapter.getCountryPosition(paymentInstrumentEdit.getCountryId());
                if (j != -1) {
                    Country country;
                    getCountrySpinner().setSelection(j);
                    // Keep selectedCountryPosition in step so the spinner's
                    // selection callback does not reload the states.
                    selectedCountryPosition = j;
                    if (hasStateAddress) {
                        country = (Country) countryAdapter.get(j);
                        setStateAdapter((List) statesByCountryId.get((new StringBuilder()).append(country.getId()).toString()));
                        // The state is matched by its abbreviation, the same form the save path
                        // writes through getAbbrev.
                        j = stateAdapter.getStateAbbrevPosition(paymentInstrumentEdit.getState());
                        if (j != -1) {
                            getStateSpinner().setSelection(j);
                        }
                    }
                }
            }
            // In edit mode the card type and the number cannot be changed.
            if (getErrorDialog()) {
                getCardTypeSpinner().setEnabled(false);
                getCardNumberField().setEnabled(false);
            }
            return;
        }
        else {
            return;
        }
    }

    private static void setTextIfNotNull(EditText editText, String value) {
        if (value != null) {
            editText.setText(value);
        }
    }

    /**
     * Rebuilds the state list for the country the spinner now shows; the selected item must be a
     * Country, so the country adapter must already be set.
     */
    public final void onCountrySelectionChanged() {

        setStateAdapter((List) statesByCountryId.get(((Country) getCountrySpinner().getSelectedItem()).getId()));
    }

    /**
     * Starts one region request per country and skips the "-1" placeholder that setCountryList
     * inserts; a null or empty list starts nothing.
     */
    public final void initStateLists(List list) {

        Country country;
        if (list != null && list.size() > 0) {
            LOG.debug((new StringBuilder("initStateLists, countryListSize = ")).append(list.size()).toString());
            RegionLoader regionLoader;
            for (Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                country = (Country) iterator.next();
                if (!"-1".equals(country.getId())) {
                    regionLoader = new RegionLoader(this);
                    LOG.debug("RegionListHandler start() " + country);
                    // Progress is shown once for each request started.
                    showProgress();
                    regionLoader.country = country;
                    regionLoader.request = CheckoutApi.loadRegions(country, regionLoader);
                    regionLoaders.add(regionLoader);
                }
            }
        }
    }

    /**
     * Always installs a new StateAdapter; a null list becomes an empty one, so the spinner still
     * gets an adapter.
     */
    private void setStateAdapter(List list) {
        if (list == null) {
            list = new ArrayList();
        }
        stateAdapter = new StateAdapter(this, list);
        getStateSpinner().setAdapter(stateAdapter);
        // The default state comes from resources through Analytics.getContext(); if it is not in
        // the list, -1 falls back to 0.
        String s = Analytics.getContext().getResources().getString(R.string.tm_default_selected_state);
        int i = stateAdapter.getStatePosition(s);
        LOG.debug((new StringBuilder("stateAdapter.getStatePosition(\"")).append(s).append("\")=").append(i).toString());
        if (i == -1) {
            i = 0;
        }
        // For an empty list getCount is 0, so the adapter's own selection is left unset while the
        // spinner is still told position 0.
        if (i < stateAdapter.getCount()) {
            stateAdapter.setSelectedPosition(i);
        }
        getStateSpinner().setSelection(i);
    }

    /**
     * Inserts a "Select One" placeholder with id "-1" at index 0 of the given list itself, so the
     * caller's list must be modifiable.
     */
    public final void setCountryList(List list) {
        Country country = new Country();
        country.setId("-1");
        country.setCountryName("Select One");
        country.setAbbrev("unknown");
        list.add(0, country);
        countryAdapter = new CountryAdapter(this, list);
        getCountrySpinner().setAdapter(countryAdapter);
        // The default country integer resource is matched as text; when it is not found, index 0
        // selects the placeholder.
        int i = Analytics.getContext().getResources().getInteger(R.integer.tm_default_selected_country);
        int j = countryAdapter.getCountryIdPosition(String.valueOf(i));
        LOG.debug((new StringBuilder("countryAdapter.getCountryIdPosition(\"")).append(i).append("\")=").append(j).toString());
        if (j == -1) {
            j = 0;
        }
        getCountrySpinner().setSelection(j);
    }

    /**
     * Replaces the card type adapter; updateUI sets the card type only after this has run.
     */
    public final void setCardTypeList(List list) {
        cardTypeAdapter = new CardTypeAdapter(this, list);
        getCardTypeSpinner().setAdapter(cardTypeAdapter);
    }

    /**
     * Returns the current year and the eleven years after it as text, 12 entries in all; for year
     * Y the list runs from Y to Y+11.
     */
    private static String[] getYearOptions() {
        String s[] = new String[12];
        Time time = new Time();
        time.setToNow();
        int i = time.year;
        int j = 0;
        while (j < 12) {
            int k = i + j;
            s[j] = (new StringBuilder()).append(k).toString();
            j++;
        }
        return s;
    }

    /**
     * Each view getter looks its view up once and caches it in its field.
     */
    public final EditText getFirstNameField() {
        if (firstNameField == null) {
            firstNameField = (EditText) findViewById(R.id.newcreditcardview_edittext_fname);
        }
        return firstNameField;
    }

    private EditText getLastNameField() {
        if (lastNameField == null) {
            lastNameField = (EditText) findViewById(R.id.newcreditcardview_edittext_lname);
        }
        return lastNameField;
    }

    private EditText getAddressField() {
        if (addressField == null) {
            addressField = (EditText) findViewById(R.id.newcreditcardview_edittext_address);
        }
        return addressField;
    }

    private EditText getCityField() {
        if (cityField == null) {
            cityField = (EditText) findViewById(R.id.newcreditcardview_edittext_city);
        }
        return cityField;
    }

    private EditText getZipField() {
        if (zipField == null) {
            zipField = (EditText) findViewById(R.id.newcreditcardview_edittext_zipcode);
        }
        return zipField;
    }

    private Spinner getStateSpinner() {
        if (stateSpinner == null) {
            stateSpinner = (Spinner) findViewById(R.id.newcreditcardview_spinner_state);
            stateSpinner.setEnabled(true);
        }
        return stateSpinner;
    }

    /**
     * Registers this activity as the item listener, so country changes reach onItemSelected; the
     * state spinner has no such listener.
     */
    private Spinner getCountrySpinner() {
        if (countrySpinner == null) {
            countrySpinner = (Spinner) findViewById(R.id.newcreditcardview_spinner_country);
            countrySpinner.setClickable(true);
            countrySpinner.setOnItemSelectedListener(this);
            countrySpinner.setEnabled(true);
        }
        return countrySpinner;
    }

    private EditText getPhoneField() {
        if (phoneField == null) {
            phoneField = (EditText) findViewById(R.id.newcreditcardview_edittext_phone);
        }
        return phoneField;
    }

    private Spinner getCardTypeSpinner() {
        if (cardTypeSpinner == null) {
            cardTypeSpinner = (Spinner) findViewById(R.id.newcreditcardview_spinner_cardtype);
        }
        return cardTypeSpinner;
    }

    public final EditText getCardNumberField() {
        if (cardNumberField == null) {
            cardNumberField = (EditText) findViewById(R.id.newcreditcardview_edittext_card_num);
        }
        return cardNumberField;
    }

    private Spinner getExpYearSpinner() {
        if (expYearSpinner == null) {
            expYearSpinner = (Spinner) findViewById(R.id.newcreditcardview_spinner_expyear);
            if (expYearAdapter == null) {
                expYearAdapter = new StringSpinnerAdapter(this,
                        Arrays.asList(getYearOptions()));
            }
            // We set the selection to the current year later when spinner initialized.
            expYearSpinner.setAdapter(expYearAdapter);
        }
        return expYearSpinner;
    }

    /**
     * The month labels come from R.array.tm_months; the save path passes the selected one to
     * Integer.valueOf, so they must be numeric text.
     */
    private Spinner getExpMonthSpinner() {
        if (expMonthSpinner == null) {
            expMonthSpinner = (Spinner) findViewById(R.id.newcreditcardview_spinner_expmonth);
            if (expMonthAdapter == null) {
                String months[] = getResources().getStringArray(R.array.tm_months);
                expMonthAdapter = new StringSpinnerAdapter(this, Arrays
                        .asList(months));
            }
            expMonthSpinner.setAdapter(expMonthAdapter);
        }
        return expMonthSpinner;
    }

    private TableRow getAddressLine2Row() {
        if (addressLine2Row == null) {
            addressLine2Row = (TableRow) findViewById(R.id.address_line2_row);
        }
        return addressLine2Row;
    }

    private TableRow getStateRow() {
        if (stateRow == null) {
            stateRow = (TableRow) findViewById(R.id.state_row);
        }
        return stateRow;
    }

    /**
     * Reports RESULT_CANCELED to the caller after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Checks run in a fixed order (first name, last name, street, city, postcode, phone, card
        // number, expiry) and only the first failure is shown; each check trims the text, so blank
        // input counts as empty.
        if (saveButton == v) {
            boolean isReadyToSubmit = false;
            DialogClickListener dialogClickListener = new DialogClickListener(this);
            if (StringUtils.isEmpty(getFirstNameField().getText().toString().trim())) {
                DialogFactory.createDialog(this,
                        getString(R.string.tm_no_fname),
                        getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                        .show();
            } else if (StringUtils.isEmpty(getLastNameField().getText().toString().trim())) {
                DialogFactory.createDialog(this,
                        getString(R.string.tm_no_lname),
                        getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                        .show();
            } else if (StringUtils.isEmpty(getAddressField().getText().toString().trim())) {
                DialogFactory.createDialog(this,
                        getString(R.string.tm_no_street),
                        getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                        .show();
            } else {

                String city = getCityField().getText().toString().trim();
                if (StringUtils.isEmpty(city)) {
                    DialogFactory.createDialog(this,
                            getString(R.string.tm_no_city),
                            getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                            .show();
                } else {
                    if (!hasStateAddress) {
                        //state value will be passed as empty string.
                    } else {
                        getStateSpinner().getSelectedItem();
                    }
                    getCountrySpinner().getSelectedItem();
                    String zip = getZipField().getText().toString().trim();
                    if (StringUtils.isEmpty(zip)) {
                        DialogFactory.createDialog(this,
                                getString(R.string.tm_no_postcode),
                                getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                                .show();
                    } else {
                        String phone = getPhoneField().getText().toString().trim();
                        if (StringUtils.isEmpty(phone)) {
                            DialogFactory.createDialog(this,
                                    getString(R.string.tm_no_phone),
                                    getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                                    .show();
                        } else {
                            getCardTypeSpinner().getSelectedItem();
                            String creditCardNumber = getCardNumberField().getText().toString().trim();
                            if (StringUtils.isEmpty(creditCardNumber)) {
                                DialogFactory.createDialog(this,
                                        getString(R.string.tm_no_credit_card),
                                        getString(R.string.tm_sorry_dialog_title), dialogClickListener)
                                        .show();
                            } else {
                                String expMonth = (String) getExpMonthSpinner()
                                        .getSelectedItem();
                                expMonth = expMonth.trim();
                                String expYear = (String) getExpYearSpinner()
                                        .getSelectedItem();
                                expYear = expYear.trim();
                                int month = Integer.valueOf(expMonth).intValue();
                                int year = Integer.valueOf(expYear).intValue();
                                // StringUtils.isValidExpiration decides, and only when it passes
                                // does isReadyToSubmit become true.
                                if (!StringUtils.isValidExpiration(month, year)) {
                                    DialogFactory.createDialog(this,
                                            getString(R.string.tm_invalid_expiration),
                                            getString(R.string.tm_sorry_dialog_title),
                                            dialogClickListener)
                                            .show();
                                } else {
                                    isReadyToSubmit = true;
                                }
                            }
                        }
                    }
                }
            }

            if (isReadyToSubmit) {
                // A new add starts from an empty instrument; an edit or a contact import reuses
                // the one already held, keeping its id.
                if (paymentInstrumentEdit == null) {
                    paymentInstrumentEdit = new ResalePaymentInstrument();
                }

                String expMonth = ((String) getExpMonthSpinner().getSelectedItem()).trim();

                String expYear = ((String) getExpYearSpinner().getSelectedItem()).trim();

                //store it into the instance of paymentInstrument.
                paymentInstrumentEdit.setAddressLine1(getAddressField().getText().toString().trim());
                paymentInstrumentEdit.setCity(getCityField().getText().toString().trim());
                // Without an enabled state field the state is left empty.
                if (!hasStateAddress || !getStateSpinner().isEnabled()) {
                    paymentInstrumentEdit.setState("");
                } else {
                    // A null selection, such as from an empty state list, saves an empty state.
                    Region item =
                        (Region) getStateSpinner().getSelectedItem();
                    paymentInstrumentEdit.setState(item == null ? "" : item.getAbbrev());
                }
                paymentInstrumentEdit.setZip(getZipField().getText().toString().trim());

                // Without an enabled country field the country is left empty.
                if (!getCountrySpinner().isEnabled()) {
                    paymentInstrumentEdit.setCountry("");
                } else {

                    // With the placeholder selected, parseInt of "-1" gives country id -1 and the
                    // country "unknown".
                    Country country = (Country) getCountrySpinner().getSelectedItem();
                    LOG.debug((new StringBuilder("----Country updatePaymentMethod : ").append(country)).toString());
                    paymentInstrumentEdit.setCountryId(Integer
                            .parseInt(country.getId()));
                    paymentInstrumentEdit.setCountry(country.getAbbrev());
                }

                paymentInstrumentEdit.setExpMonth(Integer.valueOf(expMonth));
                paymentInstrumentEdit.setExpYear(Integer.valueOf(expYear));
                paymentInstrumentEdit.setFirstName(getFirstNameField().getText().toString().trim());
                paymentInstrumentEdit.setLastName(getLastNameField().getText().toString().trim());
                paymentInstrumentEdit.setPhone(getPhoneField().getText().toString().trim());
                String cardType = ((CardType) getCardTypeSpinner().getSelectedItem()).getCardType();

                paymentInstrumentEdit.setDescription(cardType);

                String cardCode = ((CardType) getCardTypeSpinner().getSelectedItem()).getCode();
                paymentInstrumentEdit.setType(cardCode);
                // The last four are taken from the raw text only when it is longer than four
                // characters, so "123456789" gives "6789", and in edit mode the masked "**** ****
                // **** 1234" gives "1234" again.
                String temp = getCardNumberField().getText().toString();
                if (!StringUtils.isEmpty(temp)) {
                    if (temp.length() > 4) {
                        paymentInstrumentEdit.setLastFour(temp.substring(temp.length() - 4));
                    }
                }

                // The clawback flag is set on every save, whether add or update.
                paymentInstrumentEdit.setClawback(true);

                // An id, from a loaded or imported instrument, makes this an update through a new
                // CardUpdater; otherwise the shared addCardSaver sends an add and holds the
                // request for releaseResources.
                if (paymentInstrumentEdit != null && paymentInstrumentEdit.getId() != null) {
                    CardUpdater cardUpdater = new CardUpdater(this);
                    cardUpdater.paymentInstrument = paymentInstrumentEdit;
                    cardUpdater.request = CheckoutApi.saveInstrument(paymentInstrumentEdit, null, cardUpdater);
                    showProgress();
                } else {
                    showProgress();
                    addCardSaver.request = CheckoutApi.addPaymentInstrument(addCardSaver);
                }

            }
        }
        else if (R.id.newcreditcardview_button_import_contact == v.getId())
        {
            // Request code 5 here is the one onActivityResult checks.
            Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContact, 5);
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if (i == 5) {
            if (intent != null) {
                // The parsed contact replaces paymentInstrumentEdit, and the existing id is copied
                // over so that a later save still updates rather than adds.
                paymentInstrumentEdit = ContactParser.readPaymentInstrument(intent.getDataString());
                if (existingPaymentInstrument != null && paymentInstrumentEdit != null) {
                    paymentInstrumentEdit.setId(existingPaymentInstrument.getId());
                }
                // The typed card number is saved first because updateUI overwrites the field with
                // the masked last four or an empty string; it is restored right after.
                String s = "";
                if (getCardNumberField().getText() != null && !StringUtils.isEmpty(getCardNumberField().getText().toString())) {
                    s = getCardNumberField().getText().toString();
                }
                updateUI();
                getCardNumberField().setText(s);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
