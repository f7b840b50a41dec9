/*
 * Shows the no-tickets-found screen with one back button. The button is looked up and wired once,
 * and onClick compares the clicked view with that cached button before going back. Analytics
 * parameters come from the event held by the shared checkout manager.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obrenor.android.shared.analytics.AnalyticsParams;
import com.obrenor.app.model.Event;
import com.obrenor.mobile.android.library.checkout.manager.CheckoutManager2;
import com.obrenor.mobile.android.na.R;

public class TmNoTicketsActivity extends TmAbstractActivity implements View.OnClickListener {

    private Button backButton;

    @Override
    public final void initContent(Bundle savedInstanceState) {

        setContentView(R.layout.tm_activity_no_tickets_found);

        // Called only for its side effect of finding the back button and registering this activity
        // as its click listener.
        getBackButton();
    }

    private Button getBackButton() {

        if (backButton == null) {
            backButton = (Button)findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
        }
        return backButton;
    }

    @Override
    public void onClick(View aView) {

        if (aView == getBackButton()) {
            super.onBackPressed();
        }
    }

    @Override
    protected final void releaseResources() {

    }

    @Override
    protected final AnalyticsParams createHelper() {

        AnalyticsParams helper = new AnalyticsParams();

        // When the checkout has no event, an empty parameter set is returned.
        Event event = CheckoutManager2.getInstance().getEvent();

        if (event != null) {
            helper.setEvent(event);
            helper.setVenue(event.getVenue());
            helper.setArtist(event.getHeadlinerArtist());
        }
        return helper;
    }
}
