/*
 * Clickable span over the terms text of the transfer screen. A tap hands off to the screen's
 * openTermsPage, which decides how the page opens.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/** The transfer terms link opens the terms page. */
final class TermsClickSpan extends ClickableSpan {
    private final TicketsTransferActivity activity;

    TermsClickSpan(TicketsTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.openTermsPage();
    }
}
