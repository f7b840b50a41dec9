package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/**
 * Signs the member in to the app's service after the checkout's sign-in. When settings were opened
 * only to sign in, the screen closes once it is done.
 */
final class LoginTask implements ApiCallback<User> {
    private final SettingsActivity activity;
    ApiRequest request;
    boolean notComingFromSettings;

    LoginTask(SettingsActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onSuccess(User user) {
        request = null;
        activity.dismissTitleBarDialog();
        if (notComingFromSettings) {
            activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        activity.dismissTitleBarDialog();
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_sign_in_title), error, null).show();
    }
}
