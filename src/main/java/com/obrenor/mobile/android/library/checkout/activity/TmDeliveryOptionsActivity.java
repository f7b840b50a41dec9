/*
 * Lists the delivery options held by the CheckoutManager2 singleton, marks the currently selected
 * one, and records a tapped option back into the manager with a RESULT_OK result. initContent
 * registers the activity as a checkout listener, and releaseResources removes it. When
 * GOT_PAYMENT_OPTIONS arrives, the payment method id captured at setup is compared with the
 * manager's current one. A change raises a message dialog; otherwise the activity finishes with
 * success. Timer callbacks drive a countdown label, and the back key goes through handleCloseCode.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.ui.adapter.DeliveryOptionsAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * View that allows the selection of a Delivery Option
 * 
 */
public class TmDeliveryOptionsActivity extends TmAbstractCartActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CheckoutListener
{
    private static Logger LOG = LoggerFactory.getLogger(TmDeliveryOptionsActivity.class);

    private DeliveryOptionsAdapter deliveryAdapter;
    private ListView deliveryOptionsList;
    /**
     * Captured at the end of initContent; onCheckoutStateChanged compares its id with the
     * manager's current payment method to detect a change.
     */
    private PaymentMethod selectedPaymentMethod;
    private TextView timerView;
    private TextView timerLabelView;
    private Button moreInfoButton;

    /**
     * The manager must already hold a selected delivery option, because its id is read without a
     * null check to tell the adapter which row to mark.
     */
    @Override
    protected final void initContent(Bundle savedInstanceState)
    {
        super.initContent(savedInstanceState);
        setContentView(R.layout.tm_activity_delivery_options);

        hideRightButton();
        setRightButtonListener(this);
        hideLeftButton();
        setTitle(getString(R.string.tm_delivery_more_info_title));

        List<DeliveryOption> deliveryOption = CheckoutManager2.getInstance().getDeliveryOptions();
        LOG.debug("delivery initUI()  deliveryOption=" + deliveryOption);

        DeliveryOption selectedDeliveryOption = CheckoutManager2.getInstance().getSelectedDeliveryOption();
        this.getDeliveryAdapter().setDeliveryOptions(deliveryOption, selectedDeliveryOption.getId());

        // The null check means the list is looked up and given the item listener only once, even
        // if initContent runs again.
        if (deliveryOptionsList == null)
        {
            deliveryOptionsList = (ListView) findViewById(R.id.deliverytoption_listview);
            deliveryOptionsList.setOnItemClickListener(this);
        }

        deliveryOptionsList.setAdapter(getDeliveryAdapter());
        // Called only for its side effect: the first call finds the button and attaches this
        // activity as its click listener.
        getMoreInfoButton();
        // Registration is undone in releaseResources; without that removal the singleton would
        // keep calling back into a finished activity.
        CheckoutManager2.getInstance().addListener(this);
        selectedPaymentMethod = CheckoutManager2.getInstance().getPaymentMethod();
        enableDialogOnResume();
    }

    /**
     * Created lazily with the application context, then reused, so onItemClick reads from the same
     * list that initContent filled.
     */
    private DeliveryOptionsAdapter getDeliveryAdapter()
    {
        if (deliveryAdapter == null)
        {
            deliveryAdapter = new DeliveryOptionsAdapter(getApplicationContext());
        }

        return this.deliveryAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // Runs before any branch, so every click disables the tapped view with a 3000L argument,
        // even a click that matches no branch.
        disableViewTemporarily(view, 3000L);

        // Neither button does anything unless the inherited hasTitleBarChanges flag is true.
        if (hasTitleBarChanges)
        {
            if (view == getRightButton())
            {
                finish();
            }
            else if (view == getMoreInfoButton())
            {
                // The web view receives the configured delivery-info URL and a page title under
                // string keys, with request code 0.
                Intent intent = new Intent(this, TmCartWebViewActivity.class);
                String delivery_info_url = AppConfig.getInstance(getApplicationContext()).getDeliveryInfoUrl();
                intent.putExtra("BUNDLE_KEY_URL", delivery_info_url);
                intent.putExtra("BUNDLE_KEY_PAGE_TITLE", getString(R.string.tm_delivery_more_info_title));
                startActivityForResult(intent, 0);
            }
        }
    }

    /**
     * Looks the view up once and caches it; getTimerView works the same way.
     */
    private TextView getTimerLabelView()
    {
        if (this.timerLabelView == null)
        {
            timerLabelView = (TextView) this.findViewById(R.id.checkoutview_textview_timerlabel);
        }
        return this.timerLabelView;
    }

    private TextView getTimerView()
    {
        if (this.timerView == null)
        {
            this.timerView = (TextView) this.findViewById(R.id.checkoutview_textview_timer);
        }
        return this.timerView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position indexes the adapter. The choice is marked in the adapter and stored in the
        // manager, and RESULT_OK is set, but the activity is not finished here; finishing is left
        // to onCheckoutStateChanged.
        DeliveryOption deliveryOption = (DeliveryOption) this.getDeliveryAdapter().getItem(position);
        this.getDeliveryAdapter().setSelectedDeliveryOptionId(deliveryOption.getId());

        CheckoutManager2.getInstance().setDeliveryOption(deliveryOption);
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);

