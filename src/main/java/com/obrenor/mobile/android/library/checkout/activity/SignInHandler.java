/*
 * Callback for the sign-in request; CheckoutApi.call with its sign-in flag stores the session
 * before onSuccess runs, so onSuccess only hides the loading dialog and closes the screen with
 * result 301.
 */
package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Gets the sign-in answer: a signed-in member closes the form with 301, a refusal is shown. */
final class SignInHandler implements ApiCallback<User> {
    final TmSignInActivity activity;
    ApiRequest request;

    SignInHandler(TmSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(User user) {
        request = null;
        activity.hideLoadingDialog();
        activity.setResult(301);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.hideLoadingDialog();
        // On failure the form stays open, and an error dialog built from the thrown error is shown
        // under the sign-in title.
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_sign_in_title), error, null).show();
    }
}
