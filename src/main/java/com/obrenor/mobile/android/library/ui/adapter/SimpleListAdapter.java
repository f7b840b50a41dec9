/*
 * Shows any list of objects one per row, each as its String.valueOf text. setItems keeps the list
 * by reference and does not refresh the view.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A list of labels, one a row. */
public class SimpleListAdapter extends BaseAdapter {
    private final Context context;
    private List items = new ArrayList();

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        // A null list becomes an empty one, so getCount never dereferences null.
        this.items = items == null ? new ArrayList() : items;
    }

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
        // String.valueOf turns a null element into the text "null" instead of throwing.
        row.setText(String.valueOf(items.get(position)));
        return row;
    }
}
