/*
 * Runs the purchase step of checkout: it shows a progress screen, registers with CheckoutManager2,
 * starts the purchase, and turns the manager's callbacks into activity results for the caller.
 * Progress advances with each CheckoutEvent value until PURCHASE_COMPLETED, which finishes with
 * code 305 and a bundle describing the order. Payment and processing failures go through
 * finishWithError, which either hands the error to a NotificationManager dialog and keeps the
 * screen open, or finishes with the purchase data. A ticket-insurance prompt can interrupt the
 * purchase, and its answer is passed back to the manager or ends the flow with code 303.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.views.MobileEntryLayout;
import com.obrenor.app.ApiException;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.model.PurchaseResult;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TmPurchaseProgressActivity extends TmAbstractActivity implements
        CheckoutListener {

    private static Logger logger = org.slf4j.LoggerFactory
            .getLogger(TmPurchaseProgressActivity.class);

    private ProgressBar progressBar;

    /**
     * Created lazily by getErrorHandler; the error paths in finishWithError and the dialog checks
     * in finishWithCode share this one instance.
     */
    NotificationManager errorHandler;

    private MobileEntryLayout mobileEntryLayout;

    @Override
    public final void initContent(Bundle savedInstanceState) {

        setContentView(R.layout.tm_activity_cart_progress);
        TextView msgView = (TextView)findViewById(R.id.searching_label);
        msgView.setText(getString(R.string.tm_purchasing_progress));

        // The maximum is the completion event's value and each event's value is set as the
        // progress, so the bar fills when PURCHASE_COMPLETED arrives in onStateChanged.
        getProgressBar().setMax(CheckoutEvent.PURCHASE_COMPLETED.getValue());
        // hide buttons and warning message
        findViewById(R.id.cartprogress_btn).setVisibility(View.GONE);
        findViewById(R.id.cart_cancel_warning).setVisibility(View.GONE);

        final CheckoutManager2 checkout = CheckoutManager2.getInstance();
        // Registered before startPurchase so that callbacks raised once the purchase starts reach
        // this activity; removal happens on completion, in releaseResources and in onDestroy.
        checkout.addListener(this);
        logger.debug("onCreate() ..starting purchase...");

        // The mobile entry panel is shown only when the checkout's event supports those barcodes.
        if (checkout.getEvent().supportsMDBarcodes()) {

            getMobileEntryLayout().setHeaderText(getResources().getString(
                    R.string.tm_mobile_entry_purchase_progress));

            getMobileEntryLayout().bindBackground(AppUtils.getMobileEntryBackground(getApplicationContext()));

            getMobileEntryLayout().setVisibility(View.VISIBLE);

        }

        checkout.startPurchase();
    }

    @Override
    protected final void releaseResources() {

        CheckoutManager2.getInstance().removeListener(this);
    }

    private MobileEntryLayout getMobileEntryLayout() {

        if (mobileEntryLayout == null) {
            mobileEntryLayout = ((MobileEntryLayout)findViewById(R.id.mobile_entry_placeholder));
        }
        return mobileEntryLayout;
    }

    private ProgressBar getProgressBar() {

        if (progressBar == null) {
            progressBar = (ProgressBar)findViewById(R.id.cartprogress_progressbar);
        }
        return progressBar;
    }

    @Override
    public final void onStateChanged(CheckoutEvent event) {

        getProgressBar().setProgress(event.getValue());

        if (CheckoutEvent.PURCHASE_COMPLETED == event) {
            // The listener is removed before finishing so no further manager events reach this
            // activity while it closes.
            CheckoutManager2.getInstance().removeListener(this);
            finishWithCode(305);
        }
    }

    @Override
    public final void noTicketsFound() {

        logger.debug("noTicketsFound() this should never be called as tickets have already been reserved");
    }

    @Override
    public final void paymentRejected(Throwable exception) {

        logger.debug("PurchaseProgressActivity paymentRejected");
        // Code 416 does not finish the screen: finishWithError shows the error under code 417 and
        // returns.
        finishWithError(416, exception);
    }

    @Override
    public final void orderRemediation(Throwable exception) {

        logger.debug("PurchaseProgressActivity orderRemediation");
        // For 419 finishWithError resets the checkout before showing the error, and the screen
        // stays open.
        finishWithError(419, exception);
    }

    @Override
    public final void onCartProcessingError(Throwable error) {

        logger.debug("PurchaseProgressActivity onCartProcessingError(" + error
              + ")");
        // 306 is handed to the error handler as 303, and the screen stays open.
        finishWithError(306, error);
    }

    @Override
    public final void onProcessingStarted() {

    }

    @Override
    public final void onCartUpdated(Cart cart) {

    }

    @Override
    public final void onTimeout() {

    }

    @Override
    public final void onCartFailure(Throwable exception) {

    }

    @Override
    public final void onTicketsReserved() {

    }

    @Override
    public final void onPurchaseResult(boolean success, Throwable throwable) {

    }

    @Override
    public final void showTicketInsurance() {

        // Launched for result under request code 412 with the ticket quantity; the answer arrives
        // in onActivityResult.
        Intent intent = new Intent(this, TmTicketInsuranceActivity.class);
        intent.putExtra("BUNDLE_QUANTITY_TICKETS",
                CheckoutManager2.getInstance().getTicketQuantity());
        startActivityForResult(intent, 412);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        logger.debug("insurance TmPurchaseProgressActivity.onActivityResult requestCode="
                + requestCode + ", resultCode=" + resultCode);

        if (requestCode == 412) {
            // Result 301 carries the insurance answer in its extras: the choice id is selected
            // unless the decline flag is set, in which case insurance is declined, and this screen
            // stays up either way.
            if (resultCode == 301) {
                String choiceId = data.getExtras().getString(TmTicketInsuranceActivity.choiceIdKey);
                boolean declined = data.getExtras().getBoolean(TmTicketInsuranceActivity.declineKey);
                if (!declined) {
                    CheckoutManager2.getInstance().selectInsurance(choiceId);
                } else {
                    CheckoutManager2.getInstance().declineInsurance();
                }
            } else if (resultCode == 415 ||
                    resultCode == 303) {
                setResult(303);
                finish();
            } else if (resultCode == 304) {
                setResult(303);
                finish();
            }
        }
    }

    // back is ignored while the purchase is in progress
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {

        CheckoutManager2.getInstance().removeListener(this);

        super.onDestroy();
    }

    @Override
    public final void onPaymentFailed(Throwable throwable) {

        // Payment failures default to 416; an ApiException whose error code is the string "20004"
        // maps to 420 instead, which finishWithError shows through the error handler as 420.
        int resultCode = 416;

        if (throwable instanceof ApiException
                && "20004".equals(
                        ((ApiException)throwable).getErrorCode())) {
            resultCode = 420;
        }

        finishWithError(resultCode, throwable);
    }

    @Override
    public final void onPaymentMethodResult(boolean success, PaymentMethod paymentMethod,
                                            Throwable throwable) {

    }

    @Override
    public final void onLocationUpdated(double latitude, double longitude, String city, boolean fromUser) {

    }

    private NotificationManager getErrorHandler() {

        if (errorHandler == null) {
            errorHandler = new NotificationManager(this, (byte) 0);
        }
        return errorHandler;
    }

    // recoverable errors are handed to the error handler, everything else finishes with the purchase data
    private void finishWithError(int resultCode, Throwable throwable) {
        // Trace: a plain exception in onPaymentFailed gives 416, which shows the error under 417
        // and returns. Codes whose branch does not return, such as 303, 305 or any unlisted code,
        // fall through to the result bundle below.
        if (resultCode == 305) {
            CheckoutManager2.getInstance().resetCheckout();
        } else if (resultCode == 416) {
            getErrorHandler().showError(this, throwable, 417);
            return;
        } else if (resultCode == 306) {
            getErrorHandler().showError(this, throwable, 303);
            return;
        } else if (resultCode == 303) {

        } else if (resultCode == 419) {
            CheckoutManager2.getInstance().resetCheckout();
            getErrorHandler().showError(this, throwable, 419);
            return;
        } else if (resultCode == 420) {
            getErrorHandler().showError(this, throwable, 420);
            return;
        }

        if (resultCode == 305) {
            CheckoutManager2.getInstance().resetCheckout();
        }

        // The caller receives the event name, tap id, order number, user id, order date and
        // delivery option title under the TM_CHECKOUT_BUNDLE_KEY names, all read from the manager.
        Intent data = new Intent();
        Bundle b = new Bundle();
        PurchaseResult result = CheckoutManager2.getInstance().getPurchaseResult();
        b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_NAME", result.getEventName());
        b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", result.getEventTapId());
        b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID", result.getOrderNumber());
        b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_USERNAME", result.getUserId());
        b.putLong("TM_CHECKOUT_BUNDLE_KEY_ORDER_DATE", result.getDate());
        b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION", CheckoutManager2
                .getInstance().getDeliveryOption().getTitle());
        data.putExtras(b);
        setResult(resultCode, data);
        finish();

    }

    /**
     * Finishes with a given code. 305 resets the checkout and returns the same order bundle as
     * finishWithError, 416 does nothing, 417 and 419 wait while the error dialog is showing, and
     * every other code finishes with the bare result code.
     */
    public final void finishWithCode(int resultCode) {
        if (resultCode == 305) {
            // The reset runs first, and the purchase result and delivery option are read after it.
            CheckoutManager2.getInstance().resetCheckout();

            Intent data = new Intent();
            Bundle b = new Bundle();
            PurchaseResult result = CheckoutManager2.getInstance()
                    .getPurchaseResult();
            b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_NAME", result.getEventName());
            b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID", result.getEventTapId());
            b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_PURCHASE_ORDER_ID", result.getOrderNumber());
            b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_USERNAME", result.getUserId());
            b.putLong("TM_CHECKOUT_BUNDLE_KEY_ORDER_DATE", result.getDate());
            b.putSerializable("TM_CHECKOUT_BUNDLE_KEY_DELIVERY_OPTION_DESCRIPTION", CheckoutManager2
                    .getInstance().getDeliveryOption().getTitle());
            data.putExtras(b);
            setResult(resultCode, data);
            finish();
            return;

        } else if (resultCode == 416) {
            return;
        } else if (resultCode == 417) {
            // While the error handler's dialog is up the call is ignored, so the screen stays open
            // until a later call comes with no dialog showing.
            if (getErrorHandler().isDialogShowing()) {
                return;
            }
        } else if (resultCode == 419) {
            if (getErrorHandler().isDialogShowing()) {
                return;
            }
        }

        // Reached by 417 or 419 when no dialog is showing and by any unlisted code; no extras are
        // attached.
        setResult(resultCode);
        finish();
    }
}
