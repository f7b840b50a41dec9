package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implement TM Captcha Page.
 */
public class TmCaptchaActivity extends TmAbstractTitleBarActivity implements OnClickListener,
        OnEditorActionListener, CheckoutListener {

    private static Logger log = LoggerFactory.getLogger(TmCaptchaActivity.class);

    private WebImageView captchaImage;
    /**
     * Holds the cart passed in as the "CAPTCHA" extra. loadCaptcha replaces it when a new captcha
     * arrives, and the typed solution is written into it before it is sent.
     */
    private Cart captcha = null;
    TextView captchaText = null;
    private TextView refreshView = null;
    private View submitButton = null;
    private View cancelButton = null;
    /**
     * Compared in onResume with the tap id of the checkout manager's current event. When this is
     * empty, that check is skipped.
     */
    private String eventId = "";

    @Override
    protected final void initContent(Bundle savedInstanceState) {

        setContentView(R.layout.tm_activity_captcha);

        this.setTitle(getString(R.string.tm_captcha_page_title));

        hideRightButton();
        hideLeftButton();

        // ok button
        submitButton = (View) findViewById(R.id.captcha_submit_btn);
        submitButton.setOnClickListener(this);

        captchaText = (TextView) findViewById(R.id.captcha_text);
        captcha = (Cart) this.getIntent().getSerializableExtra("CAPTCHA");
        eventId = this.getIntent().getStringExtra("BUNDLE_KEY_EVENT_ID");

        // This class is the handler for when a captcha virtual keyboard
        // action has been pressed
        captchaText.setOnEditorActionListener(this);

        // Allows soft keyboard to be automatically displayed
        captchaText.setFocusable(true);
        captchaText.requestFocus();
        // Keyboard without word suggestions for the captcha text
        captchaText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Each getter finds its view and registers this activity as click listener on the first
        // call only. onClick compares against the same instances.
        getCancelButton(); // sets up button handler
        getRefreshButton(); // sets up button handler

        loadCaptcha(captcha);

        // Set soft keyboard up when this activity starts
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Need first instantiate an InputMethodManager, then show it with a
        // view (otherwise does not work)
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(captchaText, 0);

    }

    /**
     * Stores the cart even when it is null, and then leaves the image alone. The image view is
     * configured only on the first non-null call, so later refreshes only swap the URL.
     */
    private void loadCaptcha(Cart captcha) {
        this.captcha = captcha;
        if (captcha != null) {
            if (this.captchaImage == null) {
                this.captchaImage = (WebImageView) findViewById(R.id.webimageview);
                this.captchaImage.setImageSize(ImageCacheType.CAPTCHA);
                this.captchaImage.limitWidthToScreen();
                this.captchaImage.disableAnimation();
                this.captchaImage.setCropScaleType(ScaleType.FIT_CENTER);
                this.captchaImage.setKeepPlaceholder(true);
            }
            // Cannot set captcha image until after the image view has been set
            this.captchaImage.setImageUrl(captcha.getUrl());
        }
    }

    /**
     * Lazily binds the cancel button. The listener is attached once, however often this is called.
     */
    private View getCancelButton() {
        if (cancelButton == null) {
            cancelButton = (View) findViewById(R.id.captcha_cancel_btn);
            cancelButton.setOnClickListener(this);
        }
        return cancelButton;
    }

    private TextView getRefreshButton() {
        if (refreshView == null) {
            refreshView = (TextView) findViewById(R.id.captcha_textview_refresh);
            refreshView.setOnClickListener(this);
        }

        return refreshView;
    }

    /**
     * Any editor action from the captcha field submits the same way as the OK button. It also
     * hides the keyboard and clears the field. It always returns true, so the action is consumed
     * even when nothing was typed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v == captchaText) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(captchaText.getWindowToken(), 0);

            String captchaCode = "";
            if (captchaText.getText() != null) {
                captchaCode = captchaText.getText().toString();
            }

            // Empty input sends nothing, but the keyboard has already been hidden.
            if (!StringUtils.isEmpty(captchaCode)) {

                captchaText.setText("");
                log.debug("captcha onClick() OK from VirtualKeyboard, text = " + captchaCode);

                // This activity registers before the send so the send result can reach
                // onCaptchaResult.
                captcha.setSolution(captchaCode);

                // this activity listens for send captcha results
                CheckoutManager2.getInstance().addListener(this);
                // init for sending the captcha
                CheckoutManager2.getInstance().sendCaptcha(captcha);
                // show the shield while the solution is checked
                showErrorDialog();
            }
        }
        return true; // consume event
    }

    @Override
    public void onClick(View v) {
        // Same submit path as the keyboard action, except the typed text and the keyboard are left
        // as they are.
        if (v == submitButton) {
            String captchaCode = "";
            if (captchaText.getText() != null) {
                captchaCode = captchaText.getText().toString();
            }

            if (!StringUtils.isEmpty(captchaCode)) {
                log.debug("captcha onClick() ok button was clicked, text = " + captchaCode);
                captcha.setSolution(captchaCode);

                // this activity listens for send captcha results
                CheckoutManager2.getInstance().addListener(this);
                log.debug("captcha onClick() TmCaptchaActivity is listening to TmCartManager");
                
                // init for sending the captcha
                CheckoutManager2.getInstance().sendCaptcha(captcha);
                log.debug("captcha onClick() about to show shield");
                
                // show the shield while the solution is checked
                showErrorDialog();
            }
        } else if (v == this.getCancelButton()) {
            // Cancel passes false to finishWithResult, which maps to result code 302.
            this.finishWithResult(false);
        } else if (v == this.getRefreshButton()) {
            log.debug("captcha onClick() 'try again' button was clicked");
            refreshCaptcha();
        }
    }

    /**
     * Initiates a request to grab a new captcha.
     */
    private void refreshCaptcha() {
        captchaText.setText("");
        // Disable the 'try again' button until we get the image back
        getRefreshButton().setEnabled(false);
        log.debug("refreshCaptcha about to call startTicketReservation()");
        // The new captcha comes back through displayCaptcha, and a failure through
        // onCartProcessingError. Both re-enable the refresh button.
        CheckoutManager2.getInstance().startTicketReservation(true);
    }

    /**
     * Creates the dialog which lets user know an error occurred when trying to
     * refresh captcha or input a solution.
     * 
     * @param err
     * @return
     */
    private AlertDialog createErrorDialog(Throwable err) {
        // Only an ApiException whose error code parses as an integer is checked. A missing or
        // non-numeric code leaves -1 and gets the plain error listener.
        boolean isInvalidSolutionResponse = false;
        if (err instanceof ApiException) {
            ApiException ae = (ApiException) err;
            int errCode = -1;
            // A parse failure is swallowed on purpose, so errCode stays -1.
            try {
                errCode = Integer.parseInt(ae.getErrorCode());
            } catch (Exception e) {
                // Do nothing
            }

            if (errCode != -1) {
                // 10031: the captcha solution was not accepted
                if (errCode == 10031) {
                    // updates captcha image and resets solution field
                    isInvalidSolutionResponse = true;
                    refreshCaptcha();
                }
            }
        }

        // A rejected solution gets the retry listener, and a new captcha is already being
        // requested by the time the dialog shows. Every other error gets the error listener.
        DialogInterface.OnClickListener listener = null;
        if (!isInvalidSolutionResponse) {
            listener = new CaptchaErrorListener(this);
        } else {
            listener = new CaptchaRetryListener(this);
        }

        return DialogFactory.createErrorDialog(this, getString(R.string.tm_invalid_captcha_title),
                err, listener);
    }

    /*============================================
     * CheckoutListener methods are below
     *=============================================*/
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCheckoutEvent(CheckoutEvent eventInfo) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCheckoutStarted() { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCheckoutError(Throwable cause) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onReservationError(Throwable cause) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void displayCaptcha(Cart cart) {
        log.debug("CaptchaFragment.displayCaptcha(), captcha=" + cart);
        
        // Also reached after a refresh, because refreshCaptcha restarts the reservation, and the
        // new cart comes back here.
        loadCaptcha(cart);
        // Re-enable the 'try again' button now that new captcha loaded
        getRefreshButton().setEnabled(true);
        captchaText.setFocusable(true);
        captchaText.requestFocus();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onTicketsReserved() { }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCartUpdated() { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCaptchaResult(boolean isSuccess, Throwable error) {
        // The shield from submit is dismissed before either outcome. On failure the error dialog
        // replaces it.
        dismissErrorDialog();
        // if we have passed the captcha,  we need to exit this activity
        // with the needed feedback to close listeners of this activity
        if (isSuccess) {
            finishWithResult(true);
        } else {
            createErrorDialog(error).show();
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onVenueLocation(double lat, double lng, String address, boolean isMapServiceSupported) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCartReleased() { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPurchaseCompleted() { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCartProcessingError(Throwable cause) {
        // A failed refresh would otherwise leave the 'try again' button disabled for good.
        log.debug("CaptchaFragment.onCartProcessingError(), throwable=" + cause);
        
        // Re-enable the 'try again' button
        getRefreshButton().setEnabled(true);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPurchaseError(Throwable cause) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPaymentMethodValidated(boolean valid, PaymentMethod cartPaymentInfo, Throwable error) { }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onCartReleaseError(Throwable cause) { }
    
    /**
     * While paused this activity gets no checkout callbacks. onResume registers it again.
     */
    @Override
    protected void onPause() {
        // no longer listens to checkout. 
        CheckoutManager2.getInstance().removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // If the manager now holds a different event than the one this captcha was opened for,
        // this screen closes with the success result. An empty eventId or a null event skips the
        // check.
        Event e = CheckoutManager2.getInstance().getEvent();
        // if we are not the same event, then finish this activity
        if(!StringUtils.isEmpty(eventId) && (e != null && !eventId.equals(e.getTapId()))){ 
            finishWithResult(true);
        } else {
            // allow the button to be pushed
            getRefreshButton().setEnabled(true);
            // rebind the listeners
            CheckoutManager2.getInstance().addListener(this);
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
     * The listener is removed before finishing so no checkout callback reaches a finishing
     * activity.
     */
    public final void finishWithResult(boolean isFinish) {
        log.debug("--------Captcha. finish");
        // no longer listens to checkout. 
        CheckoutManager2.getInstance().removeListener(this);
        
        // true gives result code 301 and false gives 302, for the calling activity to check.
        if (isFinish) {
            setResult(301);
        } else {
            setResult(302);
        }
        finish();
    }
    
    @Override
    protected final AnalyticsParams createHelper() {
        // Event, venue and artist are filled in only when the checkout manager holds an event.
        // Otherwise the params stay empty.
        AnalyticsParams h = new AnalyticsParams();

        Event e = CheckoutManager2.getInstance().getEvent();
        if (e != null) {
            h.setEvent(e);
            h.setVenue(e.getVenue());
            h.setArtist(e.getHeadlinerArtist());
        }

        return h;

    }

}
