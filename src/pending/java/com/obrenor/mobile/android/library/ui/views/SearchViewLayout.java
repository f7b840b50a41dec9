/*
 * A search bar built from an inflated layout with a button and a text field, used as a tap target
 * rather than for typing: setting a click listener hands the same listener to the bar, the button
 * and the text field.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.na.R;

public class SearchViewLayout extends LinearLayout {
	
	private ImageButton searchButton;
	private EditText searchEditText;
	
	public SearchViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.search_layout_button, this);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
		if (searchButton == null) {
			searchButton = (ImageButton) findViewById(R.id.button);
		}
		searchButton.setOnClickListener(listener);
		if (searchEditText == null) {
			searchEditText = (EditText) findViewById(R.id.editText);
			// Making the field unfocusable stops it from taking focus on touch, so a tap reaches
			// the click listener.
			searchEditText.setFocusable(false);
			searchEditText.setFocusableInTouchMode(false);
		}
		searchEditText.setOnClickListener(listener);
	}

}
