/*
 * Lets the user pick the payment card for a ticket transfer from the payment methods held by the
 * CheckoutManager2 singleton. initContent fills a PaymentMethodAdapter from the manager, adds the
 * two footer rows and registers the activity as a checkout listener, which releaseResources
 * removes again. A tapped card is first checked for expiry, then for validity, and only then
 * handed to the manager's selectPaymentMethod. The add-card row opens a new-card screen, and an OK
 * result from it reloads the list from the manager. Back, cart expiry and a delivery-option event
 * each end the activity with their own result code.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.library.checkout.activity.TmAbstractCartActivity;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.library.checkout.ui.adapter.PaymentMethodAdapter;
import com.obrenor.mobile.android.library.ui.views.ListViewSelectCard;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;

/**
 * Lists the stored payment methods, followed by an "add card" row and an agreement text as list
 * footers. Tapping a usable card selects it in CheckoutManager2 and finishes with RESULT_OK. The
 * activity also finishes on cart expiry (result 418) and when a delivery option is selected
 * (RESULT_OK).
 */
public class TicketTransferSelectCardActivity extends TmAbstractCartActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CheckoutListener {

	private static Logger logger = org.slf4j.LoggerFactory.getLogger(TicketTransferSelectCardActivity.class);

	/**
	 * Extra key under which onBackPressed returns the selected payment method to the caller.
	 */
	public static String PAYMENT_METHOD_KEY = "BUNDLE_KEY_PAYMENT_METHOD";

	@Override
	protected final void releaseResources() {
		// Undoes the addListener call at the end of initContent, so the singleton stops calling
		// back into this activity.
		CheckoutManager2.getInstance().removeListener(this);
	}

	private ListView listView;
	private PaymentMethodAdapter adapter;
	private ListViewSelectCard addCardView;
	/**
	 * Built once by getExpiredDialog and reused on every later expired-card tap.
	 */
	private AlertDialog expiredDialog;
	private DialogInterface.OnClickListener expiredDialogListener;

