/*
 * Lists the cart's delivery options and reports the user's choice back to the screen that opened
 * it. initContent registers this activity with the CheckoutManager2 singleton and fills one lazily
 * built adapter with the current options and selection; onDestroy removes the registration. A tap
 * marks the row, shows progress and hands the option to the manager, and the screen closes only
 * when the matching checkout event comes back. Of the listener callbacks, only the state change
 * and the error dialog do any work.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.mobile.android.library.checkout.activity.TmAbstractCartActivity;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.ui.adapter.DeliveryOptionsAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets the user pick a delivery option. The choice is sent through CheckoutManager2, and this screen
 * closes with RESULT_OK once the cart reports DELIVERY_OPTION_SELECTED.
 */
public class TicketsTransferDeliveryOptionsActivity extends
		TmAbstractCartActivity implements AdapterView.OnItemClickListener,
		CheckoutListener {
	private static Logger logger = LoggerFactory
			.getLogger(TicketsTransferDeliveryOptionsActivity.class);
	public static String selectedCardKey = TicketTransferSelectCardActivity.PAYMENT_METHOD_KEY;
	public static String DELIVERY_METHOD_KEY = "BUNDLE_KEY_DELIVERY_METHOD";
	private DeliveryOptionsAdapter deliveryOptionsAdapter;
	private ListView listView;
	/**
	 * Holds the error dialog shown last, so the next showErrorDialog call can dismiss it first and
	 * at most one stays open.
	 */
	private AlertDialog dialog3;
	
	@Override
	protected final void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.listlayout);

		// From here until onDestroy, checkout events reach onCheckoutStateChanged and the other
		// callbacks below.
		CheckoutManager2.getInstance().addListener(this);
		setTitle(getString(R.string.tm_delivery_more_info_title));
		hideRightButton();
		hideLeftButton();
			List<DeliveryOption> deliveryOptions = CheckoutManager2
					.getInstance().getDeliveryOptions();
			DeliveryOption option = CheckoutManager2.getInstance()
					.getSelectedDeliveryOption();

			// The adapter always receives the option list; when the cart already has a selection,
			// its id is passed so that row can be marked.
			getDeliveryOptionsAdapter().setDeliveryOptions(deliveryOptions,
					option != null ? option.getId() : null);
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			listView.setOnItemClickListener(this);
		}
			// The adapter is rebound on every initContent call, unlike the one-time listener setup
			// above.
			listView.setAdapter(getDeliveryOptionsAdapter());
	}

	@Override
	protected final void releaseResources() {
	}

	/**
	 * There is one adapter per activity, so the options set in initContent and the id marked in
	 * onItemClick apply to the same rows.
	 */
	private DeliveryOptionsAdapter getDeliveryOptionsAdapter() {
		if (deliveryOptionsAdapter == null) {
			deliveryOptionsAdapter = new DeliveryOptionsAdapter(
					getApplicationContext());
		}
		return deliveryOptionsAdapter;
	}

	@Override
	public void onBackPressed() {
		// Back counts as success whenever the manager holds any option, including one chosen
		// before this screen opened.
		if (CheckoutManager2.getInstance().getSelectedDeliveryOption() != null){
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CheckoutManager2.getInstance().removeListener(this);
	}

	@Override
	protected void onActivityResult(int request, int result, Intent data) {
		super.onActivityResult(request, result, data);
	}

	@Override
	public void onLocationSelected(double lat, double lon, String label,
			boolean isEvent) {
		// don't do anything.
	}

	@Override
	public void onCouponApplied(String couponCode) {
		// don't do anything.
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// Only onCheckoutStateChanged hides this progress, and only after DELIVERY_OPTION_SELECTED
		// arrives.
		showProgress();
		DeliveryOption deliveryOption = (DeliveryOption) getDeliveryOptionsAdapter()
				.getItem(pos);
		// The row is marked right away, before the manager confirms the choice.
		getDeliveryOptionsAdapter().setSelectedId(deliveryOption.getId());
		CheckoutManager2.getInstance().setDeliveryOption(deliveryOption);
	}

	@Override
	public final void onCheckoutStateChanged(CheckoutEvent check) {
		// Every other event is ignored, so if this one never arrives the screen stays open with
		// progress shown.
		if (CheckoutEvent.DELIVERY_OPTION_SELECTED == check) {
			hideProgress();
			// The result carries no extras; the chosen option is held in CheckoutManager2.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public final void onCartError(Throwable t) {
	}
	
	@Override
	public final void onTransferError(Throwable throwable) {
	}
	
	@Override
	public final void onPaymentError(Throwable t) {
	}

	@Override
	public final void onDataChanged() {
	}

	@Override
	public final void onPaymentResult(boolean success,
			Throwable error) {
	}

	@Override
	public final void onPaymentMethodResult(boolean paymentAuth,
			final PaymentMethod methodError, Throwable cardChanged) {

	}

	@Override
	public final void onCartLoaded(Cart cart) {
	}

	@Override
	public final void onCheckoutFinished() {
	}

	@Override
	public final void onLoadError(Throwable t) {
	}

	@Override
	public final void onCheckoutCancelled() {
	}

	public final void getLeaveCartDialog() {
	}

	@Override
	public final void onPaymentCompleted() {
	}

	@Override
	public final void showErrorDialog(final Throwable error) {
		// Dismissing the earlier dialog first keeps repeated errors from stacking dialogs.
		if (dialog3 != null) {
			dialog3.dismiss();
		}
		// The button handler does nothing, so after an error the activity stays open and the user
		// can pick again.
		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogCanceled, int which) {
			}
		};
		dialog3 = DialogFactory.createErrorDialog(TicketsTransferDeliveryOptionsActivity.this,
				getString(R.string.tm_sorry_dialog_title), error, onClickListener);
		dialog3.show();
	}

	@Override
	public final void onCheckoutStarted() {
	}

}
