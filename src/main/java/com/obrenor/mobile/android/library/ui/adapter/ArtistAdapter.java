/*
 * Adapts a list of Artist objects to a list view, one artist name per row in the platform's
 * single-line layout. setArtists swaps the backing list but does not call notifyDataSetChanged
 * itself, so the rows change only when something else triggers a refresh.
 */
package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.Artist;

import java.util.ArrayList;
import java.util.List;

/** Artists found by a search, one name a row. */
public class ArtistAdapter extends BaseAdapter {
    private final Context context;
    private List artists = new ArrayList();

    public ArtistAdapter(Context context) {
        this.context = context;
    }

    public void setArtists(List artists) {
        // A null list becomes an empty one, so getCount never dereferences null. The given list is
        // kept by reference rather than copied, so later changes to it show through.
        this.artists = artists == null ? new ArrayList() : artists;
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are. The cast holds because simple_list_item_1's root
        // view is a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // The raw list is not type-checked, so an element that is not an Artist fails here with a
        // ClassCastException.
        row.setText(((Artist) artists.get(position)).getArtistName());
        return row;
    }
}
