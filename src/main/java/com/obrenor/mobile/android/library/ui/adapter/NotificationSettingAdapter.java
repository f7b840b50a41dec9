/*
 * Shows a list of NotificationPreference entries in the notification_row layout. Each row holds
 * the preference's header and an on or off label taken from isActive. setPreferences keeps the
 * list by reference and refreshes the view itself.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.NotificationPreference;
import com.obrenor.mobile.android.na.R;

import java.util.ArrayList;
import java.util.List;

/** The kinds of push messages, each with its title and whether it is on. */
public class NotificationSettingAdapter extends BaseAdapter {
    private final Context context;
    private List preferences = new ArrayList();

    public NotificationSettingAdapter(Context context) {
        this.context = context;
    }

    public void setPreferences(List preferences) {
        // A null list becomes empty, so getCount never dereferences null.
        this.preferences = preferences == null ? new ArrayList() : preferences;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return preferences.size();
    }

    @Override
    public Object getItem(int position) {
        return preferences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and its child views are looked up with findViewById on every
        // bind.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.notification_row, parent, false);
        // Each element must be a NotificationPreference, or the cast throws. Both text fields are
        // set on every bind, so a recycled row never keeps another preference's title or state.
        NotificationPreference preference = (NotificationPreference) preferences.get(position);
        ((TextView) row.findViewById(R.id.notification_item_title)).setText(preference.getHeader());
        ((TextView) row.findViewById(R.id.notification_item_state))
                .setText(preference.isActive() ? R.string.tm_toggle_on : R.string.tm_toggle_off);
        return row;
    }
}
