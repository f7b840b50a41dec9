package com.obrenor.mobile.android.library.ui.activity;

import android.view.animation.Animation;

/** Follows the security animation of a ticket: a finished one leaves the running list. */
final class AnimationStateListener implements Animation.AnimationListener {
    private final MyMobileETicketsActivity activity;

    AnimationStateListener(MyMobileETicketsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.runningAnimations.remove(animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
