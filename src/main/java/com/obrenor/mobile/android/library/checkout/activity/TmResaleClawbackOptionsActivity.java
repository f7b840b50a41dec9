/*
 * Lets the user pick the wallet card used for resale clawback charges, then returns it to the
 * caller. initContent reads the event date and the posting setup from the intent and preselects
 * the posting setup's clawback card. It then either opens the new-card screen at once (request 6)
 * or loads the wallet through PaymentOptionsLoader. updatePaymentOptions fills the list and, when
 * nothing is preselected, picks the first card that is valid for clawback at the event date.
 * Tapping a row opens the card for editing, shows an expired or invalid-clawback dialog, or hands
 * the card to PaymentOptionSelector; selectClawbackPayment stores the choice in the result and
 * closes the screen.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.library.checkout.ui.adapter.PaymentOptionAdapter;
import com.obrenor.mobile.android.na.R;

import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TmResaleClawbackOptionsActivity extends TmAbstractTitleBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	 
    static Logger logger = LoggerFactory.getLogger(TmResaleClawbackOptionsActivity.class);
 
    private Button addNewCreditCardButton;
    private ListView paymentOptionsListView;
    PaymentOptionAdapter paymentOptionsAdapter;
	private AlertDialog invalidExpiredDialog;

    private DialogInterface.OnClickListener dialogClickListener3;
    AlertDialog updateCardErrorDialog;
    /**
     * The card to mark as selected; it comes from the posting setup, from auto-selection or from a
     * tap.
     */
    PaymentMethod selectedPaymentMethod;
    private View footerView;
    /**
     * Event start time in milliseconds from the intent, or 0 if absent; cards are checked against
     * its year and month.
     */
    long eventDateMillis = 0;
	/**
	 * Returned unchanged alongside the chosen card in selectClawbackPayment.
	 */
	PostingSetup postingSetup;
	private AlertDialog invalidCinnDialog;
	private AlertDialog invalidClawbackDialog;

    /**
     * Replaces any open update-card dialog with a new one and shows it.
     */
    static void showUpdateCardErrorDialog(TmResaleClawbackOptionsActivity activity) {
        // Dismissing the previous dialog first keeps only one update-card dialog on screen.
        if (activity.updateCardErrorDialog != null) {
            activity.updateCardErrorDialog.dismiss();
        }
        UpdateCardDialogListener listener = new UpdateCardDialogListener(activity);
        activity.updateCardErrorDialog = DialogFactory.createMessageDialog(activity,
                activity.getString(R.string.tm_sorry_update_credit_card), null, listener);
        activity.updateCardErrorDialog.show();
    }

    /**
     * Stores the chosen clawback payment, returns it together with the posting setup and closes the screen.
     */
    static void selectClawbackPayment(TmResaleClawbackOptionsActivity activity, PaymentMethod paymentMethod) {
        // The adapter's selected id is updated before finishing. The result carries the card as a
        // Parcelable plus the posting setup, under these bundle keys.
        activity.selectedPaymentMethod = paymentMethod;
        activity.paymentOptionsAdapter.setSelectedId(paymentMethod.getId());
        Intent resultIntent = new Intent();
        resultIntent.putExtra("BUNDLE_KEY_SELECTED_CLAWBACK", (Parcelable) activity.selectedPaymentMethod);
        resultIntent.putExtra("BUNDLE_KEY_POSTING_SETUP", activity.postingSetup);
        activity.setResult(RESULT_OK, resultIntent);
        activity.finish();
    }
  
    @Override
    protected final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.tm_activity_clawback_payment_option);
        configureTitleBar(getString(R.string.tm_payment_option), "", getString(R.string.tm_edit));
     
        // The left title button is hidden but keeps its space; the right button toggles edit mode
        // in onClick.
        getTitleBar().getLeftButton().setVisibility(View.INVISIBLE);
        getTitleBar().getRightButton().setVisibility(View.VISIBLE);
        getTitleBar().getRightButton().setOnClickListener(this);
        // Called for its side effect: it inflates the footer and wires the add-card button to this
        // listener.
        getAddNewCreditCardButton();
        
        Intent intent = getIntent();
        eventDateMillis = intent.getLongExtra("BUNDLE_KEY_EVENT_DATE_LONG", 0);
        postingSetup = intent.getParcelableExtra("BUNDLE_KEY_POSTING_SETUP");      
        
        
        logger.debug("TmResaleClawbackOptionsActivity,currentPostingSetup extra={}", postingSetup);
        // A clawback card already in the posting setup wins over the auto-selection in
        // updatePaymentOptions.
        if(postingSetup!=null && postingSetup.getClawbackOption()!=null){
        	selectedPaymentMethod = postingSetup.getClawbackOption();	
        }
        

        setTitle(getString(R.string.tm_resale_select_credit_card));

        paymentOptionsAdapter = new PaymentOptionAdapter(getApplicationContext());
        paymentOptionsListView = (ListView) findViewById(R.id.paymentoptionview_listview);
        // The footer is added before setAdapter. Its row sits after the adapter's items, and
        // onItemClick skips it.
        paymentOptionsListView.addFooterView(getFooterView());
        paymentOptionsListView.setAdapter(paymentOptionsAdapter); 
        paymentOptionsListView.setOnItemClickListener(this);
        
		boolean addNewCreditCard = intent.getBooleanExtra("ADD_NEW_CREDIT_CARD", false);

        logger.debug("TmResaleClawbackOptionsActivity,addnewcreditcard={}", addNewCreditCard);
        // With the flag set, the add-card screen opens at once under request code 6, and the
        // wallet is loaded only when that screen returns; otherwise the wallet loads now.
        if(addNewCreditCard){
        	Intent newResaleClawbackCreditCardViewErrorIntent = new Intent(this, TmNewResaleClawbackCreditCardActivity.class);
        	startActivityForResult(newResaleClawbackCreditCardViewErrorIntent, 6);
        }else{
            // Load content
            new PaymentOptionsLoader(this, (byte) 0).load();        	
	        showErrorDialog();
        }
    }

	@Override
    public void onResume() {
        super.onResume();

        logUpdateList();     
    }

	private static void logUpdateList() {
		logger.debug("TmResaleClawbackOptionsActivity,updateList...");
	}        
    
    public final void updatePaymentOptions(List<PaymentMethod> walletPaymentOptions) {
    	logger.debug("TmResaleClawbackOptionsActivity,updatePaymentOptions,walletPaymentOptions={}", walletPaymentOptions);
    	// A null or empty list leaves the adapter untouched.
    	if (walletPaymentOptions != null && walletPaymentOptions.size() > 0) {

        	// Auto-selection runs only when no card came from the intent or from an earlier tap.
        	if(selectedPaymentMethod==null){
        		PaymentMethod selected = null;
        		Calendar resaleListingEventDate = Calendar.getInstance();
    	        resaleListingEventDate.setTimeInMillis(eventDateMillis);        		
                for (PaymentMethod paymentMethod : walletPaymentOptions) {
                	if(paymentMethod.getPaymentCard()!=null){
                       	// && binds tighter than ||, so a card passes if it expires in a later year
                       	// than the event, or in the event's year in the event's month or later.
                       	// Calendar.MONTH is zero-based, hence the +1. For an event in month 3 of
                       	// year Y, cards ending 3/Y or any month of Y+1 pass, and a card ending 2/Y
                       	// fails.
                       	if( 
                       			paymentMethod.getPaymentCard().getExpirationYear()>resaleListingEventDate.get(Calendar.YEAR) 
                       			|| paymentMethod.getPaymentCard().getExpirationMonth()>=resaleListingEventDate.get(Calendar.MONTH)+1 
                       					&& paymentMethod.getPaymentCard().getExpirationYear()==resaleListingEventDate.get(Calendar.YEAR)
                       					){
    	                   	// Of the cards that pass, the first one in wallet order that is
    	                   	// CIN-validated and marked for clawback is chosen.
    	                   	if(paymentMethod.getPaymentCard().isCinValidated() && paymentMethod.getPaymentCard().isClawback()){
    	                   		selected = paymentMethod;
    	                   		break;
    	                   	}	
                       	}
                	}

    	        }
                if(selected!=null){
                	selectedPaymentMethod = selected;	
                }
        		
        	}else{
        		logger.debug("TmResaleClawbackOptionsActivity,setSelectedPayment,selectedPayment passed in intent,using that=" + selectedPaymentMethod);      		
        	}
        	// The adapter gets the full list and the selected id, or null when no card qualified.
        	paymentOptionsAdapter.setPaymentOptions(walletPaymentOptions, selectedPaymentMethod != null ? selectedPaymentMethod.getId() : null);
            paymentOptionsAdapter.notifyDataSetChanged();
        }        
    }  
    
    /**
     * The footer is inflated once and reused; getAddNewCreditCardButton looks the button up inside
     * it.
     */
    private View getFooterView() {
        if (footerView == null) {
            LayoutInflater footerViewInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = footerViewInflater.inflate(R.layout.tm_view_list_item_clawback_footer, null, false);
        }
        return footerView;
    }
    
    private Button getAddNewCreditCardButton() {
        if (addNewCreditCardButton == null) {
            addNewCreditCardButton = (Button) getFooterView().findViewById(R.id.paymentoptionview_btn_addnewcreditcard);
            addNewCreditCardButton.setOnClickListener(this);
        }
        return addNewCreditCardButton;
    }
    
    @Override
    public void onClick(View v) {
        // The right title button flips edit mode. Selection marks show only while editing, and the
        // button reads Done while editing and Edit otherwise.
        if (v == getTitleBar().getRightButton()) {
            boolean oldMode = paymentOptionsAdapter.isEditMode();
            paymentOptionsAdapter.setEditMode(!oldMode);
            if(paymentOptionsAdapter.isEditMode()){
            	paymentOptionsAdapter.setShowSelection(true);
            }else{
            	paymentOptionsAdapter.setShowSelection(false);
            }
            paymentOptionsAdapter.notifyDataSetChanged();
            String editText = getString(R.string.tm_edit), doneText = getString(R.string.tm_done);
            String text = (oldMode ? editText : doneText);
            getTitleBar().getRightButton().setText(text);
        }else if(v == getAddNewCreditCardButton()) {
        	Intent newResaleClawbackCreditCardViewIntent = new Intent(this, TmNewResaleClawbackCreditCardActivity.class);
        	// Request code 5 is shared with editing an existing card in onItemClick.
        	startActivityForResult(newResaleClawbackCreditCardViewIntent, 5);
        }  
    }  

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a card is added or edited, the wallet is reloaded and RESULT_OK is set with an
        // empty intent, so the caller gets OK even if the user then backs out.
        if (requestCode == 5) {
            
            // Load content
            new PaymentOptionsLoader(this, (byte) 0).load();        	
	        showErrorDialog();
            logUpdateList();
	        setResult(RESULT_OK, new Intent());

        } else if (requestCode == 6) {
        	// Cancelling the add-card screen opened at start closes this screen as well; the
        	// wallet is never loaded in that case.
        	if(resultCode==RESULT_CANCELED){
        		finish();
        	}else{
                // Load content
                new PaymentOptionsLoader(this, (byte) 0).load();
                logUpdateList();
    	        setResult(RESULT_OK, new Intent());
        	}           	
        } 
    }
    
    @Override
    protected final void releaseResources() {
    }
    
    @Override
    public void onItemClick(AdapterView arg0, View arg1, final int position, long itemId) {
             
        // Taps at or past the adapter count land on the footer row and are ignored.
        if (position >= paymentOptionsAdapter.getCount()) {
            return;
        }
        boolean isEditMode = paymentOptionsAdapter.isEditMode();
        PaymentMethod paymentMethod = (PaymentMethod)paymentOptionsAdapter.getItem(position);
        
        logger.debug("isEditMode = {}", isEditMode);
        logger.debug("payment id = {}", paymentMethod.getId());
        
        // In edit mode, the tapped card is remembered and opened for editing by its id.
        if (isEditMode) {
        	selectedPaymentMethod = paymentMethod;
            Intent intent = new Intent(this, TmNewResaleClawbackCreditCardActivity.class);
            intent.putExtra("INSTRUMENT_ID", paymentMethod.getId());
            startActivityForResult(intent, 5);
        } else {
        	// Outside edit mode, the card is checked in this order: expired, then invalid for
        	// clawback at the event date, then selected.
        	if(PaymentOptionAdapter.isExpired(paymentMethod)){

        		getInvalidExpiredDialog().show();
        		
        	}else if(PaymentOptionAdapter.isInvalidClawback(paymentMethod, eventDateMillis)){
        		
        		if(invalidClawbackDialog==null){
        			// The invalid-clawback dialog is built once: an HTML-formatted title line, a
        			// newline, then the plain message.
        			SpannableStringBuilder ssb = new SpannableStringBuilder(Html.fromHtml(getString(R.string.tm_dialog_box_invalidate_clawback_cc_title_text)));
        			ssb.append("\n");
        			ssb.append(getString(R.string.tm_dialog_box_invalidate_clawback_cc_message_text));
    		    	invalidClawbackDialog = DialogFactory.createDialog(this, ssb, getDialogClickListener());
    		    }
 
    	        AlertDialog dialog = invalidClawbackDialog;
    	        dialog.show();
    	        
    		    // The message view is looked up after show(), once the dialog's content exists,
    		    // and is centred; a null result is skipped.
    		    TextView message = (TextView) dialog.findViewById(android.R.id.message);
    		    if (message != null) {
    		    	message.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    		    }    	        

        	}else{
        		
	            if(paymentOptionsAdapter.isEditMode()){
	    			paymentOptionsAdapter.setSelectedId(paymentMethod.getId());
	    		}
	            // Selection of a valid card is delegated to PaymentOptionSelector.
	            PaymentOptionSelector paymentOptionSelector = new PaymentOptionSelector(this, (byte) 0);
	            paymentOptionSelector.select(paymentMethod);	 
	        	
	        	showErrorDialog();
        	}       	
        }
    }
    
	public final AlertDialog getErrorDialog() {
		
		// Built on first use and then reused; it shares the dialog click listener with the other
		// dialogs.
		if (invalidCinnDialog == null) {
			invalidCinnDialog = DialogFactory.createMessageDialog(this, getString(R.string.tm_payment_invalid_cinn), getString(R.string.tm_payment_invalid_title), getDialogClickListener());
        }
        return invalidCinnDialog;
    }

	public final AlertDialog getInvalidExpiredDialog() {
	    if (invalidExpiredDialog == null) {
	    	invalidExpiredDialog = DialogFactory.createMessageDialog(this, getString(R.string.tm_payment_invalid_expired), getString(R.string.tm_payment_invalid_title), getDialogClickListener());
	    }		
	    return invalidExpiredDialog;
	}	

	/**
	 * One DialogClickListener instance serves the invalid-CIN, expired and invalid-clawback
	 * dialogs.
	 */
	private DialogInterface.OnClickListener getDialogClickListener() {
        if (dialogClickListener3 == null) {
            dialogClickListener3 = new DialogClickListener(this);
        }
        return dialogClickListener3;
    }
	
	@Override
	public void onBackPressed()  
	{
		super.onBackPressed();
	    finish();
	}   
}
