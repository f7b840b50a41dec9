package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.binding.CheckoutBinder;

import java.util.List;

/** The recipient form of a transfer as the checkout binder fills it: its countries and regions. */
final class PersonalInfoPresenter implements CheckoutBinder.Form {
    private final TicketsTransferPersonalInfoActivity activity;
    CheckoutBinder binding;

    PersonalInfoPresenter(TicketsTransferPersonalInfoActivity activity) {
        this.activity = activity;
    }

    /** Drops the lists still on their way; the form is ready to be bound (again). */
    void prepare() {
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void setCountries(List<Country> countries) {
        activity.setCountries(countries);
    }

    @Override
    public void setRegions(List<Region> regions) {
        activity.setRegions(regions);
    }

    @Override
    public Country getCountry() {
        return activity.getCountry();
    }
}
