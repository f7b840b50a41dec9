/*
 * Lists the resale payment instruments held by the CheckoutManager singleton and lets the user
 * pick one, add a card, or edit one in TmNewResaleCreditCardActivity. The list is rebuilt from the
 * manager in onResume and after card-screen results, with the manager's current instrument id
 * marking the selection. The title bar's right button toggles the adapter's edit mode, which turns
 * row taps from selecting into editing. Picking a card that is not expired hands it to the manager
 * and, if the manager accepts it, finishes with RESULT_OK. Request code 5 marks add or edit
 * requests started from this list, and 6 marks the add-card request made at launch when
 * ADD_NEW_CREDIT_CARD is set.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.ui.adapter.PaymentOptionsAdapter;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows options to choose payment method
 * 
 */
public class TmResalePaymentOptionsActivity extends TmAbstractCartActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, com.obrenor.mobile.android.library.checkout.manager.CheckoutListener {

    private static Logger l = LoggerFactory.getLogger(TmResalePaymentOptionsActivity.class);

    private ListView paymentListView;
    private Button addCardButton;
    private PaymentOptionsAdapter paymentAdapter;
    private AlertDialog expiredDialog;
    private AlertDialog invalidCinnDialog;
    /**
     * One listener shared by the expired and invalid dialogs, created on first use by
     * getDialogClickListener.
     */
    private DialogInterface.OnClickListener dialogClickListener4;

    @Override
    protected final void initContent(final Bundle savedInstanceState) {

        super.initContent(savedInstanceState);
        setContentView(R.layout.tm_activity_payment_option);

        // The title bar starts with an empty left label and the edit text on the right. The left
        // button is then hidden and the right one wired to onClick for the edit toggle.
        configureTitleBar(getString(R.string.tm_payment_option), "", getString(R.string.tm_edit));
        getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
        getTitleBar().getRightButton().setVisibility(View.VISIBLE);
        getTitleBar().getRightButton().setOnClickListener(this);

        getAddCardButton();
        setTitle(getString(R.string.tm_payment_option));

        // The adapter starts empty. refreshPaymentList in onResume fills it.
        paymentAdapter = new PaymentOptionsAdapter(getApplicationContext());
        CheckoutManager.getInstance().addListener(this);
        paymentListView = (ListView) findViewById(R.id.paymentoptionview_listview);
        paymentListView.setAdapter(paymentAdapter);
        paymentListView.setOnItemClickListener(this);

        // Defaults to false. When true, card entry opens right away with request code 6, and
        // onActivityResult closes this screen too if that entry is cancelled.
        Boolean addNewCreditCard = getIntent().getBooleanExtra("ADD_NEW_CREDIT_CARD", false);

        if (addNewCreditCard) {
            Intent intent = new Intent(this, TmNewResaleCreditCardActivity.class);

            startActivityForResult(intent, 6);
        }

        enableDialogOnResume();

    }

    @Override
    public void onResume() {

        super.onResume();
        refreshPaymentList();

        if (Analytics.getTracker() != null && Analytics.isTrackingEnabled(getApplicationContext())) {
            Analytics.getTracker().trackScreen(getClass(), createHelper());
        }
    }

    private void refreshPaymentList() {
        final String instrumentId;
        final ResalePaymentInstrument selected = CheckoutManager.getInstance().getPaymentInstrument();
        if (selected != null) {
            instrumentId = selected.getId();
        } else {
            // Falls back to an empty id when the manager has no selected instrument, so setItems
            // never receives null.
            instrumentId = "";
        }
        paymentAdapter.setItems(CheckoutManager.getInstance().getPaymentInstruments(), instrumentId);
        // notifyDataSetChanged makes the list redraw with the rebuilt items.
        paymentAdapter.notifyDataSetChanged();

    }

    private Button getAddCardButton() {

        if (addCardButton == null) {
            addCardButton = (Button) findViewById(R.id.paymentoptionview_btn_addnewcreditcard);
            addCardButton.setOnClickListener(this);
        }

        return addCardButton;
    }

