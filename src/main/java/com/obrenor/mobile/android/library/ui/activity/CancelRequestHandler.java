package com.obrenor.mobile.android.library.ui.activity;

import com.google.gson.JsonObject;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.na.R;

/** Answer to cancelling a transfer or a posting on the mobile tickets screen: the tickets load again. */
final class CancelRequestHandler implements ApiCallback<JsonObject> {
    private final MyMobileETicketsActivity activity;
    /** Who the cancelled transfer was for, "Name(email)"; null for a posting. */
    String recipientLabel;

    CancelRequestHandler(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.postingHandler.reload();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        String message = recipientLabel == null ? activity.getString(R.string.tm_resale_cancel_posting_error_general)
                : activity.getString(R.string.tm_transfer_cancel_error, recipientLabel);
        DialogFactory.createAlertDialog(activity, message, activity.getString(R.string.tm_dialog_box_title_sorry), null).show();
    }
}
