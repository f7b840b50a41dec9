/*
 * Event list item that exposes its inflated children through public getters, for callers to fill
 * in directly. Each getter finds its child on the first call, caches it, and returns the cached
 * view afterwards. Two getters also configure the view at that first lookup: the image gets the
 * EVENT_LIST size and the header title is made non-clickable. The class has no setters; content is
 * set through the returned views.
 */
package com.obrenor.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.mobile.android.na.R;

public class MyOrderEventLayout extends LinearLayout {
    
    private TextView eventNameText;
    private TextView venueNameText;
    private TextView eventTimeText;
    private ImageView ticketIcon;

    private LinearLayout detailsLayout;
    
    private WebImageView eventImage;

    private TextView headerTitle;

    private Context appContext;
    
    public MyOrderEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        // Inflation happens here, before any getter, so that their findViewById calls succeed.
        LayoutInflater.from(context).inflate(R.layout.listitem_event, this);
        appContext = context;
    }
    
    /**
     * Follows the same find-once-then-cache pattern as the other getters.
     */
    public final TextView getEventNameText() {
        if (eventNameText == null) {
            eventNameText = (TextView) findViewById(R.id.listview_eventname);
        }
        return eventNameText;
    }
    
    public final TextView getVenueNameText() {
        if (venueNameText == null) {
            venueNameText = (TextView) findViewById(R.id.listview_venuename);
        }
        return venueNameText;
    }
    
    public final TextView getEventTimeText() {
        if (eventTimeText == null) {
            eventTimeText = (TextView) findViewById(R.id.listview_eventtime);
        }
        return eventTimeText;
    }
    
    /**
     * The image size is applied only at the first lookup, so it is configured once for the view's
     * lifetime.
     */
    public final WebImageView getEventImage() {
        if (eventImage == null) {
            eventImage = (WebImageView) findViewById(R.id.webimageview);
            eventImage.setImageSize(ImageCacheType.EVENT_LIST);
        }
        return eventImage;
    }

    /**
     * Making the header non-clickable at the first lookup means the title does not take clicks
     * itself.
     */
    public final TextView getHeaderTitle() {
        if (headerTitle == null) {
            headerTitle = (TextView)findViewById(R.id.listview_header_title);
            headerTitle.setClickable(false);
        }
        return headerTitle;
    }

    public final ImageView getTicketIcon() {
        if (ticketIcon == null) {
            ticketIcon = (ImageView) findViewById(R.id.ticket_icon);
        }
        return ticketIcon;
    }

    /**
     * Returns the details container so callers can add or change its children.
     */
    public final LinearLayout getDetailsLayout() {
        if (detailsLayout == null) {
            detailsLayout = (LinearLayout) findViewById(R.id.listview_event_details_layout);
        }
        return detailsLayout;
    }

}
