/*
 * Lists upsell items from CheckoutManager2 with editable quantities under a parking-options title,
 * and turns the edits into cart updates when the user goes back. initContent fills a ListView
 * through UpsellOptionsAdapter, caches the timer views and registers the activity as a
 * CheckoutListener, which releaseResources undoes. On back, onBackPressed compares each adapter
 * quantity with the item's current quantity. If anything changed, it passes remove and add lists
 * to updateCartItems and calls showErrorDialog, and onUpsellsUpdated later closes the screen with
 * RESULT_OK. With no change the screen closes with code 307 and sets no result.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.CartItem;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.views.upsell.UpsellOptionsAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class TmUpsellOptionsActivity extends TmAbstractCartActivity implements
        CheckoutListener {

    private static Logger log = org.slf4j.LoggerFactory
            .getLogger(TmUpsellOptionsActivity.class);

    private ListView optionsList;
    private UpsellOptionsAdapter optionsAdapter;
    private TextView timerText;
    private TextView timerLabel;

    @Override
    protected final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.tm_activity_upsell_options);

        hideRightButton();
        hideLeftButton();
        setPageTitle(getString(R.string.tm_parking_options));
        optionsList = (ListView) findViewById(R.id.upselloption_listview);
        // The adapter keeps this list's order, which lets onBackPressed pair each item with its
        // new quantity by index.
        List<CartItem> items = CheckoutManager2.getInstance().getUpsellItems();

        optionsAdapter = new UpsellOptionsAdapter(this.getApplicationContext(), items);
        optionsList.setAdapter(optionsAdapter);

        // Timer views are looked up once here; onTimeLeft and onExpired use them directly and
        // depend on initContent having run first.
        timerLabel = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
        timerText = (TextView) findViewById(R.id.checkoutview_textview_timer);

        CheckoutManager2.getInstance().addListener((CheckoutListener) this);
    }

    @Override
    public final void onLoaded() {
    }

    @Override
    public final void onLoadError(Throwable loading_error) {

    }

    @Override
    public final void onSubmitError(Throwable submitting_error) {

    }

    @Override
    public final void onCheckoutCompleted() {

    }

    @Override
    public final void onTimeLeft(String timeLeft) {
        timerLabel.setText(getString(R.string.tm_timer_time_left));
        timerText.setVisibility(View.VISIBLE);
        timerText.setText(timeLeft);
    }

    @Override
    public final void onExpired() {
        timerText.setVisibility(View.GONE);
        timerLabel.setText(getString(R.string.tm_timer_purchase_time_expired));
        showLeaveCartDialog();
    }

    @Override
    public final void onCartUpdated() {

    }

    @Override
    public final void onEvent(CheckoutEvent arg0) {

    }

    @Override
    public final void onCartChanged(Cart cart) {

    }

    @Override
    public final void onSubmitted() {

    }

    @Override
    public final void onStateChanged(boolean isBusy, Throwable error) {

    }

    /**
     * dismissErrorDialog runs first, then a new error dialog titled for the parking update failure
     * is shown without being stored in a field of this class.
     */
    @Override
    public final void onCartError(Throwable error) {
        dismissErrorDialog();
        TermsLinkSpan listener = new TermsLinkSpan(this);
        DialogFactory.createErrorDialog(this,
                getString(R.string.tm_error_updating_parking), error, listener).show();

    }

    @Override
    public final void onPaymentMethodChanged(boolean selected,
            PaymentMethod paymentMethod, Throwable error) {

    }

    @Override
    public final void onPaymentError(Throwable payment_error) {

    }

    @Override
    public final void onCheckoutError(Throwable checkout_error) {

    }

    /**
     * A finished upsell update clears the error dialog and closes the screen with RESULT_OK, the
     * second half of the back-press flow.
     */
    @Override
    public final void onUpsellsUpdated() {
        log.debug("upsell upsellsUpdated()");
        dismissErrorDialog();
        finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Entry i of newQuantities belongs to items.get(i), so the quantities array must not be
        // longer than the item list.
        List<CartItem> items = optionsAdapter.getItems();
        CartItem item;
        log.debug("upsell back pressed");
        // set when any item is queued for removal or addition
        boolean removeFlag = false;
        int[] newQuantities = optionsAdapter.getQuantities();
        int oldQuantity;
        int newQuantity;

        List<CartItem> removeList = new ArrayList<CartItem>();
        List<CartItem> addList = new ArrayList<CartItem>();
        for (int i = 0; i < newQuantities.length; i++) {
            item = items.get(i);
            oldQuantity = item.getQuantity();
            newQuantity = newQuantities[i];
            log.debug(item.toString() + ", new quantity = "
                    + newQuantities[i]);

            // Worked cases: old 0 to new 2 goes only to the add list, old 2 to new 0 only to the
            // remove list, and old 2 to new 3 or old 3 to new 1 goes to both lists. An unchanged
            // quantity goes to neither.
            if ((newQuantities[i] < oldQuantity)
                    || ((newQuantities[i] > oldQuantity) && (oldQuantity > 0))) {
                log.debug("upsell adding to REMOVE list");
                // The item's quantity is set to the new value before it is queued, so an item in
                // both lists is the same object carrying the new quantity in each.
                item.setQuantity(newQuantity);
                removeList.add(item);
                removeFlag = true;
            }
            if ((newQuantities[i] > oldQuantity)
                    || ((newQuantities[i] < oldQuantity) && (newQuantities[i] > 0))) {

                log.debug("upsell adding to ADD list");
                item.setQuantity(newQuantity);
                addList.add(item);
                removeFlag = true;
            }
        }

        // Code 307 reaches the case in finishWithResult that finishes without setting a result.
        if (!removeFlag) {
            finishWithResult(307);
        } else {
            CheckoutManager2.getInstance().updateCartItems(removeList, addList);
            showErrorDialog();
        }
    }

    /**
     * 307 finishes with no result set, 304 and RESULT_OK set the code and finish, and any other
     * value leaves the activity open.
     */
    public final void finishWithResult(int result) {
        log.debug("activityFinish()");

        switch (result) {
        case 307:
            finish();
            break;
        case 304:
        case Activity.RESULT_OK:
            setResult(result);
            finish();
            break;
        }
    }

    @Override
    protected final void releaseResources() {
        super.releaseResources();
        CheckoutManager2.getInstance().removeListener((CheckoutListener) this);
    }

    @Override
    public final void onAmountChanged(double feesTotal, double otherFeesTotal,
            String currencyCode, boolean includeTaxes) {

    }
}
