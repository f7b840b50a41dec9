/*
 * Shows one list row for an order item: an event header and one MyOrderLayout row for each of the
 * event's orders. bind() fills the header from the event and rebuilds the order rows, while
 * showEmptyMessage() turns the row into a message-only row. onClick() passes clicks on order rows
 * and on the event details to the OrderItemListener. Child views are found on first use and
 * cached.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.order.OrderItem;
import com.obrenor.mobile.android.na.R;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyOrderListItemView extends LinearLayout implements View.OnClickListener {
	
	private static Logger logger = LoggerFactory.getLogger(MyOrderListItemView.class);
	
    private MyOrderEventLayout eventLayout;
    private LinearLayout orderLayout;

    private int position = -1;

    private OrderItem orderItem;
    private OrderItemListener itemListener;
	private Context context;
	
	public MyOrderListItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.listitem_myorder, this);
		this.context = context;
	}

	public MyOrderListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.listitem_myorder, this);
		this.context = context;		
	}
	
    public final void setItemListener(OrderItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private MyOrderEventLayout getEventLayout() {
        if (eventLayout == null) {
            eventLayout = (MyOrderEventLayout)findViewById(R.id.myorder_event_layout);
            // The details click listener is registered once, when the event layout is first looked
            // up.
            eventLayout.getDetailsLayout().setOnClickListener(this);
        }
        return eventLayout;
    }
    
    private LinearLayout getOrderLayout() {
        if (orderLayout == null) {
            orderLayout = (LinearLayout)findViewById(R.id.listitem_myorder_order_layout);
        }
        return orderLayout;
    }

    @Override
	public void onClick(View view) {
		// Clicks do nothing until a listener is set.
		if (itemListener != null) {
			if (view instanceof MyOrderLayout) {
    			// Disabling the clicked row blocks repeated taps; the runnable is posted to run
    			// after 3000 ms.
    			view.setEnabled(false);   			
				view.postDelayed(new EnableViewRunnable(this, view), 1000L*3);
				MyOrderLayout myOrderLayout = (MyOrderLayout)view;
				logger.debug("MyOrderListItemView,onclick,MyOrderLayout,view="+view+",item="+orderItem);
				itemListener.onOrderClicked(myOrderLayout.getOrder(), orderItem.getEvent());
			} else if (view == getEventLayout().getHeaderTitle()) {
				// DON'T DO ANYTHING, EVENT TITLE HEADER
			} else if (view == getEventLayout().getDetailsLayout()) {
				itemListener.onEventClicked(orderItem.getEvent());
			}
		}
	}

    public final void showEmptyMessage(String message) {
        orderItem = null;
        getEventLayout().getHeaderTitle().setText(message);
        // Resource id 0 removes the background.
        getEventLayout().setBackgroundResource(0);
        getEventLayout().getHeaderTitle().setVisibility(View.VISIBLE);
        getEventLayout().getDetailsLayout().setVisibility(View.GONE);
        getOrderLayout().setVisibility(View.GONE);
        getOrderLayout().removeAllViews();
    }
    
    /**
     * Expects the item's event, and that event's venue, to be non-null, since both are read
     * without checks.
     */
    public final void bind(final OrderItem item, DateFormat dateFormatter) {
    	this.orderItem = item;
        getEventLayout().getHeaderTitle().setVisibility(View.GONE);
        getEventLayout().getDetailsLayout().setVisibility(View.VISIBLE);
        getEventLayout().setBackgroundResource(R.drawable.tm_bg_alternating_even);
        getOrderLayout().setVisibility(View.VISIBLE);
        String dateTimeString = "";
        String timeZone = "";
        
        // Get event
        Event event = item.getEvent();
        
        // Use event time zone or venue's
        if (event.getTimeZone() != null) {
            timeZone = event.getTimeZone();
        } else if (event.getVenue()!= null) {
            timeZone = event.getVenue().getTimeZone();
        }
                
        // Set Event name
        String eventNameText = event.getShortTitle() != null ? event.getShortTitle().toUpperCase() : "";
        getEventLayout().getEventNameText().setText( eventNameText );
        
        // format Event Date/Time
        Date startDate = event.getStartDate();
        // A start time at or before the epoch counts as no date.
        if(startDate != null && startDate.getTime() > 0) {
            TimeZone gmt = TimeZone.getDefault();
            if (!StringUtils.isEmpty(timeZone)) {
                gmt = TimeZone.getTimeZone(timeZone);
            }          
                                    
            if (!event.isAllDayEvent()) {                                    
                // The caller's formatter keeps this event's time zone after the call.
                dateFormatter.setTimeZone(gmt);
                dateTimeString = dateFormatter.format(startDate);
            } else {
                // All-day events use the StringUtils format instead of the caller's.
                DateFormat allDayDateFormat = StringUtils.getAllDayDateFormat();
                allDayDateFormat.setTimeZone(gmt);
                dateTimeString = allDayDateFormat.format(startDate);
            }
        }                
         
        // if no date could be formatted, fall back to the event's date text
        if(StringUtils.isEmpty(dateTimeString) && !StringUtils.isEmpty(event.getEventDateText())) {
        	getEventLayout().getEventTimeText().setText(event.getEventDateText());
        } else {
        	getEventLayout().getEventTimeText().setText(dateTimeString);
        }
                
        // format Venue
        getEventLayout().getVenueNameText().setText(event.getVenue().getVenueName());
                
        // hide ticket icon
        getEventLayout().getTicketIcon().setVisibility(View.INVISIBLE);                    
        
        // Rows are cleared before the orders check, so an item without orders shows no rows left
        // over from a previous bind.
        getOrderLayout().removeAllViews();
        Event orderItemEvent = item.getEvent();
        if (orderItemEvent == null || orderItemEvent.getOrders() == null || orderItemEvent.getOrderCount() <= 0) {
            return;
        }
        Resources resources = getResources();
        List<Order> orders = orderItemEvent.getOrders();
        // Sorts the event's own list in place by Order's natural ordering.
        Collections.sort(orders);
        for (Order order : orders) {
            MyOrderLayout myOrderLayout = new MyOrderLayout(getContext());
            int ticketCount = item.getTicketCount(order.getId());
            // Each order is marked viewed as it is bound.
            item.setOrderViewed(order.getId());            
            
            // today's date
            Time today = new Time();
            // Midnight today in the device's zone; toMillis(true) ignores the daylight-saving
            // flag.
            today.setToNow();
            today.second = 0;
            today.minute = 0;
            today.hour = 0;
            long todaymillis = today.toMillis(true);                                             
            
            long eventdiff = 0;
            Date date = orderItemEvent.getStartDate();
            if( date != null) {
            	eventdiff = date.getTime();
           	}                               
            
            // show description for events from today on, or for undated events with date text
            int visibility = View.INVISIBLE;
            // Example: an event dated yesterday is before midnight and stays hidden, and an event
            // at 20:00 today is visible. With no date and no date text, eventdiff is 0, so it
            // stays hidden. With no date but date text present, it is visible.
            if(eventdiff > 0 || StringUtils.isEmpty(orderItemEvent.getEventDateText()) ){
            	if(todaymillis <= eventdiff ) {
            		visibility = View.VISIBLE;
            	}
            } else {
            	visibility = View.VISIBLE;
            }                         
            myOrderLayout.setDescVisibility(visibility);
            
            // ticket count text, or "view tickets" label when there is no count
            String description;
            if (ticketCount > 0) {
                // The count is passed both to choose the plural form and to fill it, so 2 gives
                // the plural text with 2.
                description = resources.getQuantityString(R.plurals.tm_tickets, ticketCount, new Object[]{ticketCount});
            } else {
                description = resources.getString(R.string.tm_label_view_tickets);
            }
            myOrderLayout.bind(order, description);
            myOrderLayout.setBackgroundResource(R.drawable.tm_bg_alternating_odd);
            // This view handles the row's clicks, and onClick() recognizes the row by its type.
            myOrderLayout.setOnClickListener(this);
            getOrderLayout().addView(myOrderLayout);
        }
    }

    public final void setPosition(int position) {
        this.position  = position;
    }
    
    public final void addEvent(Event event) {
    	getEventLayout().getEventImage().addEvent(event);
    }
    
    public final void removeEvent(Event event) {
    	getEventLayout().getEventImage().removeEvent(event);
    }

}
