/*
 * Inflates the page index layout into itself and keeps its context; the selected and unselected
 * icon drawables are held class-wide, while the selected index and page count start at zero.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obrenor.mobile.android.na.R;

public class PageIndicator extends LinearLayout {
	
	private static int selectedIconRes = R.drawable.selected_page_icon;
	private static int unselectedIconRes = R.drawable.unselected_page_icon;
	private int selectedIndex = 0;
	private int pageCount = 0;
	private Context context;
	
	public PageIndicator(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.pageindex, this);
	}

}
