package com.obrenor.app.model;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.image.ImageCategories;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** An event on sale: where and when, who plays, its notes and the ticket types it sells. */
public class Event implements Serializable {
    private String tapId;
    private String title;
    private Venue venue;
    private List<Artist> artists;
    private ArrayList<Ticket> tickets = new ArrayList<Ticket>();
    private ArrayList<Order> orders = new ArrayList<Order>();
    private String imageURL;
    private long eventDate;
    private long cancelledOn;
    private boolean supportsMDBarcodes;
    private String generalInfoNote;
    private String ticketLimitNote;
    private String webInfoNote;

    private String timeZone;
    private String eventDateText;
    private long startDate;
    private long endDate;

    /** The id of the event's time zone, for example "America/Chicago"; null when not known. */
    public String getTimeZone() {
        return timeZone;
    }

    /** The date as words where it has no exact time (for example "Date to be announced"), else null. */
    public String getEventDateText() {
        return eventDateText;
    }

    /** When the doors open, or null. */
    public Date getStartDate() {
        return startDate == 0 ? (eventDate == 0 ? null : new Date(eventDate)) : new Date(startDate);
    }

    /** When the event ends, or null. */
    public Date getEndDate() {
        return endDate == 0 ? null : new Date(endDate);
    }

    public String getTapId() {
        return tapId;
    }

    public void setTapId(String tapId) {
        this.tapId = tapId;
    }

    public String getTitle() {
        return title;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    /** The first artist, or null when the event names none. */
    public Artist getHeadlinerArtist() {
        return artists == null || artists.isEmpty() ? null : artists.get(0);
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public String getImageURL() {
        return imageURL;
    }

    public boolean hasCategoryImage() {
        return ImageCategories.getCategoryId(imageURL) >= 0;
    }

    public boolean hasUrlImage() {
        return imageURL != null && imageURL.startsWith("http");
    }

    /** When the event was cancelled (ms); 0 while it is on. */
    public long getCancelledOn() {
        return cancelledOn;
    }

    public boolean supportsMDBarcodes() {
        return supportsMDBarcodes;
    }

    public void setSupportsMDBarcodes(boolean supportsMDBarcodes) {
        this.supportsMDBarcodes = supportsMDBarcodes;
    }

    public String getGeneralInfoNote() {
        return generalInfoNote;
    }

    public String getTicketLimitNote() {
        return ticketLimitNote;
    }

    public String getWebInfoNote() {
        return webInfoNote;
    }

    public boolean hasSeatingChartURL() {
        return venue != null && !StringUtils.isEmpty(venue.getSeatingChartURL());
    }

    /** For example "Saturday, June 1, 2024 8:00 PM"; null when the date is unknown. */
    public String getLongFormattedEventDate() {
        return eventDate == 0 ? null
                : new SimpleDateFormat("EEEE, MMMM d, yyyy h:mm a", Locale.US).format(new Date(eventDate));
    }

    /** For example "Sat 6/1 8:00 PM"; empty when the date is unknown. */
    public String getShortFormattedEventDateTime() {
        return eventDate == 0 ? "" : new SimpleDateFormat("EEE M/d h:mm a", Locale.US).format(new Date(eventDate));
    }

    public String toString() {
        return "<event tapId=" + tapId + ", title=" + title + ">";
    }

    /** The orders of the event that come along with it (a transfer's: the order sent). */
    public List getOrders() {
        return orders;
    }

    // The event's id in the local store of a market's events, beside its tap id.
    private String id;

    public String getId() {
        return id;
    }
}
