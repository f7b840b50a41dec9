/*
 * Clickable text span that opens the in-app web view on the fee info page; the URL comes from
 * AppConfig and the page title from a string resource.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;
import com.obrenor.android.shared.config.AppConfig;
import com.obrenor.mobile.android.na.R;

/** The "learn why" link beside the fees opens the fee page in the app. */
final class ResaleFeeLinkSpan extends ClickableSpan {
    private final TmAbstractCartActivity activity;

    ResaleFeeLinkSpan(TmAbstractCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, TmWebViewActivity.class);
        intent.putExtra("BUNDLE_KEY_URL", AppConfig.getInstance(activity).getFeeInfoUrl());
        intent.putExtra("BUNDLE_KEY_PAGE_TITLE", activity.getString(R.string.tm_resale_fee_info_link_text));
        // The three extra keys are plain strings, so they must match the keys the web view screen
        // looks up.
        intent.putExtra("STARTED_FROM_CART", true);
        activity.startActivity(intent);
    }
}
