/*
 * Lets a seller set a resale price for purchased tickets, choose a card for clawback charges and a
 * bank account for payouts, and then create a new posting or update an existing one. setupContent
 * reads the event, order id, ticket list and optional existing posting from the intent, starts
 * loading the posting setup and shows dialog 1 while it waits. Once postingSetup holds the loaded
 * setup, updatePayoutView passes its price bounds and payment options to the payout summary view.
 * Each price edit and each return from the card or bank picker reruns updateSubmitEnabled, which
 * enables or disables the list button. Pressing that button sends the price to AuthService through
 * paymentHandler.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.icons.CardIssuerIcons;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.ACHAccount;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Price;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.PostingPriceInfo;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.app.model.resale.ResalePosting;
import com.obrenor.mobile.android.library.checkout.activity.TmResaleClawbackOptionsActivity;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.ui.views.ResalePayoutSummary;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The activity is its own text watcher for the price field, click listener for the list button,
 * the two payout rows and the clawback text, and touch listener for the root layout, so each
 * handler below branches on which view or event it got.
 */
public class ResalePayoutActivity extends AbstractTitleBarActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener {
	static Logger LOG = LoggerFactory.getLogger(ResalePayoutActivity.class);

	/**
	 * Both request codes go to startActivityForResult and are matched again in onActivityResult to
	 * tell a card-picker result (415) from a bank-picker result (407).
	 */
	static final int CART_ACTIVITY_CODE_CLAWBACK_OPTION = 415;
	static final int CART_ACTIVITY_CODE_PAYMENT_OPTION = 407;

	private ResalePayoutSummary payoutSummary;
	//posting creation and update handler
	private PostingHandler paymentHandler;
	//posting setup loading callback
	private PostingCallback userCallback;
	//amount watcher added by updatePayoutView
	private AmountChangeListener amountChangeListener;

	//transfer/list ticket button
	private Button listTicketButton;
	//tos link
	private TextView transferTermsView;

	private TextView clawbackConfirmView;

	private TextView creditCardDetail;
	private TextView creditCardAddress;
	private TextView creditCardStateCity;
	private ImageView creditCardImage;

	private TextView getPaidLabel;

	private ViewGroup creditCardLayout;
	private ViewGroup directDepositLayout;

	/**
	 * The event, order id, tickets and existing posting are filled from intent extras in
	 * setupContent; existingPosting being null means a new posting is created rather than an
	 * existing one updated.
	 */
	Event event;
	//venue and artist are necessary for analytics purposes
	private String venueTapId;
	private String artistTapId;
	private String artistName;

	String copOrderId;
	List purchasedTickets;
	ResalePosting existingPosting;
	/**
	 * While this is null, updateSubmitEnabled keeps the list button disabled and updatePayoutView
	 * skips the price bounds and payment details.
	 */
	PostingSetup postingSetup;

	AlertDialog alertDialog2;
	AlertDialog clawbackDialog;
	AlertDialog serverUnavailableDialog;

	/**
	 * When non-empty, updatePayoutView shows this text as the price error; it starts empty, so no
	 * error shows.
	 */
	String amountText = "";

	static void setResultAndFinish(ResalePayoutActivity activity, int resultCode, Intent data) {
		activity.setResult(resultCode, data);
		activity.finish();
	}

