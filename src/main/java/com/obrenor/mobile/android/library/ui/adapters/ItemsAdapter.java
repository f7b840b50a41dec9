/*
 * Base for the set-list screens' lists of one-line rows. Subclasses supply only label, the text
 * for an item, and the base handles the count, position lookups and row views in
 * simple_list_item_1. setItems keeps the list by reference without refreshing the view, while
 * clear swaps in a new empty list and does refresh it.
 */
package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The set-list screens' lists: items shown one a row, each row a line of text. */
abstract class ItemsAdapter extends BaseAdapter {
    final Context context;
    List items = new ArrayList();

    ItemsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        // A null list becomes an empty one, so getCount never dereferences null.
        this.items = items == null ? new ArrayList() : items;
    }

    public void clear() {
        // A new list is assigned instead of clearing the old one, so a list passed earlier to
        // setItems is left intact.
        items = new ArrayList();
        notifyDataSetChanged();
    }

    /** The row's text. */
    abstract String label(Object item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // label receives the raw element, and each subclass casts it to its own type, so a wrong
        // element fails there.
        row.setText(label(items.get(position)));
        return row;
    }
}
