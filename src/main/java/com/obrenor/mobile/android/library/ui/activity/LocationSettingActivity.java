/*
 * Drives a location settings screen where the user either turns on automatic detection or picks a
 * location from a recent list or a typed address. Auto-detect goes from the toggle or the
 * auto-detect row, through the progress dialog, into LocationManager, and its callbacks pass found
 * coordinates to the locator handler. A typed address goes to the locator handler directly.
 * processLocation validates a geocoded Address and asks AuthService for a market ID, while
 * changeMarket saves a chosen location and its market into AppSettings and finishes the activity.
 * Each pending AuthService request is kept on its handler so releaseResources can cancel it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.AppUtils;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.android.shared.settings.AppSettings;
import com.obrenor.android.shared.system.LocationListener;
import com.obrenor.android.shared.system.LocationManager;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.LocationInfo;
import com.obrenor.mobile.android.library.dataservices.AuthService;
import com.obrenor.mobile.android.library.dataservices.LocationService;
import com.obrenor.mobile.android.library.dataservices.MarketDownloadServiceReceiver;
import com.obrenor.mobile.android.library.ui.adapter.RecentLocationAdapter;
import com.obrenor.mobile.android.library.ui.style.ToggleStyler;
import com.obrenor.mobile.android.na.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own click, list-item, editor-action and location listener, and as the Runnable that
 * starts LocationManager, so each callback compares its source against the lazily fetched widgets
 * to tell events apart.
 */
