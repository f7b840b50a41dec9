/*
 * Adapts the previously picked locations to a list view, one formatted address per row. Every
 * position lookup goes through getLocation. setLocations replaces the list without refreshing the
 * view.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/** The locations the user picked before, one address a row. */
public class RecentLocationAdapter extends BaseAdapter {
    private final Context context;
    private List<LocationInfo> locations = new ArrayList<LocationInfo>();

    public RecentLocationAdapter(Context context) {
        this.context = context;
    }

    public void setLocations(List locations) {
        // A null list becomes an empty one. The raw list is accepted without checking, so an
        // element that is not a LocationInfo throws ClassCastException only when its row is read.
        this.locations = locations == null ? new ArrayList<LocationInfo>() : locations;
    }

    public LocationInfo getLocation(int position) {
        return locations.get(position);
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return getLocation(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // The row shows only getFormattedAddress; nothing else of the location is displayed.
        row.setText(getLocation(position).getFormattedAddress());
        return row;
    }
}
