/*
 * Shows a ticket insurance offer during checkout and hands the buyer's choice back to the calling
 * activity. initContent builds the page from the offer of insuranceCart(): the first header entry
 * becomes the title, the intro, body, disclaimer and footer lists each become an OfferSectionView,
 * and an InsuranceChoicesView follows them. The activity registers as a CheckoutManager2 listener
 * during setup and unregisters in releaseResources, so timer ticks, expiry and cart errors reach
 * it while it is open. Pressing submit puts the selected choice ID and a decline flag into the
 * result intent with code 301 and finishes.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.InsuranceOffer;
import com.obrenor.app.model.OfferHeader;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.views.insurance.InsuranceChoiceListener;
import com.obrenor.mobile.android.library.checkout.views.insurance.InsuranceChoicesView;
import com.obrenor.mobile.android.library.checkout.views.insurance.OfferSectionView;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;

import org.slf4j.Logger;

public class TmTicketInsuranceActivity extends TmAbstractCartActivity implements View.OnClickListener, CheckoutListener,
        InsuranceChoiceListener {

    private static Logger log = org.slf4j.LoggerFactory.getLogger(TmTicketInsuranceActivity.class);

    private LinearLayout contentLayout;
    private InsuranceChoicesView choicesView;
    private View submitButton;
    /**
     * Latest cart error dialog, kept so that the next error or onDestroy can dismiss it before it
     * is replaced or the window goes away.
     */
    AlertDialog cartErrorDialog;
    private TextView timerText;
    private TextView timerLabel;
    /**
     * Leave-cart dialog, built on the first back press and reused for every later one.
     */
    AlertDialog backDialog;
    /**
     * Ticket count from the launching intent's BUNDLE_QUANTITY_TICKETS extra, or 0 when the extra
     * is absent; only onBackPressed reads it.
     */
    private int ticketQuantity = 0;
    public static String ticketInsuranceKey = "BUNDLE_KEY_TICKET_INSURANCE";
    /**
     * choiceIdKey and declineKey are the keys onClick writes into the result intent, so the caller
     * must read the extras under these same names.
     */
    public static String choiceIdKey = "BUNDLE_KEY_CHOICE_ID";
    public static String declineKey = "BUNDLE_KEY_DECLINE";

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_activity_ticket_insurance);
        // All four amount rows of the inherited cart summary are hidden on this screen.
        getCartSummary().getTotalView().setVisibility(View.GONE);
        getCartSummary().getTaxView().setVisibility(View.GONE);
        getCartSummary().getFeesView().setVisibility(View.GONE);
        getCartSummary().getSubtotalView().setVisibility(View.GONE);

        setPageTitle(getString(R.string.tm_ticket_insurance_title));

        // Registration here is matched by removeListener in releaseResources; without it
        // onTimeLeft, onExpired and onCartError would never be called.
        CheckoutManager2.getInstance().addListener((CheckoutListener) this);

        this.ticketQuantity = getIntent().getIntExtra("BUNDLE_QUANTITY_TICKETS", 0);

        getContentLayout();
        // The offer comes from the resale cart when CheckoutManager holds one, otherwise from
        // CheckoutManager2's cart. Its header list must hold at least one entry, because the first
        // entry's text replaces the generic title set just above.
        InsuranceOffer offerTemplate = insuranceCart().getInsuranceOffer();

        setPageTitle(((OfferHeader) offerTemplate.getHeader().get(0)).getText());

        ArrayList intro = offerTemplate.getIntro();
        OfferSectionView introView = createOfferView(intro);

        ArrayList body = offerTemplate.getBody();
        OfferSectionView bodyView = createOfferView(body);

        ArrayList discl = offerTemplate.getDisclaimer();
        OfferSectionView discView = createOfferView(discl);

        ArrayList footer = offerTemplate.getFooter();
        OfferSectionView footerView = createOfferView(footer);

        // Views are appended in reading order, so the choices always come after the footer text.
        getContentLayout().addView(introView);
        getContentLayout().addView(bodyView);
        getContentLayout().addView(discView);
        getContentLayout().addView(footerView);
        getContentLayout().addView(getChoicesView());

        getSubmitButton().setOnClickListener(this);

    }

    /**
     * Built lazily on first use and cached, so onClick reads the selection from the same view that
     * initContent added to the layout.
     */
    private InsuranceChoicesView getChoicesView() {
        if (choicesView == null) {
            ArrayList choices = insuranceCart().getInsuranceChoices();
            choicesView = new InsuranceChoicesView(this);
            choicesView.setChoices(choices);
        }
        return choicesView;
    }

    /** The offer of a resale purchase waiting for the answer, else the primary cart's. */
    private static Cart insuranceCart() {
        Cart resale = CheckoutManager.getInstance().getInsuranceCart();
        return resale != null ? resale : CheckoutManager2.getInstance().getCart();
    }

    private OfferSectionView createOfferView(ArrayList items) {
        OfferSectionView view = new OfferSectionView(this, this);
        view.setItems(items);
        return view;
    }

    private LinearLayout getContentLayout() {
        if (contentLayout == null) {
            contentLayout = (LinearLayout) findViewById(R.id.ticket_insurance_content_layout);
        }
        return contentLayout;
    }

    private View getSubmitButton() {
        if (submitButton == null) {
            submitButton = findViewById(R.id.icon_text_button);
            TextView label = (TextView) submitButton.findViewById(R.id.icon_text_button_label);
            label.setText(R.string.tm_button_ticket_insurance_submit);
        }
        return submitButton;
    }

    @Override
    public void onBackPressed() {
        log.debug("insurance TmTicketInsuranceActivity.onBackPressed()");

        // The last argument is true only for more than one ticket: a quantity of 1 passes false, a
        // quantity of 3 passes true.
        if (backDialog == null) {
            backDialog = DialogFactory.createLeaveCartDialog(this, new FocusAmountTask(this), new AmountChangeListener(this),
                    this.ticketQuantity > 1);
        }

        backDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps an open error or leave-cart dialog from
        // outliving the activity's window.
        dismissCartErrorDialog();
        if (backDialog != null) {
            backDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Sets only the result code, with no extras, before finishing.
     */
    public final void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    private void dismissCartErrorDialog() {
        if (cartErrorDialog != null) {
            cartErrorDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled; other clicks routed here are ignored.
        if (getSubmitButton() == v) {
            // Defaults mean that submitting with nothing selected returns an empty choice ID with
            // the decline flag true.
            String selectedChoiceId = "";
            boolean isDecline = true;
            if (getChoicesView().isSelected()) {
                selectedChoiceId = getChoicesView().getSelectedChoiceId();
                isDecline = getChoicesView().isDeclineSelected();
            }
            log.debug("------- onClick submit, choiceId = " + selectedChoiceId + ", isDecline=" + isDecline);
            Bundle bundleInsurance = new Bundle();
            bundleInsurance.putString(this.choiceIdKey, selectedChoiceId);
            bundleInsurance.putBoolean(this.declineKey, isDecline);
            Intent intent = new Intent();
            intent.putExtras(bundleInsurance);
            // Code 301 marks an insurance answer for the caller, which gets the extras set above.
            setResult(301, intent);
            finish();
        }
    }

    private TextView getTimerText() {
        if (timerText == null) {
            timerText = (TextView) findViewById(R.id.checkoutview_textview_timer);
        }
        return timerText;
    }

    private TextView getTimerLabel() {
        if (timerLabel == null) {
            timerLabel = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
        }
        return timerLabel;
    }

    /**
     * Hides the countdown, shows the expired label and then offers to leave the cart through the
     * inherited dialog.
     */
    @Override
    public final void onExpired() {
        log.debug("TmTicketInsuranceActivity.onExpired()");
        getTimerText().setVisibility(View.GONE);
        getTimerLabel().setText(getString(R.string.tm_timer_purchase_time_expired));
        showLeaveCartDialog();
    }

    @Override
    public final void onTimeLeft(String timeLeft) {
        getTimerLabel().setText(getString(R.string.tm_timer_time_left));
        getTimerText().setVisibility(View.VISIBLE);
        getTimerText().setText(timeLeft);
    }

    /**
     * When StringUtils reports the URL empty nothing opens; otherwise the page loads in
     * TmCartWebViewActivity under request code 0.
     */
    @Override
    public final void openUrl(String pageTitle, String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(this, TmCartWebViewActivity.class);
            intent.putExtra("BUNDLE_KEY_URL", url);
            intent.putExtra("BUNDLE_KEY_PAGE_TITLE", pageTitle);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Of this class's listener callbacks, only onExpired, onTimeLeft, openUrl and onCartError act;
     * this one and the other empty ones ignore their events.
     */
    @Override
    public final void onLoaded() {

    }

    @Override
    public final void onPaymentError(Throwable payment_error) {

    }

    @Override
    public final void onAmountChanged(double amount, double tax, String currencyCode, boolean amountIncluded) {

    }

    @Override
    public final void onLoadError(Throwable loading_error) {

    }

    @Override
    public final void onSubmitError(Throwable submitting_error) {

    }

    @Override
    public final void onPaymentMethodChanged(boolean selected, PaymentMethod paymentMethod, Throwable error) {

    }

    @Override
    public final void onCheckoutCompleted() {

    }

    @Override
    public final void onCartUpdated() {

    }

    @Override
    public final void onCartChanged(Cart cart) {

    }

    @Override
    public final void onSubmitted() {

    }

    /**
     * Any earlier error dialog is dismissed before the field is overwritten, so at most one error
     * dialog stays open and referenced.
     */
    @Override
    public final void onCartError(Throwable cart_error) {
        log.debug("Cart Processing error: " + cart_error.getMessage());
        dismissCartErrorDialog();
        ClawbackChangeListener listener = new ClawbackChangeListener(this);
        cartErrorDialog = DialogFactory
                .createErrorDialog(this, getString(R.string.tm_sorry_dialog_title), cart_error, listener);
        cartErrorDialog.show();
    }

    @Override
    public final void onCheckoutError(Throwable checkout_error) {

    }

    @Override
    public final void onUpsellsUpdated() {

    }

    @Override
    public final void onStateChanged(boolean isBusy, Throwable error) {

    }

    @Override
    public final void onEvent(CheckoutEvent arg0) {

    }

    /**
     * Removing the listener here stops CheckoutManager2 from calling back into a released screen.
     */
    @Override
    protected final void releaseResources() {
        super.releaseResources();
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
    }

}
