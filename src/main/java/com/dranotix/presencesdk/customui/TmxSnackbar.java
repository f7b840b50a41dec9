/*
 * Wraps a Material Snackbar that stays until dismissed and offers a retry action that calls the
 * callback. show builds a new Snackbar on each call. When the snackbar's layout params are
 * CoordinatorLayout ones, it moves the bar to the top, offset by topOffset. dismiss and isShown
 * act on the latest bar and do nothing before show.
 */
package com.dranotix.presencesdk.customui;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * An error banner of the SDK's screens, with a retry.
 */
public class TmxSnackbar {

    /** Hears the member ask to retry. */
    public interface TmxSnackbarCallback {
        void onRetry();
    }

    private final String message;
    private final TmxSnackbarCallback callback;
    private final int topOffset;
    private Snackbar snackbar;

    /** topOffset: how far below the screen's top the banner shows (under the action bar). */
    TmxSnackbar(String message, TmxSnackbarCallback callback, int topOffset) {
        this.message = message;
        this.callback = callback;
        this.topOffset = topOffset;
    }

    public void show(ViewGroup root) {
        snackbar = Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(com.dranotix.presencesdk.R.string.presence_sdk_retry, view -> callback.onRetry());
        // Only CoordinatorLayout params carry gravity; with other params the bar keeps its default
        // bottom place.
        if (snackbar.getView().getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbar.getView().getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = topOffset;
            snackbar.getView().setLayoutParams(params);
        }
        snackbar.show();
    }

    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * isShownOrQueued also counts a bar still waiting its turn to appear.
     */
    public boolean isShown() {
        return snackbar != null && snackbar.isShownOrQueued();
    }
}
