/*
 * Full-screen notice fragment whose arguments pick the message and whose retry button hands the
 * same state back to whoever set the callback. The state is read from the arguments bundle and
 * defaults to GENERIC_ERROR when it is absent or of another type. Because of that default,
 * newInstance with a null bundle still shows the generic text.
 */
package com.dranotix.presencesdk.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dranotix.presencesdk.R;

/**
 * Tells the member why nothing can be shown (arguments: notification_info_state_key, error_type_key) and
 * offers to try again.
 */
public class TmxNotificationInfoView extends Fragment {

    public enum NotificationInfoState {
        GENERIC_ERROR,
        NO_NETWORK
    }

    public interface RetryCallback {
        void onRetry(NotificationInfoState notificationInfoState);
    }

    private RetryCallback retryCallback;

    public static TmxNotificationInfoView newInstance(Bundle config) {
        TmxNotificationInfoView view = new TmxNotificationInfoView();
        view.setArguments(config);
        return view;
    }

    public void setRetryCallback(RetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    private NotificationInfoState state() {
        Bundle arguments = getArguments();
        // getArguments is null when the fragment was made without a bundle.
        Object state = arguments == null ? null : arguments.getSerializable("notification_info_state_key");
        return state instanceof NotificationInfoState ? (NotificationInfoState) state : NotificationInfoState.GENERIC_ERROR;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.presence_sdk_view_notification_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once here; the retry lambda captures this value, so later changes to the arguments
        // don't reach it.
        NotificationInfoState state = state();
        ((TextView) view.findViewById(R.id.presence_sdk_tv_notification_message)).setText(
                state == NotificationInfoState.NO_NETWORK ? R.string.presence_sdk_error_no_network
                        : R.string.presence_sdk_tickets_error);
        view.findViewById(R.id.presence_sdk_btn_notification_retry).setOnClickListener(button -> {
            // The callback is optional and may be set after the view exists; a tap with none set
            // does nothing.
            if (retryCallback != null) {
                retryCallback.onRetry(state);
            }
        });
    }
}
