/*
 * Spinner adapter for the recipient's region. It finds a region by its abbreviation and reports
 * each pick back to the transfer form.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.ui.adapter.StateAdapter;

import java.util.List;

/** The regions of the recipient form; a pick goes into the recipient. */
final class RegionSpinnerAdapter extends StateAdapter implements AdapterView.OnItemSelectedListener {
    private final TicketsTransferPersonalInfoActivity activity;

    RegionSpinnerAdapter(TicketsTransferPersonalInfoActivity activity, Context context, List<Region> regions) {
        super(context, regions);
        this.activity = activity;
    }

    /** The region with this abbreviation, or null. */
    Region findRegion(String abbrev) {
        // getStatePosition gives -1 when no region has this abbreviation, and that becomes null
        // here.
        int position = getStatePosition(abbrev);
        return position == -1 ? null : getItem(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The pick is stored first, then the recipient is rebuilt from it.
        activity.setRegion(getItem(position));
        activity.updateRecipient();
    }

    /**
     * An empty selection keeps whatever region was last set.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
