/*
 * Receives the service's answer to a change of one notification switch on the notifications
 * screen, which keeps the pending call in task. Both answers clear the call and dismiss the wait
 * dialog. Success sets the switch from the saved preference; failure sets it from the screen's
 * preference and then opens an error dialog. cancel stops a pending call and drops it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.NotificationPreference;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

/** Sends one notification switch to the service; the service's answer sets the switch. */
final class ToggleUpdater implements ApiCallback<NotificationPreference> {
    final NotificationToggleActivity activity;
    ApiRequest task;

    ToggleUpdater(NotificationToggleActivity activity) {
        this.activity = activity;
    }

    void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public void onSuccess(NotificationPreference saved) {
        task = null;
        activity.dismissTitleBarDialog();
        activity.setToggleState(saved.isActive());
    }

    @Override
    public void onFailure(Throwable error) {
        task = null;
        activity.dismissTitleBarDialog();
        // The switch goes back to the choice the service still has.
        activity.setToggleState(activity.preference.isActive());
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_notifications_settings), error, null).show();
    }
}
