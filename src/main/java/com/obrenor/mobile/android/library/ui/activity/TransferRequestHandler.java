/*
 * Receives the answer to a transfer request for the transfer screen, which keeps the pending call
 * in request and the chosen person in recipient. On success it hides the progress dialog and
 * finishes the screen with RESULT_OK, the recipient's names and email, and the transfer token. On
 * failure, the screen's showTransferError takes over.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obrenor.app.model.Recipient;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;

/** The transfer was sent: the screen closes, telling the tickets screen who it went to. */
final class TransferRequestHandler implements ApiCallback<JsonObject> {
    final TicketsTransferActivity activity;
    ApiRequest request;
    Recipient recipient;

    TransferRequestHandler(TicketsTransferActivity activity) {
        this.activity = activity;
    }

    void cancelRequest() {
        request.cancel();
        request = null;
    }

    @Override
    public void onSuccess(JsonObject transfer) {
        request = null;
        activity.hideProgressDialog();
        Intent result = new Intent();
        result.putExtra("BUNDLE_KEY_FIRST_NAME", recipient.getFname());
        result.putExtra("BUNDLE_KEY_LAST_NAME", recipient.getLname());
        result.putExtra("BUNDLE_KEY_EMAIL", recipient.getEmail());
        // The token is read from the answer's requestTransferToken field. recipient must be set
        // before the answer arrives.
        result.putExtra("BUNDLE_KEY_TRANSFER_TOKEN", transfer.get("requestTransferToken").getAsString());
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onFailure(Throwable error) {
        request = null;
        TicketsTransferActivity.showTransferError(activity, error);
    }
}
