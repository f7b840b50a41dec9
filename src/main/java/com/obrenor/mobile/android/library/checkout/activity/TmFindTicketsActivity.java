/*
 * Runs the find-tickets step of checkout: it takes the event held by the CheckoutManager2
 * singleton, asks a TicketPresenter to load its tickets, and builds one TicketForm per ticket left
 * after suppression, along with notes, terms text and links to the seating chart, accessible
 * seating and terms of use. Pressing the find-tickets button packs the forms into a Reservation
 * and hands it to the manager. Once a user is signed in, it registers this activity as a
 * CheckoutListener and starts the cart. Manager callbacks and the results of the sign-in, captcha
 * and listings screens move the flow on until the activity finishes with a result code. The
 * listener is removed on pause, on release and before the listings screen opens.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrenor.android.shared.AnalyticsProvider;
import com.obrenor.android.shared.SharedApplication;
import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.android.shared.analytics.AnalyticsTracker;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.config.SessionManager;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.android.shared.views.EventSummary;
import com.obrenor.android.shared.views.TicketNoteLayout;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.Reservation;
import com.obrenor.app.model.Ticket;
import com.obrenor.app.model.User;
import com.obrenor.app.model.Venue;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutEvent;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutListener;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as the single click listener for the find-tickets button, seating chart, accessible
 * seating, terms and action button, and tells them apart by identity in onClick.
 */