	@Override
	protected final void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);

		setContentView(R.layout.listlayout);

		logger.debug("initUI " + TicketTransferSelectCardActivity.class);

		hideRightButton();
		hideLeftButton();
		setHeaderTitle(getString(R.string.tm_identification));

		List<PaymentMethod> paymentMethodList = CheckoutManager2.getInstance().getPaymentMethods();
		// The adapter is filled only when the manager returns a non-empty list. The selected
		// method's id is passed with the list, or an empty string when nothing is selected.
		if (!StringUtils.isEmpty(paymentMethodList)) {
			PaymentMethod selectedPaymentMethod = CheckoutManager2.getInstance().getSelectedPaymentMethod();
			String paymentMethodId = selectedPaymentMethod != null ? selectedPaymentMethod.getId() : "";
			getAdapter().setPaymentMethods(paymentMethodList, paymentMethodId);
		}

		// The null check keeps the two footers from being added a second time if initContent runs
		// again on the same instance. Footers go in before setAdapter, which is the order older
		// ListView versions require.
		if (listView == null) {
			listView = (ListView) findViewById(R.id.listview);
			listView.addFooterView(getAddCardView());

			TextView infoTextView = new TextView(getApplicationContext());
			infoTextView.setTextAppearance(getApplicationContext(), R.style.ticket_transfer_select_credit_card_info_text);

			infoTextView.setPadding(10, 10, 10, 10);
			infoTextView.setText(getString(R.string.tm_tickets_transfer_select_credit_card_agreement));

			listView.addFooterView(infoTextView);
			listView.setOnItemClickListener(this);
		}

		listView.setAdapter(getAdapter());

		// Registered last; releaseResources removes it.
		CheckoutManager2.getInstance().addListener(this);
	}

	/**
	 * Builds the add-card footer once. onClick compares against this same instance to recognise
	 * its taps, so it must not be rebuilt.
	 */
	private View getAddCardView() {
		if (addCardView == null) {
			addCardView = new ListViewSelectCard(getApplicationContext());
			addCardView.hideCardImage();
			addCardView.setCardNumber(getString(R.string.tm_tickets_transfer_select_credit_card_add_credit_card_button));
			addCardView.showFlagArrow();
			addCardView.setOnClickListener(this);
		}

		return addCardView;
	}

	/**
	 * @return Returns the Adapter to be used to display the view items.
	 */
	private PaymentMethodAdapter getAdapter() {
		if (adapter == null) {
			adapter = new PaymentMethodAdapter(getApplicationContext());
		}

		return adapter;
	}

	/**
	 * After a user selects an item, simply return.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Footer rows come after the adapter's rows, so only positions below getCount are cards.
		// With three cards, positions 0 to 2 are cards, and positions 3 and 4 (the add-card row
		// and the agreement text) are skipped here.
		if (position < getAdapter().getCount()) {
			PaymentMethod selectedPm = (PaymentMethod) getAdapter().getItem(position);

			// Finally update the list view to show new selected state
			getAdapter().setSelectedId(selectedPm.getId());

			// if the card expired show a dialog stating that and force the user to add a different card
			if (CheckoutManager2.getInstance().isPaymentMethodExpired(selectedPm)) {
				getExpiredDialog().show();
			}
			else {
				// A card that is neither expired nor valid only gets its highlight updated, and
				// the screen stays open. The activity finishes with RESULT_OK only when
				// selectPaymentMethod reports success; otherwise the error dialog is shown.
				if (CheckoutManager2.getInstance().isPaymentMethodValid(selectedPm)) {
					if (CheckoutManager2.getInstance().selectPaymentMethod(selectedPm)) {
						setResult(RESULT_OK, new Intent());
						finish();
					}
					else {
						showErrorDialog();
					}
				}
			}

		}
	}

	public final AlertDialog getExpiredDialog() {
		// Created lazily on the first expired-card tap, together with its click listener, and then
		// reused.
		if (expiredDialog == null) {
			String message = getString(R.string.tm_payment_invalid_expired);
			String title = getString(R.string.tm_payment_invalid_title);

			if (expiredDialogListener == null) {
				expiredDialogListener = new ExpiredCardClickListener(this);
			}
			expiredDialog = DialogFactory.createAlertDialog(this, message, title, expiredDialogListener);
		}

		return expiredDialog;
	}

	@Override
	public void onClick(View view) {
		if (view == getAddCardView()) {
			Intent addCardIntent = new Intent(this, TicketsTransferNewCreditCardActivity.class);
			// Request code 5 is matched in onActivityResult to reload the list.
			startActivityForResult(addCardIntent, 5);
		}
	}

	@Override
	public void onBackPressed() {
		// Back hands the manager's current selection to the caller as a Parcelable extra under
		// PAYMENT_METHOD_KEY with RESULT_OK. With no selection the result is RESULT_CANCELED.
		PaymentMethod selectedPaymentMethod = CheckoutManager2.getInstance().getSelectedPaymentMethod();
		if (selectedPaymentMethod != null) {
			Intent data = new Intent();
			data.putExtra(PAYMENT_METHOD_KEY, (Parcelable) selectedPaymentMethod);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * If we return from adding a credit card, refresh the list of payment methods.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If we returned form adding a credit card
		if (requestCode == 5 && resultCode == RESULT_OK) {
			CheckoutManager2 paymentManager = CheckoutManager2.getInstance();
			List<PaymentMethod> paymentMethodList = paymentManager.getPaymentMethods();
			// The result intent is not read; both the list and the selection id come from the
			// manager, with an empty id when nothing is selected. A null list leaves the adapter
			// unchanged.
			String id = paymentManager.getSelectedPaymentMethod() != null ? paymentManager.getSelectedPaymentMethod().getId() : "";
			if (paymentMethodList != null) {
				getAdapter().setPaymentMethods(paymentMethodList, id);
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Of the CheckoutListener callbacks, only onCartExpired and onCheckoutEvent do anything here;
	 * the rest are empty.
	 */
	@Override
	public final void onCheckoutStarted() {
	}

	@Override
	public final void onCheckoutCompleted() {
	}

	@Override
	public final void onTokenReceived(String token) {
	}

	@Override
	public final void onCartReleased() {
	}

	@Override
	public final void onCartUpdated(Cart cart) {
	}

	@Override
	public final void onLocationResolved(double latitude, double longitude, String address, boolean always) {
	}

	@Override
	public final void onCartLoaded() {
	}

	@Override
	public final void onPaymentMethodsLoaded(boolean success, Throwable error) {
	}

	@Override
	public final void onPaymentMethodSaved(boolean success, PaymentMethod pm, Throwable error) {
	}

	@Override
	public final void onPurchaseError(Throwable error) {
	}

	@Override
	public final void onOrderCancelled() {
	}

	@Override
	public final void onOrderPlaced() {
	}

	@Override
	public final void onCartExpired(Throwable error) {
		// Any open error dialog is dismissed before finishing, and the caller receives result code
		// 418.
		dismissErrorDialog();
		setResult(418);
		finish();
	}

	@Override
	public final void onReservationError(Throwable error) {
	}

	@Override
	public final void onCartError(Throwable error) {
	}

	@Override
	public final void onDeliveryError(Throwable error) {
	}

	@Override
	public final void onCheckoutEvent(CheckoutEvent event) {
		// Only DELIVERY_OPTION_SELECTED is handled; every other event is ignored.
		if (event.equals(CheckoutEvent.DELIVERY_OPTION_SELECTED)) {
			dismissErrorDialog();
			setResult(RESULT_OK);
			finish();
		}
	}
}