	/**
	 * A null price info leaves the summary untouched; otherwise the hint is swapped for the price
	 * details showing the posting amount.
	 */
	static void showPostingPrice(ResalePayoutActivity activity, PostingPriceInfo priceInfo) {
		if (priceInfo != null) {
			double amount = priceInfo.getPrice().getAmount();
			activity.getPayoutSummary().getPriceHintView().setVisibility(View.GONE);
			activity.getPayoutSummary().setPostingPrice(amount);
			activity.getPayoutSummary().getPriceDetailsView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog is built once and reused on later calls; showing is skipped while the activity is
	 * finishing, because a finishing activity has no live window to attach it to.
	 */
	static void showServerUnavailableDialog(ResalePayoutActivity activity) {
		if (activity.serverUnavailableDialog == null) {
			ServerUnavailableListener listener = new ServerUnavailableListener(activity);
			activity.serverUnavailableDialog = DialogFactory.createMessageDialog(activity,
					activity.getString(R.string.tm_server_unavailable),
					activity.getString(R.string.tm_dialog_box_title_sorry), listener);
		}
		if (!activity.isFinishing()) {
			activity.serverUnavailableDialog.show();
		}
	}

	/**
	 * setContentView must come first, because every lazy view getter below uses findViewById and
	 * would get null before the layout is set.
	 */
	@Override protected final void setupContent(Bundle savedInstanceState) {
		setContentView(R.layout.tm_activity_payout);

		paymentHandler = new PostingHandler(this);

		// The event extra is required: its tap id is read below with no null check, so starting
		// this screen without BUNDLE_KEY_EVENT throws.
		event = (Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT");
		copOrderId = getIntent().getStringExtra("BUNDLE_KEY_COP_ORDER_ID");
		purchasedTickets = (List) getIntent().getSerializableExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST");
		existingPosting = (ResalePosting) getIntent().getSerializableExtra("BUNDLE_KEY_POSTING");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// These three values are used only for analytics, to fill in a venue or headliner the
			// event lacks.
			venueTapId = (String) bundle.get("TM_CHECKOUT_BUNDLE_KEY_VENUE_TAP_ID");
			artistTapId = (String) bundle.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_TAP_ID");
			artistName = (String) bundle.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_NAME");

			LOG.debug("ResalePayoutActivity,onCreated,venueTapId=" + venueTapId + ",artistTapId=" + artistTapId + ",artistName=" + artistName);
		}

		LOG.debug("ResalePayoutActivity,onCreated,eventId=" + event.getTapId() + ",orderId=" + copOrderId + ",numberOfTickets=" + (purchasedTickets != null ? purchasedTickets.size() : "null") + ",existingPosting=" + (existingPosting != null ? existingPosting.getId() : "null"));

		userCallback = new PostingCallback(this);
		String tapId = event.getTapId();
		if (userCallback.request == null) {
			if (userCallback.request != null) {
				userCallback.request.cancel();
				userCallback.request = null;
			}
		}
		// The pending request is kept on the callback so onDestroy can cancel it if the screen
		// closes before the setup arrives.
		userCallback.request = AuthService.loadPostingSetup(copOrderId, tapId, purchasedTickets, userCallback);

		// Dialog id 1 is the waiting dialog; onClick shows the same id before sending a posting
		// request.
		showDialog(1);

		setTitleText(getString(R.string.tm_resale_payout_title));
		hideCancelButton();
		setActionVisibility(View.INVISIBLE);

		((LinearLayout) findViewById(R.id.tm_resale_payout_parent)).setOnTouchListener(this);

		//set ticket count, error hidden by default
		getPayoutSummary().populate(purchasedTickets);
		// This is the first call to getPayoutSummary, and it comes after existingPosting was read,
		// so the summary is tagged with the posting id when one exists.
		getPayoutSummary().setEvent(event);
		// The per-ticket label stays visible only when an existing posting is being edited.
		if (existingPosting == null) {
			//hide per ticket label
			getPayoutSummary().hidePerTicketLabel();
		}
		// The getter is called for its side effect: on first use it finds the button and registers
		// this activity as its click listener.
		getListTicketButton();

		// Until payment details load, the card row shows no issuer icon and a bold prompt, and the
		// payout row shows a prompt instead of an account.
		getCreditCardImage().setVisibility(View.GONE);
		getCreditCardDetail().setText(getString(R.string.tm_resale_payout_select_credit_card));
		getCreditCardDetail().setTypeface(null, Typeface.BOLD);
		getGetPaidLabel().setText(getString(R.string.tm_resale_payout_select_payment_method));

		setupTermCondition();

		// As with the list button, these calls make sure the three views are found and their click
		// listeners set before the user can tap them.
		getClawbackConfirmView();
		getDirectDepositLayout();
		getCreditCardLayout();

		//we always display this...even if payment methods information is not available
		getClawbackConfirmView().setVisibility(View.VISIBLE);
	}

	/**
	 * Focus is requested now, and FocusAmountTask is posted on the price field's queue to run 200
	 * ms later.
	 */
	public final void focusCostInput() {
		getPayoutSummary().getCostEditText().requestFocus();
		getPayoutSummary().getCostEditText().postDelayed(new FocusAmountTask(this), 200L);
	}

	/**
	 * Repeatable refresh: with a setup it passes the lower and higher price amounts, plus the
	 * higher price's currency, as the fee config and redraws the card and bank rows; then it
	 * refreshes the summary, shows any stored error, attaches the listeners and recomputes the
	 * button state.
	 */
	public final void updatePayoutView() {
		if (postingSetup != null) {
			getPayoutSummary().setFeeConfig(postingSetup.getLowerPrice().getAmount(), postingSetup.getHigherPrice().getAmount(), postingSetup.getHigherPrice().getCurrency());

			updateCardDetails(postingSetup.getClawbackOption());
			updateAchDetails(postingSetup.getPayoutOption());
		}

		getPayoutSummary().updateView2();
		if (!StringUtils.isEmpty(amountText)) {
			getPayoutSummary().showError(amountText);
		}

		// onClick calls this method on every press, so the null check keeps the amount watcher
		// from being added more than once.
		if (amountChangeListener == null) {
			amountChangeListener = new AmountChangeListener(this);
			getPayoutSummary().addCostWatcher(amountChangeListener);
		}
		getPayoutSummary().setSeeBuyerPriceListener(new ClawbackChangeListener(this));

		updateSubmitEnabled();

		// For an existing posting the price field takes focus and then drops it right away, so it
		// ends up unfocused.
		if (existingPosting != null) {
			getPayoutSummary().getCostEditText().requestFocus();
			getPayoutSummary().getCostEditText().clearFocus();
		}
	}

	/**
	 * Looks up the summary once, registers this activity as its cost watcher (removed again in
	 * onDestroy) and, for an existing posting, hands it the posting id; later calls return the
	 * cached view.
	 */
	public final ResalePayoutSummary getPayoutSummary() {
		if (payoutSummary == null) {
			payoutSummary = (ResalePayoutSummary) findViewById(R.id.tm_resale_payoutsummary);
			payoutSummary.addCostWatcher((TextWatcher) this);
			if (existingPosting != null) {
				payoutSummary.setPostingId(existingPosting.getId());
			}
		}
		return payoutSummary;
	}

	private Button getListTicketButton() {
		if (listTicketButton == null) {
			listTicketButton = (Button) findViewById(R.id.resale_list_ticket_button);
			listTicketButton.setOnClickListener(this);
		}
		return listTicketButton;
	}

	/**
	 * Cancels the posting request still held by paymentHandler and clears the reference, so a
	 * second call does nothing.
	 */
	@Override
	protected final void releaseResources() {
		//cancel any pending posting request
		if (paymentHandler != null) {
			if (paymentHandler.request != null) {
				paymentHandler.request.cancel();
				paymentHandler.request = null;
			}
		}
	}

	/**
	 * Back always returns result code 307 with the launching intent as data, whatever was done on
	 * this screen.
	 */
	@Override
	public void onBackPressed() {
		setResult(307, getIntent());
		finish();
	}

	@Override
	public void onClick(View v) {
		// The views are compared by identity with the lazy getters' cached instances, which the
		// getters also create on first use.
		if (v == getListTicketButton()) {
			//pick up any changes
			updatePayoutView();

			// updatePayoutView has already set the button state; this call repeats the check to
			// get the result, so a press with an out-of-range price sends nothing.
			if (updateSubmitEnabled()) {
				//update the existing posting, otherwise create a new one
				if (existingPosting != null) {
					String tapId = event.getTapId();
					Price price = getPayoutSummary().getPrice();
					LOG.debug("UpdatePostMemberHandler: eventId" + tapId + " price: " + price.getAmount() + " number of Tickets: " + purchasedTickets.size());
					paymentHandler.activity.showDialog(1);
					// The update branch passes the existing posting's id; the create branch below
					// passes the order id instead.
					AuthService.updatePosting(price, tapId, existingPosting.getId(), purchasedTickets, paymentHandler);
				} else {
					String tapId = event.getTapId();
					Price price = getPayoutSummary().getPrice();
					LOG.debug("CreatePostMemberHandler: eventId" + tapId + " orderId " + copOrderId + " price: " + price.getAmount() + " number of Tickets: " + purchasedTickets.size());
					paymentHandler.activity.showDialog(1);
					// The create request is kept on the handler so releaseResources can cancel it.
					paymentHandler.request = AuthService.createPosting(copOrderId, price, tapId, purchasedTickets, paymentHandler);
				}
			}
		}
		else if (v == getDirectDepositLayout()) {
			LOG.debug("ResalePayoutActivity,onclick,direct deposit clicked.");

			//kinda messy
			//get the latest price in the payout summary, and hackily stashes in the posting object
			postingSetup.setPayoutPrice(getPayoutSummary().getPrice());

			// Request code 407 routes the picker's result to the bank-account branch of
			// onActivityResult.
			Intent payMethodIntent = new Intent(this, ResalePostingSelectPaymentActivity.class);
			payMethodIntent.putExtra("BUNDLE_KEY_POSTING_SETUP", postingSetup);
			startActivityForResult(payMethodIntent, CART_ACTIVITY_CODE_PAYMENT_OPTION);
		} else if (v == getCreditCardLayout()) {
			LOG.debug("ResalePayoutActivity,onclick,credit card clicked.");
			//kinda messy
			//get the latest price in the payout summary, and hackily stashes in the posting object
			postingSetup.setPayoutPrice(getPayoutSummary().getPrice());

			Intent ccIntent = new Intent(this, TmResaleClawbackOptionsActivity.class);
			ccIntent.putExtra("BUNDLE_KEY_POSTING_SETUP", postingSetup);
			// The event start is sent as milliseconds since the epoch, and only when the event has
			// a start date; otherwise the card picker gets no date extra.
			if (event.getStartDate() != null) {
				ccIntent.putExtra("BUNDLE_KEY_EVENT_DATE_LONG", event.getStartDate().getTime());
			}
			startActivityForResult(ccIntent, CART_ACTIVITY_CODE_CLAWBACK_OPTION);
		} else if (v == getClawbackConfirmView()) {
			LOG.debug("ResalePayoutActivity,onclick,confirm clawback clicked.");
			// Clearing focus before the dialog appears moves focus off the price field while the
			// confirmation is shown.
			getPayoutSummary().getCostEditText().clearFocus();
			String message = getString(R.string.tm_dialog_confirm_clawback_message);
			String title = getString(R.string.tm_dialog_confirm_clawback_title);
			// The confirm dialog is built once and shown again on later taps.
			if (clawbackDialog == null) {
				clawbackDialog = DialogFactory.createConfirmDialog(this, message, title, new ClawbackConfirmListener(this));
			}
			clawbackDialog.show();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LOG.debug("ResalePayoutActivity touched!");

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getPayoutSummary().getCostEditText().isFocused()) {
				LOG.debug("ResalePayoutActivity edittext is focused!");
				Rect outRect = new Rect();
				getPayoutSummary().getCostEditText().getGlobalVisibleRect(outRect);

				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					LOG.debug("ResalePayoutActivity clicked outside edittext,clearing focus!");
					getPayoutSummary().getCostEditText().clearFocus();
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		}

		// Returning false leaves the touch unconsumed, so views under the root layout still get
		// it.
		return false;
	}

	/**
	 * Like the getters after it, this finds the view on first call and returns the cached
	 * reference afterwards.
	 */
	private TextView getGetPaidLabel() {
		if (getPaidLabel ==  null) {
			getPaidLabel = (TextView) findViewById(R.id.tm_resale_getpaid_label);
		}

		return getPaidLabel;
	}

	private TextView getCreditCardDetail() {
		if (creditCardDetail == null) {
			creditCardDetail = (TextView) findViewById(R.id.tm_resale_cc_detail);
		}

		return creditCardDetail;
	}

	private TextView getCreditCardAddress() {
		if (creditCardAddress == null) {
			creditCardAddress = (TextView) findViewById(R.id.tm_resale_cc_address);
		}

		return creditCardAddress;
	}

	private TextView getCreditCardStateCity() {
		if (creditCardStateCity == null) {
			creditCardStateCity = (TextView) findViewById(R.id.tm_resale_cc_statecity);
		}

		return creditCardStateCity;
	}

	private TextView getTransferTermsView() {
		if (transferTermsView == null) {
			transferTermsView = (TextView) findViewById(R.id.ticket_transfer_terms);
		}

		return transferTermsView;
	}

	private ImageView getCreditCardImage() {
		if (creditCardImage == null) {
			creditCardImage = (ImageView) findViewById(R.id.tm_resale_cc_image);
		}

		return creditCardImage;
	}

	/**
	 * Shows the clawback card only if it has a nonzero expiry year, non-empty last four digits,
	 * and the event has a start date or date text; otherwise the card is cleared from the posting
	 * setup and the placeholder text stays.
	 */
	private void updateCardDetails(PaymentMethod clawbackOption) {

		//update credit card details
		if (clawbackOption != null) {
			//display the credit card details
			PaymentCard card = clawbackOption.getPaymentCard();

			// Date.getYear counts from 1900 and getMonth starts at 0, hence the +1900 and +1 in
			// the expiry check. For an event starting in month 3 of year Y, a card expiring in
			// month 2 of Y fails, while month 3 of Y or month 1 of Y+1 passes.
			boolean hasEventDate = !StringUtils.isEmpty(event.getEventDateText());
			boolean hasCardDetails = card != null && card.getExpirationYear() != 0 && !StringUtils.isEmpty(card.getLast4Digits()) && (event.getStartDate() != null || hasEventDate);
			//without an event date text, the card must not expire before the month of the event start date
			boolean validForEvent = hasCardDetails && (hasEventDate || event.getStartDate() == null ||
					 (card.getExpirationYear() >= (event.getStartDate().getYear() + 1900) && (
										card.getExpirationMonth() >= (event.getStartDate().getMonth() + 1) ||
										card.getExpirationYear() != (event.getStartDate().getYear() + 1900))));

			if (!hasCardDetails || !validForEvent) {
				// When called from onActivityResult, this undoes the choice just stored there if
				// the new card fails these checks.
				postingSetup.setClawbackOption((PaymentMethod) null);
			} else {
				getCreditCardImage().setVisibility(View.VISIBLE);
				getCreditCardImage().setImageResource(CardIssuerIcons.getIcon(card.getSubIssuer()));

				String cardDetailString = AppUtils.formatCardDetails(this, card);
				getCreditCardDetail().setText(cardDetailString);

				// Bill To:
				Address a = clawbackOption.getAddress();
				// The address lines are filled and shown only when the method has an address;
				// without one the card text still changes but those lines keep their earlier
				// state.
				if (a != null) {
					getCreditCardAddress().setText(a.getStreetLine1());

					StringBuilder cityState = new StringBuilder();
					// City, region and post code are joined with single spaces; a null part is
					// appended as the text "null".
					cityState.append(a.getCity()).append(" ").append(a.getRegion()).append(" ").append(a.getPostCode());
					getCreditCardStateCity().setText(cityState.toString());

					getCreditCardDetail().setVisibility(View.VISIBLE);
					getCreditCardAddress().setVisibility(View.VISIBLE);
					getCreditCardStateCity().setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Replaces the get-paid prompt with the formatted account text only when the account has
	 * non-empty last digits; otherwise the prompt stays.
	 */
	private void updateAchDetails(PaymentMethod payoutOption) {

		//update direct deposit details
		if (payoutOption != null) {
			//display the bank account details
			ACHAccount achAccount = payoutOption.getAchAccount();

			if (achAccount != null && !StringUtils.isEmpty(achAccount.getLastDigits())) {
				String bankAccount = getString(R.string.tm_ach_account_details, achAccount.getLastDigits());
				LOG.debug("updatePayoutMethod achAccount: " + achAccount.getLastDigits());
				getGetPaidLabel().setText(bankAccount);
			}
		}
	}

	/**
	 * The dialog is built on the first call and returned afterwards, so the title and message
	 * passed on later calls have no effect.
	 */
	public final AlertDialog createAlertDialog(String title, String message) {
		if (alertDialog2 == null) {
			alertDialog2 = DialogFactory.createAlertDialog(this, title, message,
					new DialogCancelListener(this));
		}

		return alertDialog2;
	}

	private void setupTermCondition() {
		String firstPart = getString(R.string.tm_payout_terms_url);
		String secondPart = getString(R.string.tm_payout_terms_postfix);
		String lastPart = getString(R.string.tm_payout_terms_link_label);

		String url = AppConfig.getInstance(this).getTermsUrl();
		if (!StringUtils.isEmpty(url)) {
			firstPart = url;
			LOG.debug("ResalePayoutActivity.setupTermCondition() appsetting tos url:" + firstPart);
		}

		// The visible text is the postfix followed by the link label, with no separator.
		String text = secondPart + lastPart;
		SpannableStringBuilder str = new SpannableStringBuilder(text);
		// Without LinkMovementMethod the TextView would not send taps to the clickable span set
		// below.
		getTransferTermsView().setMovementMethod(LinkMovementMethod.getInstance());
		Context context = getApplicationContext();
		ForegroundColorSpan linkColor = new ForegroundColorSpan(context.getResources().getColor(R.color.tm_text_link_color));

		// The span runs from the end of the postfix to the end of the text, so it covers only the
		// link label. With a 10-character postfix and a 5-character label, it covers positions 10
		// to 15. The colour goes on after the link span, whose own link colour it replaces.
		str.setSpan(new TermsLinkSpan(this), secondPart.length(), secondPart.length() + lastPart.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(linkColor, secondPart.length(), secondPart.length() + lastPart.length(), 0);

		getTransferTermsView().setText(str);
	}

	/**
	 * Tapping this text opens the clawback confirmation in onClick; its content comes from an HTML
	 * string resource.
	 */
	private TextView getClawbackConfirmView() {
		if (clawbackConfirmView == null) {
			clawbackConfirmView = (TextView) findViewById(R.id.tm_resell_payout_clawback_confirm_textview);
			clawbackConfirmView.setOnClickListener(this);

			clawbackConfirmView.setText(Html.fromHtml(String.format(getString(R.string.tm_resale_payout_credit_card_terms))));
		}

		return clawbackConfirmView;
	}

	/**
	 * A tap on this row opens the bank-account picker; the one below opens the card picker.
	 */
	private ViewGroup getDirectDepositLayout() {
		if (directDepositLayout == null) {
			directDepositLayout = (ViewGroup) findViewById(R.id.tm_resale_getpaid_layout);
			directDepositLayout.setOnClickListener(this);
		}

		return directDepositLayout;
	}

	private ViewGroup getCreditCardLayout() {
		if (creditCardLayout == null) {
			creditCardLayout = (ViewGroup) findViewById(R.id.checkout_selected_payment_layout);
			creditCardLayout.setOnClickListener(this);
		}

		return creditCardLayout;
	}

	/**
	 * Only RESULT_OK results change the payment choices; a cancelled picker leaves them as they
	 * were, but the button state is recomputed in every case.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LOG.info("ResalePayoutActivity,onActivityResult,requestCode=" + requestCode + ", resultCode="
				+ (resultCode==RESULT_OK ? "RESULT_OK" : resultCode));
		if (requestCode == CART_ACTIVITY_CODE_CLAWBACK_OPTION && resultCode == RESULT_OK) {
			LOG.debug("ResalePayoutActivity,onActivityResult requestCode == CART_ACTIVITY_CODE_CLAWBACK_OPTION && resultCode == RESULT_OK");
			PaymentMethod updatedClawback = (PaymentMethod) data.getParcelableExtra("BUNDLE_KEY_SELECTED_CLAWBACK");
			data.getParcelableExtra("BUNDLE_KEY_POSTING_SETUP");
			LOG.info("ResalePayoutActivity,onActivityResult,updatedClawback=" + updatedClawback);
			if (updatedClawback != null){
				if (postingSetup != null) {
					// The new card is stored before updateCardDetails runs, so that check can set
					// it back to null if the card expires before the event month.
					postingSetup.setClawbackOption(updatedClawback);
				}
				updateCardDetails(updatedClawback);
			}
		}
		else if (requestCode == CART_ACTIVITY_CODE_PAYMENT_OPTION && resultCode == RESULT_OK) {
			LOG.debug("ResalePayoutActivity,onActivityResult requestCode == CART_ACTIVITY_CODE_PAYMENT_OPTION && resultCode == RESULT_OK");

			PaymentMethod updatedACH = (PaymentMethod) data.getParcelableExtra("BUNDLE_KEY_UPDATED_ACH");
			data.getParcelableExtra("BUNDLE_KEY_POSTING_SETUP");
			LOG.info("ResalePayoutActivity,onActivityResult,updatedClawback=" + updatedACH);
			if (updatedACH != null){
				// The bank row is redrawn before the setup is updated; a null setup still gets the
				// label change but keeps no account.
				updateAchDetails(updatedACH);
				if (postingSetup != null) {
					postingSetup.setPayoutOption(updatedACH);
				}
			}
		}
		updateSubmitEnabled();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Runs on every keystroke in the price field, since this activity is registered as its
		// cost watcher.
		updateSubmitEnabled();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Enables the list button only when the price is above zero, the setup is loaded with payment
	 * options, and the amount is within the lower and higher bounds, both inclusive. With bounds
	 * 20 and 200, an amount of 20 or 200 enables it, while 0 or 250 disables it.
	 */
	private boolean updateSubmitEnabled() {
		Price price = getPayoutSummary().getPrice();
		//see if we have a valid posting
		boolean flag = false;
		if (price.getAmount() > 0 && postingSetup != null && postingSetup.hasPaymentOptions()) {
			double price2 = getPayoutSummary().getPriceAmount();
			double max = postingSetup.getHigherPrice().getAmount();
			double min = postingSetup.getLowerPrice().getAmount();
			if (price2 <= max && price2 >= min) {
				flag = true;
			}
		}

		getListTicketButton().setEnabled(flag);
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the watcher that getPayoutSummary added, then cancels the setup load if it is
		// still pending.
		getPayoutSummary().removeCostWatcher((TextWatcher) this);
		if (userCallback != null && userCallback.request != null) {
			userCallback.request.cancel();
			userCallback.request = null;
		}
	}

	/**
	 * Does nothing when no listener registry exists; otherwise it builds analytics params from the
	 * event, order, tickets, price and posting, and sends them as a posting confirmation.
	 */
	public final void trackPostingConfirmation(ResalePosting posting) {
		//track activity
		ListenerRegistry ln = Analytics.getListenerRegistry();
		LOG.debug("MyTicketsActivity,trackPostingConfirmation,tracker=" + ln);
		if (ln != null) {
			AnalyticsParams params = new AnalyticsParams();
			LOG.debug("MyTicketsActivity,trackPostingConfirmation,event={}", event);
			// The resale flag comes from the first ticket only and is false for a null or empty
			// list.
			params.setResale(purchasedTickets != null && purchasedTickets.size() > 0 ? (((Ticket) purchasedTickets.get(0)).isResale()) : false);
			params.setEvent(event);

			if (event != null) {
				// A missing venue or headliner is filled in on the event itself from the intent's
				// ids, so the event keeps these placeholders for later tracking calls.
				if (event.getVenue() == null) {
					Venue venue = new Venue();
					venue.setId(venueTapId);
					event.setVenue(venue);
				}

				if (event.getHeadlinerArtist() == null) {
					Artist artist = new Artist();
					artist.setTapId(artistTapId);
					artist.setArtistName(artistName);
					List artists = new ArrayList();
					artists.add(artist);
					event.setArtists(artists);
				}

				params.setArtist(event.getHeadlinerArtist());
				params.setVenue(event.getVenue());
			}

			Order order = new Order();
			order.setId(copOrderId);
			params.setOrder(order);

			params.setTickets(purchasedTickets);
			//put posting information
			if (posting != null) {
				params.setPostingId(posting.getId());
			}

			// Reads the cached summary field directly; setupContent has already set it through
			// getPayoutSummary.
			params.setPrice(payoutSummary.getPriceAmount());
			if (posting != null) {
				params.setClawbackOption(posting.getClawbackOption());
			}

			LOG.debug("trackPostingConfirmation posting:{}" + posting);
			Price buyerCost = posting != null ? posting.getBuyerCost() : null;
			Price sellerPayout = posting != null ? posting.getSellerPayout() : null;
			Price sellerFee = posting != null ? posting.getSellerFee() : null;

			// The fee is buyer cost minus seller payout minus seller fee, set only when all three
			// exist: for 100, 85 and 10 it is 5.
			if (buyerCost != null && sellerPayout != null && sellerFee != null) {
				double delta = buyerCost.getAmount() - sellerPayout.getAmount() - sellerFee.getAmount();
				params.setFeeAmount(delta);
			}

			ln.trackPostingConfirmation(params);
		}
	}

	@Override
	protected final AnalyticsParams createHelper() {
		AnalyticsParams params = new AnalyticsParams();
		LOG.debug("ResalePayoutActivity,getTrackerParams,event=" + event);
		params.setResale(purchasedTickets != null && purchasedTickets.size() > 0 ? (((Ticket) purchasedTickets.get(0)).isResale()) : false);
		if (event != null) {
			params.setEvent(event);
			if (event.getVenue() == null) {
				Venue venue = new Venue();
				venue.setId(venueTapId);
				event.setVenue(venue);
			}

			if (event.getHeadlinerArtist() == null) {
				Artist artist = new Artist();
				artist.setTapId(artistTapId);
				artist.setArtistName(artistName);
				List artists = new ArrayList();
				artists.add(artist);
				event.setArtists(artists);
			}
			params.setVenue(event.getVenue());
			params.setArtist(event.getHeadlinerArtist());

			if (existingPosting != null) {
				params.setPostingId(existingPosting.getId());
			}

			LOG.debug("ResalePayoutActivity,getTrackerParams,artist=" + event.getHeadlinerArtist());
			LOG.debug("ResalePayoutActivity,getTrackerParams,venue=" + event.getVenue());
		}

		return params;
	}
}
