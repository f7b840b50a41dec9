/*
 * Collects a bank (ACH) payout account, meaning first name, last name, routing number, account
 * number and checking or savings, and starts an add-account request through CheckoutApi.
 * setupContent reads an optional PostingSetup from the starting intent and prefills the form,
 * showing the routing and account numbers only in masked form. Focusing a masked number field, or
 * switching the account type, empties both number fields so the user must re-enter them. The field
 * getters look up their views lazily and attach listeners, rounded backgrounds and colors on first
 * use. onAchAccountSaved turns saved details into a PaymentMethod, returns it with RESULT_OK and
 * finishes.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obrenor.android.shared.validation.Validators;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.ACHAccount;
import com.obrenor.app.model.AccountType;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.AchAccountDetails;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResalePostingAddPaymentActivity extends AbstractTitleBarActivity
    implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {
    
    
    /* Logging */
    static Logger LOG = LoggerFactory.getLogger(ResalePostingAddPaymentActivity.class);


    /* Child Views */
    EditText firstNameField;
    EditText lastNameField;
    EditText routingNumberField;
    EditText accountNumberField;
    /**
     * Looked up only when there is no posting setup, and then hidden.
     */
    TextView directDepositMessage;
    TextView errorMessage;


    /* Task Holders */
    private ValidationTaskHolder validationTaskHolder;
    CheckoutTaskHolder checkoutTaskHolder;

    /* Views References*/
    private Button saveButton;
    /**
     * Built in setupContent before any field getter runs, because each getter applies it only
     * once, on first access.
     */
    ColorStateList editTextColors;

    /* Data */
    PostingSetup postingSetup;
    private int titleTextAppearance = -1;
    /**
     * Replaced in setupContent by the localized checking name, and again on each save by the
     * selected radio button.
     */
    String accountTypeName = "checking";
    /**
     * Set when prefill puts masked text into a number field; cleared the first time either number
     * field gains focus.
     */
    private boolean maskedFieldsShown;
    /**
     * Plural error text built on save; its content is also searched to decide which fields turn
     * red.
     */
    String validationError;

    private float density = 1;
    /**
     * Default in pixels, replaced in setupContent by 10dp converted to pixels.
     */
    private int cornerRadius = 10;
    private RadioGroup accountTypeGroup;

    /* Builds the updated payout option from the saved ACH account and returns it to the caller */
    void onAchAccountSaved(final String paymentMethodId, final AchAccountDetails details,
            final String accountNumber, final String routingNumber) {
        // Reuses the posting setup's PaymentMethod when present, so its other properties carry
        // over; a new one is made only when none exists.
        PaymentMethod payoutOption = null;
        if (postingSetup != null) {
            payoutOption = postingSetup.getPayoutOption();
        }
        if (payoutOption == null) {
            payoutOption = new PaymentMethod();
        }
        payoutOption.setId(paymentMethodId);
        payoutOption.setFirstName(details.getFirstName());
        payoutOption.setLastName(details.getLastName());
        ACHAccount achAccount = payoutOption.getAchAccount();
        if (achAccount == null) {
            achAccount = new ACHAccount();
        }
        achAccount.setRoutingNumber(routingNumber);
        // Keeps the last four characters, e.g. "123456789" gives "6789"; the value needs at least
        // 4 characters, which the save check enforces for the form's value.
        achAccount.setLastDigits(accountNumber.substring(accountNumber.length() - 4));
        // The type is matched against the localized checking name; any other string, including the
        // savings name, maps to savings.
        if (details.getAccountType().equals(getString(R.string.tm_resale_checking_account_type_name))) {
            achAccount.setAccountType(AccountType.checking);
        } else {
            achAccount.setAccountType(AccountType.savings);
        }
        payoutOption.setAchAccount(achAccount);
        final Intent result = new Intent();
        // Cast picks the Parcelable putExtra overload; ResalePostingSelectPaymentActivity passes
        // this intent on as its own result.
        result.putExtra("BUNDLE_KEY_UPDATED_ACH", (Parcelable) payoutOption);
        setResult(RESULT_OK, result);
        finish();
    }
    
    @Override
    protected final void setupContent(Bundle savedInstanceState) {
        
        Context appContext = getApplicationContext();
        
        /* Set the XML content view */
        setContentView(R.layout.tm_activity_resale_posting_add_payment);
        
        // Resets the default to the localized checking name so later comparisons use resource
        // strings.
        accountTypeName = getString(R.string.tm_resale_checking_account_type_name);
        
        /* Extract our data from the extras bundle */
        final Intent starterIntent = getIntent();
        // May be null; the else branch at the end then hides the direct deposit message instead of
        // prefilling.
        postingSetup = starterIntent.getParcelableExtra("BUNDLE_KEY_POSTING_SETUP");
        LOG.debug("ResalePostingAddPaymentActivity,currentPostingSetup extra={}", postingSetup);
       
        showTitleWithButton(
            getString(R.string.tm_direct_deposit),
            getString(R.string.tm_save));
        

        getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
        // onClick recognizes a save by comparing the clicked view with this reference.
        saveButton = getTitleBar().getRightButton();
        saveButton.setOnClickListener(this);
        
        final Resources resources = appContext.getResources();
        density = (float) resources.getDisplayMetrics().density;
        // E.g. density 1.5 gives 15 pixels; this must happen before the first field getter, which
        // bakes the radius into the background.
        cornerRadius = (int)(10 * density);

        /* Create task holders */
        validationTaskHolder = new ValidationTaskHolder(this);
        checkoutTaskHolder = new CheckoutTaskHolder(this);

        /* Get the title text appearance */
        final TypedValue value = new TypedValue();
        // Only overwrites the -1 default when the theme defines the attribute.
        if (getTheme().resolveAttribute(R.attr.transferReviewTitleTextAppearance, value, true))
            titleTextAppearance = value.resourceId;
        
        /* Get the text view color state list */
        // Color scheme for input fields
        editTextColors = new ColorStateList(
            new int[][] {
                new int[] { android.R.attr.state_focused },
                new int[] { android.R.attr.state_pressed, android.R.attr.state_focused },
                new int[] { android.R.attr.state_pressed },
                new int[] { 0 } },
            new int[] {
                getResources().getColor(R.color.kEditTextColor),
                getResources().getColor(R.color.kEditTextColor),
                getResources().getColor(R.color.kEditTextColor),
                getResources().getColor(R.color.kEditTextColor) });
        
        setTitleText(getString(R.string.tm_direct_deposit));
        hideCancelButton();
        setActionVisibility(View.INVISIBLE);

        // Prefill happens only when the setup has a payout option with an ACH account.
        if (postingSetup != null) {
            final PaymentMethod payoutOption = postingSetup.getPayoutOption();
            if (payoutOption != null) {
                final ACHAccount achAccount = payoutOption.getAchAccount();
                if (achAccount != null) {
                    // The radio is checked before the number fields are filled because check() may
                    // fire onCheckedChanged, which empties both fields; any type other than
                    // checking, including null, selects savings.
                    if(achAccount.getAccountType()==AccountType.checking){
                        getAccountTypeGroup().check(R.id.account_type_checking);
                    }else{
                        getAccountTypeGroup().check(R.id.account_type_saving);
                    }
                    getFirstNameField().setText(payoutOption.getFirstName());
                    getLastNameField().setText(payoutOption.getLastName());
                    // Only routing numbers longer than 3 characters are shown, as five stars plus
                    // the last three, e.g. "021000021" becomes "*****021".
                    if (!StringUtils.isEmpty(achAccount.getRoutingNumber()) && achAccount.getRoutingNumber().length() > 3) {
                        final String routingNumber = achAccount.getRoutingNumber();
                        maskedFieldsShown = true;
                        getRoutingNumberField().setText("*****"+routingNumber.substring(routingNumber.length()-3));
                    }
                    if (!StringUtils.isEmpty(achAccount.getLastDigits())) {
                        maskedFieldsShown = true;
                        // E.g. last digits "6789" show as "********6789"; the star makes the save
                        // check reject it until the number is retyped.
                        getAccountNumberField().setText("********"+achAccount.getLastDigits());
                    }
                }
            }
        } else {
            if (directDepositMessage == null) {
                directDepositMessage = (TextView) findViewById(R.id.direct_deposit_message);
            }
            directDepositMessage.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void releaseResources() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The first call finds the view, registers this activity for focus changes, sets a rounded
     * border background at level 0 and applies editTextColors; later calls return the cached view.
     */
    public final EditText getFirstNameField() {
        if (firstNameField == null) {
            firstNameField = (EditText)findViewById(R.id.first_name);
            firstNameField.setOnFocusChangeListener(this);

            firstNameField.setBackgroundDrawable(new RoundedBorderDrawable(this, this, cornerRadius, 3));
            firstNameField.getBackground().setLevel(0);

            firstNameField.setTextColor(editTextColors);
        }
        return firstNameField;
    }

    public final EditText getLastNameField() {
        if (lastNameField == null) {
            lastNameField = (EditText)findViewById(R.id.last_name);
            lastNameField.setOnFocusChangeListener(this);

            // Same lazy setup as getFirstNameField, with a different last argument to the border
            // drawable.
            lastNameField.setBackgroundDrawable(new RoundedBorderDrawable(this, this, cornerRadius, 0));
            lastNameField.getBackground().setLevel(0);

            lastNameField.setTextColor(editTextColors);
        }
        return lastNameField;
    }

    /**
     * Any field gaining focus clears every error highlight and hides the error message; losing
     * focus does nothing.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {

        /* If the field got focus, clear out any error state */
        if (hasFocus) {
            getErrorMessageView().setVisibility(View.GONE);
            getFirstNameField().setTextColor(editTextColors);
            getLastNameField().setTextColor(editTextColors);
            getRoutingNumberField().setTextColor(editTextColors);
            getAccountNumberField().setTextColor(editTextColors);
            getFirstNameField().getBackground().setLevel(0);
            getLastNameField().getBackground().setLevel(0);
            getRoutingNumberField().getBackground().setLevel(0);
            getAccountNumberField().getBackground().setLevel(0);

            if (maskedFieldsShown && postingSetup != null) {
                // When masked values are shown, focusing either number field empties both, so
                // neither masked value is kept or submitted.
                if (v == getRoutingNumberField() || v == getAccountNumberField()) {
                    maskedFieldsShown = false;
                    getRoutingNumberField().setText("");
                    getAccountNumberField().setText("");
                }
            }
        }
        
    }


    public final EditText getRoutingNumberField() {
        if (routingNumberField == null) {
            routingNumberField = (EditText)findViewById(R.id.routing_number);
            routingNumberField.setOnFocusChangeListener(this);

            routingNumberField.setBackgroundDrawable(new RoundedBorderDrawable(this, this, cornerRadius, 0));
            routingNumberField.getBackground().setLevel(0);

            routingNumberField.setTextColor(editTextColors);
        }
        
        return routingNumberField;
    }


    public final EditText getAccountNumberField() {
        if (accountNumberField == null) {
            accountNumberField = (EditText)findViewById(R.id.account_number);
            accountNumberField.setOnFocusChangeListener(this);

            accountNumberField.setBackgroundDrawable(new RoundedBorderDrawable(this, this, cornerRadius, 12));
            accountNumberField.getBackground().setLevel(0);

            accountNumberField.setTextColor(editTextColors);
        }
        
        return accountNumberField;
    }


    private TextView getErrorMessageView() {
        if (errorMessage == null) {
            errorMessage = (TextView)findViewById(R.id.error_message);
        }
        return errorMessage;
    }
    
    private RadioGroup getAccountTypeGroup() {
        if (accountTypeGroup == null) {
            accountTypeGroup = (RadioGroup)findViewById(R.id.account_type);
            // The listener is registered on first access, so the prefill's check() call already
            // reaches onCheckedChanged.
            accountTypeGroup.setOnCheckedChangeListener(this);
        }
        return accountTypeGroup;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Switching account type discards both number fields, including any prefilled masked
        // values.
        getRoutingNumberField().setText("");
        getAccountNumberField().setText("");        
    }


    /**
     * Handles only the save button: clears old highlights, reads the account type, validates all
     * four fields, then either starts the request or shows the error.
     */
    @Override
    public void onClick(final View view) {
 
    	final Resources resources = getResources();
        
    	if(view == saveButton) {
    		LOG.debug("Save clicked");
    		
            getFirstNameField().getBackground().setLevel(0);
            getLastNameField().getBackground().setLevel(0);
            getRoutingNumberField().getBackground().setLevel(0);
            getAccountNumberField().getBackground().setLevel(0);

            getFirstNameField().setTextColor(editTextColors);
            getLastNameField().setTextColor(editTextColors);
            getRoutingNumberField().setTextColor(editTextColors);
            getAccountNumberField().setTextColor(editTextColors);
            //get account type
            if(R.id.account_type_checking==getAccountTypeGroup().getCheckedRadioButtonId()){
            	accountTypeName = getString(R.string.tm_resale_checking_account_type_name);
            }else{
            	accountTypeName = getString(R.string.tm_resale_savings_account_type_name);
            }
            LOG.debug("ResalePostingAddPaymentActivity,addACHAccount,accountType=" + accountTypeName);
            
            /* Get the field values */
            final String firstName = getFirstNameField().getText().toString();
            final String lastName = getLastNameField().getText().toString();
            final String routingNumber = getRoutingNumberField().getText().toString();
            final String accountNumber = getAccountNumberField().getText().toString();
            
            // Joins failing field labels with ", " and puts " and " before the account number,
            // e.g. all four failing gives "first, last, routing and account" with errorCount 4.
            final StringBuilder builder = new StringBuilder();
            int errorCount = 0;

            if (StringUtils.isEmpty(firstName)) {
                builder.append(getString(R.string.tm_resale_field_first_name_uf));
                ++errorCount;
            }
            if (StringUtils.isEmpty(lastName)) {
                if (errorCount == 0) {
                    builder.append(getString(R.string.tm_resale_field_last_name_uf));
                } else {
                    builder.append(", ").append(getString(R.string.tm_resale_field_last_name_uf));
                }
                ++errorCount;
            }

            // Routing number rules are left to Validators.isValidRoutingNumber.
            if (!Validators.isValidRoutingNumber(routingNumber)) {
                if (errorCount == 0) {
                    builder.append(getString(R.string.tm_resale_field_routing_number_uf));
                } else {
                    builder.append(", ").append(getString(R.string.tm_resale_field_routing_number_uf));
                }
                ++errorCount;
            }
            
            // ACH Account need 4 to 17
            if (StringUtils.isEmpty(accountNumber) || (accountNumber.length()<4 || accountNumber.length()>17) || accountNumber.indexOf("*")>=0) {
                if (errorCount == 0) {
                    builder.append(getString(R.string.tm_resale_field_account_number_uf));
                } else {
                    builder.append(" and ").append(getString(R.string.tm_resale_field_account_number_uf));
                }
                ++errorCount;
            }

            boolean ok = (errorCount == 0);

            if (!ok) {
                // errorCount picks the singular or plural form, and the joined labels fill the
                // format argument.
                validationError = resources.getQuantityString(
                        R.plurals.tm_resale_ach_validation_error, errorCount, builder.toString());
            }
            if (ok) {
                /* Cancel any running request and start a new one */
                if (validationTaskHolder.task != null) {
                    validationTaskHolder.task.cancel();
                    validationTaskHolder.task = null;
                }
                validationTaskHolder.task = CheckoutApi.addAchAccount(validationTaskHolder);
                getErrorMessageView().setVisibility(View.GONE);
            } else {
                getErrorMessageView().setText(validationError);
                getErrorMessageView().setTextColor(Color.RED);
                getErrorMessageView().setVisibility(View.VISIBLE);
                // Which fields turn red depends on the formatted message containing each field
                // label word for word.
                if (!StringUtils.isEmpty(validationError)) {
                    if (validationError.contains(getString(R.string.tm_resale_field_first_name_uf))) {
                        getFirstNameField().setTextColor(Color.RED);
                    	getFirstNameField().getBackground().setLevel(1);
                    }
                    if (validationError.contains(getString(R.string.tm_resale_field_last_name_uf))) {
                        getLastNameField().setTextColor(Color.RED);
                    	getLastNameField().getBackground().setLevel(1);
                    }
                    if (validationError.contains(getString(R.string.tm_resale_field_routing_number_uf))) {
                        getRoutingNumberField().setTextColor(Color.RED);
                    	getRoutingNumberField().getBackground().setLevel(1);
                    }
                    if (validationError.contains(getString(R.string.tm_resale_field_account_number_uf))) {
                        getAccountNumberField().setTextColor(Color.RED);
                    	getAccountNumberField().getBackground().setLevel(1);
                    }
                }
            }
            
    	}else{
    		// Other clicks are only logged.
    		LOG.debug(".onClick() - " + view.getClass().getSimpleName());
    	}
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    }



    
}
