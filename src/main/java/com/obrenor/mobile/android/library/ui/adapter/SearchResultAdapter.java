/*
 * Keeps every event a search returned in results, and the ones within a distance of the search
 * place in shown; the list view sees only shown. setResults copies the new list and filters it,
 * and filterByDistance can later re-filter the same results with a new limit. Distances are
 * measured from the place given to setLocation, so that place has to be set before filtering for
 * the limit to apply. getResultCount counts all results, while size and getCount count only shown.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.Event;
import com.obrenor.app.model.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * The events a search found, shown when their venue lies within the slider's distance of the place
 * searched (events whose venue has no place are always shown).
 */
public class SearchResultAdapter extends BaseAdapter {
    private final Context context;
    private List<Event> results = new ArrayList<Event>();
    private final List<Event> shown = new ArrayList<Event>();
    private Location location;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /** The place the search was made around. */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setResults(List results, int maxDistance) {
        // The results are copied, so later changes to the caller's list do not affect what the
        // filter sees.
        this.results = results == null ? new ArrayList<Event>() : new ArrayList<Event>(results);
        filterByDistance(maxDistance);
    }

    /** Shows the events within this many meters. */
    public void filterByDistance(int maxDistance) {
        shown.clear();
        for (Event event : results) {
            // Distances are in meters. A venue 12,400 m away is dropped at a limit of 10000 and
            // kept at 15000. An event whose distance counts as 0 passes any limit of 0 or more.
            if (distanceTo(event) <= maxDistance) {
                shown.add(event);
            }
        }
        notifyDataSetChanged();
    }

    private float distanceTo(Event event) {
        Venue venue = event.getVenue();
        // With no search place, no venue, or a venue at exactly 0,0 (taken to mean no
        // coordinates), the distance counts as 0 and the event is shown.
        if (location == null || venue == null || (venue.getLatitude() == 0 && venue.getLongitude() == 0)) {
            return 0;
        }
        // distanceBetween writes the distance into the first slot and bearings only into further
        // slots, so a one-slot array holds just the distance.
        float[] meters = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), venue.getLatitude(), venue.getLongitude(), meters);
        return meters[0];
    }

    /** How many events the search found, shown or not. */
    public int getResultCount() {
        return results.size();
    }

    public int size() {
        return shown.size();
    }

    public Event getEvent(int position) {
        return shown.get(position);
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        Event event = getEvent(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(event.getTitle());
        Venue venue = event.getVenue();
        ((TextView) row.findViewById(android.R.id.text2)).setText(venue == null ? event.getShortFormattedEventDateTime()
                : venue.getVenueName() + ", " + event.getShortFormattedEventDateTime());
        return row;
    }
}
