/*
 * Shows an event's purchased tickets as swipeable pages in a Gallery, with a ProgressBar-based
 * paginator that tracks the current page. setupContent reads the event and order from the
 * launching intent and starts two TicketService requests, one for the ticket list and one for
 * eligibility, whose handler objects call back into this activity. From the ticket views, the user
 * can transfer a ticket, cancel a pending transfer or remove a resale posting, and results from
 * the screens it starts trigger a reload through postingHandler. Window brightness goes to full
 * only while the selected ticket shows its front face and passes TicketUtils.isScannable, and the
 * security animations are stopped in onPause and restarted in onResume.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ProgressBar;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.ListenerRegistry;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.EligibilityStatus;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.TransferRequest;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.android.library.checkout.activity.TmCartSeatingChartActivity;
import com.obrenor.mobile.android.library.dataservices.TicketService;
import com.obrenor.mobile.android.library.ui.pager.Paginator;
import com.obrenor.mobile.android.library.ui.views.TicketFace;
import com.obrenor.mobile.android.library.ui.views.TicketView;
import com.obrenor.mobile.android.library.util.TicketUtils;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyMobileETicketsActivity extends AbstractTitleBarActivity
		implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Tagged with the simple class name, so log lines carry "MyMobileETicketsActivity" rather than
	 * the package-qualified name.
	 */
	static Logger logger5 = LoggerFactory.getLogger(MyMobileETicketsActivity.class.getSimpleName());

	/**
	 * Twelve eligibility states. None of them appears in availableTicketStates, so a status
	 * belongs to at most one of the two sets.
	 */
	public static final EnumSet inactiveTicketStates = EnumSet
			.of(com.obrenor.app.model.EligibilityStatus.VOIDED, com.obrenor.app.model.EligibilityStatus.PENDING, com.obrenor.app.model.EligibilityStatus.ATTEMPT_TO_CANCEL, com.obrenor.app.model.EligibilityStatus.COMPLETE, com.obrenor.app.model.EligibilityStatus.WAITING_LISTED_FOR_SALE, com.obrenor.app.model.EligibilityStatus.LISTED_FOR_SALE, com.obrenor.app.model.EligibilityStatus.EDIT_RESALE, com.obrenor.app.model.EligibilityStatus.PENDING_CANCELED, com.obrenor.app.model.EligibilityStatus.REMOVE_RESALE, com.obrenor.app.model.EligibilityStatus.SOLD, com.obrenor.app.model.EligibilityStatus.WAITING_EDIT_LISTED_FOR_SALE,
					com.obrenor.app.model.EligibilityStatus.PENDING_SOLD);
	/**
	 * Three states, disjoint from inactiveTicketStates.
	 */
	public static final EnumSet<EligibilityStatus> availableTicketStates = EnumSet
			.of(com.obrenor.app.model.EligibilityStatus.AVAILABLE, com.obrenor.app.model.EligibilityStatus.NOT_AVAILABLE, com.obrenor.app.model.EligibilityStatus.AVAILABLE_RESALE);

	/**
	 * Built lazily by getServerUnavailableDialog and then reused, so repeated failures show the
	 * same dialog instance.
	 */
	AlertDialog serverUnavailableDialog;

	private TicketAdapter ticketAdapter;

	private TicketListHandler ticketListHandler;
	PostingHandler postingHandler;
	private TicketsHandler ticketsHandler;

	private Gallery ticketGallery;

	private Paginator paginator;

	com.obrenor.app.model.Event event;
	com.obrenor.app.model.Order order;

	private boolean ticketsLoaded = false;
	boolean refreshing = false;

	boolean animationsEnabled = false;
	/**
	 * Gallery position restored from saved state; -1 means nothing was restored, and
	 * showPurchasedTickets then falls back to the intent extra.
	 */
	int selectedPosition = -1;
	private AnimationRunnable animationRunnable = new AnimationRunnable(this);
	List runningAnimations = new ArrayList();
	/**
	 * Twelve hours, which is 12 × 3,600,000 = 43,200,000 ms.
	 */
	long refreshIntervalMs = DateUtils.HOUR_IN_MILLIS * 12;
	long lastRefreshTime = -1;
	/**
	 * Start and end of the animation glow window in epoch ms, widened around the event's dates in
	 * setupContent. Both stay 0 when animations are off or the event lacks either date.
	 */
	private long eventStartMs = 0;
	private long eventEndMs = 0;
	int animationResId = 0;

	/**
	 * Created in setupContent; onPause and onResume dereference it when animationsEnabled, so they
	 * rely on setupContent having run first.
	 */
	Handler handler = null;

	Animation.AnimationListener animationListener = new AnimationStateListener(
			this);
	private CancelRequestHandler cancelRequestHandler;

	private AlertDialog createCancelTransferDialog(Ticket ticket) {
		// Counts every ticket in the adapter's map that shares this ticket's transfer token, so
		// the message names the whole transferred group, for example "2 tickets", rather than one
		// seat.
		int count = AppUtils.findByTransferToken(ticket.getTransferRequestToken(),
				getTitleBarDialog().getTicketMap()).size();
		String closeText = getString(R.string.tm_transfer_cancel_close);
		String yesText = getString(R.string.tm_transfer_cancel_yes);
		CancelTransferCloseListener closeListener = new CancelTransferCloseListener(this);
		CancelTransferConfirmListener confirmListener = new CancelTransferConfirmListener(this, ticket);
		Resources resources = getResources();
		String quantity = resources.getQuantityString(R.plurals.tm_tickets, count, count);
		return DialogFactory.createConfirmDialog(this,
				getString(R.string.tm_transfer_cancel_notification_prefix) + quantity
						+ getString(R.string.tm_transfer_cancel_notification_postfix),
				getString(R.string.tm_transfer_cancel), yesText, closeText, confirmListener, closeListener);
	}

	private AlertDialog createRemoveResaleDialog(Ticket ticket) {
		// Only tickets in EDIT_RESALE status with the same post request id are counted, so the
		// quantity matches what cancelResalePosting would cancel.
		int count = AppUtils.findByPostRequest(EligibilityStatus.EDIT_RESALE, ticket.getPostRequestId(),
				getTitleBarDialog().getTicketMap()).size();
		RemoveResaleCloseListener closeListener = new RemoveResaleCloseListener(this);
		RemoveResaleConfirmListener confirmListener = new RemoveResaleConfirmListener(this, ticket);
		Resources resources = getResources();
		String quantity = resources.getQuantityString(R.plurals.tm_tickets, count, count);
		// The title string is parsed as HTML, and the plain quantity message is appended after a
		// newline.
		SpannableStringBuilder message = new SpannableStringBuilder(
				Html.fromHtml(getString(R.string.tm_resale_remove_description_title)));
		message.append("\n").append(getString(R.string.tm_resale_remove_description_msg, quantity));
		AlertDialog dialog = DialogFactory.createDialog(this, message);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tm_resale_remove_posting), confirmListener);
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.tm_transfer_cancel_close), closeListener);
		return dialog;
	}

	private void trackResaleCancelClick(Ticket ticket) {
		ListenerRegistry tracker = Analytics.getListenerRegistry();
		logger5.debug("MyMobileETicketsActivity,onTicketResaleCancelClick,tracker={}", tracker);
		if (tracker != null) {
			AnalyticsParams params = new AnalyticsParams();
			logger5.debug("MyMobileETicketsActivity,onTicketResaleCancelClick,event={}", event);
			params.setEvent(event);
			// The event is passed even when null, but artist and venue are read only from a
			// non-null event.
			if (event != null) {
				params.setArtist(event.getHeadlinerArtist());
				params.setVenue(event.getVenue());
			}
			params.setPostRequestId(ticket.getPostRequestId());
			tracker.trackResaleCancelClick(params);
		}
	}

	void showPurchasedTickets() {
		// Raw list from the order; its size also becomes the paginator's page count further down.
		List purchasedTickets = order.getPurchasedTickets();
		getTitleBarDialog().setTickets(purchasedTickets, event, true);
		getTitleBarDialog().setTicketActionCallback(new TicketActionCallback(this));
		// long click is only enabled in debuggable builds
		ApplicationInfo applicationInfo = getApplicationInfo();
		int debuggable = applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE;
		if (debuggable != 0) {
			getDialogClickListener().setOnItemLongClickListener(new TicketLongClickListener(this));
		}
		// Start position comes from the launching intent (default 0), but a position restored by
		// onRestoreInstanceState takes priority.
		int position = getIntent().getIntExtra("OPEN_ADAPTER_POSITIONED", 0);
		if (selectedPosition >= 0) {
			position = selectedPosition;
		}
		// The adapter must be attached before setSelection below, otherwise there are no items to
		// select.
		getDialogClickListener().setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
		getDialogClickListener().setAdapter(getTitleBarDialog());
		getTitleBarDialog().notifyDataSetChanged();
		getPaginator().setPageCount(purchasedTickets.size());
		// Position 0 or an out-of-range value, for example 5 with 3 tickets, skips setSelection
		// and sets brightness directly; a valid non-zero position leaves brightness to
		// onItemSelected once the gallery reports the selection.
		if (position > 0 && position < getTitleBarDialog().getCount()) {
			getDialogClickListener().setSelection(position);
		} else {
			setScreenBrightness(isSelectedTicketValid());
		}
	}

	private AlertDialog getServerUnavailableDialog() {
		if (serverUnavailableDialog == null) {
			ServerUnavailableListener listener = new ServerUnavailableListener(this);
			serverUnavailableDialog = DialogFactory.createAlertDialog(this,
					getString(R.string.tm_server_unavailable),
					getString(R.string.tm_dialog_box_title_sorry), listener);
		}
		return serverUnavailableDialog;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Falls back to the current selectedPosition (-1 unless already set) when the bundle has
		// no "position" key.
		selectedPosition = savedInstanceState.getInt("position",
				selectedPosition);
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The gallery is created lazily, so nothing is saved if it was never looked up; restore
		// then keeps -1.
		if (ticketGallery != null) {
			outState.putInt("position",
					ticketGallery.getSelectedItemPosition());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		// Animation callbacks are removed and the Animatables are stopped so nothing keeps drawing
		// while the activity is not visible; onResume mirrors this.
		if (animationsEnabled) {
			handler.removeCallbacks(animationRunnable);
			// cancel any animations thats running
			logger5.debug("runningAnims.size:" + runningAnimations.size());
			// runningAnimations is a raw list; entries are cast to Animatable here, and null
			// entries are skipped.
			for (Animatable animatable : (List<Animatable>) runningAnimations) {
				if (animatable != null) {
					animatable.stop();
				}
			}
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (animationsEnabled) {
			handler.post(animationRunnable);
			for (Animatable animatable : (List<Animatable>) runningAnimations) {
				if (animatable != null) {
					animatable.start();
				}
			}
		}
		super.onResume();
	}

	@Override
	protected final void setupContent(Bundle savedInstanceState) {
		setContentView(R.layout.my_mobile_etickets);
		handler = new Handler();
		// Both extras are deserialized from the intent; event is dereferenced unconditionally
		// further down (getTapId, getStartDate), so the intent must carry BUNDLE_KEY_EVENT.
		this.event = (com.obrenor.app.model.Event) getIntent().getSerializableExtra(
				"BUNDLE_KEY_EVENT");
		this.order = (com.obrenor.app.model.Order) getIntent().getSerializableExtra(
				"BUNDLE_KEY_ORDER");

		hideCancelButton();
		setActionVisibility(View.INVISIBLE);

		ticketListHandler = new TicketListHandler(this);
		postingHandler = new PostingHandler(this);
		ticketsHandler = new TicketsHandler(this);

		findViewById(R.id.mobile_eticket_view).setOnTouchListener(this);

		if (event != null) {
			StringBuilder builder = new StringBuilder();
			// Venue name and ", " are prepended only when a venue exists, for example "Arena, "
			// followed by the short date, otherwise just the date.
			if (event.getVenue() != null) {
				builder.append(event.getVenue().getVenueName()).append(", ");
			}
			builder.append(event.getShortFormattedEventDateTime());

			showTitleBar(event.getTitle(), builder.toString());
		} else {
			setTitleText(getString(R.string.tm_my_tickets_page_title));

		}

		// The dialog is shown before the requests start; the handlers are the objects that answer
		// once data arrives.
		showDialog(1);
		// Any request still in flight on this handler is cancelled before a new one replaces it,
		// so only one list request is tracked at a time.
		if (ticketListHandler.request != null) {
			ticketListHandler.cancel();
		}
		ticketListHandler.request = TicketService.getTickets(event.getTapId(), ticketListHandler);
		animationsEnabled = AppConfig.getInstance(getApplicationContext())
				.isSecurityAnimationEnabled();
		if (animationsEnabled) {
			if (event.getStartDate() != null && event.getEndDate() != null) {
				animationResId = R.drawable.tm_anim_security_high;
				int glowWindow = AppConfig.getInstance(getApplicationContext())
						.getSecurityAnimationHours();
				// The configured hours are converted to ms: with 3 hours, 3 × 60 × 60 × 1000 =
				// 10,800,000 ms comes off the start and is added to the end. The product is int
				// arithmetic, so it stays exact only up to about 596 hours.
				eventStartMs = event.getStartDate().getTime() - glowWindow * 60 * 60 * 1000;
				eventEndMs = event.getEndDate().getTime() + glowWindow * 60 * 60 * 1000;
			}
		}
		AppConfig.getInstance(getApplicationContext())
				.getSecurityAnimationHours();
		if (ticketsHandler.request != null) {
			ticketsHandler.cancel();
		}
		// Eligibility is fetched in parallel with the ticket list, each through its own handler.
		ticketsHandler.request = TicketService.getTicketEligibility(event.getTapId(), ticketsHandler);

		getPaginator();
	}

	@Override
	protected final void releaseResources() {
		// Each handler is cancelled only if setupContent created it, so this is harmless when
		// content was never set up.
		if (ticketListHandler != null) {
			ticketListHandler.cancel();
		}
		if (postingHandler != null) {
			postingHandler.cancel();
		}
		if (ticketsHandler != null) {
			ticketsHandler.cancel();
		}
	}

	/**
	 * Lazily creates the TicketAdapter that backs the gallery, registering this activity as its
	 * click listener once; every other method reaches the adapter through here.
	 */
	public final TicketAdapter getTitleBarDialog() {
		if (ticketAdapter == null) {
			ticketAdapter = new TicketAdapter(this, this);
			ticketAdapter.setOnClickListener(this);
		}
		return ticketAdapter;
	}

	public final void updateAdapter(List<Ticket> data, Event event) {
		logger5.debug("updateAdapter={}", data);
		// -1 (nothing selected) is clamped to 0 so the lookups below get a valid index.
		int currentSelectedPosition = getDialogClickListener()
				.getSelectedItemPosition();
		if (currentSelectedPosition < 0) {
			currentSelectedPosition = 0;
		}
		// View type and eligibility are captured before setTickets replaces the data, because
		// afterwards the old values for this position are gone.
		int currentViewType = getTitleBarDialog().getItemViewType(
				currentSelectedPosition);
		EligibilityStatus savedEligibilityStatus = getTitleBarDialog()
				.getEligibilityStatus(currentSelectedPosition);

		getTitleBarDialog().setTickets(data, event, false);

		// The old position is re-selected only if the new data still has that many tickets, and
		// the paginator follows it.
		if (currentSelectedPosition >= 0
				&& currentSelectedPosition < getTitleBarDialog().getCount()) {
			getDialogClickListener().setSelection(currentSelectedPosition, true);
			getPaginator().setCurrentPage(currentSelectedPosition);
		}

		// If item view type changed for currently selected position, replace
		// face of the ticket. Otherwise, just update the data.
		if (currentViewType != getTitleBarDialog().getItemViewType(
				currentSelectedPosition)) {
			logger5.debug("updateAdapter=replaceFace");
			getTitleBarDialog().replaceFace(savedEligibilityStatus,
					getDialogClickListener().getSelectedItemPosition(),
					getDialogClickListener().getSelectedView());
		} else {
			getTitleBarDialog().notifyDataSetChanged();
		}
	}

	/**
	 * Lazily looks up the Gallery, not a click listener. It hooks up selection and touch callbacks
	 * and an 800 ms scroll animation exactly once.
	 */
	public final Gallery getDialogClickListener() {
		if (ticketGallery == null) {
			ticketGallery = (Gallery) findViewById(R.id.ticketviews);
			ticketGallery.setOnItemSelectedListener(this);
			ticketGallery.setOnTouchListener(this);
			ticketGallery.setAnimationDuration(800);
		}
		return ticketGallery;
	}

	final com.obrenor.app.model.Ticket getSelectedTicket() {
		int position = getDialogClickListener().getSelectedItemPosition();
		// Returns null when the gallery has no selection (position -1).
		if (position >= 0) {
			Ticket ticket = (Ticket) getDialogClickListener().getAdapter()
					.getItem(position);
			return ticket;
		}
		return null;
	}

	public final void openVenueDirections() {
		// Directions open only when the event and its venue are present, using the venue's
		// formatted address; the coordinates are only logged.
		if (event != null && event.getVenue() != null) {
			Venue venue = event.getVenue();
			logger5.debug(
					"getting venue directions:{}, {}", venue.getLatitude(),
					venue.getLongitude());
			String formattedAddress = venue.getFormattedAddress();
			com.obrenor.android.shared.AppUtils.openDirections(
					getApplicationContext(), formattedAddress);
		}
	}

	public final void showNoConnectivityDialog() {
		String title = getString(R.string.tm_notifications_no_connectivity_transfer_title);
		final String message = getString(R.string.tm_notifications_no_connectivity_transfer_message);
		DialogFactory.createAlertDialog(this, message, title, new NoConnectivityListener(this)).show();
	}

	/**
	 * Uses the event's time zone when the event names one and otherwise the device default, then
	 * returns AppUtils.isServerMaintenance for that zone; a true result makes the transfer branch
	 * show the maintenance dialog.
	 */
	public final boolean shouldShowTimeZoneWarning() {
		TimeZone localTimeZone = TimeZone.getDefault();
		TimeZone eventTimeZone = !com.obrenor.app.StringUtils.isEmpty(event.getTimeZone()) ? TimeZone
				.getTimeZone(event.getTimeZone()) : localTimeZone;
		return AppUtils.isServerMaintenance(this, eventTimeZone);
	}

	@Override
	public void onClick(final View v) {

		logger5.debug("onClick {}", v.getTag());

		// The view's tag is matched against ActionTag values, and untagged views are ignored.
		if (v.getTag() != null) {

			if (ActionTag.VENUE.equals(v.getTag())) {
				Bundle venueInfo = new Bundle();
				venueInfo.putString("VENUE_ID", event.getVenue().getId());
				venueInfo.putString("VENUE_NAME", event.getVenue().getVenueName());
				venueInfo.putString("VENUE_STREET", event.getVenue().getStreet());
				venueInfo.putString("VENUE_CITY_STATE_ZIP",
						event.getVenue().getFormattedCityStateZip());
				venueInfo.putInt("VENUE_CONCERT_COUNT", event.getVenue()
						.getUpcomingConcertCount());
				venueInfo.putString("BUNDLE_KEY_MARKET_ID", event.getVenue()
						.getMarketId());
			} else if (ActionTag.TRANSFER.equals(v.getTag())) {
				showButtonClicked(v);

				Ticket ticket = getSelectedTicket();
				// Connectivity is checked before the ticket, so the no-connectivity dialog appears
				// even when nothing is selected.
				if (!Analytics
						.isNetworkAvailable(getApplicationContext())) {
					showNoConnectivityDialog();
				} else if (ticket != null) {
					boolean showServerMaintenanceDialog = shouldShowTimeZoneWarning();
					if (showServerMaintenanceDialog) {
						showMaintenanceDialog();
					} else {
						Intent intent = new Intent(this,
								TicketsTransferActivity.class);
						// Only the single selected ticket is sent to the transfer screen; request
						// code 909 makes onActivityResult show the dialog and reload postings when
						// it returns.
						ArrayList<Ticket> transferList = new ArrayList<Ticket>();
						transferList.add(ticket);
						intent.putExtra("BUNDLE_KEY_EVENT", event);
						intent.putExtra("BUNDLE_KEY_PURCHASE_TICKET_LIST",
								transferList);
						startActivityForResult(intent, 909);
					}
				}
			} else if (ActionTag.EVENT.equals(v.getTag())) {
				logger5.debug("Open Calendar");
			} else if (ActionTag.SEATMAP.equals(v.getTag())) {

				Intent i = new Intent(this, TmCartSeatingChartActivity.class);
				i.putExtra("KEY_SEATING_CHART_URL", event.getVenue()
						.getSeatingChartURL());
				i.putExtra("KEY_SHOW_TIMER", false);
				startActivity(i);
			} else if (ActionTag.TERMS.equals(v.getTag())) {

				Intent i = new Intent(getApplicationContext(),
						WebViewActivity.class);
				i.putExtra("URL", AppConfig.getInstance(getApplicationContext()).getTermsUrl());
				i.putExtra("PAGE_TITLE", getApplicationContext()
						.getString(R.string.tm_sign_up_span_text_terms));
				startActivity(i);
			} else if (ActionTag.MAP.equals(v.getTag())) {
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the current intent as the result; after an edit-posting result in
		// onActivityResult, that is the intent set there.
		setResult(307, getIntent());
		finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		logger5.debug(
				"MyMobileETicketsActivity onActivityResult  order: {}", order);
		logger5.debug("MyMobileETicketsActivity onActivityResult  requestCode=" + requestCode + ",resultCode=" + resultCode);

		switch (requestCode) {

			case 909:
				showDialog(1);
				postingHandler.reload();
				break;

			// The returned intent replaces this activity's intent only when RESULT_OK, data is
			// present and BUNDLE_EDIT_POSTING is true; later getIntent reads, such as
			// OPEN_ADAPTER_POSITIONED and onBackPressed, then see it.
			case 911:
				showDialog(1);
				boolean isEditPosting = false;
				if (resultCode == RESULT_OK && data != null) {
					isEditPosting = data.getBooleanExtra(
							"BUNDLE_EDIT_POSTING", false);
					if (isEditPosting) {
						setIntent(data);
					}
				}
				postingHandler.reload(isEditPosting);
				break;
			default:
		}
	}

	public final void showMaintenanceDialog() {
		String title = getString(R.string.tm_server_maintenance_dialog_title);
		final String message = getString(R.string.tm_server_maintenance_dialog_message);
		DialogFactory.createAlertDialog(this, message, title, new MaintenanceListener(this)).show();
	}

	/**
	 * One CancelRequestHandler is shared by transfer and resale cancellations and created on first
	 * use.
	 */
	private CancelRequestHandler getCancelRequestHandler() {
		if (cancelRequestHandler == null) {
			cancelRequestHandler = new CancelRequestHandler(this);
		}
		return cancelRequestHandler;
	}

	@Override
	public void onDestroy() {
		// Clears the brightness override before the window goes away.
		setScreenBrightness(false);
		super.onDestroy();
	}

	private void setScreenBrightness(boolean fullBrightness) {
		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// 1f forces full brightness, and -1f removes the override so the system brightness applies
		// again.
		layout.screenBrightness = (fullBrightness ? 1f : -1f);
		getWindow().setAttributes(layout);
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The gallery's own selected position is used for the page rather than the callback
		// argument.
		int positionSelected = getDialogClickListener()
				.getSelectedItemPosition();
		getPaginator().setCurrentPage(positionSelected);

		if (view != null) {
			TicketView tag = (TicketView) view.getTag();
			// Full brightness only when the selected view carries a TicketView tag showing its
			// FRONT face and the ticket is scannable; any other case resets to -1.
			setScreenBrightness(tag != null
					&& tag.getFace() == TicketFace.FRONT
					&& isSelectedTicketValid());
		}
		// flip back every ticket that currently shows its back side
		for (int i = 0; i <= parent.getChildCount(); i++) {
			// getChildAt returns null for an index past the last child, which the null check below
			// absorbs.
			View child = parent.getChildAt(i);
			if (child != null) {
				TicketView tag = (TicketView) child.getTag();
				if (tag != null && tag.getFace() == TicketFace.BACK) {
					Button btnDone = (Button) child.findViewById(R.id.btn_done);
					// Clicking the view's done button is what flips a ticket from its back face to
					// its front.
					btnDone.performClick();
				}
			}
		}
	}

	final boolean isSelectedTicketValid() {
		// getItemAtPosition returns null for position -1, so an empty selection yields false.
		final com.obrenor.app.model.Ticket selectedTicket = (Ticket) getDialogClickListener()
				.getItemAtPosition(
						getDialogClickListener().getSelectedItemPosition());
		return selectedTicket != null && TicketUtils.isScannable(selectedTicket);
	}

	public final void cancelResalePosting(final com.obrenor.app.model.Ticket ticket) {

		// The cancel request is sent only if at least one EDIT_RESALE ticket shares the post
		// request id; the analytics event below is sent either way.
		List ticketIds = AppUtils.findByPostRequest(
				EligibilityStatus.EDIT_RESALE, ticket.getPostRequestId(), getTitleBarDialog().getTicketMap());
		if (!StringUtils.isEmpty((Collection) ticketIds)) {
			showDialog(2);
			CancelRequestHandler cancelRequestHandler = getCancelRequestHandler();
			String postRequestId = ticket.getPostRequestId();
			logger5.debug("CancelTPostingRequestHandler.start() : postingRequestId: {}", postRequestId);
			TicketService.cancelPosting(postRequestId, cancelRequestHandler);
		}
		final ListenerRegistry tracker = Analytics.getListenerRegistry();
		logger5.debug("MyMobileETickets ,trackRemovePostingConfirmation,tracker={}", tracker);
		if (tracker != null) {
			AnalyticsParams b1 = new AnalyticsParams();
			logger5.debug("MyMobileETicketsActivity, resaleCancelClick,event={} ", event);
			b1.setResale(ticket.isResale());
			b1.setEvent(event);
			if (event != null) {
				b1.setArtist(event.getHeadlinerArtist());
				b1.setVenue(event.getVenue());
			}
			b1.setPostRequestId(ticket.getPostRequestId());
			tracker.trackRemovePostingConfirmation(b1);
		}
	}

	public final void cancelTransferRequest(final Ticket ticket) {
		String transferRequestToken = ticket.getTransferRequestToken();
		// Ticket ids sharing the transfer token are gathered for analytics; the cancel call itself
		// uses the order number and the request's token.
		List ticketIds = AppUtils.findByTransferToken(transferRequestToken, getTitleBarDialog().getTicketMap());
		TransferRequest transferRequest = ticket.getTransferRequest();
		// A ticket without a transfer request produces neither analytics nor a cancel call.
		if (transferRequest != null) {
			ListenerRegistry tracker = Analytics.getListenerRegistry();

			if (tracker != null) {
				AnalyticsParams b1 = new AnalyticsParams();
				b1.setEvent(event);
				b1.setArtist(event.getHeadlinerArtist());
				b1.setVenue(event.getVenue());
				b1.setTicketIds(ticketIds);
				b1.setInventoryType("Primary");

				tracker.trackCancelTransfer(b1);
			}

			showDialog(2);
			CancelRequestHandler cancelRequestHandler = getCancelRequestHandler();
			String orderNumber = ticket.getOrderNumber();
			logger5.debug("CancelTicketTransferRequestHandler.start() orderId: {} transferToken: {}", orderNumber,
					transferRequest.getRequestTransferToken());
			// The label is the recipient's first name followed by the email in parentheses, with
			// no space between them.
			cancelRequestHandler.recipientLabel = transferRequest.getRecipient().getFname() + "("
					+ transferRequest.getRecipient().getEmail() + ")";
			TicketService.cancelTransfer(orderNumber, transferRequest.getRequestTransferToken(), cancelRequestHandler);
		}
	}

	@Override
	public void onNothingSelected(AdapterView p) {
		// With no selection the paginator shows the first page.
		getPaginator().setCurrentPage(0);
	}

	final Paginator getPaginator() {
		if (paginator == null) {
			paginator = new Paginator(
					(ProgressBar) findViewById(R.id.paginator));
		}
		return paginator;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only touches on the main ticket view or the gallery are handled; any other view returns
		// false so its own handling continues.
		if (!v.equals(findViewById(R.id.mobile_eticket_view))
				&& !v.equals(getDialogClickListener())) {
			return false;
		}
		boolean eaten = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only ACTION_DOWN reaches the adapter; its return value decides whether the touch is
			// consumed, and all other actions return false.
			eaten = getTitleBarDialog().onTouchDown();
		}

		return eaten;
	}

	/**
	 * The window start from setupContent: the event start minus the configured glow hours, or 0 if
	 * it was never set.
	 */
	public final long getEventStartMs() {
		return eventStartMs;
	}

	public final void setEventStartMs(long eventStartMs) {
		this.eventStartMs = eventStartMs;
	}

	public final long getEventEndMs() {
		return eventEndMs;
	}

	public final void setEventEndMs(long eventEndMs) {
		this.eventEndMs = eventEndMs;
	}
}
