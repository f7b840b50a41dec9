package com.obrenor.mobile.android.library.ui.activity;

import com.google.gson.JsonObject;
import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.na.R;

/** Answer to cancelling a transfer or a posting: the tickets are loaded again, or the message is shown. */
final class RequestCallback implements ApiCallback<JsonObject> {
    private final AbstractTicketsActivity activity;
    String message;

    RequestCallback(AbstractTicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.getCancelHandler().refresh();
    }

    @Override
    public void onFailure(Throwable error) {
        activity.dismissTitleBarDialog();
        DialogFactory.createAlertDialog(activity, message, activity.getString(R.string.tm_dialog_box_title_sorry), null).show();
    }
}
