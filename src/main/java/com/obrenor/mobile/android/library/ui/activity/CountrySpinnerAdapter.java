/*
 * Country adapter that also listens to its own spinner. A selection becomes the activity's country
 * and refreshes the recipient. Only when the country id differs from the previous one does it ask
 * the checkout helper to load new regions.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.obrenor.app.StringUtils;
import com.obrenor.app.model.Country;
import com.obrenor.mobile.android.library.checkout.ui.adapter.CountryAdapter;

import java.util.List;

/** The countries of the recipient form; a pick goes into the recipient and brings its regions. */
final class CountrySpinnerAdapter extends CountryAdapter implements AdapterView.OnItemSelectedListener {
    private final TicketsTransferPersonalInfoActivity activity;

    CountrySpinnerAdapter(TicketsTransferPersonalInfoActivity activity, Context context, List<Country> countries) {
        super(context, countries);
        this.activity = activity;
    }

    /** The country with this numeric code, or null. */
    Country findCountry(int countryId) {
        int position = getCountryPosition(countryId);
        // A position of -1 from getCountryPosition means no country has that code.
        return position == -1 ? null : getItem(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Country picked = getItem(position);
        // activity.getCountry() must not be null here. The ids are compared before setCountry
        // replaces the old country, so picking the same country again does not reload its regions.
        boolean changed = !StringUtils.isEqual(picked.getId(), activity.getCountry().getId());
        activity.setCountry(picked);
        activity.updateRecipient();
        if (changed) {
            activity.checkoutHelper.countryChanged(picked);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
