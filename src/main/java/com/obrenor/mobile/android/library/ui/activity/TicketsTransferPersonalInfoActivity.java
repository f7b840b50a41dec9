/*
 * Lets the user enter a ticket-transfer recipient's name, email, phone and address, and hands the
 * edited Recipient back to the calling screen. initContent takes the recipient from the
 * "BUNDLE_KEY_RECIPIENT" extra or builds one prefilled from the signed-in user. It then creates
 * the presenter and helper and copies the recipient into views that are looked up on first use.
 * Every text change runs updateRecipient, which writes all fields back into the recipient and
 * re-checks RecipientValidator to enable or disable the done button. Country and region lists
 * arrive later through setCountries and setRegions, which replace the spinner adapters.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.obrenor.android.shared.SharedApplication;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.app.model.Country;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.Region;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.activity.TmAbstractCartActivity;
import com.obrenor.mobile.android.library.checkout.binding.CheckoutBinder;
import com.obrenor.mobile.android.library.validation.RecipientValidator;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class TicketsTransferPersonalInfoActivity extends
    TmAbstractCartActivity
    implements TextWatcher, View.OnClickListener {

    static Logger logger = org.slf4j.LoggerFactory.getLogger(TicketsTransferPersonalInfoActivity.class.getSimpleName());

    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText emailEdit;
    private EditText phoneEdit;
    private EditText addressEdit;
    private EditText cityEdit;
    private EditText postCodeEdit;
    private Spinner countrySpinner;
    private Spinner regionSpinner;
    private Button doneButton;

    /**
     * The recipient being edited. It must be assigned before any field accessor runs, because
     * those accessors seed their views from it.
     */
    Recipient recipient;
    /**
     * The chosen country and region. They stay null until set, and are read through getCountry and
     * getSelectedRegion, which create empty objects on demand.
     */
    private Country country;
    private Region region;

    private PersonalInfoPresenter personalInfoPresenter = null;

    CheckoutHelper checkoutHelper = null;

    private RegionSpinnerAdapter regionAdapter = null;
    private CountrySpinnerAdapter countryAdapter = null;

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_ticket_transfer_personal_info);

        // A recipient passed in by the caller takes priority over the profile prefill. The same
        // key carries the result back in onClick.
        if (getIntent().hasExtra("BUNDLE_KEY_RECIPIENT")) {
            this.recipient = getIntent().getParcelableExtra("BUNDLE_KEY_RECIPIENT");
        } else {
            this.recipient = new Recipient();

            // Prefill the recipient from the signed-in user's profile.
            CheckoutManager.init((Context) this);
            if (CheckoutManager.isSignedIn(this)) {
                User user = SessionManager.getInstance(this).getUser();
                if (user != null) {
                    recipient.setEmail(user.getEmail());
                    recipient.setFname(user.getFirstName());
                    recipient.setLname(user.getLastName());
                    recipient.setPhone("");
                    recipient.getAddress().setCountryId(user.getCountry());
                    recipient.getAddress().setPostCode(user.getPostcode());
                }
            }
        }

        // A country id of zero or below counts as unset and is replaced by the configured default
        // country, so the lookups below work with a real id.
        if (recipient.getAddress().getCountryId() <= 0) {
            recipient.getAddress().setCountryId(getResources().getInteger(R.integer.tm_default_selected_country));
        }
        getCountry().setCountryCode(recipient.getAddress().getCountryId());

        personalInfoPresenter = new PersonalInfoPresenter(this);
        // prepare runs only while the fresh presenter has no binding. The binding is then
        // overwritten by CheckoutBinder.bind either way.
        if (personalInfoPresenter.binding == null) {
            personalInfoPresenter.prepare();
        }
        personalInfoPresenter.binding = CheckoutBinder.bind(personalInfoPresenter);

        this.checkoutHelper = new CheckoutHelper(this);

        setTitle(getString(R.string.tm_title_personal_info));
        hideRightButton();
        hideLeftButton();

        // Each accessor finds its view, seeds it from the recipient and attaches this activity as
        // a listener the first time it is called. The setText calls below then apply the same
        // values again.
        doneButton();
        lastNameEditText();
        firstNameEditText();
        emailEditText();
        phoneEditText();
        addressEditText();
        cityEditText();

        regionSpinner();
        countrySpinner();

        // Each setText fires afterTextChanged, so updateRecipient also runs here. It writes the
        // shown values straight back into the recipient and creates the post code field on its
        // first pass.
        firstNameEditText().setText(recipient.getFname());
        lastNameEditText().setText(recipient.getLname());
        emailEditText().setText(recipient.getEmail());
        phoneEditText().setText(recipient.getPhone());
        addressEditText().setText(recipient.getAddress().getStreetLine1());
        cityEditText().setText(recipient.getAddress().getCity());
        // If setRegions has not run yet, getRegionAdapter supplies an empty adapter, so this
        // lookup searches whatever list the adapter holds at this point.
        final Region defaultRegionDummy = getRegionAdapter().findRegion(recipient.getAddress().getRegion());
        final int defaultRegionPosition = getRegionAdapter().getPosition(defaultRegionDummy);
        regionSpinner().setSelection(defaultRegionPosition);
        postCodeEditText().setText(recipient.getAddress().getPostCode());

        if (getCountryAdapter() != null) {
            final Country defaultCountryDummy = getCountryAdapter().findCountry(recipient.getAddress().getCountryId());
            // Only a country found in the adapter replaces this.country and moves the spinner.
            // Otherwise the Country created by getCountry above stays in place with its code.
            if (defaultCountryDummy != null) {
                this.country = defaultCountryDummy;
                // change the spinner selection
                final int defaultCountryPosition = getCountryAdapter().getPosition(defaultCountryDummy);
                countrySpinner().setSelection(defaultCountryPosition);
            }
        }
        if (getRegionAdapter() != null) {
            final Region defaultRegionDummy2 = getRegionAdapter().findRegion(recipient.getAddress().getRegion());
            // As with the country, the region field and spinner change only when the stored region
            // abbreviation matches an adapter entry.
            if (defaultRegionDummy2 != null) {
                this.region = defaultRegionDummy2;
                // change the spinner selection
                final int defaultRegionPosition2 = getRegionAdapter().getPosition(defaultRegionDummy2);
                regionSpinner().setSelection(defaultRegionPosition2);
            }
        }

        // Sets the button's starting state, since a prefilled recipient may already be complete.
        doneButton().setEnabled(RecipientValidator.isValid(recipient));
    }

    @Override
    protected final void releaseResources() {
        if (personalInfoPresenter != null) {
            personalInfoPresenter.prepare();
        }
    }

    /**
     * Updates the in-memory checkout recipient with any updates from the recipient fields.
     */
    public final void updateRecipient() {
        // Reads every text field on each call, so a change to any one field rewrites the whole
        // recipient.
        recipient.setFname(firstNameEditText().getText().toString());
        recipient.setLname(lastNameEditText().getText().toString());
        recipient.setEmail(emailEditText().getText().toString());
        recipient.setPhone(phoneEditText().getText().toString());
        recipient.getAddress().setStreetLine1(addressEditText().getText().toString());
        recipient.getAddress().setCity(cityEditText().getText().toString());
        recipient.getAddress().setPostCode(postCodeEditText().getText().toString());

        // Country and region overwrite the recipient only when they carry a code, so the empty
        // placeholders from the getters leave the stored values unchanged.
        if (getCountry().hasCountryCode()){
            recipient.getAddress().setCountryId(getCountry().getCountryCode());
        }
        if (getSelectedRegion().hasRegionCode()){
            recipient.setRegionCode(getSelectedRegion().getRegionCode());
            recipient.getAddress().setRegion(getSelectedRegion().getAbbrev());
        }

        // Uses the same check as onClick, which keeps the button disabled whenever a click would
        // be ignored.
        doneButton().setEnabled(RecipientValidator.isValid(recipient));
    }

    @Override
    public void onClick(View view) {
        if (view == doneButton()) {
            // An invalid recipient makes the click do nothing and leaves the screen open.
            if (RecipientValidator.isValid(recipient)) {
                final Intent intent = new Intent();
                // The cast selects the Parcelable overload, matching getParcelableExtra in
                // initContent.
                intent.putExtra("BUNDLE_KEY_RECIPIENT", (Parcelable) recipient);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Back discards the edits: no recipient is returned, only RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        // Cancel!
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public final void onCartError(String msg) {
    }

    @Override
    public final void onCartCleared() {
        // nothing to here.
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        /* ignored */
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        /* ignored */
    }

    /**
     * This activity is the watcher for all seven text fields, so a keystroke in any of them lands
     * here.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        updateRecipient();
    }

    /**
     * Finds the view on the first call, seeds it from the recipient and registers this activity as
     * its TextWatcher. Later calls return the cached view. The other text-field accessors follow
     * the same pattern, so setContentView and the recipient must already be in place.
     */
    private EditText firstNameEditText() {
        if (firstNameEdit == null) {
            firstNameEdit = (EditText) findViewById(R.id.tm_edittext_firstname);
            firstNameEdit.setText(recipient.getFname());
            firstNameEdit.addTextChangedListener(this);
        }
        return firstNameEdit;
    }

    private EditText lastNameEditText() {
        if (lastNameEdit == null) {
            lastNameEdit = (EditText) findViewById(R.id.tm_edittext_lastname);
            lastNameEdit.setText(recipient.getLname());
            lastNameEdit.addTextChangedListener(this);
        }
        return lastNameEdit;
    }

    private EditText emailEditText() {
        if (emailEdit == null) {
            emailEdit = (EditText) findViewById(R.id.tm_edittext_email);
            emailEdit.setText(recipient.getEmail());
            emailEdit.addTextChangedListener(this);
        }
        return emailEdit;
    }

    private EditText phoneEditText() {
        if (phoneEdit == null) {
            phoneEdit = (EditText) findViewById(R.id.tm_edittext_phone);
            phoneEdit.setText(recipient.getPhone());
            phoneEdit.addTextChangedListener(this);
        }
        return phoneEdit;
    }

    private EditText addressEditText() {
        if (addressEdit == null) {
            addressEdit = (EditText) findViewById(R.id.tm_edittext_address);
            addressEdit.setText(recipient.getAddress().getStreetLine1());
            addressEdit.addTextChangedListener(this);
        }
        return addressEdit;
    }

    private EditText cityEditText() {
        if (cityEdit == null) {
            cityEdit = (EditText) findViewById(R.id.tm_edittext_city);
            cityEdit.setText(recipient.getAddress().getCity());
            cityEdit.addTextChangedListener(this);
        }
        return cityEdit;
    }

    private EditText postCodeEditText() {
        if (postCodeEdit == null) {
            postCodeEdit = (EditText) findViewById(R.id.tm_edittext_postcode);
            postCodeEdit.setText(recipient.getAddress().getPostCode());
            postCodeEdit.addTextChangedListener(this);
        }
        return postCodeEdit;
    }

    /**
     * No listener is attached here. Selection handling comes from the adapters that setRegions and
     * setCountries install.
     */
    final Spinner regionSpinner() {
        if (regionSpinner == null) {
            regionSpinner = (Spinner) findViewById(R.id.tm_spinner_region);
        }
        return regionSpinner;
    }

    final Spinner countrySpinner() {
        if (countrySpinner == null) {
            countrySpinner = (Spinner) findViewById(R.id.tm_spinner_country);
        }
        return countrySpinner;
    }

    /**
     * Registers this activity for clicks on first lookup, which is what routes taps to onClick.
     */
    private Button doneButton() {
        if (doneButton == null) {
            doneButton = (Button) findViewById(R.id.button_done);
            doneButton.setOnClickListener(this);
        }
        return doneButton;
    }

    /**
     * Created empty on demand, so callers never receive null, but the object may carry no code.
     */
    public final Country getCountry() {
        if (country == null) {
            country = new Country();
        }
        return country;
    }

    public final void setCountry(Country country) {
        this.country = country;
    }

    private Region getSelectedRegion() {
        if (this.region == null) {
            this.region = new Region();
        }
        return region;
    }

    public final void setRegion(Region region) {
        this.region = region;
    }

    /**
     * Returns an empty placeholder adapter until setRegions supplies real data.
     */
    public final RegionSpinnerAdapter getRegionAdapter() {
        if (regionAdapter == null) {
            List<Region> regions = new ArrayList<Region>();
            regionAdapter = new RegionSpinnerAdapter(this, this, regions);
        }
        return regionAdapter;
    }

    /**
     * Replaces the adapter outright and installs it both as the spinner's data source and as its
     * selection listener, so region choices go through the adapter.
     */
    public final void setRegions(List<Region> regions) {
        regionAdapter = new RegionSpinnerAdapter(this, this, regions);
        regionSpinner().setAdapter(getRegionAdapter());
        getRegionAdapter().notifyDataSetChanged();
        regionSpinner().setOnItemSelectedListener(getRegionAdapter());
    }

    public final CountrySpinnerAdapter getCountryAdapter() {
        if (countryAdapter == null) {
            List<Country> countries = new ArrayList<Country>();
            countryAdapter = new CountrySpinnerAdapter(this, this.getApplicationContext(), countries);
        }
        return countryAdapter;
    }

    public final void setCountries(List<Country> countries) {
        // placeholder 'select one' entry; it is not added to the list
        Country selectOne = new Country();
        selectOne.setId("-1");
        selectOne.setCountryName("Select One");
        selectOne.setAbbrev("unknown");
        // As with regions, the new adapter is also the spinner's item-selected listener.
        countryAdapter = new CountrySpinnerAdapter(this, this, countries);
        countrySpinner().setAdapter(getCountryAdapter());
        countrySpinner().setOnItemSelectedListener(getCountryAdapter());
    }

}
