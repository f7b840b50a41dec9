/*
 * Check that reschedules itself on the ticket screen's handler. Each run decides whether now falls
 * between the event's start and end times, with an animation resource set, then walks the
 * gallery's child views. A hidden pattern view inside the window gets its animation started and
 * added to runningAnimations. A visible one outside the window is stopped, removed and hidden. It
 * reposts itself every minute, so the screen has to remove it from the handler to stop it.
 */
package com.obrenor.mobile.android.library.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obrenor.mobile.android.na.R;

/**
 * Around the event (the glow window before and after it) the tickets show the moving security
 * pattern that tells them from copies; checked every minute.
 */
final class AnimationRunnable implements Runnable {
    static final long INTERVAL = 60 * 1000L;
    private final MyMobileETicketsActivity activity;

    AnimationRunnable(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive; animationResId 0 keeps glow false at any time.
        boolean glow = activity.animationResId != 0 && now >= activity.getEventStartMs() && now <= activity.getEventEndMs();
        android.widget.Gallery gallery = activity.getDialogClickListener();
        for (int i = 0; i < gallery.getChildCount(); i++) {
            ImageView pattern = (ImageView) gallery.getChildAt(i).findViewById(R.id.ticket_security_animation);
            // Only hidden views are started, so an animation is not started and listed twice
            // across runs.
            if (pattern != null && glow && pattern.getVisibility() != View.VISIBLE) {
                pattern.setImageResource(activity.animationResId);
                pattern.setVisibility(View.VISIBLE);
                AnimationDrawable animation = (AnimationDrawable) pattern.getDrawable();
                animation.start();
                activity.runningAnimations.add(animation);
            } else if (pattern != null && !glow && pattern.getVisibility() == View.VISIBLE) {
                AnimationDrawable animation = (AnimationDrawable) pattern.getDrawable();
                animation.stop();
                activity.runningAnimations.remove(animation);
                pattern.setVisibility(View.INVISIBLE);
            }
        }
        // Reposting on each run keeps the check going; the pattern appears at most about a minute
        // after the window opens.
        activity.handler.postDelayed(this, INTERVAL);
    }
}
