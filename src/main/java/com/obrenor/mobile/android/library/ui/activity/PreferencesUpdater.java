package com.obrenor.mobile.android.library.ui.activity;

import com.obrenor.android.shared.views.DialogFactory;
import com.obrenor.app.model.NotificationPreference;
import com.obrenor.mobile.android.library.checkout.api.ApiCallback;
import com.obrenor.mobile.android.library.checkout.api.ApiRequest;
import com.obrenor.mobile.android.na.R;

import java.util.List;

/**
 * Gets the notification choices from the service. The first answer is handed to the screen's
 * handler, which matches it with the choices stored on the device and shows it.
 */
final class PreferencesUpdater implements ApiCallback<List<NotificationPreference>> {
    private final NotificationSettingActivity activity;
    ApiRequest task;

    PreferencesUpdater(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<NotificationPreference> preferences) {
        task = null;
        if (activity.preferences == null) {
            activity.preferences = preferences;
            activity.handler.sendEmptyMessage(0);
        } else {
            activity.dismissTitleBarDialog();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        task = null;
        activity.dismissTitleBarDialog();
        DialogFactory.createErrorDialog(activity, activity.getString(R.string.tm_notifications_settings), error, null).show();
    }
}
