/*
 * Builds the one-line description of an event from its EventInfo. The date text is parsed as an
 * offset date-time and formatted for the device's locale with date, year and time, then the venue
 * follows, and the parts are joined by a middle dot.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.dranotix.presencesdk.eventlist.TmxEventListModel;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The line that describes an event on its tickets: its date and its venue.
 */
public class EventDescriptionBuilder {

    private final Context context;
    private final TmxEventListModel.EventInfo eventInfo;

    public EventDescriptionBuilder(Context context, TmxEventListModel.EventInfo eventInfo) {
        this.context = context;
        this.eventInfo = eventInfo;
    }

    /** "date · venue", leaving out what the event does not have; "" for no event. */
    public String describe() {
        // Null event info gives an empty line rather than a crash in the callers' text views.
        if (eventInfo == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(eventInfo.mEventDate)) {
            try {
                // OffsetDateTime.parse needs an offset such as Z or +02:00, so text without one
                // throws and falls to the catch.
                long millis = OffsetDateTime.parse(eventInfo.mEventDate).toInstant().toEpochMilli();
                parts.add(DateUtils.formatDateTime(context, millis,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME));
            } catch (DateTimeParseException e) {
                // Unparseable date text is shown as it came: "soon" with venue "Arena" gives "soon
                // · Arena".
                parts.add(eventInfo.mEventDate);
            }
        }
        if (!TextUtils.isEmpty(eventInfo.mEventVenue)) {
            parts.add(eventInfo.mEventVenue);
        }
        // With no parts this joins to an empty string, and with one part no separator appears.
        return TextUtils.join(" · ", parts);
    }
}
