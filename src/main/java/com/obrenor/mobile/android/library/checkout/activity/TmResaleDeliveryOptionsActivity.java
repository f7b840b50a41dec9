/*
 * Shows the checkout's delivery options in a list, records the tapped option with the
 * CheckoutManager singleton, and closes once the manager reports payment options. initContent
 * fills the adapter from the manager's delivery options, selected option and payment instrument,
 * registers this screen as a checkout listener and keeps a copy of the current payment instrument.
 * When GOT_PAYMENT_OPTIONS arrives, that copy is compared by id with the manager's current
 * instrument: a different id shows a payment-changed dialog, otherwise the screen finishes with
 * RESULT_OK. Cart processing errors open an error dialog, releaseResources removes the listener,
 * and onDestroy dismisses both dialogs.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.ResalePaymentInstrument;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.ui.adapter.DeliveryOptionsAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmResaleDeliveryOptionsActivity extends TmAbstractCartActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, com.obrenor.mobile.android.library.checkout.manager.CheckoutListener {
    private static Logger l = LoggerFactory.getLogger(TmResaleDeliveryOptionsActivity.class);

    private ListView deliveryListView;
    private DeliveryOptionsAdapter deliveryAdapter;
    /**
     * The cart-processing error dialog. onCartProcessingError dismisses and replaces it each time,
     * and the payment-changed path dismisses it too.
     */
    AlertDialog errorDialog2;
    /**
     * Shown when the payment instrument id changes between initContent and a GOT_PAYMENT_OPTIONS
     * event. It is dismissed before being replaced, and again in onDestroy.
     */
    AlertDialog paymentChangedDialog;
    /**
     * The instrument the manager held when initContent ran. It is the baseline onCartEvent
     * compares against.
     */
    private ResalePaymentInstrument paymentInstrument;
    private Button moreInfoButton;

    @Override
    protected final void initContent(final Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        setContentView(R.layout.tm_activity_delivery_options);

        hideRightButton();
        findViewById(R.id.checkoutview_textview_timerlabel).setVisibility(View.GONE);
        findViewById(R.id.checkoutview_textview_timer).setVisibility(View.GONE);
        setLeftButtonListener(this);
        hideLeftButton();
        setTitle(getString(R.string.tm_delivery_more_info_title));

        List<DeliveryOption> deliveryOption = CheckoutManager.getInstance().getDeliveryOptions();
        l.debug("delivery initUI()  deliveryOption=" + deliveryOption);

        DeliveryOption selectedDeliveryOption = CheckoutManager.getInstance().getSelectedDeliveryOption();
        // The adapter gets its items, the selected option and the payment instrument before it is
        // attached below, so the first layout of the list already reflects them.
        getDeliveryAdapter().setItems(deliveryOption, selectedDeliveryOption,
                CheckoutManager.getInstance().getPaymentInstrument());

        // The null check binds the list and its item-click listener only once, while the adapter
        // is re-attached on every initContent.
        if (deliveryListView == null) {
            deliveryListView = (ListView) findViewById(R.id.deliverytoption_listview);
            deliveryListView.setOnItemClickListener(this);
        }

        deliveryListView.setAdapter(getDeliveryAdapter());
        // Called for its side effect: it looks up the more-info button and attaches this activity
        // as its click listener.
        getMoreInfoButton();
        CheckoutManager.getInstance().addListener(this);

        // Taken after addListener, so later GOT_PAYMENT_OPTIONS events are compared with the
        // instrument current at setup.
        paymentInstrument = CheckoutManager.getInstance().getPaymentInstrument();

        enableDialogOnResume();

    }

    /**
     * @return the deliveryAdapter
     */
    private DeliveryOptionsAdapter getDeliveryAdapter() {
        // Created lazily with the application context and reused, so the adapter set up in
        // initContent is the same one that item clicks read from.
        if (deliveryAdapter == null) {
            deliveryAdapter = new DeliveryOptionsAdapter(getApplicationContext());
        }
        return deliveryAdapter;
    }

    @Override
    public void onClick(final View v) {

        disableViewTemporarily(v, 3000L);
        // Both button branches run only when the inherited hasTitleBarChanges flag is true.
        // Otherwise the click only passes through disableViewTemporarily.
        if (hasTitleBarChanges) {
            if (v == getRightButton()) {

                finish();

            } else if (v == getMoreInfoButton()) {

                // Opens the cart web view on the configured delivery more-info URL with request
                // code 0. This class has no onActivityResult that reads that result.
                Intent intent = new Intent(this, TmCartWebViewActivity.class);
                intent.putExtra("BUNDLE_KEY_URL",
                        AppConfig.getInstance(getApplicationContext()).getDeliveryMoreInfoUrl());
                intent.putExtra("BUNDLE_KEY_PAGE_TITLE",
                        getString(R.string.tm_delivery_more_info_title));
                startActivityForResult(intent, 0);
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        disableViewTemporarily(view, 3000L);
        if (hasTitleBarChanges) {

            DeliveryOption deliveryOptionSelected = (DeliveryOption) getDeliveryAdapter().getItem(position);

            // The adapter selection is updated by id, the manager is told, and RESULT_OK is
            // preset. If the user then presses back, finishWithCode(307) leaves that result in
            // place, so the caller still sees RESULT_OK.
            getDeliveryAdapter().setSelectedId(deliveryOptionSelected.getId());
            CheckoutManager.getInstance().setDeliveryOption(deliveryOptionSelected);
            this.setResult(RESULT_OK, new Intent());
            showErrorDialog();

        }
    }

    @Override
    public final void onExpired() {

    }

    @Override
    public final void onMessage(String message) {

    }

    @Override
    public void onBackPressed() {
        // Back maps to 307, which finishes without calling setResult. The caller gets whatever
        // result was set last, or Android's default cancel result if no item was tapped.
        finishWithCode(307);
    }

    private Button getMoreInfoButton() {

        if (moreInfoButton == null) {
            moreInfoButton = (Button) findViewById(R.id.more_info_btn);
            moreInfoButton.setOnClickListener(this);
        }
        return moreInfoButton;
    }

    @Override
    public void onResume() {

        super.onResume();

        l.debug("TmResaleDeliveryOptionsActivity.onResume called!!!");

        // Screen tracking runs only when a tracker exists and tracking is enabled for this
        // context.
        if (Analytics.getTracker() != null && Analytics.isTrackingEnabled(getApplicationContext())) {
            Analytics.getTracker().trackScreen(getClass(), createHelper());
        }
    }

    @Override
    protected void onDestroy() {

        // Closing the dialogs before destruction avoids Android's leaked-window error.
        dismissErrorDialog2();
        if (paymentChangedDialog != null) {
            paymentChangedDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Finishes this activity with the supplied code.
     * 
     * @param resultCode - code to be used for the finish of this activity for calling activity to consume
     */
    public final void finishWithCode(int resultCode) {

        // Only 304, 307 and 418 finish the screen. 304 and 418 pass the code to the caller, and
        // 307 keeps the earlier result. Any other code does nothing and the screen stays open.
        if (resultCode == 304) {
            setResult(resultCode);
            finish();
        } else if (resultCode == 307) {
            finish();
        } else if (resultCode == 418) {
            setResult(resultCode);
            finish();
        }

    }

    private void dismissErrorDialog2() {
        if (errorDialog2 != null) {
            errorDialog2.dismiss();
        }
    }

    @Override
    public final void onCartEvent(final CheckoutEvent event) {
        if (CheckoutEvent.GOT_PAYMENT_OPTIONS == event) {
            ResalePaymentInstrument latest = CheckoutManager.getInstance().getPaymentInstrument();
            // Counts as a change only when both instruments exist and their ids differ. For
            // example, a null copy or a null latest instrument falls to the else branch and
            // finishes with success.
            boolean paymentChanged =
                    latest != null && paymentInstrument != null && !paymentInstrument.getId().equals(latest.getId());
            if (paymentChanged) {
                // The old dialog is dismissed before its reference is overwritten, so no window
                // from an earlier event is left showing.
                if (paymentChangedDialog != null) {
                    paymentChangedDialog.dismiss();
                }
                dismissErrorDialog2();
                PaymentChangedListener listener = new PaymentChangedListener(this);
                paymentChangedDialog =
                        DialogFactory.createInfoDialog(this, getString(R.string.tm_dialog_box_cart_payment_changed),
                                getString(R.string.tm_dialog_box_cart_payment_changed_title), listener);
                paymentChangedDialog.show();
            } else {
                // dismissErrorDialog is the inherited dialog helper and is separate from
                // errorDialog2, which is dismissed right after in both branches.
                dismissErrorDialog();
                finishWithSuccess();
            }

            dismissErrorDialog2();
        }
    }

    public final void finishWithSuccess() {
        this.setResult(RESULT_OK, new Intent());
        this.finish();
    }

    @Override
    public final void noTicketsFound() {

    }

    @Override
    public final void onPaymentRejected(final Throwable error) {

    }

    @Override
    public final void onOrderRemediation(final Throwable error) {

    }

    @Override
    public final void onTicketsFound() {

    }

    @Override
    public final void onCartCleared() {

    }

    @Override
    public final void onCartReceived(final Cart cart) {

    }

    @Override
    public final void onInsuranceRequired() {

    }

    @Override
    public final void onCartProcessingError(final Throwable error) {
        l.debug(new StringBuilder("Cart Processing error: ").append(error.getMessage()).toString());
        // Any earlier cart error dialog is closed before a new one is created for this error.
        dismissErrorDialog2();
        ErrorDialogListener errorDialogListener = new ErrorDialogListener(this);
        errorDialog2 =
                DialogFactory.createErrorDialog(this, getString(R.string.tm_sorry_dialog_title), error,
                        errorDialogListener);
        errorDialog2.show();
    }

    @Override
    public final void onTicketSearchError(final Throwable error) {

    }

    @Override
    public final void onCartRefreshed() {

    }

    @Override
    protected final void releaseResources() {

        super.releaseResources();
        // Undoes the addListener in initContent so the manager stops calling back into a released
        // screen.
        CheckoutManager.getInstance().removeListener(this);
    }

    @Override
    public final void onPaymentError(final Throwable error) {

    }

    @Override
    public final void onPriceUpdated(final double firstAmount, final double secondAmount, final String text,
            final boolean flag) {

    }

    @Override
    public final void onWalletUpdated(final boolean success, final Throwable error) {

    }

    @Override
    public final void onPaymentMethodSaved(final boolean success, final PaymentMethod method, final Throwable error) {

    }

    @Override
    protected final AnalyticsParams createHelper() {

        // Analytics parameters always mark the screen as in checkout. Event, venue and artist are
        // added only when the manager has an event.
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
