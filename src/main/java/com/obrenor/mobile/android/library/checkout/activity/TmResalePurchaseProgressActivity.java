/*
 * Drives the resale purchase. initContent registers with the CheckoutManager singleton and calls
 * startPurchase, then every checkout event sets the progress bar to that event's value against a
 * maximum of PURCHASE_COMPLETED's value. PURCHASE_COMPLETED finishes with 305 and a bundle built
 * from the manager's PurchaseResult. Payment, remediation and cart-processing errors are mapped to
 * codes, and finishWithError routes them to the ErrorHandler. An insurance request opens
 * TmTicketInsuranceActivity with request code 412 and feeds its answer back to the manager. Back
 * presses are ignored, and the listener is removed on completion and in onDestroy.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.views.MobileEntryLayout;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.User;
import com.obrenor.app.model.resale.ResaleOrder;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
import com.obrenor.mobile.android.na.R;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmResalePurchaseProgressActivity extends TmAbstractActivity implements CheckoutListener {
    private static Logger l = LoggerFactory.getLogger(TmResalePurchaseProgressActivity.class);

    private ProgressBar progressBar;
    private MobileEntryLayout mobileEntryLayout;

    /**
     * Created lazily by getErrorHandler and shared by finishWithError and finishWithCode, so the
     * isHandlingError check sees the same instance that handled the error.
     */
    ErrorHandler errorHandler;

    @Override
    public final void initContent(final Bundle savedInstanceState) {
        setContentView(R.layout.tm_activity_cart_progress);

        TextView title = (TextView) findViewById(R.id.searching_label);
        title.setText(getString(R.string.tm_purchasing_progress));

        ProgressBar progressBar = getProgressBar();
        // Because the maximum is PURCHASE_COMPLETED's value, that event fills the bar completely.
        progressBar.setMax(CheckoutEvent.PURCHASE_COMPLETED.getValue());

        // The cancel warning and button are hidden, and onBackPressed is empty, so this screen
        // offers no way out while the purchase runs.
        View warning = findViewById(R.id.cart_cancel_warning);
        warning.setVisibility(View.GONE);

        View cancelButton = findViewById(R.id.cartprogress_btn);
        cancelButton.setVisibility(View.GONE);

        CheckoutManager cm = CheckoutManager.getInstance();
        // The listener is registered before startPurchase so events raised while the purchase
        // starts reach this screen.
        cm.addListener(this);
        l.debug("TmResalePurchaseProgressActivity,onCreate() ..starting purchase...");

        Event event = cm.getEvent();

        // The mobile-entry header is shown only when there is an event and it supports MD
        // barcodes.
        if (event != null && event.supportsMDBarcodes()) {
            getMobileEntryLayout().setHeaderText(getResources().getString(R.string.tm_mobile_entry_purchase_progress));
            getMobileEntryLayout().bindBackground(AppUtils.getMobileEntryBackground(getApplicationContext()));
            getMobileEntryLayout().setVisibility(View.VISIBLE);
        }

        cm.startPurchase();

    }

    /**
     * Nothing is released here. The listener is removed when PURCHASE_COMPLETED arrives or the screen is destroyed.
     */
    @Override
    protected final void releaseResources() {
    }

    /**
     * 
     * @return mobileentrylayout header
     */
    private MobileEntryLayout getMobileEntryLayout() {
        if (mobileEntryLayout == null) {
            mobileEntryLayout = (MobileEntryLayout) findViewById(R.id.mobile_entry_placeholder);
        }
        return mobileEntryLayout;
    }

    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.cartprogress_progressbar);
        }
        return progressBar;
    }

    @Override
    public final void onCartEvent(final CheckoutEvent event) {
        ProgressBar progressBar = getProgressBar();
        // Progress is set before the completion check, so the PURCHASE_COMPLETED event also fills
        // the bar.
        progressBar.setProgress(event.getValue());

        if (CheckoutEvent.PURCHASE_COMPLETED == event) {

            // Unregistering before finishing keeps later manager events from reaching this
            // finishing screen.
            CheckoutManager.getInstance().removeListener(this);
            finishWithCode(305);
        }
    }

    @Override
    public final void noTicketsFound() {

        // should never get this.
        l.debug("noTicketsFound() this should never be called as tickets have already been reserved");
    }

    @Override
    public final void onTicketsFound() {

    }

    @Override
    public final void onPaymentRejected(final Throwable error) {
        l.debug("PurchaseProgressActivity paymentRejected");
        finishWithError(416, error);
    }

    @Override
    public final void onOrderRemediation(final Throwable error) {
        l.debug("PurchaseProgressActivity orderRemediation");
        finishWithError(419, error);
    }

    @Override
    public final void onCartProcessingError(final Throwable error) {
        l.debug("PurchaseProgressActivity onCartProcessingError(" + error + ")");
        if (error != null && error instanceof ApiException) {
            ApiException ex = (ApiException) error;
            // The code stays -1 when the error code is empty or not numeric. For example, "abc"
            // logs and then falls to the default 306.
            int code = -1;
            try {
                if (!StringUtils.isEmpty(ex.getErrorCode())) {
                    code = Integer.parseInt(ex.getErrorCode());
                }
            } catch (NumberFormatException e) {
                l.debug("PurchaseProgressActivity unable to get error code: " + ex.getErrorCode());
            }

            // Codes 110016 and 110099 both go to finishWithError as 110099. Every other
            // ApiException code, and every non-ApiException error, goes as 306.
            switch (code) {
                case 110099:
                case 110016:
                    finishWithError(110099, error);
                    break;
                default:
                    finishWithError(306, error);
            }
        } else {
            finishWithError(306, error);
        }
    }

    @Override
    public final void onCartCleared() {

    }

    @Override
    public final void onCartReceived(final Cart cart) {

    }

    @Override
    public final void onCartRefreshed() {

    }

    @Override
    public final void onTicketSearchError(final Throwable error) {

    }

    @Override
    public final void onWalletUpdated(final boolean success, final Throwable error) {

    }

    @Override
    public final void onPriceUpdated(final double firstAmount, final double secondAmount, final String text,
            final boolean flag) {

    }

    @Override
    public final void onInsuranceRequired() {
        Intent intent = new Intent(this, TmTicketInsuranceActivity.class);
        // The insurance screen gets the ticket quantity from the current ticket request. Its
        // answer comes back under request code 412.
        intent.putExtra("BUNDLE_QUANTITY_TICKETS", CheckoutManager.getInstance().getTicketRequest().getQuantity());
        startActivityForResult(intent, 412);
    }

    /**
     * The insurance answer (301) goes to the resale cart and the purchase goes on; leaving the
     * cart there ends the purchase with 303.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 412) {
            // Result 301 either declines insurance or selects the returned choice id, and the
            // purchase continues. 415, 303 and 304 finish with 303 through finishWithCode's last
            // branch. Any other result leaves the screen waiting.
            if (resultCode == 301) {
                if (data.getBooleanExtra(TmTicketInsuranceActivity.declineKey, false)) {
                    CheckoutManager.getInstance().declineInsurance();
                } else {
                    CheckoutManager.getInstance().selectInsurance(data.getStringExtra(TmTicketInsuranceActivity.choiceIdKey));
                }
            } else if (resultCode == 415 || resultCode == 303 || resultCode == 304) {
                finishWithCode(303);
            }
        }
    }

    private void finishWithError(final int resultCode, final Throwable error) {
        // Each of these five codes goes to the ErrorHandler and returns. 416 is handled as 417,
        // 306 is handled as 303, and 419, 420 and 110099 pass through unchanged. Any other code
        // falls through to the result bundle below.
        switch (resultCode) {
            case 416:
                getErrorHandler().handleError(this, error, 417);
                return;

            case 419:
                getErrorHandler().handleError(this, error, 419);
                return;

            case 420:
                getErrorHandler().handleError(this, error, 420);
                return;

            case 110099:
                getErrorHandler().handleError(this, error, 110099);
                return;

            case 306:
                getErrorHandler().handleError(this, error, 303);
                return;
        }

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        Event event = CheckoutManager.getInstance().getEvent();
        // Reads the first order from the manager and casts it to ResaleOrder, so at least one
        // order must exist here.
        ResaleOrder resaleOrder = (ResaleOrder) CheckoutManager.getInstance().getOrders().get(0);
        User user = SessionManager.getInstance(Analytics.getAppContext()).getUser();

        bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_NAME", event.getTitle());
        bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", event.getTapId());
        bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID", resaleOrder.getId());
        bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_DISPLAY_ORDER_ID", resaleOrder.getDisplayId());
        bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_USERNAME", user.getTapId());
        bundle.putString("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION",
                CheckoutManager.getInstance().getSelectedDeliveryOption().getTitle());
        // This path stamps the order date with the current time, while the success path uses the
        // PurchaseResult date.
        bundle.putLong("TM_CHECKOUT_BUNDLE_KEY_ORDER_DATE", new Date().getTime());
        bundle.putBoolean("TM_CHECKOUT_BUNDLE_KEY_RESALE_PURCHASE", true);

        intent.putExtras(bundle);

        setResult(resultCode, intent);
        finish();
    }

    public final void finishWithCode(final int resultCode) {

        // 305 returns the PurchaseResult bundle, and 416 does nothing, leaving the screen open.
        // 417 and 419 finish only when the ErrorHandler is not handling an error. Any other code,
        // such as 303 from the insurance flow, sets that code and finishes.
        if (resultCode == 305) {
            l.info("======= TmResalePurchaseProgressActivity finish");
            Intent intent = new Intent();

            Bundle bundle = new Bundle();
            PurchaseResult pr = CheckoutManager.getInstance().getPurchaseResult();

            bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_NAME", pr.getEventName());
            bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", pr.getEventTapId());
            bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID", pr.getOrderNumber());
            bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_DISPLAY_ORDER_ID",
                    pr.getDisplayOrderNumber());
            bundle.putSerializable("TM_CHECKOUT_BUNDLE_KEY_USERNAME", pr.getUserId());
            bundle.putString("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION",
                    CheckoutManager.getInstance().getSelectedDeliveryOption().getTitle());
            bundle.putLong("TM_CHECKOUT_BUNDLE_KEY_ORDER_DATE", pr.getDate());
            bundle.putBoolean("TM_CHECKOUT_BUNDLE_KEY_RESALE_PURCHASE", true);

            intent.putExtras(bundle);

            setResult(resultCode, intent);
            finish();
        } else if (resultCode == 416) { // do not finish in this case
        } else if (resultCode == 417 || resultCode == 419) {
            // While the ErrorHandler is busy, the return keeps the screen open.
            if (getErrorHandler().isHandlingError()) {
                return;
            }
            setResult(resultCode);
            finish();

        } else {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addListener in initContent, since releaseResources leaves the listener in
        // place.
        CheckoutManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public final void onPaymentError(final Throwable error) {

        // Defaults to 416, which finishWithError hands to the ErrorHandler as 417. An ApiException
        // with error code "20004" becomes 420 instead.
        int resultCode = 416;

        if (error instanceof ApiException) {
            if ("20004".equals(((ApiException) error).getErrorCode())) {
                resultCode = 420;
            }
        }

        finishWithError(resultCode, error);
    }

    @Override
    public final void onPaymentMethodSaved(final boolean success, final PaymentMethod method, final Throwable error) {

    }

    private ErrorHandler getErrorHandler() {
        // Created on first use with this activity and then reused.
        if (errorHandler == null) {
            errorHandler = new ErrorHandler(this);
        }
        return errorHandler;
    }

}
