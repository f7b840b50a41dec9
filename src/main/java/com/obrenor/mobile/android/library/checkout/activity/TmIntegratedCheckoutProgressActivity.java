/*
 * Drives a checkout progress screen. On creation it reads the BUNDLE_IS_RESALE_CHECKOUT extra to
 * pick the resale manager (CheckoutManager) or the primary manager (CheckoutManager2), registers
 * itself as listener and starts the checkout. Progress events, polling ticks and price changes
 * arrive through the CheckoutListener callbacks and move the progress bar or raise dialogs.
 * GOT_PAYMENT_OPTIONS hands off to the checkout screen, and no tickets hands off to listings or
 * the no-tickets screen. A captcha pauses listening until its result returns in onActivityResult;
 * sub-screen results, cancellation and errors end this activity.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.format.CurrencyFormatter;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.MobileEntryLayout;
import com.obrenor.app.ApiException;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the checkout progress while listening for checkout events. Starts the checkout screen once payment options are available,
 * or the listings / no tickets screen if no tickets were found.
 *
 * Used for both primary and resale checkout, which is determined by an intent extra.
 */
public class TmIntegratedCheckoutProgressActivity extends TmAbstractActivity implements View.OnClickListener, CheckoutListener {
    private static Logger logger = LoggerFactory.getLogger(TmIntegratedCheckoutProgressActivity.class.getSimpleName());
    private ProgressBar progressBar;
    private Button progressButton;
    private MobileEntryLayout mobileEntryLayout;
    /**
     * Set after the single retry for checkout error codes 10028 or 10029, so a second such error
     * shows the error dialog instead.
     */
    private boolean retryAttempted = false;
    /**
     * Cleared by onNoTicketsFound before it picks the next screen; both availability flags are
     * also passed to that screen as extras.
     */
    private boolean primaryTicketsAvailable = true;
    private boolean resaleTicketsAvailable = false;
    /**
     * Chooses which manager this activity talks to; read from the intent in initContent and reused
     * in the progress hand-off, cancel and releaseResources.
     */
    private boolean resaleCheckout = false;
    /**
     * Each is built lazily on the first price change in its direction and reused afterwards.
     */
    private AlertDialog priceDecreasedDialog, priceIncreasedDialog;
    /**
     * Cached listeners, created on first use by their getters, so both dialogs share the same
     * instances.
     */
    private DialogInterface.OnClickListener priceIncreasedListener;
    private DialogInterface.OnClickListener priceDecreasedListener;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.tm_activity_cart_progress);
        // get intent param, verify it is a resale transaction.
        resaleCheckout = getIntent().getBooleanExtra("BUNDLE_IS_RESALE_CHECKOUT", resaleTicketsAvailable);
        // Progress is set to each event's own value, so the bar is full when GOT_PAYMENT_OPTIONS
        // arrives.
        getProgressBar().setMax(CheckoutEvent.GOT_PAYMENT_OPTIONS.getValue());
        if (progressButton == null) {
            progressButton = (Button) findViewById(R.id.cartprogress_btn);
        }
        progressButton.setOnClickListener(this);

        logger.info("TmIntegratedCheckoutProgressActivity,isResaleCheckout={}", resaleCheckout);

        if (resaleCheckout) {
            final CheckoutManager resaleCheckoutManager = CheckoutManager.getInstance();

            // The listener is added before startCheckout so callbacks raised by the start can
            // reach this activity.
            resaleCheckoutManager.addListener(this);
            resaleCheckoutManager.startCheckout();
            // Mobile entry info is set once at start from the manager's event; a null event leaves
            // the layout untouched.
            showMobileEntry(resaleCheckoutManager.getEvent());
        } else {
            final CheckoutManager2 regularCheckoutManager = CheckoutManager2.getInstance();

            regularCheckoutManager.addListener(this);
            CheckoutManager2.getInstance().startCheckout();
            showMobileEntry(regularCheckoutManager.getEvent());
        }
    }

    @Override
    public final void onCheckoutProgress(CheckoutEvent event) {
        ProgressBar progress = getProgressBar();
        progress.setProgress(event.getValue());// set progress to the event's value.

        // Only this final event leaves the screen; the checkout screen's result comes back under
        // request code 201, is passed on unchanged in onActivityResult, and this activity then
        // finishes.
        if (CheckoutEvent.GOT_PAYMENT_OPTIONS == event) {
            CheckoutManager2.getInstance().removeListener(this);// stop receiving checkout events since you are done.
            CheckoutManager.getInstance().removeListener(this);// stop receiving checkout events since you are done.
            // start the checkout screen for the current checkout type
            Intent intent = new Intent(this, resaleCheckout ? TmResaleCheckoutActivity.class : TmIntegratedCheckoutActivity.class);
            intent.putExtra("BUNDLE_IS_RESALE_CHECKOUT", resaleCheckout);// pass the boolean to
                                                                         // the details
            startActivityForResult(intent, 201);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Tracking needs both an existing Analytics instance and the enabled setting; the screen
        // parameters come from createHelper.
        if (Analytics.getInstance() != null && Analytics.isEnabled(getApplicationContext())) {
            Analytics.getInstance().trackScreen(getClass(), this.createHelper());
        }
    }

    /** @return the progress bar, looked up lazily */
    private ProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.cartprogress_progressbar);
        }

        return progressBar;
    }

    /** show mobile entry layout if the event supports mobile delivery barcodes */
    private void showMobileEntry(Event event) {
        if (event != null && event.supportsMDBarcodes()) {
            getMobileEntryLayout().setTitle(getResources().getString(R.string.tm_mobile_entry_checkout_progress));
            getMobileEntryLayout().setMessage(AppUtils.getMobileEntryMessage(getApplicationContext()));
            getMobileEntryLayout().setVisibility(View.VISIBLE);
        }
    }

    /** @return mobile entry layout, looked up lazily. */
    private MobileEntryLayout getMobileEntryLayout() {
        if (mobileEntryLayout == null) {
            mobileEntryLayout = (MobileEntryLayout) findViewById(R.id.mobile_entry_placeholder);
        }
        return mobileEntryLayout;
    }

    @Override
    public final void onNoTicketsFound() {
        logger.debug("{} noTicketsFound", getClass().getSimpleName());
        // Only the primary manager's registration is dropped here.
        CheckoutManager2.getInstance().removeListener(this);
        primaryTicketsAvailable = false;
        // Primary availability was just cleared, so the branch rests only on
        // resaleTicketsAvailable: true opens the listings screen with request 201, false opens the
        // no-tickets screen with request 202.
        if (primaryTicketsAvailable || resaleTicketsAvailable) {
            // go to the listings screen
            Intent intent = new Intent(this, TmIntegratedListingsActivity.class);
            intent.putExtra("TM_RESALE_TICKETS_AVAILABLE", resaleTicketsAvailable);
            intent.putExtra("TM_PRIMARY_TICKETS_AVAILABLE", primaryTicketsAvailable);
            startActivityForResult(intent, 201);
        } else {
            // neither primary nor resale tickets available
            Intent intent = new Intent(this, TmNoTicketsActivity.class);
            intent.putExtra("TM_RESALE_TICKETS_AVAILABLE", resaleTicketsAvailable);
            intent.putExtra("TM_PRIMARY_TICKETS_AVAILABLE", primaryTicketsAvailable);
            startActivityForResult(intent, 202);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Example: the no-tickets screen (202) or request 218 returning any result makes this
        // activity finish with 101010004; the checkout screen (201) returning 5 finishes with 5
        // and the same data.
        int resultCodeCopy = resultCode;
        if (requestCode == 202 || requestCode == 218) {
            resultCodeCopy = 101010004;
        } else if (requestCode == 206) {
            logger.debug("captcha fallback onActivityResult(), resultCode={}", resultCode);

            // 301 means the captcha was passed: listening resumes and the method returns without
            // finishing; any other captcha result falls through and finishes with that result.
            if (resultCode == 301) {
                // start listening again and continue the checkout
                CheckoutManager2.getInstance().addListener(this);
                CheckoutManager2.getInstance().continueCheckout(false);
                // reset the max progress
                getProgressBar().setMax(CheckoutEvent.GOT_PAYMENT_OPTIONS.getValue());
                return;
            }
        }

        setResult(resultCodeCopy, data);
        finish();
    }

    @Override
    public final void onPolling() {
        logger.debug("{} polling", getClass().getSimpleName());
        ProgressBar progressBar = getProgressBar();

        // Example: with progress 40, an increment of 5 and a maximum of 50, the bar moves to 45;
        // from 48 the sum 53 is not below 50, so the bar stays at 48 until a real progress event.
        int currentProgress = progressBar.getProgress();
        int increment = CheckoutEvent.getPollingIncrement();
        int newProgress = currentProgress + increment;
        logger.debug("new progress = {}", newProgress);

        // polling alone never reaches the maximum polling progress
        if (newProgress < CheckoutEvent.MAX_POLLING_PROGRESS.getValue()) {
            progressBar.setProgress(newProgress);
        }
    }

    @Override
    public final void onPaymentRejected(Throwable exception) {
        // Only logs; nothing on this screen reacts to a rejected payment.
        logger.debug("{} paymentRejected() should never be called as the payment processing is not done while this view is listening.", getClass()
                .getSimpleName());
    }

    @Override
    public final void onPaymentError(Throwable failure) {
    } // do nothing

    @Override
    public final void onReady() {
    } // ignore

    @Override
    public final void onStateChanged() {
    } // ignore

    @Override
    public final void resumeCheckout() {
        // Re-registers before continuing so callbacks from the continued checkout reach this
        // activity; only the primary manager is used here.
        CheckoutManager2.getInstance().addListener(this);
        CheckoutManager2.getInstance().continueCheckout(false);
    }

    @Override
    public final void showCaptcha(Cart cart) {
        // Listening stops while the captcha screen is up and is restored by the 301 branch of
        // onActivityResult.
        CheckoutManager2.getInstance().removeListener(this);
        logger.debug("--------TmIntegratedCheckoutProgressActivity.displayCaptcha() about to displayCaptcha");

        Bundle bundle = new Bundle();
        bundle.putSerializable("CAPTCHA", cart);
        // getEvent() is dereferenced directly, so the primary manager must hold an event when a
        // captcha is requested.
        bundle.putString("BUNDLE_KEY_EVENT_ID", CheckoutManager2.getInstance().getEvent().getTapId());
        Intent intent = new Intent(this, TmCaptchaActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 206);
    }

    @Override
    public void onClick(View view) {
        if (progressButton == view) {
            // Cancels the manager that matches the checkout type; only the primary one also has
            // polling turned off.
            if (!resaleCheckout) {
                CheckoutManager2.getInstance().cancelCheckout();
                CheckoutManager2.getInstance().removeListener(this);
                CheckoutManager2.getInstance().setPollingEnabled(false);
            } else {
                CheckoutManager.getInstance().cancelCheckout();
                CheckoutManager.getInstance().removeListener(this);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCheckoutError(Throwable failure) {
        // A null or non-API failure closes the screen without a dialog.
        if (failure == null || !(failure instanceof ApiException)) {
            finish();
        } else {
            String errorCode = ((ApiException) failure).getErrorCode();
            // retry once for these error codes
            if ((!StringUtils.isEmpty(errorCode) && ("10028".equals(errorCode) || "10029".equals(errorCode))) && !retryAttempted) {
                CheckoutManager2.getInstance().continueCheckout(true);
                retryAttempted = true;
            } else if (!this.isFinishing()) {
                AlertDialog alertDialog = DialogFactory.createErrorDialog(this, failure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // close the activity after the error dialog is closed
                        finish();
                    }
                });
                alertDialog.show();
            }
        }
    }

    @Override
    public final void onOrderError(Throwable error) {
    }// ignore

    @Override
    public final void onResult(boolean success, Throwable error) {
    }

    @Override
    public final void onPaymentMethodResult(boolean success, PaymentMethod paymentMethod, Throwable error) {
    }

    @Override
    public final void finishWithError(Throwable error) {
        // The caller receives result code 314 with the throwable under BUNDLE_KEY_ERROR.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_ERROR", error);
        setResult(314, intent);
        finish();
    }

    @Override
    protected final void releaseResources() {
        // Drops only the registration for the manager chosen in initContent.
        if (resaleCheckout) {
            CheckoutManager.getInstance().removeListener(this);
        } else {
            CheckoutManager2.getInstance().removeListener(this);
        }
    }

    @Override
    public final void onPriceChanged(double oldPrice, double newPrice, String currencyCode, final boolean goingUp) {
        logger.debug("TmIntegratedListingsActivity priceChanged");
        if (goingUp) {
            // Each amount is formatted through the static CurrencyFormatter.numberFormat after a
            // CurrencyFormatter is built for currencyCode.
            new CurrencyFormatter(currencyCode);
            String oldPriceString = CurrencyFormatter.numberFormat.format(oldPrice);
            new CurrencyFormatter(currencyCode);
            String newPriceString = CurrencyFormatter.numberFormat.format(newPrice);
            // Built once and reused; the message is refreshed with the current prices on each call.
            if (priceIncreasedDialog == null) {
                // The confirm dialog gets both cached listeners, the decreased one first and then
                // the increased one.
                priceIncreasedDialog = DialogFactory.createConfirmDialog(this, getString(R.string.tm_dialog_box_resale_price_increased, oldPriceString, newPriceString),
                        getString(R.string.tm_dialog_box_resale_price_increased_title), getPriceDecreasedListener(), getPriceIncreasedListener());
            }
            priceIncreasedDialog.setMessage(getString(R.string.tm_dialog_box_resale_price_increased, oldPriceString, newPriceString));
            priceIncreasedDialog.show();
        } else {
            new CurrencyFormatter(currencyCode);
            String oldPriceString = CurrencyFormatter.numberFormat.format(oldPrice);
            new CurrencyFormatter(currencyCode);
            String newPriceString = CurrencyFormatter.numberFormat.format(newPrice);
            // Built once, message refreshed each call; the decrease dialog offers only the release-and-restart listener.
            if (priceDecreasedDialog == null) {
                String message = getString(R.string.tm_dialog_box_resale_price_decreased, oldPriceString, newPriceString);
                String title = getString(R.string.tm_dialog_box_resale_price_decreased_title);
                // getPriceIncreasedListener() is called here only so that listener gets created
                // and cached; its result is not used.
                DialogInterface.OnClickListener listener = getPriceDecreasedListener();
                getPriceIncreasedListener();
                priceDecreasedDialog = DialogFactory.createAlertDialog(this, message, title, listener);
            }
            priceDecreasedDialog.setMessage(getString(R.string.tm_dialog_box_resale_price_decreased, oldPriceString, newPriceString));
            priceDecreasedDialog.show();
        }
    }

    @Override
    protected final AnalyticsParams createHelper() {
        // set resource info to be inserted to analytics
        AnalyticsParams paramsHelper = new AnalyticsParams();
        // The event always comes from the primary manager, even in resale checkout; without one
        // the params are returned with no event, venue or artist set.
        Event event = CheckoutManager2.getInstance().getEvent();
        if (event != null) {
            paramsHelper.setEvent(event);
            paramsHelper.setVenue(event.getVenue());
            paramsHelper.setArtist(event.getHeadlinerArtist());
        }

        return paramsHelper;
    }

    /** The resale order at the old price is given up. */
    private void releasePendingOrder() {
        CheckoutManager.getInstance().cancelCart();
    }

    /** The resale checkout starts over, at the new price. */
    private void startAnotherCheckout() {
        // The listener is added before starting so the restarted checkout's callbacks arrive here.
        CheckoutManager.getInstance().addListener(this);
        CheckoutManager.getInstance().startCheckout();
    }

    private DialogInterface.OnClickListener getPriceDecreasedListener() {
        if (priceDecreasedListener == null) {
            priceDecreasedListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Order matters: the cart is cancelled before a new checkout starts on the
                    // same resale manager.
                    releasePendingOrder();
                    startAnotherCheckout();
                }
            };
        }
        return priceDecreasedListener;
    }

    private DialogInterface.OnClickListener getPriceIncreasedListener() {
        if (priceIncreasedListener == null) {
            priceIncreasedListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Rejoins and continues the primary checkout, then calls this activity's
                    // onPause directly.
                    resumeCheckout();
                    onPause();
                }
            };
        }
        return priceIncreasedListener;
    }
}
