/*
 * Shows an event's image and summary text, looking up each child view on first use and caching it.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

public class EventSummaryPostMessage extends LinearLayout {

	private WebImageView image;
	private TextView summaryText;

	public EventSummaryPostMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.eventsummary_postmessage, this);
	}
	
	public final void setEventImage(Event event) {
		// The image size is set only at the first lookup, so every later setEventImage call reuses
		// the same configured view without setting it again.
		if (image == null) {
			image = (WebImageView) findViewById(R.id.webimageview);
			image.setImageSize(ImageCacheType.EVENT_SUMMARY);
		}
		image.setImageFromEvent(event);
	}
	
	/**
	 * The summary view is looked up once and reused for later calls.
	 */
	public final void setSummary(String v) {
		if (summaryText == null) {
			summaryText = ((TextView) findViewById(R.id.event_summary_textview));
		}
		summaryText.setText(v);
	}

}
