/*
 * Acts as the bank-account callback for the payout screen. The checkout API reads the typed names,
 * routing number and account number through the three getters. On its answer the holder either
 * passes the stored account's id back to the screen with the same form values, or shows an error
 * dialog. On both outcomes it sets task to null before acting.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.google.gson.JsonObject;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.resale.AchAccountDetails;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.library.checkout.api.CheckoutApi;
import com.obrenor.mobile.android.na.R;

/** Stores the typed bank account as the member's payout account; the screen returns it once stored. */
final class ValidationTaskHolder implements CheckoutApi.AchCallback {
    private final ResalePostingAddPaymentActivity activity;
    ApiRequest task;

    ValidationTaskHolder(ResalePostingAddPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public AchAccountDetails getDetails() {
        // The names are read from the text fields at call time, while the account type comes from
        // the screen's accountTypeName field rather than from a text field.
        return new AchAccountDetails(activity.getFirstNameField().getText().toString(),
                activity.getLastNameField().getText().toString(), activity.accountTypeName);
    }

    @Override
    public String getRoutingNumber() {
        return activity.getRoutingNumberField().getText().toString();
    }

    @Override
    public String getAccountNumber() {
        return activity.getAccountNumberField().getText().toString();
    }

    @Override
    public void onSuccess(JsonObject stored) {
        task = null;
        // The form is read again here, after the save, so the screen gets the fields' text as it
        // is now. The answer must carry an "id" member: Gson's get returns null when it is
        // missing, and getAsString would then throw.
        activity.onAchAccountSaved(stored.get("id").getAsString(), getDetails(), getAccountNumber(), getRoutingNumber());
    }

    @Override
    public void onFailure(Throwable error) {
        task = null;
        // The error itself goes to the dialog factory, under the "sorry" title string.
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_dialog_box_title_sorry), error, null).show();
    }
}
