/*
 * Order list row that shows an order number and a description. setOrder stores the order for
 * getOrder, takes the display id or falls back to the raw id, and masks resale ids before showing
 * them.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Order;
import com.obrenor.mobile.android.na.R;

public class MyOrderLayout extends LinearLayout {

	private TextView orderNumberText;
	private TextView descText;
	private Order order;
	
	public MyOrderLayout(Context context) {
		super(context);
		
		LayoutInflater.from(context).inflate(R.layout.listitem_order_layout, this);

	}
	
	public MyOrderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.listitem_order_layout, this);

	}
	
	private TextView getDescText() {
		if (descText == null) {
			descText = (TextView) findViewById(R.id.order_desc);
		}
		return descText;
	}

	/**
	 * order must be non-null. The number text is updated only for ids longer than 4 characters, so
	 * shorter or empty ids leave any earlier text in place. Example: resale id "123456789" shows
	 * "ORDER# *56789"; non-resale shows "ORDER# 123456789".
	 */
	public final void setOrder(Order order, String header) {
		this.order = order;

        String number = order.getDisplayId();
        if (StringUtils.isEmpty(number)) {
            number = order.getId();
        }
        boolean isResale = order.isResale();

		// A length over 4 guarantees at least five characters, so idLen-5 is never negative.
		if (!StringUtils.isEmpty(number) && number.length() > 4) {
			int idLen = number.length();
			if (orderNumberText == null) {
				orderNumberText = (TextView) findViewById(R.id.order_number);
			}
            // resale orders only show the last five characters of the id
            if (isResale) {
                number = "*" + number.subSequence(idLen-5, idLen);
            }
			orderNumberText.setText("ORDER# " + number);
		}
		
		getDescText().setText(header);
	}
	
	/**
	 * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
	 */
	public final void setDescVisibility(int view) {
		getDescText().setVisibility(view);
	}
	
	public final Order getOrder() {
		return order;
	}
	
}
