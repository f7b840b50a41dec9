/*
 * Defines an overlay that can be shown and removed, and a builder that collects its settings from
 * an activity and an anchor view. Text, title, radius and color can each be given directly or as a
 * resource id that is resolved at once through the activity's resources, so a later setter
 * overwrites an earlier one. build hands the builder itself to the chosen view class, which reads
 * the settings back through the getters.
 */
package app.resources;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.mediarouter.app.MediaRouteButton;

import cast.framework.impl.AnalyticsLogger;
import cast.framework.impl.EventType;
import cast.framework.impl.JellyBeanOverlayView;
import cast.framework.impl.OverlayView;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.PlatformVersion;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public interface IntroductoryOverlay {
    public interface OnDismissedListener {
        void onDismissed();
    }

    public static class Builder {
        /**
         * The activity and anchor are fixed at construction and checked for null; every other
         * setting starts at its Java default: null strings and listener, zero radius and color,
         * and keepOnScreen false.
         */
        private final Activity activity;
        private OnDismissedListener listener;
        private final View anchorView;
        private boolean keepOnScreen;
        private float radius;
        private String text;
        private String title;
        private int color;

        public Builder(@NonNull Activity activity, @NonNull MenuItem item) {
            this.activity = Preconditions.checkNotNull(activity);
            // The anchor is the menu item's action view, not the item itself.
            this.anchorView = Preconditions.checkNotNull(item).getActionView();
        }

        public Builder(@NonNull Activity activity, @NonNull MediaRouteButton button) {
            this.activity = Preconditions.checkNotNull(activity);
            this.anchorView = Preconditions.checkNotNull(button);
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setTextResource(@StringRes int resId) {
            this.text = this.activity.getResources().getString(resId);
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setText(@NonNull String text) {
            this.text = text;
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setRadiusResource(@DimenRes int resId) {
            // getDimension returns the dimension in pixels as a float, so a resource given in dp
            // is already converted for the current screen density.
            this.radius = this.activity.getResources().getDimension(resId);
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setOnDismissedListener(@NonNull OnDismissedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setKeepOnScreen() {
            // The flag has no way to be cleared once set; a fresh builder is needed for an overlay
            // that does not stay on screen.
            this.keepOnScreen = true;
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay build() {
            // Every call to build logs an instructions-view analytics event, including repeated
            // builds from the same builder.
            AnalyticsLogger.logEvent(EventType.INSTRUCTIONS_VIEW);
            // Platforms at JellyBean or later get JellyBeanOverlayView; older ones get
            // OverlayView, styled by the introductoryOverlayStyle attribute.
            return PlatformVersion.isAtLeastJellyBean() ? new JellyBeanOverlayView(this) : new OverlayView(this, null, R.attr.introductoryOverlayStyle);
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setColorResource(@ColorRes int resId) {
            // The color is stored as the resolved ARGB int from the resource, not as the resource
            // id.
            this.color = this.activity.getResources().getColor(resId);
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setTitleResource(@StringRes int resId) {
            this.title = this.activity.getResources().getString(resId);
            return this;
        }

        @NonNull
        public app.resources.IntroductoryOverlay.Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public final float getRadius() {
            return this.radius;
        }

        public final int getColor() {
            return this.color;
        }

        @NonNull
        public final Activity getActivity() {
            return this.activity;
        }

        @NonNull
        public final View getAnchorView() {
            return this.anchorView;
        }

        @NonNull
        public final OnDismissedListener getListener() {
            return this.listener;
        }

        @NonNull
        public final String getText() {
            return this.text;
        }

        @NonNull
        public final String getTitle() {
            return this.title;
        }

        public final boolean isKeepOnScreen() {
            return this.keepOnScreen;
        }
    }

    void remove();

    void show();
}
