/*
 * Tap handler for a mobile ad view: it dismisses the ad, then starts an ACTION_VIEW intent for the
 * ad's address, which Android hands to an app that opens that kind of link.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.obrenor.app.model.MobileAd;
import com.obrenor.mobile.android.library.ui.views.MobileAdView;

/** Opening an ad shows its page and closes the ad. */
final class AdClickListener implements MobileAdView.OnAdClickListener {
    private final AbstractActivity activity;
    private final MobileAdView view;

    AdClickListener(AbstractActivity activity, MobileAdView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAdClick(MobileAd ad) {
        // The ad is closed first, so it is gone when the user comes back from the page.
        view.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl())));
    }
}
