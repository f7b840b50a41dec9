/*
 * Header that shows one event's image, upper-cased title, venue and long-form date. bindEvent
 * fills the child views from an Event and looks each child up on first use, then keeps it for
 * later binds.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenor.android.shared.imagecache.ImageCacheType;
import com.obrenor.android.shared.imagecache.WebImageView;
import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.na.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventSummary extends LinearLayout {

    private static Logger logger = LoggerFactory.getLogger(EventSummary.class);

    private WebImageView imageView;
    private TextView nameView;
    private TextView venueView;
    private TextView dateView;

    private String source;

    public EventSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tm_view_event_summary, this);
    }

    public EventSummary(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tm_view_event_summary, this);
    }

    /**
     * A null event changes nothing, so the previous event's content stays visible.
     */
    public final void bindEvent(Event event) {

        if (event != null) {
            logger.debug("EventSummary.updateUI():{}", event);

            // The image size is applied only on the first bind, when the WebImageView is first
            // looked up.
            if (imageView == null) {
                imageView = (WebImageView)findViewById(R.id.webimageview);
                imageView.setImageSize(ImageCacheType.EVENT_SUMMARY);
            }
            imageView.setImageFromEvent(event);

            String title = event.getTitle();
            if (nameView == null) {
                nameView = (TextView)findViewById(R.id.event_detail_name);	
            }
            // toUpperCase uses the default locale. A null title shows as empty text.
            nameView.setText(title == null ? "" : title.toUpperCase());

            String venueName = "";
            // A missing venue or an empty venue name both give an empty venue line.
            if ((event.getVenue() != null) && !StringUtils.isEmpty(event.getVenue().getVenueName())) {
                venueName = event.getVenue().getVenueName();
            }
            if (venueView == null) {
                venueView = (TextView)findViewById(R.id.event_detail_venue);
            }
            venueView.setText(venueName);

            String eventDate = event.getLongFormattedEventDate();
            // When the formatted date is null the date view keeps whatever text it already had.
            if (eventDate != null) {
                if (dateView == null) {
                    dateView = (TextView)findViewById(R.id.event_detail_datetime);
                }
                dateView.setText(eventDate);
            }
        }
    }

    public final void setSource(String source) {
        this.source = source;
    }
}