public class TmFindTicketsActivity extends TmAbstractCheckoutLibActivity implements View.OnClickListener,
CheckoutListener{

	static Logger logger = LoggerFactory.getLogger(TmFindTicketsActivity.class.getSimpleName());

	/**
	 * The event being sold, taken from CheckoutManager2 in initContent; most methods below expect
	 * it to be set.
	 */
	Event event;

	/**
	 * Created in initContent after the views are set up, and released in releaseResources.
	 */
	private TicketPresenter presenter;

	private LinearLayout ticketFormsLayout;
	private EventSummary eventSummary;
	private TicketNoteLayout ticketNoteLayout;

	private LayoutInflater inflater;
	/**
	 * Disabled on click to block a second reservation, then re-enabled on an empty selection, on
	 * resume and after most activity results.
	 */
	private View ticketButton;
	private LinearLayout seatingChartLayout;
	/**
	 * Rebuilt from nothing on each find-tickets click, then stored with CheckoutManager2.
	 */
	private Reservation reservation;

	/**
	 * Holds TicketForm objects for the tickets on screen; null until getTitleBar adds the first
	 * form, and reset to null at the start of each rebuild.
	 */
	private List ticketForms;
	private View accessibleSeatingButton;
	private View termsButton;
	
	/**
	 * Launch extras, kept so trackFindTickets can fill gaps in the event and
	 * startTicketReservation can pass them on; each stays null when the intent has no extras or
	 * lacks that key.
	 */
	String venueTapId;
	String artistTapId;
	String artistName;
	
	
	/** False when running inside the shared application; hides the sign-in controls. */
	boolean showSignIn = true;

	/**
	 * Sends the find-tickets analytics event, filling in the venue and headliner
	 * from the launch extras when the event has none.
	 */
	void trackFindTickets() {
		// With no tracker available nothing is sent at all.
		AnalyticsTracker tracker = AnalyticsProvider.getTracker();
		logger.debug("TmFindTicketsActivity,trackFindTickets,event={}", event);
		if (tracker != null) {
			AnalyticsParams params = new AnalyticsParams();
			// With a null event the params are sent without event, venue or artist.
			if (event != null) {
				params.setEvent(event);
				// Gaps are filled on the event object itself, so later reads of this event see the
				// placeholders; the venue placeholder carries only the id from the extras.
				if (event.getVenue() == null) {
					Venue venue = new Venue();
					venue.setId(venueTapId);
					event.setVenue(venue);
				}
				if (event.getHeadlinerArtist() == null) {
					Artist artist = new Artist();
					artist.setTapId(artistTapId);
					artist.setArtistName(artistName);
					// The placeholder artist replaces the whole artist list, which happens only
					// when there is no headliner.
					List<Artist> artists = new ArrayList<Artist>();
					artists.add(artist);
					event.setArtists(artists);
				}
				// Read back from the event, so the params hold either the original values or the
				// placeholders just set.
				params.setVenue(event.getVenue());
				params.setArtist(event.getHeadlinerArtist());
				logger.debug("TmFindTicketsActivity,trackFindTickets,artist={}", event.getHeadlinerArtist());
				logger.debug("TmFindTicketsActivity,trackFindTickets,venue={}", event.getVenue());
			}
			tracker.trackFindTickets(params);
		}
	}

	@Override
	public final void initContent(Bundle savedInstanceState) {
		
		setContentView(R.layout.tm_activity_find_ticket);

		// Each value is cast to String, so a non-String stored under one of these keys throws
		// ClassCastException; a missing key leaves the field null.
		final Bundle extras = getIntent().getExtras();
		if(extras != null){
			venueTapId = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_VENUE_TAP_ID");
			artistTapId = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_TAP_ID");
			artistName = (String) extras.get("TM_CHECKOUT_BUNDLE_KEY_ARTIST_NAME");
			
			logger.debug("TmFindTicketsActivity,onCreated,venueTapId={}, artistTapId={}, artistName={}", 
				venueTapId, artistTapId, artistName );
		}
		
        // Hide the sign-in controls when hosted by the shared application.
        showSignIn = !(getApplicationContext() instanceof SharedApplication);
        
        // setupViews reads showSignIn, so the flag has to be computed on the line above first.
        setupViews();
        
		presenter = new TicketPresenter(this);
		inflater = LayoutInflater.from(this);
		// The summary is bound to a blank Event here and rebound below to the manager's event.
		getEventSummary().bindEvent(new Event());
		ticketButton = ((View)findViewById(R.id.icon_text_button));
		ticketButton.setOnClickListener(this);

		// Set up icon-text button appearance.
		ImageView icon = (ImageView) ticketButton.findViewById(R.id.icon_text_button_image);
		icon.setImageResource(R.drawable.tm_icon_find_ticket_btn);
		TextView label = (TextView) ticketButton.findViewById(R.id.icon_text_button_label);
		label.setText(getString(R.string.tm_find_ticket_btn_text));

		accessibleSeatingButton = findViewById(R.id.find_ticket_accessible_seating_btn);
		accessibleSeatingButton.setOnClickListener(this);

		termsButton = findViewById(R.id.find_ticket_terms_btn);
		termsButton.setOnClickListener(this);
		
		// Cache the ticket forms and seating chart layouts.
		getTicketFormsLayout();
		// This first call also registers the click listener on the seating chart layout, so it has
		// to run before the user can tap it.
		getSeatingChartLayout();

        // The event comes from the singleton manager, not from the intent, and can be null, as the
        // log line below reports.
        event = CheckoutManager2.getInstance().getEvent();
		getEventSummary().bindEvent(event);

		logger.info("got event from CartManager, event is {}", event == null? "NULL":"not NULL,  eventTapid="+event.getTapId());

		// cache the ticket note layout
		this.getTicketNoteLayout();
		// Loading starts only once all views are cached; dialog 1 is shown right after the load
		// starts, and reserveIfReady shows the same id after a reload.
		presenter.loadTickets(this.event);
		showDialog(1);
		
		boolean showSignIn = this.showSignIn;
        // The icon row follows the same flag that setupViews uses for the action button.
        LinearLayout tm_icon_layout = (LinearLayout) findViewById(R.id.tm_icon_layout);
        if(showSignIn){
            tm_icon_layout.setVisibility(View.VISIBLE);
        }else{
            tm_icon_layout.setVisibility(View.GONE);
        }
		
	}
	
	@Override
	public final void releaseResources() {
		if (presenter != null) {
			presenter.release();
		}
		// Unregistering here as well as in onPause keeps a released activity from staying
		// registered with the manager.
		CheckoutManager2.getInstance().removeListener(this);
	}
	
	private void setupViews() {
		// Set the title.
		this.setTitle(getString(R.string.tm_activity_title_find_ticket));
		
		// The label is chosen from the session when this runs, which is why onResume and the
		// sign-in paths call setupViews again.
		String signLabel = (SessionManager.getInstance(getApplicationContext()).getUser() != null) ? getString(R.string.tm_sign_out_button_label) : getString(R.string.tm_sign_in_button_label);
		if(showSignIn){
		    this.setActionButtonVisibility(View.VISIBLE);
		    this.setActionButton( signLabel, this);
		}else{
		    // INVISIBLE hides the button but keeps its space.
		    this.setActionButtonVisibility(View.INVISIBLE);
		}
		hideRightButton();
		hideLeftButton();
		
		hideBottomButton();
	}
	
	private TicketNoteLayout getTicketNoteLayout() {
		if(ticketNoteLayout == null) {
			ticketNoteLayout = (TicketNoteLayout)findViewById(R.id.ticketnotelayout);
		}
		return ticketNoteLayout;
	}
	
	/**
	 * Rebuilds the ticket area from the current event. It clears old forms, then shows either the
	 * cancelled notice or the eligible ticket forms, terms text and buttons. The event has to be
	 * set before this runs.
	 */
	public final void getTitleBar() {
		
		// The old form views and list are cleared first, so running this again does not duplicate
		// forms.
		getTicketFormsLayout().removeAllViewsInLayout();
		this.ticketForms = null;
		
		logger.debug("FindTicketFragment.updateUI()");
        // A positive getCancelledOn value is treated as a cancelled event.
        if (event.getCancelledOn() > 0) {
			
			// if the event has been cancelled.
			getEventSummary().bindEvent(this.event);

			// show only event summary, and the event cancelled notice.
			
			setTicketNoteVisible(true);
			
			// hide the seating chart and find ticket buttons.
			int[] hideParts = new int[] { R.id.ticketforms, R.id.icon_text_button,
					R.id.layout_seatingchart,R.id.find_ticket_terms_of_use_layout, R.id.find_ticket_terms_btn, R.id.find_ticket_accessible_seating_btn };
			// Parts missing from the layout are skipped by the null check.
			for (int i = 0, c = hideParts.length; i < c; i++) {
				View part = findViewById(hideParts[i]);
				if (part != null) {
					part.setVisibility(View.GONE);
				}
			}
			
			// Asks the note's parent to lay out again after these visibility changes.
			getTicketNoteLayout().getParent().requestLayout();

		} else {
			
			// Get only the Tix eligible to display
	    	List<Ticket> tmp = (List<Ticket>) ((ArrayList<Ticket>)event.getTickets()).clone();

	     	// Filtering works on the shallow ArrayList copy made just above, so removals leave the
	     	// event's own list untouched; the cast needs getTickets to return an ArrayList.
	     	Map<String, List<String>> temp = AppConfig.getInstance(this).getSuppressTicketMap();
	    	logger.debug("FindTicketFragment.getDisplayedTickets() getSuppressTicket: {}", AppConfig.getInstance(this).getSuppressTicket());
	    	// Each map key is a ticket title that, if present among the tickets
	    	// (case-insensitive), removes every ticket whose title is in its value list. For
	    	// example, VIP -> [Standard, Lawn] with tickets VIP, Standard, Lawn and GA leaves VIP
	    	// and GA. With no VIP ticket nothing is removed, and tickets with null titles are
	    	// never matched.
	    	for(String tixToDelete :temp.keySet()){
	    		logger.debug("FindTicketFragment.getDisplayedTickets() removing ticket type by {}", tixToDelete);
	    		boolean found = false;
	    		for (Ticket tix : tmp){
	    			if (tix.getTitle() != null && tix.getTitle().equalsIgnoreCase(tixToDelete)){
	    				found = true;
	    				break;
	    			}
	    		}
	    		logger.debug("FindTicketFragment.getDisplayedTickets() ticket type({}) exist: {}", tixToDelete, found);
	    		if(found){
		    		for(String dep : temp.get(tixToDelete)){	    			
		    			// An explicit Iterator is used because removing from the list inside a
		    			// for-each loop would throw ConcurrentModificationException.
		    			for (Iterator<Ticket> it = tmp.iterator(); it.hasNext();) {
		    				Ticket tix = it.next();
		    				if (tix.getTitle() != null && tix.getTitle().equalsIgnoreCase(dep)){
		    					it.remove();
		    				}
		    			}
		    		}
	    		}
	    	}
    	
			List<Ticket> ticketList = tmp;
			
			if (ticketList != null && ticketList.size() > 0){
				
				// populate the ticket forms.
				for (Ticket ticket: ticketList) {
					LinearLayout ticketLayout = getTicketFormsLayout();
					// Each ticket gets its own inflated view bound to a TicketForm, which is kept
					// so onClick can add each form's choice to the reservation.
					View ticketView = (View) inflater.inflate(R.layout.tm_view_ticketform, null);
					TicketForm form = new TicketForm(ticketView, ticket, this);
					if (this.ticketForms == null){
						this.ticketForms = new ArrayList<TicketForm>();
					}
					this.ticketForms.add(form);
					ticketLayout.addView(ticketView);
				} 
			}
			
			getEventSummary().bindEvent(this.event);
			
			TextView ticketTerms = (TextView) findViewById(R.id.find_ticket_terms_of_use);
			
			String ticketTermsHtml = null;
			if (this.event == null) {
				ticketTermsHtml = null;
			}else {
				// Notes are joined by two HTML line breaks and the disclaimer is always last. With
				// only a ticket-limit note the text is the limit label, the note, the breaks and
				// then the disclaimer; with no notes it is the disclaimer alone.
				StringBuilder termsBuilder = new StringBuilder();
				if (!StringUtils.isEmpty(this.event.getGeneralInfoNote())) {
					termsBuilder.append(getString(R.string.tm_event_info)).append(this.event.getGeneralInfoNote());
				}
				if (!StringUtils.isEmpty(this.event.getTicketLimitNote())) {
					if (termsBuilder.length() != 0) {
						termsBuilder.append("<br/><br/>");
					}
					termsBuilder.append(getString(R.string.tm_ticket_limit)).append(this.event.getTicketLimitNote());
				}
				if (!StringUtils.isEmpty(this.event.getWebInfoNote())) {
					if (termsBuilder.length() != 0) {
						termsBuilder.append("<br/><br/>");
					}
					termsBuilder.append(getString(R.string.tm_please_note)).append(this.event.getWebInfoNote());
				}
				if (termsBuilder.length() != 0) {
					termsBuilder.append("<br/><br/>");
				}
				termsBuilder.append(getString(R.string.tm_ticket_disclaimer));
				ticketTermsHtml = termsBuilder.toString();
			}
			
			// fromHtml turns the tags into spans, and the URL spans go through
			// TmWebViewActivity.replaceUrlSpans before the text is set.
			final Spanned termsBody = Html.fromHtml(ticketTermsHtml);
			
			final SpannableString s = new SpannableString(termsBody);

			ticketTerms.setTag("");
			ticketTerms.setText(TmWebViewActivity.replaceUrlSpans(s));

			// This is what allows us to make links clickable.
			ticketTerms.setMovementMethod(LinkMovementMethod.getInstance());
			
			// Show the ticket forms, seating chart and buttons only when there are tickets to sell.
			boolean hasValidTickets = (ticketList != null && ticketList.size() > 0);

			// The forms use INVISIBLE and keep their space, while the seating chart uses GONE. The
			// chart shows only when there are tickets and the event has a seating chart URL.
			getTicketFormsLayout().setVisibility(
					hasValidTickets ? View.VISIBLE : View.INVISIBLE);
			
			//hiding seatingchart if there is no seating chart URL.
			getSeatingChartLayout().setVisibility(
					hasValidTickets && event!=null && event.hasSeatingChartURL() ? View.VISIBLE : View.GONE);
			ticketButton.setVisibility(hasValidTickets ? View.VISIBLE : View.INVISIBLE);
			findViewById(R.id.find_ticket_terms_of_use_layout).setVisibility(hasValidTickets ? View.VISIBLE : View.INVISIBLE);
			
			// Show the note only when there are no tickets to sell.
			setTicketNoteVisible(!hasValidTickets);
		}
			
	}
	
	/**
	 * Shows and sets title, or hides ticket note layout if set to false.
	 * @param to whether the note is shown
	 */
	private void setTicketNoteVisible(boolean to){
		// Hiding uses GONE so the note takes no space. Showing picks the cancelled or not-on-sale
		// title and clears earlier content.
		getTicketNoteLayout().setVisibility(to ? View.VISIBLE : View.GONE);
		if(to){
			if (event.getCancelledOn() > 0) {
				getTicketNoteLayout().showTitle(getString(R.string.tm_event_cancelled));
			} else {
				getTicketNoteLayout().showTitle(getString(R.string.tm_tickets_not_on_sale));
			}
			getTicketNoteLayout().clearContent();
		}
	}
	
	private EventSummary getEventSummary() {
		if (this.eventSummary == null) {
			eventSummary = (EventSummary) findViewById(R.id.eventsummary);
		}
		return eventSummary;
	}
	
    @Override
	public void onResume() {
        super.onResume();

        // This runs before the button is re-enabled and the label refreshed. If the manager holds
        // a cart for this event on return, that cart is reset.
        reserveIfReady();
        //enable Find Ticket button
		ticketButton.setEnabled(true);
        setupViews();
    }
    
    private void reserveIfReady() {
        // Skipped for a null event or an empty tap id.
        if(event != null && !StringUtils.isEmpty(event.getTapId())){
            // Reset the cart and reload the tickets when the cart manager holds a cart for this event.
            if( CheckoutManager2.getInstance().hasCartFor(event) ){
            	// The cart is cleared and tickets reloaded, so the forms are rebuilt before a new
            	// reservation can be made.
            	CheckoutManager2.getInstance().clearCart(true);
              	this.presenter.loadTickets(this.event);
                showDialog(1);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back ends the screen through finishWithResult, which also clears the cart, instead of
        // the default finish.
        finishWithResult(101010001, null);
    }

	@Override
	public void onPause() {
		super.onPause();
		logger.debug("FindTicketFragment.onPause() about to remove FindTicketFragment as CartProgressListener");
		// After pausing, this screen is no longer registered for manager callbacks; onClick and
		// the sign-in result add it again before starting a cart.
		CheckoutManager2.getInstance().removeListener(this);
	}

	/** Encapsulates logic getting seating chart layout, so it only
     * executes the actual view lookup once.
     */
	private LinearLayout getSeatingChartLayout() {
		if (this.seatingChartLayout == null) {
			this.seatingChartLayout = (LinearLayout) findViewById(R.id.layout_seatingchart);
			// The listener is registered once, together with the cached lookup.
			this.seatingChartLayout.setOnClickListener(this);
		}
		return seatingChartLayout;
	}
	
	/** Encapsulates logic getting the ticket form layout, so it only
	 * executes the actual view lookup once.
	 */
	private LinearLayout getTicketFormsLayout() {
		if (this.ticketFormsLayout == null) {
			this.ticketFormsLayout = (LinearLayout) findViewById(R.id.ticketforms);
		}
		return ticketFormsLayout;
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the cached references, so each clickable view has
		// its own branch.
		if(v == getSeatingChartLayout()) {
			// open up the seating chart activity
			if(event.getVenue()!=null && event.getVenue().getSeatingChartURL()!=null ){
				Bundle extras = new Bundle();
				extras.putString("KEY_SEATING_CHART_URL", event.getVenue().getSeatingChartURL());			
				Intent intent = new Intent(this, TmSeatingChartActivity.class);
				extras.putBoolean("KEY_SHOW_TIMER", false);
				intent.putExtras(extras);
				startActivity(intent);
			}
			
		} 
		else if(v == ticketButton) {
			
			// Disabled first, so repeated taps cannot build a second reservation while this one is
			// made or the cart starts.
			ticketButton.setEnabled(false);
			
			//Create a reservation, and add each ticketform 
			reservation = new Reservation(event.getTapId());		
			// Each form adds its own selection. With no forms the reservation stays empty and the
			// toast path runs.
			if (!StringUtils.isEmptyCollection(this.ticketForms)) {
				for (Iterator it = this.ticketForms.iterator() ; it.hasNext() ; ) {
					TicketForm tf = (TicketForm) it.next();
					tf.addToReservation(reservation);
				}
			}
			
			if(!reservation.hasTickets()) {
				ticketButton.setEnabled(true);
				Toast.makeText(this, getString(R.string.tm_choose_tickets), Toast.LENGTH_LONG).show();
			} else {
				//starting a reservation
				CheckoutManager2.getInstance().setReservation(reservation);
				
				// Check if we are logged in with authentication.
				final User self = SessionManager.getInstance(getApplicationContext()).getUser();
				// The reservation is stored with the manager before the sign-in check, so the
				// sign-in result path can start the cart without rebuilding it.
				if (self == null) {
					logger.info("member is null, initiating sign in....");
					final Intent intent = new Intent(this, TmSignInActivity.class);
					// Sent under request code 210, which onActivityResult handles by starting the
					// cart on result 301.
					intent.putExtra("INITIATE_CART", true);
					startActivityForResult(intent, 210);		
				}else{
					logger.info("member is <{}> starting ticket reservation...", self.getEmail());
					//Let the cartManager know the find ticket button is clicked
					CheckoutManager2 cartManager = CheckoutManager2.getInstance();
					logger.debug("FindTicketFragment.onClick() find ticket button clicked, about to add FindTicketFragment as CartProgressListener");
					// The listener is added before startCart, so callbacks such as
					// onReservationReady or displayCaptcha reach this screen.
					cartManager.addListener(this);
					
					cartManager.startCart(true);
				}
			}		
		} else if (v == this.getActionButton()) {
            final User self = SessionManager.getInstance(getApplicationContext()).getUser();
            if (self == null) {
                // This uses the same request code 210 as the reservation path, so a successful
                // sign-in from here also starts a cart with whatever reservation the manager
                // holds.
                this.startActivityForResult(new Intent(
                        this.getApplicationContext(),
                        TmSignInActivity.class),
                        210);
            } else {
                SessionManager.getInstance(this.getApplicationContext()).signOut();
            }
            
            // refresh the sign-in/sign-out label
            this.setupViews();
		}
		else if(v== this.accessibleSeatingButton){
			final Bundle b = new Bundle();   
			
			// get user info
			final User self = SessionManager.getInstance(getApplicationContext()).getUser();
			// A missing user or empty email becomes an empty string, not null, for the URL
			// builder.
			String userEmail = (self != null && !StringUtils.isEmpty(self.getEmail())) ? self.getEmail() : "";
			
			final String url = AppConfig.getInstance(getApplicationContext()).getAccessibleSeatingUrl(event.getTapId(), userEmail);
			// The config decides between an external ACTION_VIEW intent and the in-app web view.
			if(AppConfig.getInstance(getApplicationContext()).isAccessibleSeatingExternal()){
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else{
			    logger.debug("opening accessible seating page with url:{}", url);
			    b.putString("BUNDLE_KEY_URL", url);
			    b.putString("BUNDLE_KEY_PAGE_TITLE", getString(R.string.tm_accessible_seating));
			    final Intent i = new Intent(this, TmWebViewActivity.class);
			    i.putExtras(b);
			    startActivity(i);
			}
		}
		else if(v== this.termsButton){
			final String url = AppConfig.getInstance(getApplicationContext()).getTermsOfUseUrl();
			logger.debug("opening terms of use page with url:{}", url);
			
			// Just display the terms on a web page.
			final Bundle b = new Bundle();
			b.putString("BUNDLE_KEY_URL", url);
			b.putString("BUNDLE_KEY_PAGE_TITLE", getString(R.string.tm_about_us_terms_of_uses_label));
			final Intent i = new Intent(this, TmWebViewActivity.class);
			i.putExtras(b);
			startActivity(i);
		}
	}

    public final void finishWithResult(int resultCode, Intent data) {
        // setResult without data is used when none is given.
        if (data != null) {
            this.setResult(resultCode, data);
        } else {
            this.setResult(resultCode);
        }
        
        // Make sure our cart is shut down.
        CheckoutManager2.getInstance().clearCart(true);
        
        // Go back to calling activity.
        this.finish();
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        logger.debug("--------onActivityResult requestCode: {}", requestCode);
        // Only result 301 is handled for sign-in; any other result just re-enables the button
        // below.
        if (requestCode == 210) {
            switch (resultCode) {
            case 301:
                // refresh the sign-in/sign-out label
                this.setupViews();

                // Result 301 is treated as a completed sign-in, and the cart starts exactly as in
                // onClick for a signed-in user.
                User self = SessionManager.getInstance(this.getApplicationContext()).getUser();

                //start a reservation
                logger.info("member is <{}> starting ticket reservation...", self.getEmail());
                //Let the cartManager know the find ticket button is clicked
                CheckoutManager2 cartManager = CheckoutManager2.getInstance();
                logger.debug("FindTicketFragment.onActivityResult() RESULT_CODE_OK, about to add FindTicketFragment as CartProgressListener");
                cartManager.addListener(this);
                cartManager.startCart(true);
                break;
            }
        } else if (requestCode == 410) {
            switch (resultCode) {
            // Both codes finish with 101010002 and return early, skipping the button re-enable
            // below.
            case 301:
            case 101010002:
                // Checkout is complete; quit.
                this.finishWithResult(101010002, data);
                return;

            case 314:
                // Need to show an error relating to promo password.
                Throwable t = (Throwable) data.getSerializableExtra("BUNDLE_KEY_ERROR");
                
                // The error is read from the BUNDLE_KEY_ERROR extra of the listings result, so
                // data must be non-null for code 314.
                final PromotionListener cl = new PromotionListener(this);    
                DialogFactory.createErrorDialog(
                    this, 
                    getString(R.string.tm_bad_promotion_password_title), 
                    t,
                    cl).show();
                break;

            case 303:
                // Result 303 from listings clears the cart and leaves this screen open.
                CheckoutManager2.getInstance().clearCart(true);
                break;
            }
        } else if (requestCode == 50006) {
            // Any result for request 50006 ends this screen with 101010004.
            this.finishWithResult(101010004, null);
        } else if (requestCode == 206) {
            logger.debug("captcha onFragmentResult(), resultCode={}", resultCode);
            // Result 301 from the captcha screen goes on to the listings screen.
            if (resultCode == 301) {
            	this.startTicketReservation();
            } else {
                logger.debug("FindTicketFragment.onFragmentResult() result unknown");
            	// Any other captcha result goes through reserveIfReady, which clears and reloads
            	// when a cart for the event is held.
            	this.reserveIfReady();
            }
        }
        
        //enable Find Ticket button
        ticketButton.setEnabled(true);
	}
	
    private void startTicketReservation() {
    	logger.debug("FindTicketFragment.startTicketReservation(), about to remove FindTicketFragment as CartProgressListener");
    	CheckoutManager2 cartManager = CheckoutManager2.getInstance();
    	// Unregisters before leaving, so this screen is no longer a listener while the listings
    	// screen runs. The launch extras are passed on, and the result comes back under request
    	// 410.
    	cartManager.removeListener(this);
        Bundle b = new Bundle();
        b.putString("TM_CHECKOUT_BUNDLE_KEY_ARTIST_TAP_ID", artistTapId);
        b.putString("TM_CHECKOUT_BUNDLE_KEY_ARTIST_NAME", artistName);
        b.putString("TM_CHECKOUT_BUNDLE_KEY_VENUE_TAP_ID", venueTapId);
        Intent i = new Intent(this, TmIntegratedListingsActivity.class);
        i.putExtras(b);
		startActivityForResult(i, 410 );
	}

	@Override
	public final void onCartCompleted(boolean success, Throwable throwable) {}

	@Override
	public final void onReservationReady() {
		// Once the reservation is reported ready, the flow moves on to the listings screen.
		this.startTicketReservation();
		
	}

	@Override
	public final void displayCaptcha(Cart captchaCart) {
		logger.debug("--------FindTicketFragment.displayCaptcha() about to displayCaptcha");
		final Bundle b = new Bundle();
		// The captcha cart and event id go to TmCaptchaActivity, whose result comes back under
		// request 206.
		b.putSerializable("CAPTCHA", captchaCart);
		b.putString("BUNDLE_KEY_EVENT_ID", event.getTapId());
		final Intent i = new Intent(this, TmCaptchaActivity.class);
		i.putExtras(b);
		startActivityForResult(i, 206);
    }


	/**
	 * Left empty: these manager events cause no change on this screen.
	 */
	@Override
	public final void onCartUpdated() {
	}

	@Override
	public final void onCartExpired() {
	}

	@Override
	public final void onCheckoutEvent(CheckoutEvent event) {
	}

	@Override
	public final void onCartStarted() {
	}

	@Override
	public final void onReservationError(Throwable throwable) {
	}

	@Override
	public final void onPaymentError(Throwable throwable) {
	}

	@Override
	public final void onLoadError(Throwable throwable) {
	}

	@Override
	public final void onPriceRange(double minValue, double maxValue, String eventTapId, boolean includeMissingCost) {
	}

	@Override
	public final void onCartProcessingError(Throwable throwable) {
		// getMessage is called on the throwable directly, so this needs a non-null throwable. The
		// dialog has an empty title and uses ErrorDialogListener.
		logger.debug("onCartProcessingError, throwable={}", throwable.getMessage());
		StringUtils.logError("onCartProcessingError", throwable);
		final ErrorDialogListener listener = new ErrorDialogListener(this);
		DialogFactory.createErrorDialog(this, "", throwable, listener).show();		
	}


	@Override
	public final void onCartReleased() {
	}


	@Override
	public final void onPaymentMethodResult(boolean arg0, PaymentMethod arg1, Throwable arg2) {
	}


	
	/**
	 * Cached dialog, created on the first getErrorDialog call.
	 */
	AlertDialog dialog2;
    public final AlertDialog getErrorDialog() {
    	// Built once and reused afterwards, so the same positive and negative listeners stay bound
    	// to that one dialog.
    	if (dialog2 ==null){
    		
    		final NegativeListener cl = new NegativeListener(this);    	
    		final PositiveListener ol = new PositiveListener(this); 
    		dialog2= DialogFactory.createDialog(
    				this, 
    				getResources().getString(R.string.tm_dialog_box_no_existing_event), 
    				getResources().getString(R.string.tm_dialog_box_no_existing_event_title), 
    				ol, 
    				cl);  		
    	}
    	return dialog2;
    } 


	@Override
	protected final AnalyticsParams createHelper() {
		// Returns a fresh, empty AnalyticsParams on each call.
		return new AnalyticsParams();
	}


	@Override
	public final void onCheckoutError(Throwable arg0) {
	}
}
