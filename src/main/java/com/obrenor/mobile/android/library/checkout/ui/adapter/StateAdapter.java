/*
 * Lists one country's regions in a spinner and finds a region's row by its abbreviation, given
 * directly or through an address. All lookups share one case-insensitive linear search that
 * returns -1 when nothing matches. selectedPosition is only stored and returned, so callers can
 * keep track of a chosen row.
 */
package com.obrenor.mobile.android.library.checkout.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obrenor.app.model.Address;
import com.obrenor.app.model.Region;

import java.util.List;

/** The states of one country in a spinner, shown by name. */
public class StateAdapter extends ArrayAdapter<Region> {
    /**
     * Starts at -1, the same no-row value that the lookups return.
     */
    private int selectedPosition = -1;

    public StateAdapter(Context context, List<Region> states) {
        super(context, android.R.layout.simple_spinner_item, states);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /** Position of the state with this abbreviation, or -1. */
    public int getStatePosition(String abbrev) {
        for (int i = 0; i < getCount(); i++) {
            // Case is ignored, so "ca" finds "CA"; a null abbrev matches nothing.
            if (getItem(i).getAbbrev().equalsIgnoreCase(abbrev)) {
                return i;
            }
        }
        return -1;
    }

    public int getStateAbbrevPosition(String abbrev) {
        return getStatePosition(abbrev);
    }

    public int getRegionPosition(Address address) {
        // A null address gives -1; otherwise its region text is used as the abbreviation.
        return address == null ? -1 : getStatePosition(address.getRegion());
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
