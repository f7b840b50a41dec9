/*
 * Row for a ticket-transfer delivery option, showing a title, description, fee, flag icon and a
 * container for extra entry views. All children are bound in the constructor, and the flag starts
 * as a hidden check. The entry container becomes visible once addEntry adds views, and clearEntry
 * empties it and collapses it with GONE.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListViewTicketTransferDeliveryOption extends LinearLayout {
	
	private static Logger LOG = LoggerFactory.getLogger(ListViewTicketTransferDeliveryOption.class);
	
	private ImageView flagIcon;
	private TextView titleText;
	private TextView descText;
	private TextView feeText;
	
	private LinearLayout mobileEntryLayout;
	
	public ListViewTicketTransferDeliveryOption(Context context) {
		// Passes null attrs so that both constructors share one inflation and binding path.
		this(context, null);
	}

	public ListViewTicketTransferDeliveryOption(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tm_view_list_item_delivery_option, this);
		bindViews();
	}
	
	private void bindViews() {
		flagIcon = (ImageView) findViewById(R.id.list_flag_icon);
		titleText = (TextView) findViewById(R.id.title);
		descText = (TextView) findViewById(R.id.desc);
		feeText = (TextView) findViewById(R.id.fee);
		mobileEntryLayout = (LinearLayout) findViewById(R.id.mobile_entry_layout);
		// Must come after flagIcon is assigned, because resetFlagIcon dereferences it.
		resetFlagIcon();
	}
	
	public final void clearEntry() {
		mobileEntryLayout.removeAllViews();
		mobileEntryLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Views accumulate: two calls show both views, so call clearEntry first to replace the
	 * content.
	 */
	public final void addEntry(View view) {
		mobileEntryLayout.addView(view);
		mobileEntryLayout.setVisibility(View.VISIBLE);
	}
	
	public final void setTitle(String text) {
		titleText.setText(text);
	}
	
	public final void setDescription(String text) {
		descText.setText(text);
	}
	
	public final void setFee(String text) {
		feeText.setText(text);
	}
	
	public final void showFlagCheck() {
		flagIcon.setVisibility(VISIBLE);
		flagIcon.setImageResource(R.drawable.tm_listview_icon_check);
	}
	
	public final void showFlagArrow() {
		flagIcon.setVisibility(VISIBLE);
		flagIcon.setImageResource(R.drawable.tm_listview_icon_arrow);
	}
	
	/**
	 * Preloads the check drawable while hidden; showFlagCheck or showFlagArrow make the icon
	 * visible again.
	 */
	public final void resetFlagIcon() {
		flagIcon.setImageResource(R.drawable.tm_listview_icon_check);
		flagIcon.setVisibility(INVISIBLE);
	}

}
