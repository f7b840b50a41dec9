package com.dranotix.presencesdk.customui;

import android.text.format.DateUtils;
import android.view.ViewGroup;

import com.dranotix.presencesdk.R;

/**
 * Builds the error banners of the SDK's screens.
 */
public final class ErrorBannerHelper {

    /** What went wrong. */
    public enum ErrorType {
        NO_NETWORK,
        SERVER_ERROR
    }

    private ErrorBannerHelper() {
    }

    /**
     * A banner that names the error and, when something was shown before (lastUpdated, in milliseconds
     * since the epoch, above 0), how old it is; a repeated error says so. It shows under the action bar.
     */
    public static TmxSnackbar makeErrorBanner(ViewGroup root, ErrorType errorType, long lastUpdated, boolean repeated,
                                              TmxSnackbar.TmxSnackbarCallback callback, int actionBarHeight) {
        StringBuilder message = new StringBuilder(root.getContext().getString(errorType == ErrorType.NO_NETWORK
                ? R.string.presence_sdk_error_no_network : R.string.presence_sdk_error_server));
        if (repeated) {
            message.append(' ').append(root.getContext().getString(R.string.presence_sdk_error_still));
        }
        if (lastUpdated > 0) {
            message.append(' ').append(root.getContext().getString(R.string.presence_sdk_error_last_updated,
                    DateUtils.getRelativeTimeSpanString(lastUpdated)));
        }
        return new TmxSnackbar(message.toString(), callback, actionBarHeight);
    }
}
