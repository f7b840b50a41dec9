package com.obrenor.mobile.android.library.checkout.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Gets the sign-up answer: the new member is signed in and the form closes with 301; a refusal is shown and the form can be sent again. */
final class SignUpHandler implements ApiCallback<User> {
    final TmSignUpActivity activity;
    ApiRequest request;

    SignUpHandler(TmSignUpActivity activity) {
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
        activity.submitButton.setClickable(true);
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_sign_up_title), error, null).show();
    }
}