        showErrorDialog();
    }

    @Override
    public final void showTimer(String time)
    {
        this.getTimerLabelView().setText(this.getString(R.string.tm_timer_time_left));
        this.getTimerView().setVisibility(View.VISIBLE);
        this.getTimerView().setText(time);
    }

    @Override
    public final void onTimerExpired()
    {
        // Hides the countdown and swaps the label text before the leave-cart dialog opens.
        this.getTimerView().setVisibility(View.GONE);
        this.getTimerLabelView().setText(this.getString(R.string.tm_timer_purchase_time_expired));
        showLeaveCartDialog();
    }

    @Override
    public void onBackPressed()
    {
        // Code 307 finishes without setting a result, so the caller sees any result set earlier,
        // such as RESULT_OK after a tap, or the Android default RESULT_CANCELED.
        handleCloseCode(307);
    }

    private Button getMoreInfoButton()
    {
        if (this.moreInfoButton == null)
        {
            this.moreInfoButton = (Button) findViewById(R.id.more_info_btn);
            this.moreInfoButton.setOnClickListener(this);
        }
        return this.moreInfoButton;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LOG.debug("TmDeliveryOptionsActivity.onResume called!!!");

        // Track
        if (Analytics.getTracker() != null && Analytics.isEnabled(this.getApplicationContext()))
        {
            Analytics.getTracker().trackScreen(getClass(), createHelper());
        }
    }

    
    @Override
    protected void onDestroy()
    {
        // Both dialogs are dismissed before destruction, because an Android dialog still showing
        // when its activity is destroyed leaks its window.
        dismissDialogs();
        if (paymentChangedDialog != null)
        {
            paymentChangedDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Codes 304 and 418 set themselves as the result code and finish; 307 finishes with the
     * earlier result; any other value is ignored and the activity stays open.
     */
    public final void handleCloseCode(int flagCode)
    {
        if (flagCode == 304)
        {
            setResult(flagCode);
            finish();
        }
        else if (flagCode == 307)
        {
            finish();
        }
        else if (flagCode == 418)
        {
            setResult(flagCode);
            finish();
        }
    }

    /**
     * These start out null; showCartError and onCheckoutStateChanged replace them with each new
     * dialog they create.
     */
    AlertDialog cartErrorDialog;
    AlertDialog paymentChangedDialog;

    /**
     * Covers only cartErrorDialog; paymentChangedDialog is dismissed separately where needed.
     */
    private void dismissDialogs()
    {
        if (cartErrorDialog != null)
        {
            cartErrorDialog.dismiss();
        }

    }

    
    @Override
    public final void onCheckoutStateChanged(CheckoutEvent event)
    {
        // Only GOT_PAYMENT_OPTIONS is handled. If either payment method is null, paymentChanged
        // stays false and the activity finishes with success. For example, a captured id "A" and a
        // current id "B" show the dialog, while "A" and "A" finish.
        if (CheckoutEvent.GOT_PAYMENT_OPTIONS == event)
        {
            boolean paymentChanged = false;
            PaymentMethod paymentMethod = CheckoutManager2.getInstance().getPaymentMethod();
            if (paymentMethod != null && selectedPaymentMethod != null)
            {
                if (!selectedPaymentMethod.getId().equals(paymentMethod.getId()))
                {
                    paymentChanged = true;
                }
            }
            if (paymentChanged)
            {
                // The old payment dialog is closed before the field is overwritten, so only one
                // can be showing.
                if (paymentChangedDialog != null)
                {
                    paymentChangedDialog.dismiss();
                }

                dismissDialogs();
                PaymentChangedListener positiveListener = new PaymentChangedListener(this);
                paymentChangedDialog = DialogFactory.createMessageDialog(this, getString(R.string.tm_dialog_box_cart_payment_changed),
                        getString(R.string.tm_dialog_box_cart_payment_changed_title), positiveListener);
                paymentChangedDialog.show();
            }
            else
            {
                dismissErrorDialog();
                finishWithSuccess();
            }
            // Runs in both branches, so any cart error dialog is closed after this event.
            dismissDialogs();
        }
    }

    /**
     * Sets RESULT_OK with an empty intent before finishing, so the caller can tell success from
     * the back-key path.
     */
    public final void finishWithSuccess()
    {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public final void showCartError(Throwable reason)
    {
        // reason must not be null, because getMessage is called on it before any dialog is built.
        LOG.debug("Cart Processing error: " + reason.getMessage());
        // Any open cart error dialog is closed first, so a new error replaces it rather than
        // stacking on top.
        this.dismissDialogs();

        CartErrorListener positiveListener = new CartErrorListener(this);
        cartErrorDialog = DialogFactory.createErrorDialog(this, getString(R.string.tm_sorry_dialog_title), reason, positiveListener);
        cartErrorDialog.show();
    }

    /**
     * This callback and those below it, up to releaseResources, have empty bodies, so those
     * checkout events cause no change on this screen.
     */
    @Override
    public final void onLoadError(Throwable error)
    {
    }

    @Override
    public final void onCheckoutError(Throwable error)
    {
        
    }


    
    @Override
    public final void onCartFailure(Throwable error)
    {
    }

    @Override
    public final void onReservationExpired()
    {
        
    }

    
    @Override
    public final void onCartUpdated(Cart mCart)
    {
        
    }
    @Override
    public final void onLocationSelected(double latitude, double longitude, String postalCode, boolean autoSubmit)
    {        
    }

    @Override
    public final void onValidationResult(boolean valid, Throwable error)
    {    }
    @Override
    public final void onPaymentResult(boolean result, PaymentMethod method, Throwable error)
    {        
    }
    @Override
    public final void onCheckoutReset()
    {
    }


    
    @Override
    public final void onRefreshError(Throwable error)
    {
    }

    @Override
    public final void onProcessingStarted()
    {
    }

    @Override
    public final void onProcessingFinished()
    {
    }

    @Override
    public final void onCartReleased()
    {
    }

    @Override
    protected final void releaseResources()
    {
        super.releaseResources();
        // Unregistering after super pairs with the addListener call in initContent.
        CheckoutManager2.getInstance().removeListener(this);
    }
}
