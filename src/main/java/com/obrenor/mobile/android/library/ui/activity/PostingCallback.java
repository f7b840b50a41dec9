/*
 * Fills in the payout screen when the posting setup arrives, or shows that the server is
 * unavailable. The progress dialog closes on both outcomes.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.app.model.resale.PostingSetup;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** The posting setup arrived (price range, payout and clawback cards): the payout screen fills in. */
final class PostingCallback implements ApiCallback<PostingSetup> {
    private final ResalePayoutActivity activity;
    ApiRequest request;

    PostingCallback(ResalePayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PostingSetup setup) {
        // Stored on the activity first, before the calls below that work on it.
        activity.postingSetup = setup;
        // Only editing an existing posting fills in its price; a new posting starts from the setup
        // alone.
        if (activity.existingPosting != null) {
            ResalePayoutActivity.showPostingPrice(activity, activity.existingPosting.getPriceInfo());
        }
        activity.updatePayoutView();
        activity.dismissTitleBarDialog();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        ResalePayoutActivity.showServerUnavailableDialog(activity);
    }
}
