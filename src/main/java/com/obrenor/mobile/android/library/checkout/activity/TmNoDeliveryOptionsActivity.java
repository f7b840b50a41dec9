/*
 * Shows the no-delivery-options layout with a remediation number from AppUtils, formatted for
 * display, and a back button. initContent sets up the content and wires the button through
 * getBackButton, and onClick runs the inherited back handling when that button is tapped.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrenor.android.shared.AppUtils;
import com.obrenor.mobile.android.na.R;

public class TmNoDeliveryOptionsActivity extends TmAbstractActivity implements View.OnClickListener
{
	private Button backButton;
	
	@Override
	public final void initContent(Bundle params)
	{

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		// If this lookup returns null, the layout is inflated instead, with no parent view.
		View content = findViewById(R.layout.tm_activity_no_delivery_options);
		if (content == null)
		{
			content = inflater.inflate(R.layout.tm_activity_no_delivery_options, null);
		}
		setContentView(content);
		
		// The variable holds the remediation number from AppUtils, passed through formatNumber
		// before it is displayed.
		String remediationEmail = AppUtils.getRemediationNumber(getApplicationContext());
		remediationEmail = AppUtils.formatNumber(remediationEmail);
		
		TextView remediationNumberView = (TextView)findViewById(R.id.nodeliveryoptions_remediation_number);
		remediationNumberView.setText(remediationEmail);
		
		// Called for its side effect: the first lookup attaches this activity as the back button's
		// click listener.
		this.getBackButton();
	}

	@Override
	protected final void releaseResources()
	{

	}

	private Button getBackButton()
	{
		if (backButton == null)
		{
			backButton = (Button)findViewById(R.id.back_button);
			backButton.setOnClickListener(this);
		}
		return backButton;
	}
	   
	@Override
	public void onClick(View v)
	{
		if (v == this.getBackButton())
		{
			// Runs the inherited back handling directly.
			super.onBackPressed();
		}
	}

}
