/*
 * Detail-row button with main text, an icon, a count badge and a background that alternates
 * between a highlighted and a plain drawable. Each child is looked up on first use and cached. The
 * setEnabled override passes the enabled state on only to child text views that have already been
 * cached.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetailButtonLayout extends LinearLayout {
	
	private static Logger LOG = LoggerFactory.getLogger(DetailButtonLayout.class);
	
	// GENERAL
	private TextView textView;
	private ImageView icon;
	LinearLayout backgroundLayout;
	private TextView subText;

	// EVENT
	private TextView countText;
	
	
	public DetailButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.eventdetail_button_layout, this);
	}
	
	private TextView getTextView() {
		if (textView == null) {
			textView = (TextView) findViewById(R.id.listview_eventsdetail_textview);
		}
		return textView;
	}
	
	/**
	 * Sets the main text, looking up the text view if needed.
	 */
	public final void setText2(String v) {
		getTextView().setText(v);
	}
	
	public final void setIcon(int res) {
		if (icon == null) {
			icon = (ImageView) findViewById(R.id.listview_eventsdetail_icon);
		}
		icon.setImageResource(res);
	}

	/**
	 * The badge shows only for positive counts; 0 or a negative number hides it with GONE, though
	 * the text is still set, for example to "0".
	 */
	public final void setCount(int count) {
		LOG.info("setting count={}", count);
		
		if(countText == null) {
			countText = (TextView) findViewById(R.id.count_textfield);
		}
		countText.setVisibility(count > 0 ? VISIBLE : GONE);
		countText.setText(Integer.toString(count));
	}
	
	/**
	 * Highlighted rows get the odd alternating drawable and the others get the even one.
	 */
	public final void setHighlighted(boolean highlighted) {
		if (highlighted) {
			getBackgroundLayout().setBackgroundResource(R.drawable.tm_bg_alternating_odd);
		} else {
			getBackgroundLayout().setBackgroundResource(R.drawable.tm_bg_alternating_even);
		}
	}

	private LinearLayout getBackgroundLayout() {
		if (backgroundLayout == null) {
			backgroundLayout = (LinearLayout) findViewById(R.id.backgroundlayout);
		}
		return backgroundLayout;
	}
	
	/**
	 * A child not yet looked up keeps its own state, so call setText2 before setEnabled if the
	 * text view must follow it.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (textView != null) {
			textView.setEnabled(enabled);
		}
		if (subText != null) {
			subText.setEnabled(enabled);
		}
	}
	
	/**
	 * Calls getTextView, so printing the view also performs and caches the text view lookup.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("<DetailButtonLayout ");

		sb.append("text=").append(getTextView().getText());
		
		sb.append(">");
		return sb.toString();
	}
}
