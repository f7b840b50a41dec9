package com.obrenor.mobile.android.library.checkout.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/** The "learn why" link beside the resale fees opens the fee page in the app. */
final class FeeLinkSpan extends ClickableSpan {
    private final TmAbstractCartActivity activity;

    FeeLinkSpan(TmAbstractCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        new ResaleFeeLinkSpan(activity).onClick(widget);
    }
}
