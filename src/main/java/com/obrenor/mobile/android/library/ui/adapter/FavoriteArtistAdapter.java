package com.obrenor.mobile.android.library.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrenor.app.model.favorite.FavoriteArtistItem;
import com.obrenor.mobile.android.na.R;

import java.util.List;

/**
 * The favourite artists (or, made with the second constructor, the artists similar to them), one
 * name a row. The items stay null until the first list is set.
 */
public class FavoriteArtistAdapter extends BaseAdapter {
    private final Context context;
    private final boolean similar;
    private List items;
    private int selectedPosition = -1;

    public FavoriteArtistAdapter(Context context) {
        this.context = context;
        this.similar = false;
    }

    /** The similar artists' list (the byte only tells the constructors apart). */
    public FavoriteArtistAdapter(Context context, byte similarArtists) {
        this.context = context;
        this.similar = true;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        String name = ((FavoriteArtistItem) items.get(position)).getArtist().getArtistName();
        row.setText(similar ? context.getString(R.string.tm_similar_artist_row, name) : name);
        return row;
    }
}
