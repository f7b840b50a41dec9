/*
 * Inflates the venue summary layout and, in the constructor, looks up and caches its name, street
 * address, city/state/zip and phone text views and its call button; this class gives them no
 * content or listeners.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class VenueSummary extends LinearLayout {
	
	private TextView nameView;
	private TextView streetAddressView;
	private TextView cityStateZipView;
	private TextView phoneView;
	private Button callButton;

	public VenueSummary(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.venuesummary, this);
		nameView = (TextView) findViewById(R.id.venuesummary_name);
		streetAddressView = (TextView) findViewById(R.id.venuesummary_streetaddress);
		cityStateZipView = (TextView) findViewById(R.id.venuesummary_citystatezip);
		phoneView = (TextView) findViewById(R.id.venuesummary_phone);
		callButton = (Button) findViewById(R.id.venuedetail_btn_call);
	}
	
}
