/*
 * Loads the service's countries into a form, then the regions of the form's country, one request
 * at a time. The binder's request field holds the call in flight, or null once it has finished, so
 * unbind can cancel whichever stage is running.
 */
package com.obrenor.mobile.android.library.checkout.binding;

import com.obrenor.app.model.Country;
import com.obrenor.app.model.Region;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

import java.util.List;

/**
 * Binds an address form to the checkout service's lists: the countries, then the regions of the
 * form's country. Unbinding drops what has not arrived yet.
 */
public final class CheckoutBinder {
    /** A form that shows the service's countries and the regions of its country. */
    public interface Form {
        void setCountries(List<Country> countries);

        void setRegions(List<Region> regions);

        Country getCountry();
    }

    private final Form form;
    private ApiRequest request;

    private CheckoutBinder(Form form) {
        this.form = form;
    }

    public static CheckoutBinder bind(final Form form) {
        final CheckoutBinder binder = new CheckoutBinder(form);
        // Assigned before bind returns, so an unbind right after bind cancels the countries call.
        binder.request = CheckoutApi.getCountries(new ApiCallback<List<Country>>() {
            @Override
            public void onSuccess(List<Country> countries) {
                // Cleared on each outcome, so an unbind after completion does not cancel a
                // finished call.
                binder.request = null;
                form.setCountries(countries);
                // Regions are requested only after the countries arrive and setCountries has run,
                // for whatever country the form reports at that point. A failed countries call
                // never loads regions.
                binder.request = CheckoutApi.loadRegions(form.getCountry(), new ApiCallback<List<Region>>() {
                    @Override
                    public void onSuccess(List<Region> regions) {
                        binder.request = null;
                        form.setRegions(regions);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        binder.request = null;
                    }
                });
            }

            @Override
            public void onFailure(Throwable error) {
                binder.request = null;
            }
        });
        return binder;
    }

    /**
     * Does nothing when no call is in flight or when unbind has already run.
     */
    public void unbind() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
