/*
 * Row view for a checkout screen that inflates its own layout and exposes up to four text fields
 * plus an arrow. setTexts shows each text that is not null and collapses the ones that are null.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class CheckoutSection extends RelativeLayout {

	private TextView titleView;
	private TextView topLeftText;
	private TextView bottomLeftText;
	private TextView topRightText;
	private ImageView arrowImage;
	
	/**
	 * Both constructors take attributes, so the view is built from XML layouts.
	 */
	public CheckoutSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.tm_view_checkout_section, this);
		bindViews();
	}

	public CheckoutSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.tm_view_checkout_section, this);
		bindViews();
	}
	
	/**
	 * In edit mode the fields stay null, so calling setTexts there would throw.
	 */
	private void bindViews() {
		if (isInEditMode()) {
			return;
		}
		titleView = (TextView)findViewById(R.id.title);
		topLeftText = (TextView)findViewById(R.id.topleft_text);
		bottomLeftText = (TextView)findViewById(R.id.bottomleft_text);
		topRightText = (TextView)findViewById(R.id.topright_text);
		arrowImage = (ImageView)findViewById(R.id.arrow_image);
	}
	
	/**
	 * A null argument hides its TextView with GONE, so the remaining views close the gap. An empty
	 * string keeps the view visible but blank. The arrow is made visible on every call regardless
	 * of the arguments.
	 */
	public final void setTexts(String title, String topLeft, String bottomLeft, String topRight) {
		if (title != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (topLeft != null) {
			topLeftText.setText(topLeft);
			topLeftText.setVisibility(View.VISIBLE);
		} else {
			topLeftText.setVisibility(View.GONE);
		}
		if (bottomLeft != null) {
			bottomLeftText.setText(bottomLeft);
			bottomLeftText.setVisibility(View.VISIBLE);
		} else {
			bottomLeftText.setVisibility(View.GONE);
		}
		if (topRight != null) {
			topRightText.setText(topRight);
			topRightText.setVisibility(View.VISIBLE);
		} else {
			topRightText.setVisibility(View.GONE);
		}
		arrowImage.setVisibility(View.VISIBLE);
	}
}
