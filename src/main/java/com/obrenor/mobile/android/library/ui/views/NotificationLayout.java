/*
 * Inflates the notification item layout into this linear layout when it is built from XML, so the
 * views that layout declares become its children.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.na.R;

public class NotificationLayout extends LinearLayout {
	
	public NotificationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.notification_item, this);
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}
	
}
