/*
 * Collects a cardholder's name, address, phone number, card type, card number and expiry date, and
 * submits them as a new credit-card payment method. On start it wires the form, presets the expiry
 * to the current month and year, and requests the country list. Country and region lists are then
 * bound to spinners, with region lists kept per country in statesByCountry and swapped when the
 * country selection changes. Saving validates the fields in a fixed order, fills a PaymentMethod
 * and starts CheckoutApi.addCard; the result arrives through onPaymentMethodAdded because the
 * activity is registered as a CheckoutManager listener until releaseResources. A contact picked
 * from the address book can prefill the form through updateUi.
 */
package com.obrenor.mobile.android.library.ui.activity;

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

import com.obrenor.android.shared.SharedApplication;
import com.obrenor.android.shared.system.ContactParser;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.CardType;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.Invite;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.activity.SuccessDialogListener;
import com.obrenor.mobile.android.library.checkout.activity.TmAbstractCartActivity;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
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
import org.slf4j.LoggerFactory;

public class TicketsTransferNewCreditCardActivity extends TmAbstractCartActivity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener,
        CheckoutListener {

    static Logger logger = LoggerFactory.getLogger(TicketsTransferNewCreditCardActivity.class);
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText streetLine1Field;
    private EditText streetLine2Field;
    private EditText postCodeField;
    private Button saveButton;
    private CountryListHandler countryTask;
    CardTypeListHandler cardTypeTask;
    private AddCardHandler saveCardTask;
    private EditText cityField;
    private EditText phoneField;
    private Spinner stateSpinner;
    private Spinner countrySpinner;
    private Spinner cardTypeSpinner;
    private EditText cardNumberField;
    private Spinner expMonthSpinner;
    private Spinner expYearSpinner;
    private Button importContactButton;
    private TableRow addressLine2Row;
    private TableRow stateRow;
    /**
     * The payment method being edited: built in onClick, replaced by a contact import, and given
     * the server id in onPaymentMethodAdded before it is added to the session.
     */
    PaymentMethod paymentMethod;
    private StateAdapter stateAdapter = null;
    CountryAdapter countryAdapter = null;
    private CardTypeAdapter cardTypeAdapter = null;
    private StringSpinnerAdapter expMonthAdapter = null;
    private StringSpinnerAdapter expYearAdapter = null;
    /**
     * Starts true but is overwritten from a resource in initContent; when false the state row is
     * hidden, the state check is skipped on save and the region is saved as an empty string.
     */
    private boolean hasStateAddress = true;
    /**
     * Last country row handled by onItemSelected; a callback reporting the same row id is ignored,
     * so the state list and its selection are not rebuilt.
     */
    private int selectedCountryPosition = 0;
    /**
     * Region lists keyed by country id as a string; lookups build the key either from
     * Country.getId() or as "" plus the int id, so both forms must match. A missing key yields
     * null, which populateStates treats as an empty list.
     */
    Map statesByCountry = new HashMap();
    /**
     * Every RegionListHandler started by initStateLists, kept only so releaseResources can cancel
     * each one.
     */
    private List regionTasks = new ArrayList();

    // Warns the user when the card's country is not in the loaded country list.
    static void showInvalidCountryIfNeeded(TicketsTransferNewCreditCardActivity activity) {
        // getCountryIdPosition returns -1 when the id is not in the adapter, so the dialog appears
        // only once both the card and the country list exist and the card's country is absent. The
        // card's address is read without a null check, so it must be set.
        if (activity.paymentMethod != null && activity.countryAdapter != null
                && activity.countryAdapter.getCountryIdPosition(
                        "" + activity.paymentMethod.getAddress().getCountryId()) == -1) {
            InvalidCountryDialogListener listener = new InvalidCountryDialogListener(activity);
            DialogFactory.createMessageDialog(activity, activity.getString(R.string.tm_sorry_invalid_cc_country),
                    activity.getString(R.string.tm_sorry_dialog_title), listener).show();
        }
    }

    /**
     * Builds the screen: loads the layout, registers for checkout callbacks, creates the request
     * handlers and calls each lazy getter once so views are found, adapters attached and listeners
     * set before any data arrives.
     */
    @Override
    protected final void initContent(Bundle state) {
        super.initContent(state);
        setContentView(R.layout.tm_activity_new_credit_card);
        setTitle(getString(R.string.tm_add_a_card));
        // Paired with removeListener in releaseResources; without the removal the manager would
        // keep calling into a finished activity.
        CheckoutManager.getInstance().addListener(this);
        countryTask = new CountryListHandler(this);
        cardTypeTask = new CardTypeListHandler(this);
        saveCardTask = new AddCardHandler(this);
        hideRightButton();
        hideLeftButton();
        getCountrySpinner();
        getStateSpinner();
        getCardTypeSpinner();
        getExpMonthSpinner();
        getExpYearSpinner();
        getImportContactButton();
        getSaveButton();
        // Calendar.MONTH is zero-based, so one is added to match the month strings; in March it
        // yields "3", whose position in the months adapter becomes the selection.
        getExpMonthSpinner().setSelection(
                expMonthAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(Calendar.MONTH) + 1)));
        getExpYearSpinner().setSelection(
                expYearAdapter.getValuePosition(Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));
        // Both row visibilities come from boolean resources, letting builds differ in address
        // layout without code changes.
        boolean hasLine2Address = getResources().getBoolean(R.bool.tm_has_line2_address);
        hasStateAddress = getResources().getBoolean(R.bool.tm_has_state_address);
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
        if (countryTask.request == null) {
            countryTask.cancel();
        }
        // The country request is kept on the handler so releaseResources can cancel it.
        countryTask.request = CheckoutApi.getCountries(countryTask);
    }

    /**
     * Copies the current payment method into the form, skipping null values so fields the user
     * already typed stay intact. It then selects card expiry, card type, country and state from
     * the loaded adapters where they exist.
     */
    final void updateUi() {
        if (paymentMethod == null)
            return;
        {
            String mName = paymentMethod.getFirstName();
            setTextIfNotNull(getFirstNameField(), mName);
            mName = paymentMethod.getLastName();
            setTextIfNotNull(getLastNameField(), mName);
            Address mAddress = paymentMethod.getAddress();
            if (mAddress != null) {
                String streetLine1 = mAddress.getStreetLine1();
                setTextIfNotNull(getStreetLine1Field(), streetLine1);
                String streetLine2 = mAddress.getStreetLine2();
                if (!StringUtils.isEmpty(streetLine2)) {
                    setTextIfNotNull(getStreetLine2Field(), streetLine2);
                }
                String city = mAddress.getCity();
                setTextIfNotNull(getCityField(), city);
                String postCode = mAddress.getPostCode();
                setTextIfNotNull(getPostCodeField(), postCode);

                // A missing or non-positive country id is replaced with the configured default, so
                // the country lookup below has a value to match.
                if (mAddress.getCountryId() <= 0) {
                    mAddress.setCountryId(getResources()
                            .getInteger(R.integer.tm_default_selected_country));
                }
            }
            mName = paymentMethod.getHomePhone();
            setTextIfNotNull(getPhoneField(), mName);
            PaymentCard card = paymentMethod.getPaymentCard();
            TicketsTransferNewCreditCardActivity.logger.debug("updateUI() payment card=" + card);
            if (card != null) {
                String last4 = card.getLast4Digits();
                // Only the last four digits are known, so the number is masked: "1234" is shown as
                // "**** **** **** 1234", and an empty value shows an empty field.
                String displayCardNumber = StringUtils.isEmpty(last4) ? "" : "**** **** **** " + last4;
                setTextIfNotNull(getCardNumberField(), displayCardNumber);
                // The field is disabled so the user cannot edit the masked text.
                getCardNumberField().setEnabled(false);

                {
                    int monthValue = card.getExpirationMonth();
                    int position = expMonthAdapter.getValuePosition(Integer.toString(monthValue));
                    TicketsTransferNewCreditCardActivity.logger.debug("updateUI month value="
                            + monthValue + ", position=" + position);
                    expMonthSpinner.setSelection(position);
                }
                {
                    int yearValue = card.getExpirationYear();
                    int position = expYearAdapter.getValuePosition(Integer.toString(yearValue));
                    TicketsTransferNewCreditCardActivity.logger.debug("updateUI year value=" + yearValue
                            + ", position=" + position);
                    expYearSpinner.setSelection(position);
                }
                {
                    // The card type list may not be loaded yet; in that case the type selection is
                    // left as it is.
                    if (cardTypeAdapter != null) {
                        int position = cardTypeAdapter.getCardTypePosition(paymentMethod);
                        getCardTypeSpinner().setSelection(position);
                    }
                }
            }
            // Without a country list only the default country's regions can be shown, taken from
            // statesByCountry under the configured default id.
            if (countryAdapter == null || paymentMethod == null) {
                if (hasStateAddress) {
                    TicketsTransferNewCreditCardActivity.logger
                            .debug("Setting default country states and default state selection");
                    populateStates((List)statesByCountry.get(""
                            + getResources().getInteger(R.integer.tm_default_selected_country)));
                }
            } else {
                // A position of -1 means the address country is not in the list, and the country
                // and state selections are then left unchanged.
                int countryPosition = countryAdapter.getCountryPosition(mAddress);
                if (countryPosition != -1) {
                    getCountrySpinner().setSelection(countryPosition);
                    // Storing the position here makes a later onItemSelected report for this row a
                    // no-op, so the state chosen below is not replaced by the default.
                    selectedCountryPosition = countryPosition;
                    if (hasStateAddress) {
                        TicketsTransferNewCreditCardActivity.logger
                                .debug("Setting states list to country: " + mAddress.getCountryId());
                        populateStates((List)statesByCountry.get(""
                                + mAddress.getCountryId()));
                        // populateStates has already selected the default state; this overrides it
                        // with the address's region when that region is in the list.
                        int statePosition = stateAdapter.getRegionPosition(mAddress);
                        if (statePosition != -1) {
                            getStateSpinner().setSelection(statePosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the state spinner from statesByCountry for whichever country is selected now; it
     * needs a selected item, since its id is read directly.
     */
    public final void refreshStates() {
        Country currentCountry = (Country) getCountrySpinner().getSelectedItem();
        populateStates((List)statesByCountry.get(currentCountry.getId()));
    }

    /**
     * Starts one region request per country, skipping the "-1" placeholder, and shows progress for
     * each. A null or empty list starts nothing.
     */
    public final void initStateLists(List countryList) {
        if (countryList != null && countryList.size() > 0) {
            logger.debug("initStateLists, countryListSize = " + countryList.size());
            for (Iterator iterator = countryList.iterator(); iterator.hasNext(); ) {
                Country country = (Country) iterator.next();
                if (!"-1".equals(country.getId())) {
                    RegionListHandler regionHandler = new RegionListHandler(this);
                    logger.debug("RegionListHandler start() " + country);
                    regionHandler.activity.showProgress();
                    regionHandler.country = country;
                    regionHandler.request = CheckoutApi.loadRegions(country, regionHandler);
                    // Each handler is recorded so it can be cancelled in releaseResources.
                    regionTasks.add(regionHandler);
                }
            }

        }
    }

    /**
     * Replaces the state adapter with a new one over the given list (empty when null) and selects
     * the configured default state when present, else the first row.
     */
    private void populateStates(List states) {
        List list = states;
        if (states == null) {
            list = new ArrayList();
        }
        stateAdapter = new StateAdapter(this, list);
        getStateSpinner().setAdapter(stateAdapter);
        String defaultState = getResources()
                .getString(R.string.tm_default_selected_state);
        int defaultStatePosition = stateAdapter
                .getStatePosition(defaultState);
        logger.debug("stateAdapter.getStatePosition(\"" + defaultState + "\")=" + defaultStatePosition);
        // An unknown default state falls back to position 0, the first region, or no selection
        // when the list is empty.
        if (defaultStatePosition == -1) {
            defaultStatePosition = 0;
        }
        getStateSpinner().setSelection(defaultStatePosition);
    }

    /**
     * Null leaves the field's current text unchanged instead of clearing it.
     */
    private static void setTextIfNotNull(EditText edittext, String newText) {
        if (newText != null) {
            edittext.setText(newText);
        }
    }

    /**
     * Handles selections from the country spinner only, since that is the only view given this
     * listener. The row id is used as the index into countryAdapter, and id 0 is ignored along
     * with repeats of the stored position.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        logger.debug("onItemSelected, parent = " + parent + ", view = " + view
                + ", position = " + pos + ", rowId = " + id);
        logger.debug("countrySelection = " + selectedCountryPosition);
        if (countryAdapter != null) {
            if (id != 0 && (int) id != selectedCountryPosition) {
                selectedCountryPosition = (int) id;
                Country selectedCountry = (Country) countryAdapter.get(selectedCountryPosition);
                String countryId = selectedCountry.getId();
                logger.debug("countrySelection countryId = " + countryId);
                List stateListForCountry = (List)statesByCountry.get(countryId);
                populateStates(stateListForCountry);
                // A new adapter was just set, so this only asks the spinner to redraw from it.
                stateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * The save button and the import-contact button share this handler; views are told apart by
     * identity.
     */
    @Override
    public void onClick(View view) {
        if (getSaveButton() == view) {
            ValidationDialogListener listener = new ValidationDialogListener(this);

            boolean isValidated = false;

            // Fields are checked in form order and only the first failure is reported, one dialog
            // per tap; text is trimmed so whitespace-only input counts as empty.
            if (StringUtils.isEmpty(getFirstNameField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_fname), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getLastNameField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_lname), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getStreetLine1Field().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_street), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getCityField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_city), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (hasStateAddress && getStateSpinner().getSelectedItem() == null) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_state), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (getCountrySpinner().getSelectedItem() == null
                    || "-1".equals(((Country) getCountrySpinner().getSelectedItem()).getId())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_country), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getPostCodeField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_postcode), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getPhoneField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_phone), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (getCardTypeSpinner().getSelectedItem() == null) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_card_type), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else if (StringUtils.isEmpty(getCardNumberField().getText().toString().trim())) {
                DialogFactory.createMessageDialog(this, getString(R.string.tm_no_credit_card), getString(R.string.tm_sorry_dialog_title), listener).show();
            } else {
                String month = ((String) getExpMonthSpinner().getSelectedItem()).trim();
                String year = ((String) getExpYearSpinner().getSelectedItem()).trim();

                // The spinner strings are parsed as ints and checked together, since validity
                // depends on the month and year as a pair.
                if (!StringUtils.isValidExpiration(Integer.valueOf(month).intValue(),
                        Integer.valueOf(year).intValue())) {
                    DialogFactory.createMessageDialog(this, getString(R.string.tm_invalid_expiration),
                            getString(R.string.tm_sorry_dialog_title), listener).show();
                } else {
                    isValidated = true;
                }
            }
            if (isValidated) {
                // The method, its address and its card are created only when absent, so an
                // imported or previously filled method keeps its other values.
                if (paymentMethod == null) {
                    paymentMethod = new PaymentMethod();
                }
                Address mAddress = paymentMethod.getAddress();
                if (mAddress == null) {
                    mAddress = new Address();
                    paymentMethod.setAddress(mAddress);
                }
                PaymentCard paymentCard = paymentMethod.getPaymentCard();
                if (paymentCard == null) {
                    paymentCard = new PaymentCard();
                    paymentMethod.setPaymentCard(paymentCard);
                }

                CardType cardType =
                        (CardType) getCardTypeSpinner()
                                .getSelectedItem();

                String month = ((String) getExpMonthSpinner().getSelectedItem())
                        .trim();
                String year = ((String) getExpYearSpinner().getSelectedItem()).trim();

                mAddress.setStreetLine1(getStreetLine1Field().getText().toString().trim());
                if (getStreetLine2Field().getText() != null
                        && !StringUtils.isEmpty(getStreetLine2Field().getText().toString())) {
                    mAddress.setStreetLine2(getStreetLine2Field().getText().toString()
                            .trim());
                } else {
                    mAddress.setStreetLine2("");
                }
                mAddress.setCity(getCityField().getText().toString().trim());
                // A disabled or hidden state spinner yields an empty region; otherwise the
                // selected item must be a Region and its abbreviation is stored.
                if (hasStateAddress && getStateSpinner().isEnabled()) {
                    mAddress.setRegion(((Region) getStateSpinner()
                            .getSelectedItem()).getAbbrev());
                } else {
                    mAddress.setRegion("");
                }
                mAddress.setPostCode(getPostCodeField().getText().toString().trim());
                // A disabled country spinner yields country id 0; otherwise the selected country's
                // string id is parsed as an int.
                if (getCountrySpinner().isEnabled()) {
                    mAddress.setCountryId(Integer
                            .parseInt(((Country) getCountrySpinner()
                                    .getSelectedItem()).getId()));
                } else {
                    mAddress.setCountryId(0);
                }

                // The card issuer is the code of the selected card type, and the expiry strings
                // are converted to Integer values.
                paymentCard.setIssuer(cardType.getCode());
                paymentCard.setExpirationMonth(Integer.valueOf(month));
                paymentCard.setExpirationYear(Integer.valueOf(year));
                paymentCard.setNumber(getCardNumberField().getText().toString());

                paymentMethod.setFirstName(getFirstNameField().getText().toString().trim());
                paymentMethod.setLastName(getLastNameField().getText().toString().trim());
                paymentMethod.setHomePhone(getPhoneField().getText().toString().trim());
                paymentMethod.setType(PaymentType.CREDIT_CARD);
                // A method that already has an id is not sent again; otherwise any earlier save
                // request is cancelled before a new one starts, leaving at most one in flight.
                if (paymentMethod == null || paymentMethod.getId() == null) {
                    if (saveCardTask.request != null) {
                        saveCardTask.cancel();
                    }
                    saveCardTask.request = CheckoutApi.addCard(saveCardTask);
                }
            }
        } else if (getImportContactButton() == view) {
            // Request code 5 is matched in onActivityResult to recognise the contact pick.
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI), 5);
        }
    }

    /**
     * Only the contact-pick result with data is handled; the parsed method replaces the current
     * one entirely, and the form is refilled from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && data != null) {
            paymentMethod = ContactParser.parsePaymentMethod(data.getDataString());
            updateUi();
        }
    }

    /**
     * Cancels every handler created in initContent and initStateLists and removes the session
     * listener added there, so no callback reaches this activity after release.
     */
    @Override
    protected final void releaseResources() {
        if (countryTask != null) {
            countryTask.cancel();
        }

        if (cardTypeTask != null) {
            cardTypeTask.cancel();
        }

        if (saveCardTask != null) {
            saveCardTask.cancel();
        }

        for (Iterator iterator = regionTasks.iterator(); iterator.hasNext(); ) {
            ((RegionListHandler) iterator.next()).cancel();
        }

        CheckoutManager.getInstance().removeListener(this);
    }

    /**
     * After the default back handling, the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Uses the base class's action button as the save button, labelled and wired to this activity
     * on first call, then cached for the identity check in onClick.
     */
    private Button getSaveButton() {
        if (saveButton == null) {
            setActionButton(getString(R.string.tm_save), this);
            showActionButton();
            saveButton = getActionButton();
        }
        return saveButton;
    }

    /**
     * Each view getter finds its view once by id and caches it in a field, so later calls skip the
     * lookup.
     */
    private EditText getFirstNameField() {
        if (firstNameField == null) {
            firstNameField = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_fname));
        }
        return firstNameField;
    }

    private EditText getLastNameField() {
        if (lastNameField == null) {
            lastNameField = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_lname));
        }
        return lastNameField;
    }

    private EditText getStreetLine1Field() {
        if (streetLine1Field == null) {
            streetLine1Field = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_address));
        }
        return streetLine1Field;
    }

    private EditText getStreetLine2Field() {
        if (streetLine2Field == null) {
            streetLine2Field = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_address2));
        }
        return streetLine2Field;
    }

    private EditText getPostCodeField() {
        if (postCodeField == null) {
            postCodeField = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_zipcode));
        }
        return postCodeField;
    }

    private EditText getCityField() {
        if (cityField == null) {
            cityField = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_city));
        }
        return cityField;
    }

    private EditText getPhoneField() {
        if (phoneField == null) {
            phoneField = ((EditText) findViewById(
                    R.id.newcreditcardview_edittext_phone));
        }
        return phoneField;
    }

    /**
     * The state spinner is enabled on first lookup; the save step reads its enabled flag to decide
     * whether a region is stored.
     */
    private Spinner getStateSpinner() {
        if (stateSpinner == null) {
            stateSpinner = ((Spinner) findViewById(
                    R.id.newcreditcardview_spinner_state));
            stateSpinner.setEnabled(true);
        }
        return stateSpinner;
    }

    /**
     * Registering this activity as the item listener here is what sends country changes to
     * onItemSelected.
     */
    private Spinner getCountrySpinner() {
        if (countrySpinner == null) {
            countrySpinner = ((Spinner) findViewById(
                    R.id.newcreditcardview_spinner_country));
            countrySpinner.setClickable(true);

            countrySpinner.setOnItemSelectedListener(this);
            countrySpinner.setEnabled(true);
        }
        return countrySpinner;
    }

    private Spinner getCardTypeSpinner() {
        if (cardTypeSpinner == null) {
            cardTypeSpinner = ((Spinner) findViewById(
                    R.id.newcreditcardview_spinner_cardtype));
        }
        return cardTypeSpinner;
    }

    private EditText getCardNumberField() {
        if (cardNumberField == null) {
            cardNumberField = ((EditText) findViewById(R.id.newcreditcardview_edittext_card_num));
        }
        return cardNumberField;
    }

    private Spinner getExpYearSpinner() {
        if (expYearSpinner == null) {
            expYearSpinner = ((Spinner) findViewById(
                    R.id.newcreditcardview_spinner_expyear));
            // The adapter is reused when present, so a second lookup does not rebuild the year
            // list.
            if (expYearAdapter == null) {
                expYearAdapter = new StringSpinnerAdapter(this, Arrays.asList(getExpiryYears()));
            }
            expYearSpinner.setAdapter(expYearAdapter);
        }
        return expYearSpinner;
    }

    private Button getImportContactButton() {
        if (importContactButton == null) {
            importContactButton = ((Button) findViewById(
                    R.id.newcreditcardview_button_import_contact));
            importContactButton.setOnClickListener(this);
        }
        return importContactButton;
    }

    /**
     * Month strings come from a resource array and must match the numbers produced in initContent
     * and updateUi, or getValuePosition finds no row.
     */
    private Spinner getExpMonthSpinner() {
        if (expMonthSpinner == null) {
            expMonthSpinner = ((Spinner) findViewById(
                    R.id.newcreditcardview_spinner_expmonth));
            if (expMonthAdapter == null) {
                String[] months = getResources().getStringArray(R.array.tm_months);
                expMonthAdapter = new StringSpinnerAdapter(this, Arrays.asList(months));

            }
            expMonthSpinner.setAdapter(expMonthAdapter);
        }
        return expMonthSpinner;
    }

    /**
     * Returns twelve consecutive years starting with the current one: for current year Y the array
     * holds Y through Y plus eleven as strings.
     */
    private static String[] getExpiryYears() {
        String[] years = new String[12];

        Time t;

        t = new Time();
        t.setToNow();
        final int currentYear = t.year;

        for (int i = 0; i < 12; i++) {
            years[i] = "" + (currentYear + i);
        }
        return years;
    }
    private TableRow getStateRow() {
        if (stateRow == null) {
            stateRow = (TableRow)this.findViewById(R.id.state_row);
        }
        return stateRow;
    }
    private TableRow getAddressLine2Row() {
        if (addressLine2Row == null) {
            addressLine2Row = (TableRow) this.findViewById(R.id.address_line2_row);
        }
        return addressLine2Row;
    }
    /**
     * Binds the given card types to the card type spinner; updateUi can select a card type only
     * after this has run.
     */
    public final void setupCardTypeSpinner(List cardTypes) {
        cardTypeAdapter = new CardTypeAdapter(this, cardTypes);
        getCardTypeSpinner().setAdapter(cardTypeAdapter);
    }

    /**
     * Shows the detailed error dialog only for an ApiException carrying an error code; any other
     * failure, including a null exception, gets the generic add-card message.
     */
    final void showCardError(Throwable exception) {
        AlertDialog mDialog = null;
        String errorTitle = getString(R.string.tm_error_adding_card);
        if ((exception instanceof ApiException)) {
            ApiException lnError = (ApiException) exception;
            if (lnError.getErrorCode() != null) {
                mDialog = DialogFactory.createErrorDialog(this, errorTitle, lnError, null);
                mDialog.show();
            }
        }
        if (mDialog == null) {
            DialogFactory.createMessageDialog(this, getString(R.string.tm_sorry_add_credit_card), errorTitle, null).show();
        }
    }

    /**
     * On success the server id is copied onto the locally built method before it is added to the
     * session, then a success dialog opens; on failure the error is logged and shown.
     */
    @Override
    public final void onPaymentMethodAdded(boolean isSuccess, PaymentMethod result, Throwable exception) {
        if (isSuccess) {
            CheckoutManager session = CheckoutManager.getInstance();
            paymentMethod.setId(result.getId());
            session.addPaymentMethod(paymentMethod);
            SuccessDialogListener listener = new SuccessDialogListener(this);
            hideActionButton();
            DialogFactory.createMessageDialog(this, getString(R.string.tm_credit_card_added), getString(R.string.tm_success), listener).show();
        } else {
            TicketsTransferNewCreditCardActivity.logger
                    .debug("onFailure: " + (exception != null ? exception
                            .getMessage() : "throwable=null"));
            // The save action is hidden in both outcomes before the dialog is shown.
            hideActionButton();
            showCardError(exception);
        }
    }

    /**
     * This screen takes no action when the list of payment methods changes.
     */
    @Override
    public final void onPaymentMethodsUpdated(boolean success, Throwable exception) {
    }

    /**
     * Prepends a "Select One" placeholder with id "-1" to the given list, which must therefore
     * accept add, then binds the list and selects the configured default country, or the
     * placeholder when that id is absent.
     */
    public final void setupCountrySpinner(List countryList) {
        Country defaultCountry = new Country();
        defaultCountry.setId("-1");
        defaultCountry.setCountryName("Select One");
        defaultCountry.setAbbrev("unknown");
        // The placeholder at index 0 is the row that onClick rejects and initStateLists skips.
        countryList.add(0, defaultCountry);
        countryAdapter = new CountryAdapter(this, countryList);
        getCountrySpinner().setAdapter(countryAdapter);
        int defaultCountryId = getResources()
                .getInteger(R.integer.tm_default_selected_country);
        int defaultCountryPosition = countryAdapter
                .getCountryIdPosition("" + defaultCountryId);
        logger.debug(
                "countryAdapter.getCountryIdPosition(\"" + defaultCountryId + "\")=" + defaultCountryPosition);
        if (defaultCountryPosition == -1) {
            defaultCountryPosition = 0;
        }
        getCountrySpinner().setSelection(defaultCountryPosition);
    }

    /**
     * The remaining checkout callbacks have no effect on this screen.
     */
    @Override
    public final void onOrderReceived(PurchaseResult order) {
    }

    @Override
    public final void onCartCreated() {
    }

    @Override
    public final void onInviteReceived(Invite invite) {
    }

    @Override
    public final void onTicketCodeReceived(String ticketCode) {
    }

    @Override
    public final void onLocationResolved(final double longitude, final double latitude, final String location,
                  final boolean useLatLong) {
    }

    @Override
    public final void onCheckoutStarted() {
    }

    @Override
    public final void onOrderPlaced() {
    }

    @Override
    public final void onCartDeleted() {
    }

    @Override
    public final void onCheckoutFinished() {
    }

    @Override
    public final void onOrderCancelled() {
    }

    @Override
    public final void onCartCreateFailed(Throwable exception) {
    }

    @Override
    public final void onCartDeleteFailed(Throwable exception) {
    }

    @Override
    public final void onOrderPlaceFailed(Throwable exception) {
    }

    @Override
    public final void onOrderCancelFailed(Throwable exception) {
    }

    @Override
    public final void onOrderLoadFailed(Throwable exception) {
    }
}
