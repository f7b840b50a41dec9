/*
 * Full-screen notice for a missing network connection: initContent builds an InfoView, fills its
 * main and sub texts from string resources and makes it the content view.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.os.Bundle;

import com.obrenor.android.shared.Analytics;
import com.obrenor.android.shared.views.InfoView;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;

public class TmNoConnectivityActivity extends TmAbstractActivity
{
    private static Logger logger = org.slf4j.LoggerFactory.getLogger(TmNoConnectivityActivity.class);
  
	@Override
	public final void initContent(Bundle params)
	{
		InfoView infoView = new InfoView(this);
		infoView.getMainTextView().setText(this.getString(R.string.tm_no_connectivity_main_text));
		infoView.getSubTextView().setText(this.getString(R.string.tm_no_connectivity_sub_text));

		setContentView(infoView);
	}

	/**
	 * No requests or listeners are held here, so there is nothing to release.
	 */
	@Override
	protected final void releaseResources()
	{
		
	}
    
    @Override
    protected void onResume()
    {
    	super.onResume();
        if (!Analytics.isNetworkAvailable(getApplicationContext()))
        {
            // nothing is done while there is still no connectivity
        }
    }
}