public class LocationSettingActivity extends AbstractTitleBarActivity 
						implements View.OnClickListener, AdapterView.OnItemClickListener, 
						TextView.OnEditorActionListener, LocationListener, Runnable {

	static Logger LOG = LoggerFactory.getLogger(LocationSettingActivity.class);
	private CompoundButton toggleButton;
	private TextView changeLocationText;
	private TextView currentLocationText;
	private LinearLayout editLayout;
	private LinearLayout nonEditLayout;
	private LinearLayout autoDetectLayout;
	private ListView recentLocationList;
	private EditText locationEditText;
	private AlertDialog confirmDialog;
	private TextView deliveryLabel;
	/**
	 * Set by onItemClick and showLocationConfirm and read by changeMarket without a null check, so
	 * it must be set before changeMarket runs; clearSelectedLocation resets it.
	 */
	LocationInfo selectedLocation;
	private Dialog progressDialog;

	private RecentLocationAdapter recentLocationAdapter;
	private AlertDialog outsideRegionDialog;

	/**
	 * Each handler keeps its in-flight request in a request field, and the locator handler has its
	 * own cancel; releaseResources cancels them all.
	 */
	private AddLocationHandler addLocationHandler;
	private AutoDetectHandler autoDetectHandler;
	private MarketHandler marketHandler;

	MarketIdHandler marketIdHandler;
	private LocatorHandler locatorHandler;
	/**
	 * These dialogs are built on first use and reused, except connectionDialog, which
	 * showConnectionDialog rebuilds on every call.
	 */
	AlertDialog invalidLocationDialog;
	AlertDialog autoLocationDialog;
	AlertDialog autoLocationFailDialog;
	AlertDialog noMarketDialog;
	AlertDialog connectionDialog;

	/****************************
	/* LIFECYCLE
	/****************************/

	@Override
	protected final void setupContent(Bundle savedInstanceState) {
		setContentView(R.layout.view_location);

		// The handlers must exist before setAutoDetectEnabled below, because its disabled branch
		// calls autoDetectHandler.loadRecentLocations.
		addLocationHandler = new AddLocationHandler(this);
		autoDetectHandler  = new AutoDetectHandler(this);
		marketHandler 	   = new MarketHandler(this);
		marketIdHandler    = new MarketIdHandler(this);
		locatorHandler 	   = new LocatorHandler(this);

		hideCancelButton();
		disableCancelButton();
		setActionVisibility(View.INVISIBLE);
		setTitleText(getString(R.string.tm_location_settings));
		getToggleButton();
		AppSettings settings = AppSettings.getInstance(this.getApplicationContext());
		// Writes the stored flag back unchanged and lays out the views to match it; when the flag
		// is on it also starts LocationService.
		setAutoDetectEnabled(settings.isAutoDetectEnabled());
		getChangeLocationText();
		getRecentLocationList().setAdapter(getRecentLocationAdapter());
		getLocationEditText();
		if (currentLocationText == null) {
			currentLocationText = (TextView) findViewById(R.id.currentlocationtext);
		}
		currentLocationText.setText(AppSettings.getInstance(getApplicationContext()).getCurrentLocationName());
		// The recent list and delivery label show only in manual mode.
		if(!AppSettings.getInstance(getApplicationContext()).isAutoDetectEnabled()){
			autoDetectHandler.loadRecentLocations(); // get recent locations
			this.getRecentLocationList().setVisibility(View.VISIBLE);
			this.getDeliveryLabel().setVisibility(View.VISIBLE);
		} else {
			this.getRecentLocationList().setVisibility(View.GONE);
			this.getDeliveryLabel().setVisibility(View.GONE);
		}
		
		// Callers can ask for the outside-region and date-time discrepancy dialogs through boolean
		// extras, and both may show at once.
		boolean outOfRegion = getIntent().getBooleanExtra("OUTSIDE_APP_REGION", false);
		boolean discrepancy = getIntent().getBooleanExtra("NOTIFY_DATETIME_DISCREPANCY", false);
		if (outOfRegion) { showOutsideRegionDialog(); }
		if (discrepancy) { AlertDialog d = DialogFactory.createDateTimeDiscrepancyDialog(this, new DateTimeDiscrepancyListener(this)); 
						  d.show(); }
	}

	@Override
	protected final void releaseResources() {
		
		// Only requests that exist are cancelled; the null checks also cover a release that
		// happens before setupContent has built the handlers.
		if (addLocationHandler != null && addLocationHandler.request != null) {
			addLocationHandler.request.cancel();
		}
		if (autoDetectHandler != null && autoDetectHandler.request != null) {
			autoDetectHandler.request.cancel();
		}
		if (marketHandler != null && marketHandler.request != null) {
			marketHandler.request.cancel();
		}
		if (marketIdHandler != null && marketIdHandler.request != null) {
			marketIdHandler.request.cancel();
		}
		if (locatorHandler != null) { locatorHandler.cancel(); }
		// Stops and releases the shared LocationManager that run() started with this activity as
		// listener.
		if (LocationManager.getInstance() != null) {
			LocationManager.getInstance().stop();
			LocationManager.getInstance().release();
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		if (Analytics.getInstance() != null) {
			// While Analytics has an instance, each stop sends a market request for the current
			// location, and its handle replaces any earlier one on marketHandler.
			marketHandler.request = AuthService.requestMarkets(AppUtils.getCurrentLocation(getApplicationContext()), marketHandler);
		}
	}
	
	/****************************
	 * WIDGET GETTERS
	 ****************************/
	
	private CompoundButton getToggleButton() {
		// Views are looked up and given their listeners on first use, so later calls return the
		// cached widget without registering again.
		if (toggleButton == null) {
			toggleButton = (CompoundButton) findViewById(R.id.togglelayoutbutton);
			toggleButton.setOnClickListener(this);
			ToggleStyler.apply(toggleButton);
		}
		return toggleButton;
	} 

	private TextView getChangeLocationText() {
		if (changeLocationText == null) {
			changeLocationText = (TextView) findViewById(R.id.location_view_change_text_view);
			changeLocationText.setOnClickListener(this); 
		}
		return changeLocationText;
	} 

	private ListView getRecentLocationList() {
		if (recentLocationList == null) {
			recentLocationList = (ListView) findViewById(R.id.recentlocationlistview);
			recentLocationList.setOnItemClickListener(this);
			// Background 0 clears it; setRecentLocations later swaps in the inset shadow only when
			// there are entries.
			recentLocationList.setBackgroundResource(0);
		}
		return recentLocationList;
	} 

	private RecentLocationAdapter getRecentLocationAdapter() {
		if (recentLocationAdapter == null) {
			recentLocationAdapter = new RecentLocationAdapter(this);
		}
		return recentLocationAdapter;
	} 

	private LinearLayout getEditLayout() {
		if (editLayout == null) {
			editLayout = (LinearLayout) findViewById(R.id.locationeditlayout);
		}
		return editLayout;
	} 

	private TextView getDeliveryLabel() {
		if (deliveryLabel == null) {
			deliveryLabel = (TextView) findViewById(R.id.checkout_delivery_label);
		}
		return deliveryLabel;
	}
	private LinearLayout getNonEditLayout() {
		if (nonEditLayout == null) {
			nonEditLayout = (LinearLayout) findViewById(R.id.locationnoneditlayout);
		}
		return nonEditLayout;
	} 

	private LinearLayout getAutoDetectLayout() {
		if (autoDetectLayout == null) {
			autoDetectLayout = (LinearLayout) findViewById(R.id.locationautodetectlayout);
			autoDetectLayout.setOnClickListener(this);
		}
		return autoDetectLayout;
	} 

	private EditText getLocationEditText() {
		if (locationEditText == null) {
			locationEditText = (EditText) findViewById(R.id.locationedittext);
			locationEditText.setOnEditorActionListener(this);
		}
		return locationEditText;
	} 

	private AlertDialog getConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = DialogFactory.createConfirmLocationDialog(this, 
						new ConfirmDialogListener(this), new ConfirmCancelListener(this));
			
		}
		return confirmDialog;
	}

	final AlertDialog getInvalidLocationDialog(){
		if(invalidLocationDialog == null){
			invalidLocationDialog = DialogFactory.createInvalidLocationDialog(this, 
					new InvalidLocationListener(this));
			// The factory dialog's message is replaced with the text for typed input.
			invalidLocationDialog.setMessage(getResources().getString(R.string.tm_dialog_box_invalid_location_message_input));
		}
		return invalidLocationDialog;
	}
	private AlertDialog getLocationFailDialog() {
		if(autoLocationFailDialog == null){
			autoLocationFailDialog = DialogFactory.createLocationFailDialog(this, 
					new LocationFailListener(this));
			autoLocationFailDialog.setMessage(getResources().getString(R.string.tm_dialog_box_auto_location_fail_unknown_location));
		}
		return autoLocationFailDialog;
	}
	public final AlertDialog getNoMarketDialog(){
		if(noMarketDialog == null){
			// Reuses the invalid-location dialog from the factory, but with the no-market message
			// and NoMarketListener.
			noMarketDialog = DialogFactory.createInvalidLocationDialog(this, 
					new NoMarketListener(this));
			noMarketDialog.setMessage(getResources().getString(R.string.tm_dialog_box_invalid_location_message_no_market));
		}
		return noMarketDialog;
	}
	/****************************
	 * CLICK HANDLERS
	 ****************************/
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View button) {
		// Flips the stored setting instead of reading the button's checked state, and starts
		// detection only when switching on.
		if (button == getToggleButton()) {
			boolean enable = !AppSettings.getInstance(this.getApplicationContext()).isAutoDetectEnabled();
			this.setAutoDetectEnabled(enable);
			if(enable)this.startAutoDetect();
			
		} else if(button == getChangeLocationText()) {
			setLocationEditVisible(true);
			
		} else if(button == getAutoDetectLayout()) {
			startAutoDetect();
		}
	}
	private void startAutoDetect(){
		// Shows the progress shield, then posts this Runnable with zero delay, so
		// LocationManager.start runs in a later message on the same thread, after this click
		// handler has returned.
		showProgressDialog();
		(new Handler()).postDelayed(this, 0);
	}

	@Override
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
			// Registers the activity as listener; results arrive through onLocationFound,
			// onLocationFail, onLocationPrompt and onLocationTimeout.
			LocationManager.getInstance().start(this);
		
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the adapter's current list, which setRecentLocations supplies.
		if (getRecentLocationList() == parent) {
			selectedLocation  = getRecentLocationAdapter().getLocation(position);
			changeMarket();
		}
	}


	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView textview, int actionid, KeyEvent keyevent) {
		boolean handled = false;
		// Any editor action on the location field counts, whatever actionid is, and returning true
		// consumes it.
		if (textview == getLocationEditText()) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getLocationEditText().getWindowToken(), 0);
			setLocationEditVisible(false);
			String address = "";
			// With no editable text the address stays empty and is still passed to the locator.
			if(getLocationEditText().getEditableText() != null ) {
				address = getLocationEditText().getEditableText().toString();
				getLocationEditText().setText("");
			}			
			
			// When offline, the typed text has already been cleared and only the connection dialog
			// shows.
			if ( !Analytics.isOnline()) { showConnectionDialog(); }
			else {
				LOG.info("###Locator### input: " + address);
				showProgressDialog();
				locatorHandler.lookUpAddress(this, address);
			}
			handled = true;
		}
		return handled;
	}

	/****************************
	 * INTERNAL
	 ****************************/
	/**
	 * Applies the market of the selected location, looking the market up first
	 * when the location has no market name
	 */
	public final void changeMarket() {
		LOG.info("doMarketChange(), changing from " + AppSettings.getInstance(getApplicationContext()).getMarketId() + " to " + selectedLocation.getMarketId());
		// Builds a bare Location with an empty provider from the stored coordinates and saves it
		// before the market is settled.
		Location location = new Location("");
		location.setLatitude(selectedLocation.getLatitude());
		location.setLongitude(selectedLocation.getLongitude());
		AppSettings.getInstance(getApplicationContext()).setLocation(location);
		// With no market name, the market ID is looked up from the coordinates and the screen
		// stays open behind the progress dialog. Otherwise the market is saved, the download
		// receiver is signalled, and the activity finishes with result code 309.
		if (StringUtils.isEmpty(selectedLocation.getMarketName())) {
			marketIdHandler.lookUpMarket(location);
			showProgressDialog();
		} else {
			AppSettings.getInstance(getApplicationContext()).setMarket(selectedLocation.getMarketId(), selectedLocation.getMarketName());
			AppSettings.getInstance(getApplicationContext()).save();
			sendBroadcast(new Intent(this, MarketDownloadServiceReceiver.class));
			this.setResult(309);
			hideProgressDialog();
			finish();
		}
	}

	public final void clearSelectedLocation(){
		selectedLocation = null;
		// In manual mode the recent list is reloaded once the selection is dropped.
		if (!AppSettings.getInstance(getApplicationContext()).isAutoDetectEnabled()){ autoDetectHandler.loadRecentLocations(); }
	}

	public final void setRecentLocations(List recentLocations) {
		// The shadow background is used only for a non-empty list; null and empty lists both clear
		// it.
		if(recentLocations != null && recentLocations.size() > 0) {
			this.getRecentLocationList().setBackgroundResource(R.drawable.tm_bg_inset_shadow);
		} else {
			this.getRecentLocationList().setBackgroundResource(0);
		}
		getRecentLocationAdapter().setLocations(recentLocations);
		getRecentLocationAdapter().notifyDataSetChanged();
		// make edit visible if auto detect is off and there are no recent locations and no current location
		int locationCount = recentLocations != null ? recentLocations.size() : 0;
		// Counts recent entries plus one for a named current location. For example, a null list
		// and no current name give 0, so in manual mode the edit field opens; one recent entry
		// gives 1 and the non-edit layout stays.
		if(!StringUtils.isEmpty(AppSettings.getInstance(getApplicationContext()).getCurrentLocationName())) { locationCount++; }
		if(!AppSettings.getInstance(getApplicationContext()).isAutoDetectEnabled() && locationCount <= 0){
			// show edit layout if we have no current or recent locations
			setLocationEditVisible(true);
		}
	}

	/**
	 * The edit and non-edit layouts are set to opposite visibility.
	 */
	public final void setLocationEditVisible(boolean visible) {
		if(visible){
			getNonEditLayout().setVisibility(View.GONE);
			getEditLayout().setVisibility(View.VISIBLE);
		} else {
			getNonEditLayout().setVisibility(View.VISIBLE);
			getEditLayout().setVisibility(View.GONE);
		}
	}

	/**
	 * Persists the flag first, then rearranges the views: enabling hides every manual control,
	 * while disabling shows the edit field and reloads recent locations.
	 */
	private void setAutoDetectEnabled(boolean enabled){
		AppSettings.getInstance(getApplicationContext()).setAutoDetectEnabled(enabled);
		if(enabled){
			LOG.debug("LocationSettingActivity restarting LocationManager");
			startService(new Intent(this, LocationService.class));
			getToggleButton().setChecked(enabled);
			getAutoDetectLayout().setVisibility(View.VISIBLE);
			getEditLayout().setVisibility(View.GONE);
			getNonEditLayout().setVisibility(View.GONE);
			getRecentLocationList().setVisibility(View.GONE);
			getDeliveryLabel().setVisibility(View.GONE);
		} else {
			getToggleButton().setChecked(enabled);
			getAutoDetectLayout().setVisibility(View.GONE);
			getEditLayout().setVisibility(View.VISIBLE);
			getNonEditLayout().setVisibility(View.VISIBLE);
			setLocationEditVisible(true);
			autoDetectHandler.loadRecentLocations();
			getRecentLocationList().setVisibility(View.VISIBLE);
			getDeliveryLabel().setVisibility(View.VISIBLE);
		}
	} 

	/**
	 * Checks a geocoded address and looks up its market, or shows an error dialog
	 * 
	 * @param address geocoded address, may be null
	 */
	void processLocation(Address address) {
		LOG.debug("processLocation address=" + address);
		// Connectivity is checked first, so when offline the connection dialog shows even if an
		// address arrived.
		if (!Analytics.isOnline()) {
			hideProgressDialog();
			showConnectionDialog();
		} else if (address == null) {
			hideProgressDialog();
			getInvalidLocationDialog().show();
		} else {
			Address normalized = AppUtils.normalizeAddress(address);
			String city = normalized.getLocality();
			String country = normalized.getCountryName();
			// only one of city and country is known
			boolean incomplete = (StringUtils.isEmpty(city) && !StringUtils.isEmpty(country))
					|| (!StringUtils.isEmpty(city) && StringUtils.isEmpty(country));
			// Incomplete addresses are accepted when AppConfig has a region, and the missing city
			// or country becomes an empty string. For example, city Lyon with no country and a
			// configured region passes with country "".
			boolean rejectIncomplete = incomplete;
			if (incomplete && !StringUtils.isEmpty(AppConfig.getInstance(getApplicationContext()).getRegion())) {
				rejectIncomplete = false;
				if (StringUtils.isEmpty(city)) { city = ""; }
				if (StringUtils.isEmpty(country)) { country = ""; }
			}
			// Exactly 0.0 for both coordinates is treated as having no position.
			boolean noCoordinates = normalized.getLatitude() == 0.0 && normalized.getLongitude() == 0.0;
			boolean invalid;
			// In auto-detect mode an incomplete address is never rejected, only missing or invalid
			// coordinates are; manual input also fails on rejectIncomplete.
			if (AppSettings.getInstance(getApplicationContext()).isAutoDetectEnabled()) {
				invalid = noCoordinates
						|| !StringUtils.isValidCoordinate(normalized.getLatitude(), normalized.getLongitude());
			} else {
				invalid = rejectIncomplete || noCoordinates
						|| !StringUtils.isValidCoordinate(normalized.getLatitude(), normalized.getLongitude());
			}
			if (invalid) {
				hideProgressDialog();
				getInvalidLocationDialog().show();
			} else {
				MarketIdHandler handler = marketIdHandler;
				double latitude = normalized.getLatitude();
				double longitude = normalized.getLongitude();
				String state = normalized.getAdminArea();
				LOG.debug("MarketIdHandler start()");
				// The market handler gets a fresh LocationInfo built from the normalized address
				// before the request starts, and the request handle is stored so releaseResources
				// can cancel it.
				handler.marketLocation = new LocationInfo();
				handler.marketLocation.setLatitude(latitude);
				handler.marketLocation.setLongitude(longitude);
				handler.marketLocation.setCity(city);
				handler.marketLocation.setState(state);
				handler.marketLocation.setCountry(country);
				Location location = new Location("");
				location.setLatitude(latitude);
				location.setLongitude(longitude);
				handler.request = AuthService.lookUpMarketId(location, handler,
						AppConfig.getInstance(handler.activity.getApplicationContext()).getRegion());
			}
		}
	}

	/**
	 * Saves the provided location
	 * 
	 * @param info LocationInfo object
	 */
	public final void addLocation(LocationInfo info) {
		LOG.info("addLocation:" + info.getFormattedAddress());
		// The info is attached to the handler along with the save request, so the handler holds
		// the location being saved and releaseResources can cancel the request.
		addLocationHandler.location = info;
		addLocationHandler.request = AuthService.saveLocation(info, addLocationHandler);
		
	}
	/**
	 * Displays a dialog asking the user to confirm the provided location
	 * 
	 * @param selectedLocation LocationInfo object
	 */
	public final void showLocationConfirm(LocationInfo selectedLocation) {
		// Stores the location on the activity field, which the parameter shadows, and puts its
		// formatted address into the cached confirm dialog.
		this.selectedLocation = selectedLocation;
		getConfirmDialog().setMessage(selectedLocation.getFormattedAddress());
		getConfirmDialog().show();
	}

	private void showProgressDialog() {
		if (progressDialog == null) {
			// Created once as a translucent, title-less shield over the screen and then reused.
			progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
			progressDialog.setContentView(R.layout.progressshieldlayout);
		}
		progressDialog.show();
	}

	public final void hideProgressDialog() {
		// Does nothing when the dialog was never created or is not showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The shield is cancelled whenever the activity pauses.
		hideProgressDialog();
	}

	final void showOutsideRegionDialog() {
		if (outsideRegionDialog == null) {
			outsideRegionDialog = DialogFactory.createOutsideRegionDialog(this, 
										new OutsideRegionListener(this));
		}
		outsideRegionDialog.show();
	}

	final void showConnectionDialog(){
		// A new dialog is built on each call: the slow-connection dialog when a network is
		// connected, the no-connection dialog otherwise.
		connectionDialog = null;
		if(connectionDialog == null){
			ConnectionDialogListener listener = new ConnectionDialogListener(this);
			if(AppUtils.isNetworkConnected(getApplicationContext()) ){ 
				connectionDialog = DialogFactory.createSlowConnectionDialog(this, listener);
			} else {
				connectionDialog = DialogFactory.createNoConnectionDialog(this, listener);
			}
		}
		connectionDialog.show();
	}

	/****************************
	 * LOCATION MANAGER
	 ****************************/

	@Override
	public final void onLocationFound(Location location) {
    	LOG.info("###Locator### locationFound "+location);
		// Passes the found coordinates to locatorHandler.lookUpCoordinates while the progress
		// dialog stays up.
		locatorHandler.lookUpCoordinates(this, location.getLatitude(), location.getLongitude());
    }
    
	@Override
	public final void onLocationFail() {
    	LOG.debug("###Locator### locationFail ");
    	// Failure and timeout both end in the same cached fail dialog.
    	hideProgressDialog();
    	getLocationFailDialog().show();
    }

	@Override
	public final void onLocationPrompt() {
		hideProgressDialog();
		// The prompt dialog is built once with retry and dismiss listeners and reused.
		if(autoLocationDialog == null){
			AutoLocationDismissListener dl = new AutoLocationDismissListener(this);
			autoLocationDialog = DialogFactory.createAutoLocationPromptDialog(this, 
					new AutoLocationRetryListener(this), dl);
		}
		autoLocationDialog.show();
	}

	@Override
	public final boolean onLocationTimeout() {
    	LOG.debug("###Locator### locationTimeout");
		// Stops LocationManager itself before returning true.
		LocationManager.getInstance().stop();
		hideProgressDialog();
		getLocationFailDialog().show();
		LOG.debug("###Locator### locationTimeout stop looking true");
		return true;
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the manager again on destroy; release happens only in releaseResources.
		if (LocationManager.getInstance() != null) { LocationManager.getInstance().stop(); }
	}
}
