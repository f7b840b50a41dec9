/*
 * Sign-up screen of the checkout flow. initContent wires the submit button, turns two phrases of
 * the terms text into tappable links, and disables the country spinner. It then requests the
 * country list through CountriesHandler, and updateCountries fills the spinner when the list
 * arrives. A submit tap validates the fields locally. If a network is available, it sends trimmed
 * values, the parsed country id and the postcode through CheckoutApi.signUp via SignUpHandler.
 * Pending requests are cancelled in releaseResources, and both link pages pass on the caller's
 * STARTED_FROM_CART flag.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.library.checkout.ui.adapter.CountryAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmSignUpActivity extends TmAbstractCartActivity implements View.OnClickListener {

    static Logger                       logger = LoggerFactory.getLogger(TmSignUpActivity.class);

    private EditText                    firstNameField;
    private EditText                    emailField;
    private EditText                    passwordField;
    private Spinner                     countrySpinner;
    private EditText                    postcodeField;
    Button                              submitButton;
    private TextView                    termsTextView;
    private ClickableSpan               termsSpan;
    private ClickableSpan               policySpan;

    /**
     * Carries the pending sign-up request, so releaseResources can cancel it.
     */
    private SignUpHandler signUpHandler;

    private CountryAdapter              countryAdapter;
    
    CountryHandler policyHandler;
    /**
     * Carries the country-list request started in initContent, so releaseResources can cancel it.
     */
    private CountriesHandler signInHandler;

    @Override
    protected final void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        this.signUpHandler = new SignUpHandler(TmSignUpActivity.this);
        this.policyHandler = new CountryHandler(TmSignUpActivity.this);
        this.signInHandler = new CountriesHandler(TmSignUpActivity.this);
        setContentView(R.layout.tm_activity_signup);

        hideRightButton();
        hideLeftButton();
        setTitle(getString(R.string.tm_sign_up_title));

        // Same view id as the sign-in screen's submit button, relabelled here for sign-up.
        if (submitButton == null) {
            submitButton = (Button) findViewById(R.id.member_button_submit);
            submitButton.setOnClickListener(this);
        }
        submitButton.setText(R.string.tm_sign_up_title);

        if (termsTextView == null) {
            termsTextView = (TextView) findViewById(R.id.terms_textview);

            // The links are placed by searching the same terms string for each phrase. For
            // example, with the text "By signing up you accept Terms of Use" and the phrase "Terms
            // of Use", start is 25 and end is 37.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(getString(R.string.tm_sign_up_terms));

            // Terms of uses
            String spanText = getString(R.string.tm_sign_up_span_text_terms);
            String termsText = getString(R.string.tm_sign_up_terms);

            int start = termsText.indexOf(spanText);

            // A phrase that does not occur in the terms text gets no link, and that part stays
            // plain text.
            if (start != -1) {
                int end = start + spanText.length();
                if (termsSpan == null) {
                    // Created only once and reused on any later pass.
                    termsSpan = new TermsSpan(this);
                }
                spannable.setSpan(termsSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Privacy policy
            spanText = getString(R.string.tm_sign_up_span_text_policy);
            start = termsText.indexOf(spanText);

            if (start != -1) {
                int end = start + spanText.length();
                if (policySpan == null) {
                    policySpan = new PolicySpan(this);
                }
                spannable.setSpan(policySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            termsTextView.setText(spannable);
            // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive
            // taps.
            termsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The spinner stays disabled until countries arrive. updateCountries enables it again only
        // for a non-empty list.
        getCountrySpinner().setEnabled(false);
        signInHandler.request = CheckoutApi.getCountries(signInHandler);
    }

    @Override
    protected final void releaseResources() {
        // The two requests are cancelled independently. A handler with no request is skipped.
        if (this.signInHandler != null) {
            if (this.signInHandler.request != null) {
                this.signInHandler.request.cancel();
            }
        }
        if (this.signUpHandler != null) {
            if (signUpHandler.request != null) {
                signUpHandler.request.cancel();
            }
        }
    }

    @Override
    public final void onTimerExpired() {
     // do nothing, this view does not have a timer
    }

    @Override
    public final void updateTimer(String timeString) {
        // do nothing, this view does not have a timer
    }

    /** Back button closes this screen */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
    /** Opens the privacy policy page. */
    public final void getLeaveCartDialog() {
        final Intent aboutUsIntent = new Intent(this, TmWebViewActivity.class);
        aboutUsIntent.putExtra("BUNDLE_KEY_URL", AppConfig.getInstance(getApplicationContext())
                .getPrivacyPolicyUrl());
        aboutUsIntent.putExtra("BUNDLE_KEY_PAGE_TITLE",
                getString(R.string.tm_about_us_privacy_policy_label));

        // check if sign up started from cart and copy extra
        final Intent startIntent = getIntent();
        // Same flag hand-off as on the sign-in screen: hasExtra makes getExtras non-null, and the
        // value is copied unchanged.
        if (startIntent != null && startIntent.hasExtra("STARTED_FROM_CART")) {
            Bundle extras = startIntent.getExtras();
            boolean startedFromCart = extras.getBoolean("STARTED_FROM_CART", false);
            aboutUsIntent.putExtra("STARTED_FROM_CART", startedFromCart);
        }

        startActivity(aboutUsIntent);
    }
    
    /**
     * Mirrors the privacy-policy opener above, but uses the terms-of-use URL and its label.
     */
    public final void openTermsOfUse() {
        final Intent aboutUsIntent = new Intent(this, TmWebViewActivity.class);
        aboutUsIntent.putExtra("BUNDLE_KEY_URL", AppConfig.getInstance(getApplicationContext())
                .getTermsOfUseUrl());
        aboutUsIntent.putExtra("BUNDLE_KEY_PAGE_TITLE",
                getString(R.string.tm_about_us_terms_of_uses_label));

        // check if sign up started from cart and copy extra
        final Intent startIntent = getIntent();
        if (startIntent != null && startIntent.hasExtra("STARTED_FROM_CART")) {
            Bundle extras = startIntent.getExtras();
            boolean startedFromCart = extras.getBoolean("STARTED_FROM_CART", false);
            aboutUsIntent.putExtra("STARTED_FROM_CART", startedFromCart);
        }

        startActivity(aboutUsIntent);
    }

    private EditText getFirstNameField() {
        if (firstNameField == null) {
            firstNameField = (EditText) findViewById(R.id.first_name_field);
        }

        return firstNameField;
    }

    private EditText getEmailField() {
        if (emailField == null) {
            emailField = (EditText) findViewById(R.id.email_field);
        }

        return emailField;
    }

    private EditText getPasswordField() {
        if (passwordField == null) {
            passwordField = (EditText) findViewById(R.id.password_field);
        }

        return passwordField;
    }

    private Spinner getCountrySpinner() {
        if (countrySpinner == null) {
            countrySpinner = (Spinner) findViewById(R.id.memberform_spinner_country);
            // The nested getter call returns at once because the field was just assigned, so the
            // adapter is attached only on the first lookup.
            getCountrySpinner().setAdapter(getCountryAdapter());
        }
        return countrySpinner;
    }

    /**
     * Replaces the adapter's list, then preselects the default country. If the default id is not
     * found, the current selection is left alone.
     */
    public final void updateCountries(List<Country> countries) {
        getCountryAdapter().setCountries(countries);
        getCountryAdapter().notifyDataSetChanged();
        int selectedCountryId = getResources().getInteger(R.integer.tm_default_selected_country);
        logger.debug("updateCountryAdapter() setting selected country to  " + selectedCountryId);
        // The integer resource is matched against adapter ids as text. For example, a resource
        // value of 5 looks up the country with id "5".
        int selectionPos = getCountryAdapter().getPositionById(String.valueOf(selectedCountryId));
        if (selectionPos >= 0) {
            getCountrySpinner().setSelection(selectionPos);
        }
        // A null or empty list leaves the spinner disabled.
        getCountrySpinner().setEnabled(countries != null && countries.size() > 0);
    }

    private CountryAdapter getCountryAdapter() {
        if (countryAdapter == null) {
            // initialize with an empty list to avoid a null adapter
            countryAdapter = new CountryAdapter(this, new ArrayList<Country>());
        }

        return countryAdapter;
    }

    @Override
    public void onClick(View view) {
        // Only submit taps are handled. The tappable terms text is handled by the spans instead.
        if (submitButton == view) {
            boolean canCallApi = true;

            String firstName = getFirstNameField().getText().toString();
            String email = getEmailField().getText().toString();
            String password = getPasswordField().getText().toString();

            // getSelectedItem returns null when the spinner has nothing selected, for example
            // while the country list is still empty.
            Country selectedCountry = (Country) getCountrySpinner().getSelectedItem();

            // validate form field data
            if (StringUtils.isEmpty(firstName)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_fname), Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(email)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_email), Toast.LENGTH_LONG).show();
            } else if (!StringUtils.isValidEmail(email)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_invalid_email), Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(password)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_password), Toast.LENGTH_LONG).show();
            } else if (selectedCountry == null) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_country), Toast.LENGTH_LONG).show();
            }

            // attempt member creation
            if (canCallApi) {
                // When no network is reported, the tap ends here with no toast, and the button
                // stays clickable.
                if (Analytics.isNetworkAvailable(getApplicationContext())) {
                    // Blocks a second submission. This class does not make the button clickable
                    // again.
                    submitButton.setClickable(false);                
                    // Values other than the password are trimmed here before sending. The checks
                    // above ran on the untrimmed text.
                    String firstNameTxt = getFirstNameField().getText().toString().trim();
                    String emailTxt = getEmailField().getText().toString().trim();
                    String passwordTxt = getPasswordField().getText().toString();
                    Country selectedCountryTxt = (Country) getCountrySpinner().getSelectedItem();
    
                    // The postcode field is looked up lazily here, because no getter exists for
                    // it.
                    if (postcodeField == null) {
                        postcodeField = (EditText) findViewById(R.id.postcode_field);
                    }
    
                    String postcodeTxt = postcodeField.getText().toString().trim();
    
                    if (selectedCountryTxt != null) {
                        // The spinner selection is read a second time. The chosen country's id is
                        // converted to an int for the API.
                        int countryId = Integer.valueOf(selectedCountryTxt.getId());
                        signUpHandler.activity.showLoadingDialog();
                        signUpHandler.request = CheckoutApi.signUp(firstNameTxt, emailTxt, passwordTxt,
                                countryId, postcodeTxt, signUpHandler);
                    }
                    logger.debug("signing up, postcode=" + postcodeTxt);
                }
            }
        }
    }

}
