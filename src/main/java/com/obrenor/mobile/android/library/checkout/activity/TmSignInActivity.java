/*
 * Sign-in screen of the checkout flow, built on the layout it shares with sign-up. initContent
 * hides the sign-up-only fields, wires the buttons through lazy getters and shows or hides the
 * reset-password and privacy-image controls according to AppConfig. A submit tap checks email and
 * password locally before calling CheckoutApi.signIn through SignInHandler. The other controls
 * open sign-up for a result, or open a web page, and each passes on the caller's STARTED_FROM_CART
 * flag. Timer callbacks are accepted but ignored.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmSignInActivity extends TmAbstractCartActivity implements View.OnClickListener {

    static Logger                       logger = LoggerFactory.getLogger(TmSignInActivity.class);
    WebImageView webImageView;

    private Button                      signUpButton;
    private TextView                    forgotPasswordLabel;
    private EditText                    emailField;
    private EditText                    passwordField;
    private Button                      submitButton;
    private Button                      resetPasswordButton;

    /**
     * Holds the pending sign-in request in its request field, so releaseResources can cancel it.
     */
    private SignInHandler signInHandler;

    @Override
    protected final void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        this.signInHandler = new SignInHandler(TmSignInActivity.this);
        setContentView(R.layout.tm_activity_signin);

        hideRightButton();
        hideLeftButton();
        setTitle(getString(R.string.tm_sign_in_title));

        // hide irrelevent sign up fields on sign in page //
        findViewById(R.id.first_name_label).setVisibility(View.GONE);
        findViewById(R.id.country_label).setVisibility(View.GONE);
        findViewById(R.id.postcode_label).setVisibility(View.GONE);
        findViewById(R.id.first_name_field).setVisibility(View.GONE);
        findViewById(R.id.memberform_spinner_country).setVisibility(View.GONE);
        findViewById(R.id.postcode_field).setVisibility(View.GONE);

        // On its first call, each button getter also registers this activity as click listener.
        // The two bare getter calls below run only for that side effect, so sign-up and
        // reset-password respond to taps.
        getSubmitButton().setText(R.string.tm_sign_in_title);
        getSignUpButton();
        getResetPasswordButton();

        // The reset-password button and its forgot-password label are always shown or hidden
        // together, following the same config flag.
        if (AppConfig.getInstance(getApplicationContext()).isResetPasswordEnabled()) {
            getResetPasswordButton().setVisibility(View.VISIBLE);
            getForgotPasswordLabel().setVisibility(View.VISIBLE);
        } else {
            getResetPasswordButton().setVisibility(View.GONE);
            getForgotPasswordLabel().setVisibility(View.GONE);
        }
        // Called only for its side effects: it loads the privacy image, applies its configured
        // visibility and attaches the click listener.
        getWebImageView();
    }

    @Override
    protected final void releaseResources() {
        // Cancels an in-flight sign-in. If no sign-in was ever submitted, the request is null and
        // nothing happens.
        if (signInHandler != null) {
            if (signInHandler.request != null) {
                signInHandler.request.cancel();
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

    /**
     * Each getter looks its view up once and caches it. Later calls and the identity checks in
     * onClick then reuse the same instance.
     */
    private TextView getForgotPasswordLabel() {
        if (forgotPasswordLabel == null) {
            forgotPasswordLabel = (TextView) findViewById(R.id.signin_textview_forgot_password);
        }

        return forgotPasswordLabel;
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

    private Button getSubmitButton() {
        if (submitButton == null) {
            submitButton = (Button) findViewById(R.id.member_button_submit);
            submitButton.setOnClickListener(this);
        }

        return submitButton;
    }

    private Button getSignUpButton() {
        if (signUpButton == null) {
            signUpButton = (Button) findViewById(R.id.signin_button_signup);
            signUpButton.setOnClickListener(this);
        }

        return signUpButton;
    }

    private Button getResetPasswordButton() {
        if (resetPasswordButton == null) {
            resetPasswordButton = (Button) findViewById(R.id.signin_button_reset_password);
            resetPasswordButton.setOnClickListener(this);
        }

        return resetPasswordButton;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view against each cached widget in turn. Only the
        // first match runs.
        if (getSubmitButton() == view) {

            // Checks run in this order: empty email, malformed email, empty password. Only the
            // first failure shows a toast. For example, a blank email with a blank password shows
            // just the no-email message.
            boolean canCallApi = true;

            String email = getEmailField().getText().toString();
            String password = getPasswordField().getText().toString();

            if (StringUtils.isEmpty(email)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_email), Toast.LENGTH_LONG).show();
            } else if (!StringUtils.isValidEmail(email)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_invalid_email), Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(password)) {
                canCallApi = false;
                Toast.makeText(getApplicationContext(), getString(R.string.tm_no_password), Toast.LENGTH_LONG).show();
            }

            if (canCallApi) {
                String emailTxt = getEmailField().getText().toString();
                String passwordTxt = getPasswordField().getText().toString();

                logger.debug("----SignInHandler- start");
                // The request is stored in the handler, so releaseResources can cancel it. The
                // loading dialog appears only after the call has been started.
                signInHandler.request = CheckoutApi.signIn(emailTxt, passwordTxt, signInHandler);
                showLoadingDialog();
            }
        } else if (getSignUpButton() == view) {
            Intent intent = new Intent(getApplicationContext(), TmSignUpActivity.class);

            // check if sign up started from cart and copy extra
            Intent startIntent = getIntent();
            // hasExtra being true means getExtras is non-null here. The flag is copied unchanged,
            // and when the caller never set it, the child gets no such extra.
            if (startIntent != null && startIntent.hasExtra("STARTED_FROM_CART")) {
                Bundle extras = startIntent.getExtras();
                boolean startedFromCart = extras.getBoolean("STARTED_FROM_CART", false);
                intent.putExtra("STARTED_FROM_CART", startedFromCart);
            }

            // Request code 209 lets onActivityResult recognise when sign-up returns.
            startActivityForResult(intent, 209);
        } else if (getResetPasswordButton() == view) {

            Intent intent = new Intent(this, TmWebViewActivity.class);
            // Opens the reset-password URL from AppConfig in the shared web view screen, under a
            // localized title.
            intent.putExtra("BUNDLE_KEY_URL", AppConfig.getInstance(getApplicationContext()).getResetPasswordUrl());
            intent.putExtra("BUNDLE_KEY_PAGE_TITLE", getString(R.string.tm_reset_password));

            // check if sign started from cart and copy extra
            final Intent startIntent = getIntent();
            if (startIntent != null && startIntent.hasExtra("STARTED_FROM_CART")) {
                Bundle extras = startIntent.getExtras();
                boolean startedFromCart = extras.getBoolean("STARTED_FROM_CART", false);
                intent.putExtra("STARTED_FROM_CART", startedFromCart);
            }

            startActivity(intent);
        } else if (view == getWebImageView()) {

            // Tapping the privacy image opens the configured link URL with an empty page title.
            final Intent aboutUsIntent = new Intent(this, TmWebViewActivity.class);
            aboutUsIntent.putExtra("BUNDLE_KEY_URL", AppConfig.getInstance(getApplicationContext())
                    .getPrivacyImageLinkUrl());
            aboutUsIntent.putExtra("BUNDLE_KEY_PAGE_TITLE", "");

            // check if sign in started from cart and copy extra
            final Intent startIntent = getIntent();
            if (startIntent != null
                    && startIntent.hasExtra("STARTED_FROM_CART")) {
                Bundle extras = startIntent.getExtras();
                boolean startedFromCart = extras.getBoolean("STARTED_FROM_CART",
                        false);
                aboutUsIntent.putExtra("STARTED_FROM_CART",
                        startedFromCart);
            }

            startActivity(aboutUsIntent);

        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results from sign-up (209) are acted on. A result of 301 or 415 is passed on as
        // this screen's result and sign-in also closes. For example, sign-up ending with 301 makes
        // the caller of sign-in receive 301. Any other code leaves sign-in open.
        switch (requestCode) {
        case 209:
            if (resultCode == 301) {
                setResult(301);
                finish();
            } else if (resultCode == 415) {
                setResult(resultCode);
                finish();
            }
        }
    }

    private WebImageView getWebImageView() {
        // Builds the privacy image view once: placeholder kept, PRIVACY image size, click listener
        // and config-driven visibility. It then starts loading the configured image URL.
        if (null == webImageView) {
            webImageView = (WebImageView) findViewById(R.id.tmwebimageview);
            webImageView.setKeepPlaceholder(true);
            webImageView.setImageSize(ImageCacheType.PRIVACY);
            webImageView.setOnClickListener(this);  
            
            if (AppConfig.getInstance(getApplicationContext()).isPrivacyImageVisible()) {
                webImageView.setVisibility(View.VISIBLE);
            } else {
                webImageView.setVisibility(View.GONE);
            }
            
            webImageView.setImageUrl(AppConfig.getInstance(getApplicationContext()).getPrivacyImageUrl());
        }

        return webImageView;
    }

}
