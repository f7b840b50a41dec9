/*
 * Base for checkout cart screens. Each instance registers as a CheckoutListener with the
 * CheckoutManager2 singleton in initContent and unregisters in onDestroy. It broadcasts its
 * lifecycle through LocalBroadcastManager as CartActivityState action strings: pausing or
 * finishing, resuming, resumed and starting. A UserPreferences flag links abandonCart to the next
 * resume of a cart screen, which then shows the sorry dialog once. Result codes from child screens
 * are folded into 303 so that a chain of cart screens finishes in turn.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.prefs.UserPreferences;
import com.obrenor.android.shared.views.CartSummaryView;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.manager.CartActivityState;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class TmAbstractCartActivity extends TmAbstractTitleBarActivity
		implements CheckoutListener {
    private static Logger log3 = LoggerFactory
            .getLogger(TmAbstractCartActivity.class.getSimpleName());
    public AlertDialog sorryDialog;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		// Clears any leftover abandoned flag so a fresh cart screen does not show the sorry dialog
		// on its first resume.
		UserPreferences.getInstance(getApplicationContext()).setUserAbandonedCart(false);
		CheckoutManager2 o = CheckoutManager2.getInstance();
		o.addListener(this);
	}

	public final void hideTitleBar() {
		getTitleBar().setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		log3.debug(new StringBuilder(
				"TmAbstractCartActivity onPause() isFinishing()=").append(
				isFinishing()).toString());
		// isFinishing separates a screen being closed from one that only leaves the foreground,
		// and receivers get a different action for each case.
		Intent intent = new Intent(
				isFinishing() ? CartActivityState.CART_ACTIVITY_FINISHING
						.toString()
						: CartActivityState.CART_ACTIVITY_PAUSING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean userAbandonedCart = UserPreferences.getInstance(this)
				.isUserAbandonedCart();
		log3.debug(new StringBuilder(
				"TmAbstractCartActivity onResume() userAbandonedCart=").append(
				userAbandonedCart).toString());
		// The flag is cleared before the dialog shows, so only the first cart screen resumed after
		// abandonCart reports it.
		if (userAbandonedCart) {
			UserPreferences.getInstance(getApplicationContext()).setUserAbandonedCart(false);
			getSorryDialog().setMessage(
					getString(R.string.tm_dialog_box_user_left_cart));
			getSorryDialog().show();
		}
		Intent intent = new Intent(
				CartActivityState.CART_ACTIVITY_RESUMING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		Intent intent = new Intent(
				CartActivityState.CART_ACTIVITY_RESUMED.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		// Each start override calls the platform first and broadcasts STARTING afterwards.
		super.startActivity(intent);
		Intent intent2 = new Intent(
				CartActivityState.CART_ACTIVITY_STARTING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
	}

	@Override
	public void startActivityFromChild(Activity child, Intent intent,
			int requestCode) {
		super.startActivityFromChild(child, intent, requestCode);
		Intent intent2 = new Intent(
				CartActivityState.CART_ACTIVITY_STARTING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
	}

	@Override
	public boolean startActivityIfNeeded(Intent intent, int requestCode) {
		boolean returnValue = super
				.startActivityIfNeeded(intent, requestCode);
		Intent intent2 = new Intent(
				CartActivityState.CART_ACTIVITY_STARTING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
		return returnValue;
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		Intent intent2 = new Intent(
				CartActivityState.CART_ACTIVITY_STARTING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent2);
	}

	public final void startCartActivityForResult(Intent intent) {
		// Calls the superclass directly with request 5. This class's startActivityForResult
		// override is therefore skipped, and PAUSING is broadcast instead of STARTING.
		super.startActivityForResult(intent, 5);
		Intent i = new Intent(CartActivityState.CART_ACTIVITY_PAUSING.toString());
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 415, 304 and 303 all become result 303 and finish this screen. For example, a
		// child returning 304 makes this screen finish with 303, and a cart screen below it then
		// receives 303 and finishes with 303 in turn. Any other code is ignored and the screen
		// stays; super is not called.
		if (resultCode == 415) {
			setResult(303);
			finish();
		} else if (resultCode == 304) {
			setResult(303);
			finish();
		} else if (resultCode == 303) {
			setResult(303);
			finish();
		}
	}

	public AlertDialog getSorryDialog() {
		if (sorryDialog == null) {
			SorryDialogClickListener sorryDialogClickListener = new SorryDialogClickListener(
					this);
			// Built once with an empty message; onResume sets the text before each show.
			sorryDialog = DialogFactory.createAlertDialog(this,
					"", getString(R.string.tm_sorry_dialog_title),
					sorryDialogClickListener);
			SorryDialogDismissListener sorryDismissListener = new SorryDialogDismissListener(this);
			sorryDialog.setOnDismissListener(sorryDismissListener);
		}
		return sorryDialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CheckoutManager2 o = CheckoutManager2.getInstance();
		o.removeListener(this);
	}

	private AlertDialog leaveCartDialog;

    private AlertDialog getLeaveCartDialog() {
        if (leaveCartDialog == null) {
            LeaveCartDialogListener leaveCartDialogClickListener = new LeaveCartDialogListener(this);
            leaveCartDialog = DialogFactory.createLeaveCartDialog(this, leaveCartDialogClickListener);
        }
        return leaveCartDialog;
    }

    @Override
    public void onBackPressed() {
        // Both getters build their dialog if it is absent, so the first back press may create
        // dialogs only to dismiss them. Super is not called, so back never finishes a cart screen
        // here; TmCINValidationActivity overrides this to finish.
        getLeaveCartDialog().dismiss();
        getSorryDialog().dismiss();
    }

	public final void showLeaveCartDialog() {
		getLeaveCartDialog().show();
	}

	@Override
	protected void releaseResources() {
	}

	/** The cart screens' title bar: no back arrow, a cancel button on the right. */
	public final void setTitleBarContent() {
		// hideLeftButton acts on the title bar's right image button; setupTitleBar runs this
		// before initCancelButton changes the other image button.
		hideLeftButton();
	}

	/** The timer row reads "Time left" until the first tick gives the time. */
	public final void initTimer() {
		// The label may be missing from the layout; then nothing is changed.
		TextView label = (TextView) findViewById(R.id.checkoutview_textview_timerlabel);
		if (label != null) {
			label.setText(getString(R.string.tm_timer_time_left));
		}
	}

	/** The right-hand button cancels: it shows the disabled-look cancel image. */
	public final void initCancelButton() {
		setRightButtonCancelDisabled();
	}

	/** After the hold ran out: nothing is held any more. */
	public final void resetCheckoutState() {
		CheckoutManager2.getInstance().resetCheckout();
	}

	/** The title bar of a checkout screen: the cancel button instead of the arrows. */
	public final void setupTitleBar() {
		setTitleBarContent();
		initCancelButton();
	}

	/** The user leaves the cart: the resale cart is given back. */
	public final void abandonCart() {
		// The flag is set before cancelling so the next cart screen to resume shows the sorry
		// dialog. The cancel goes through CheckoutManager, not CheckoutManager2.
		UserPreferences.getInstance(getApplicationContext()).setUserAbandonedCart(true);
		CheckoutManager.getInstance().cancelCart();
	}

	public final CartSummaryView getCartSummary() {
		// Null when the current layout has no cart_summary view.
		return (CartSummaryView) findViewById(R.id.cart_summary);
	}

    @Override
    protected AnalyticsParams createHelper() {
        // The order is set even when it is null; event, venue and headliner are set only when the
        // manager has an event.
        AnalyticsParams result = super.createHelper();
        CheckoutManager2 checkoutManager = CheckoutManager2.getInstance();
        result.setOrder(checkoutManager.getOrder());
        Event event = checkoutManager.getEvent();
        if (event != null) {
            result.setEvent(event);
            result.setVenue(event.getVenue());
            result.setArtist(event.getHeadlinerArtist());
        }
        return result;
    }
}
