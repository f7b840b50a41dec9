/*
 * Lists the user's stored payment methods and lets them pick one for the current checkout, edit
 * one, or add a new card. The list is filled from CheckoutManager2 on each resume and after a card
 * screen returns. The title bar's right button toggles the adapter's edit mode, which decides
 * whether tapping a row opens the card editor or selects the method. The activity registers with
 * the checkout manager in initContent and removes itself in releaseResources. It closes with
 * RESULT_OK once a method is selected or the delivery option event arrives.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.ui.adapter.PaymentMethodAdapter;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TmPaymentOptionsActivity extends TmAbstractCartActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, CheckoutListener {

    private static Logger logger = org.slf4j.LoggerFactory.getLogger(TmPaymentOptionsActivity.class);

    private ListView listView;

    private PaymentMethodAdapter adapter;

    private Button addCardButton;

    /**
     * Both dialogs are created lazily on first show and share one click listener from
     * getDialogClickListener.
     */
    private AlertDialog invalidCinnDialog, expiredDialog;

    /**
     * Created once and reused by both the invalid and the expired dialog.
     */
    private DialogInterface.OnClickListener dialogClickListener2;

    @Override
    protected final void initContent(Bundle savedInstanceState) {

        super.initContent(savedInstanceState);
        setContentView(R.layout.tm_activity_payment_option);

        configureTitleBar(getString(R.string.tm_payment_option), "", getString(R.string.tm_edit));
        getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
        getTitleBar().getRightButton().setVisibility(View.VISIBLE);
        getTitleBar().getRightButton().setOnClickListener(this);
        getAddCardButton();
        setHeaderTitle(getString(R.string.tm_payment_option));

        adapter = new PaymentMethodAdapter(getApplicationContext());

        // Registered here and removed in releaseResources; the expiry, error and state callbacks
        // below only arrive while this registration holds.
        CheckoutManager2.getInstance().addListener((CheckoutListener) this);
        listView = (ListView)findViewById(R.id.paymentoptionview_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        Intent intent = getIntent();
        // When the caller asks for a new card up front, the card screen opens at once under
        // request code 6, whose cancel path in onActivityResult closes this screen too.
        if (intent.getBooleanExtra("ADD_NEW_CREDIT_CARD", false)) {
            startActivityForResult(new Intent(this, TmNewCreditCardActivity.class), 6);
        }

        enableDialogOnResume();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Refreshing on every resume keeps the list in step with changes to the manager's payment
        // methods or selection made on other screens.
        refreshList();

        if (Analytics.getInstance() != null
                && Analytics.isEnabled(this.getApplicationContext())) {
            Analytics.getInstance().trackScreen(this.getClass(), createHelper());
        }
    }

    /**
     * Rebuilds the adapter from the manager's payment methods, passing the selected method's id as
     * the default, or an empty string when nothing is selected.
     */
    private void refreshList() {

        String defaultId = null;
        PaymentMethod pm = CheckoutManager2.getInstance().getSelectedPaymentMethod();
        if (pm != null) {
            defaultId = pm.getId();
        } else {
            defaultId = "";
        }
        adapter.setPaymentMethods(CheckoutManager2.getInstance().getPaymentMethods(), defaultId);
        adapter.notifyDataSetChanged();
    }

    private Button getAddCardButton() {

        if (addCardButton == null) {
            addCardButton = (Button)findViewById(R.id.paymentoptionview_btn_addnewcreditcard);
            addCardButton.setOnClickListener(this);
        }
        return addCardButton;
    }

    @Override
    public void onClick(View aView) {

        // The view is disabled before the flag check below, so even a tap that is then ignored
        // still disables it.
        disableViewTemporarily(aView, 3000);

        logger.debug("TmPaymentOptionsActivity,onClick,safeToAllowClicksNow="
                + hasTitleBarChanges);
        // Taps are acted on only while the inherited hasTitleBarChanges flag is true; otherwise
        // the click is only logged.
        if (hasTitleBarChanges) {
            if (aView == getTitleBar().getRightButton()) {
                // Toggles edit mode: from not editing, edit mode and edit controls turn on and the
                // label becomes the done text, and a second tap reverses both.
                boolean isEditing = adapter.isEditMode();
                adapter.setEditMode(!isEditing);

                if (adapter.isEditMode())
                    adapter.setShowEditControls(true);
                else
                    adapter.setShowEditControls(false);

                adapter.notifyDataSetChanged();

                String newText = getString(R.string.tm_edit);
                if (!isEditing)
                    newText = getString(R.string.tm_done);
                getTitleBar().getRightButton().setText(newText);
            } else if (aView == getAddCardButton()) {
                // Request code 5 is shared with editing a card, so onActivityResult handles both
                // the same way.
                startActivityForResult(new Intent(this, TmNewCreditCardActivity.class), 5);
            }
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        super.onActivityResult(reqCode, resultCode, data);
        // For code 5 the list is refreshed and RESULT_OK is set whatever the card screen returned,
        // and this screen stays open.
        if (reqCode == 5) {
            refreshList();
            setResult(Activity.RESULT_OK, new Intent());
        } else if (reqCode == 6) {

            // Result code 0 is Activity.RESULT_CANCELED; only the up-front add started by the
            // ADD_NEW_CREDIT_CARD extra closes this screen on cancel, passing the cancel on to the
            // caller.
            if (resultCode == 0) {
                // adding the card was canceled
                setResult(resultCode, new Intent());
                this.finish();
            } else {
                refreshList();
                setResult(Activity.RESULT_OK, new Intent());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {

        disableViewTemporarily(view, 3000);
        logger.debug("TmPaymentOptionsActivity,onItemClick,safeToAllowClicksNow="
                + hasTitleBarChanges);
        if (hasTitleBarChanges) {
            // In edit mode a tap opens the card screen for that method's id; otherwise the method
            // is checked and then selected.
            boolean isEditing = adapter.isEditMode();
            
            PaymentMethod pm = (PaymentMethod)adapter.getItem(position);

            if (isEditing) {
                Intent i = new Intent(this, TmNewCreditCardActivity.class);
                i.putExtra("PAYMENT_METHOD_ID", pm.getId());
                startActivityForResult(i, 5);

            } else {
                // The expiry check runs first. A method that is not expired but also not valid
                // shows the invalid-card dialog.
                boolean expired = CheckoutManager2.getInstance().isPaymentMethodExpired(pm);
                if (expired) {
                    getExpiredDialog().show();
                } else {
                    if (CheckoutManager2.getInstance().isPaymentMethodValid(pm)) {
                        if (adapter.isEditMode())
                            adapter.setSelectedId(pm.getId());

                        // Selection goes through the manager; only a successful selection closes
                        // the screen with RESULT_OK, and a failure shows the inherited error
                        // dialog while the list stays open.
                        boolean selectSuccess = CheckoutManager2.getInstance().selectPaymentMethod(pm);
                        if (selectSuccess) {
                            setResult(RESULT_OK, new Intent());
                            this.finish();
                        } else {
                            showErrorDialog();
                        }
                    } else {
                        getInvalidCinnDialog().show();
                    }
                }
            }
        }
    }

    public final AlertDialog getInvalidCinnDialog() {

        if (invalidCinnDialog == null) {
            invalidCinnDialog = DialogFactory.createInfoDialog(this,
                    getString(R.string.tm_payment_invalid_cinn), getString(R.string.tm_payment_invalid_title),
                    getDialogClickListener());
        }
        return invalidCinnDialog;
    }

    public final AlertDialog getExpiredDialog() {

        if (expiredDialog == null) {
            expiredDialog = DialogFactory.createInfoDialog(this,
                    getString(R.string.tm_payment_invalid_expired), getString(R.string.tm_payment_invalid_title),
                    getDialogClickListener());
        }
        return expiredDialog;
    }

    private DialogInterface.OnClickListener getDialogClickListener() {

        if (dialogClickListener2 == null) {
            dialogClickListener2 = new InvalidPaymentDialogClickListener(this);
        }
        return dialogClickListener2;
    }

    @Override
    public void onBackPressed() {

        // After the base handling, finish is called explicitly so the screen closes.
        super.onBackPressed();
        this.finish();
    }

    @Override
    public final void onExpired() {

        logger.debug("PaymentOptionsActivity.onExpired()");
        // Cart expiry is handled through the inherited leave-cart dialog rather than by closing
        // this screen directly.
        showLeaveCartDialog();
    }

    @Override
    public final void onStatusMessage(String message) {

    }

    @Override
    public final void onProcessingStarted() {

    }

    @Override
    public final void onCartProcessingError(Throwable throwable) {

        // Any cart processing error dismisses an open error dialog and closes the screen with
        // result code 418, leaving further handling to the caller.
        dismissErrorDialog();
        setResult(418);
        finish();
    }

    @Override
    protected final void releaseResources() {

        super.releaseResources();
        // Pairs with the addListener call in initContent so the manager stops calling back into a
        // released activity.
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
    }

    @Override
    public final void noTicketsFound() {

    }

    @Override
    public final void onTimeout() {

    }

    @Override
    public final void onStateChanged(CheckoutEvent event) {

        // Only the delivery-option-selected event is acted on here, closing the screen with
        // RESULT_OK; other events are ignored.
        if (CheckoutEvent.DELIVERY_OPTION_SELECTED == event) {
            dismissErrorDialog();
            setResult(Activity.RESULT_OK, new Intent());
            this.finish();
        }
    }

    @Override
    public final void onPurchaseResult(boolean tf, Throwable throwable) {

    }

    @Override
    public final void onLocationUpdated(double latitude, double longitude, String city, boolean fromUser) {

    }

    @Override
    public final void onCartFailure(Throwable e) {

    }

    @Override
    public final void paymentRejected(Throwable exception) {

    }

    @Override
    public final void onPaymentFailed(Throwable throwable) {

    }

    @Override
    public final void orderRemediation(Throwable exception) {

    }

    @Override
    public final void showTicketInsurance() {

    }

    @Override
    public final void onCartUpdated(Cart cart) {

    }

    @Override
    public final void onTicketsReserved() {

    }

    @Override
    public final void onPaymentMethodResult(boolean success, PaymentMethod paymentMethod,
                                            Throwable throwable) {

    }

}
