/*
 * Lists countries in a spinner and finds a country's row from its id, given as text, as a number
 * or through an address. Rows show getCountryName in both the closed view and the dropdown. Every
 * position lookup funnels into getPositionById, which returns -1 when nothing matches.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrenor.app.model.Address;
import com.obrenor.app.model.Country;

import java.util.List;

/** Countries in a spinner, shown by name; ids are the numeric country codes as text. */
public class CountryAdapter extends ArrayAdapter<Country> {
    public CountryAdapter(Context context, List<Country> countries) {
        super(context, android.R.layout.simple_spinner_item, countries);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Lets ArrayAdapter inflate or reuse the row, then overwrites its text with the country
        // name.
        return named(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, so the dropdown rows also show names.
        return named(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The cast relies on the simple spinner layouts, whose root view is a TextView.
     */
    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getCountryName());
        return view;
    }

    public void setCountries(List<Country> countries) {
        // With automatic notifying off, clear and addAll send no refresh, so the spinner updates
        // only once notifyDataSetChanged is called.
        setNotifyOnChange(false);
        clear();
        // A null list leaves the adapter empty.
        if (countries != null) {
            addAll(countries);
        }
    }

    public Country get(int position) {
        return getItem(position);
    }

    /** Position of the country with this id, or -1. */
    public int getPositionById(String id) {
        for (int i = 0; i < getCount(); i++) {
            // A null id matches nothing and gives -1. Ids are compared as exact text, so "12"
            // finds only an item whose id is "12", not "012".
            if (id != null && id.equals(getItem(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    public int getCountryIdPosition(String id) {
        return getPositionById(id);
    }

    public int getCountryPosition(int countryId) {
        // The number becomes its decimal text, so 12 is looked up as "12".
        return getPositionById(String.valueOf(countryId));
    }

    public int getCountryPosition(Address address) {
        // A null address gives -1 without searching.
        return address == null ? -1 : getPositionById(String.valueOf(address.getCountryId()));
    }
}