    @Override
    public void onClick(final View v) {

        disableViewTemporarily(v, 3000L);
        if (hasTitleBarChanges) {
            if (v == getTitleBar().getRightButton()) {
                // The old mode is kept before toggling, and the label is chosen from it. Leaving
                // edit mode shows the edit text again, and entering edit mode shows the done text.
                boolean isEditMode = paymentAdapter.isEditMode();
                paymentAdapter.setEditMode(!isEditMode);

                // Delete buttons are shown exactly while the adapter is in edit mode.
                if (paymentAdapter.isEditMode()) {
                    paymentAdapter.setShowDeleteButtons(true);
                } else {
                    paymentAdapter.setShowDeleteButtons(false);
                }

                paymentAdapter.notifyDataSetChanged();

                String editString = getString(R.string.tm_edit);
                String doneString = getString(R.string.tm_done);
                String editButtonText = isEditMode ? editString : doneString;
                getTitleBar().getRightButton().setText(editButtonText);

            } else if (v == getAddCardButton()) {
                Intent intent = new Intent(this, TmNewResaleCreditCardActivity.class);

                startActivityForResult(intent, 5);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 5 refreshes the list and presets RESULT_OK whatever the card screen returned. This
        // screen stays open.
        if (requestCode == 5) {
            refreshPaymentList();
            setResult(RESULT_OK, new Intent());
        } else if (requestCode == 6) // add new card request made on load
        {

            // Cancelling the launch-time add-card screen closes this screen as well. Any other
            // result refreshes the list and presets RESULT_OK.
            if (resultCode == RESULT_CANCELED) {
                finish();
            } else {
                refreshPaymentList();
                setResult(RESULT_OK, new Intent());
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        // Unlike onClick, row taps are not gated by hasTitleBarChanges or disableViewTemporarily.
        // The mode is read once here and decides the branch below.
        boolean isEditMode = paymentAdapter.isEditMode();
        ResalePaymentInstrument cardInfo = (ResalePaymentInstrument) paymentAdapter.getItem(position);
        l.debug("isEditMode = " + isEditMode);
        l.debug("instrument id = " + cardInfo.getId() + ", walletToken = " + cardInfo.getWalletToken());

        // In edit mode a tap opens the card screen for that instrument's id, using the same
        // request code 5 as adding a card.
        if (isEditMode) {
            Intent intent = new Intent(this, TmNewResaleCreditCardActivity.class);
            intent.putExtra("INSTRUMENT_ID", cardInfo.getId());
            startActivityForResult(intent, 5);
        } else {
            // An expired card is stopped here and never reaches setPaymentInstrument.
            if (CheckoutManager.getInstance().isExpired(cardInfo)) {
                // "expiration date in the past"
                getExpiredDialog().show();
            } else {
                if (paymentAdapter.isEditMode()) {
                    paymentAdapter.setSelectedId(cardInfo.getId());
                }
                // The manager's boolean decides the outcome. true finishes with RESULT_OK, and
                // false leaves the screen open and calls the inherited showErrorDialog.
                boolean changesAllowed = CheckoutManager.getInstance().setPaymentInstrument(cardInfo);
                if (changesAllowed) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    showErrorDialog();
                }
            }
        }
    }

    /**
     * @return the invalidCinnDialog
     */
    public final AlertDialog getInvalidCinnDialog() {

        // Built once with the shared listener and reused on later calls.
        if (invalidCinnDialog == null) {
            invalidCinnDialog =
                    DialogFactory.createInfoDialog(this, getString(R.string.tm_payment_invalid_cinn),
                            getString(R.string.tm_payment_invalid_title), getDialogClickListener());
        }
        return invalidCinnDialog;
    }

    /**
     * @return the expiredDialog
     */
    public final AlertDialog getExpiredDialog() {

        // Built once and reused. onItemClick shows it when the manager reports a tapped card as
        // expired.
        if (expiredDialog == null) {
            expiredDialog =
                    DialogFactory.createInfoDialog(this, getString(R.string.tm_payment_invalid_expired),
                            getString(R.string.tm_payment_invalid_title), getDialogClickListener());
        }
        return expiredDialog;
    }

    private DialogInterface.OnClickListener getDialogClickListener() {

        if (dialogClickListener4 == null) {
            dialogClickListener4 = new ExpiredDialogListener(this);
        }

        return dialogClickListener4;
    }

    @Override
    public void onBackPressed() {

        // The inherited back handling runs first, then finish is called explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onExpired() {

        l.debug("PaymentOptionsActivity.onExpired()");
        // A cart expiry hands off to the inherited leave-cart dialog.
        showLeaveCartDialog();

    }

    @Override
    public final void onMessage(String message) {

    }

    @Override
    protected final void releaseResources() {

        super.releaseResources();
        CheckoutManager.getInstance().removeListener(this);
    }

    @Override
    public final void onCartEvent(CheckoutEvent event) {
        // Only DELIVERY_OPTION_SELECTED is acted on. It closes any inherited error dialog and
        // finishes with RESULT_OK.
        if (CheckoutEvent.DELIVERY_OPTION_SELECTED == event) {
            dismissErrorDialog();
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public final void noTicketsFound() {

    }

    @Override
    public final void onTicketSearchError(final Throwable error) {

    }

    @Override
    public final void onPaymentRejected(final Throwable error) {

    }

    @Override
    public final void onPaymentError(final Throwable error) {

    }

    @Override
    public final void onOrderRemediation(final Throwable error) {

    }

    @Override
    public final void onCartReceived(final Cart cart) {

    }

    @Override
    public final void onInsuranceRequired() {

    }

    @Override
    public final void onCartCleared() {

    }

    @Override
    public final void onTicketsFound() {

    }

    @Override
    public final void onCartProcessingError(final Throwable error) {
        dismissErrorDialog();
        // A cart processing error shows no dialog here. It finishes with result code 418 for the
        // caller.
        setResult(418);
        finish();
    }

    @Override
    public final void onCartRefreshed() {

    }

    @Override
    public final void onWalletUpdated(final boolean success, final Throwable error) {

    }

    @Override
    public final void onPaymentMethodSaved(final boolean success, final PaymentMethod method, final Throwable error) {

    }

    @Override
    public final void onPriceUpdated(final double firstAmount, final double secondAmount, final String text,
            final boolean flag) {

    }

    @Override
    protected final AnalyticsParams createHelper() {

        // Same analytics shape as the delivery screen: always in checkout, with event, venue and
        // artist only when an event exists.
        AnalyticsParams helper = new AnalyticsParams();
        helper.setInCheckout(true);
        Event event = CheckoutManager.getInstance().getEvent();
        if (event != null) {
            helper.setEvent(event);
            helper.setVenue(event.getVenue());
            helper.setArtist(event.getHeadlinerArtist());
        }
        return helper;
    }

}
