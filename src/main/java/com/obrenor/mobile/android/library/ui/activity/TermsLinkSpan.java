/*
 * Clickable span on the payout screen's terms text. A tap starts WebViewActivity with the
 * configured terms address under URL and the link label under PAGE_TITLE.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.mobile.android.na.R;

/** The terms link of the payout screen opens the terms page. */
final class TermsLinkSpan extends ClickableSpan {
    private final ResalePayoutActivity activity;

    TermsLinkSpan(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The address is read from AppConfig when the link is tapped, not when the span is built.
        intent.putExtra("URL", AppConfig.getInstance(activity).getTermsUrl());
        intent.putExtra("PAGE_TITLE", activity.getString(R.string.tm_payout_terms_link_label));
        activity.startActivity(intent);
    }
}
