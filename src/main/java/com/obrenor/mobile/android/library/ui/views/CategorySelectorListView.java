/*
 * Row for a category selector, with a title and a check image that shows an enabled or disabled
 * checkbox drawable. Both padding styles use the same background and differ only in left padding,
 * which indents rows. The child views are looked up on first use and cached.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

public class CategorySelectorListView extends LinearLayout {

	/**
	 * These are pixel values, since View.setPadding takes pixels.
	 */
	private final int innerPadding = 10;
	private final int indentPadding = 40;
	private final int outerPadding = 10;

	TextView titleText;
	ImageView checkImage;
	
	public CategorySelectorListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listview_category_selector, this);
	}
	
	public CategorySelectorListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.listview_category_selector, this);
	}
	
	/**
	 * Padding is left 40, top 10, right 10, bottom 10. applyPlainBackground uses 10 on every side.
	 */
	public final void applyIndentedBackground() {
		this.setBackgroundResource(R.drawable.tm_bg_alternating_even);
		this.setPadding(indentPadding, innerPadding, outerPadding, outerPadding);
	}

	public final void applyPlainBackground() {
		this.setBackgroundResource(R.drawable.tm_bg_alternating_even);
		this.setPadding(outerPadding, innerPadding, outerPadding, outerPadding);
	}
	
	/**
	 * Swaps between the enabled and disabled checkbox drawables; this view keeps no checked state
	 * of its own.
	 */
	public final void setChecked(boolean v) {
		if (v) {
			getCheckImage().setImageResource(R.drawable.check_button_enabled);
		} else {
			getCheckImage().setImageResource(R.drawable.check_button_disabled);
		}
	}
	
	private ImageView getCheckImage() {
		if (checkImage == null) {
			checkImage = (ImageView) findViewById(R.id.checkbox_image);
		}
		return checkImage;
	}
	
	/**
	 * The title view is found on the first call and reused afterwards.
	 */
	public final void setTitle(String v) {
		if (titleText == null) {
			titleText = (TextView) findViewById(R.id.listview_title);
		}
		titleText.setText(v);
	}

}
