/*
 * Entry point that checks the request, stores the event in the CheckoutManager2 singleton and
 * hands off to TmFindTicketsActivity, then relays that activity's result back to its own caller.
 * It reads the event TAP ID and the barcode-support flag from the launching intent. A missing ID
 * finishes with 101010003, and a recreated instance finishes with 310. When Analytics reports the
 * service unavailable, an unavailable dialog is shown instead of starting the flow.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TM Checkout Library 's main activity. The intent must 
 * include the current event's TAP ID in the extras. If TAP ID is not included,
 * then the result code 101010003 will be returned.
 */
public class TmCheckoutMainActivity extends Activity {

    private static Logger log = LoggerFactory.getLogger(TmCheckoutMainActivity.class);
    private static int findTicketsRequestCode = 3009;
    private AlertDialog dialog;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_transparent);
        extras = this.getIntent().getExtras();
       
        // A saved state means the system rebuilt this activity, so the ticket search is not
        // started again and the caller gets 310.
        if (savedInstanceState != null) { // the activity is being recreated
            // finish and report an error
            setResult(310);
            finish();
        }
        else {
	        Event event = new Event();
	        Intent intent = getIntent();
	        String eventId = intent.getStringExtra("TM_CHECKOUT_BUNDLE_KEY_EVENT_TAP_ID");
	        event.setTapId(eventId);
	        // Defaults to false when the caller does not pass the flag.
	        event.setSupportsMDBarcodes(intent.getBooleanExtra("TM_CHECKOUT_BUNDLE_KEY_IS_BARCODE_SUPPORTED", false));
	        
	        if (!StringUtils.isEmpty(eventId)) {
	            if (Analytics.isAvailable(getApplicationContext())) {
	            	CheckoutManager2.getInstance().setEvent(event);
	            	
	                log.debug("TmCheckoutMainActivity,startFindTicket,event=" + event);
	                log.debug("TmCheckoutMainActivity,startFindTicket,artist=" + event.getHeadlinerArtist());
	                log.debug("TmCheckoutMainActivity,startFindTicket,venue=" + event.getVenue());
	                
	                Intent ticketIntent = new Intent(this.getApplicationContext(), 
	                        TmFindTicketsActivity.class);
	                
	                if (extras != null) {
	                    // The caller's extras, including the TAP ID, are forwarded unchanged to
	                    // the ticket search.
	                    ticketIntent.putExtras(extras);
	                }
	                
	                this.startActivityForResult(ticketIntent, findTicketsRequestCode); 
	            } else {
	                // The dialog is created once and reused; its listener is given this activity.
	                if (dialog == null) {
	                    dialog = DialogFactory.createUnavailableDialog(this,
	                    	new CheckoutDialogListener(this));
	                }
	                dialog.show();
	            }
	        } else {
	        	setResult(101010003);
	        	finish();
	        }
        }
    }
	 
	@Override
	protected void onDestroy() {
	    // A dialog that is still showing is dismissed so it is not left attached to the window of
	    // a destroyed activity.
	    if (dialog != null && dialog.isShowing()) {
	        dialog.dismiss();
	    }
	    super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if(requestCode == findTicketsRequestCode) {
	    	// The ticket search's result code and data are passed straight through as this
	    	// activity's own result.
	    	setResult(resultCode, data);
	    	finish();
	    }
	}
}
