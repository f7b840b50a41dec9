package com.obrenor.mobile.android.library.dataservices;

import com.obrenor.app.model.User;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;

/** The member's account at the app's service (the same service as the checkout's). */
public final class UserService {
    private UserService() {
    }

    /** Signs the member in to the app's service; the session then goes along with its requests. */
    public static ApiRequest signIn(String email, String password, ApiCallback<User> callback) {
        return CheckoutApi.signIn(email, password, callback);
    }
}
