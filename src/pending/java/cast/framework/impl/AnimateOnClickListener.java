/*
 * Click handler that removes an OverlayView. On Jelly Bean and later it fades the view's alpha to
 * zero over 400 ms and hands the end of the fade to an AnimationEndListener. On older platforms it
 * dismisses the view at once.
 */
package cast.framework.impl;

import android.animation.ObjectAnimator;
import android.view.View;

import com.google.android.gms.common.util.PlatformVersion;

final class AnimateOnClickListener implements View.OnClickListener {
    final OverlayView owner;

    AnimateOnClickListener(OverlayView overlayView) {
        this.owner = overlayView;
    }

    @Override
    public final void onClick(View view) {
        if (PlatformVersion.isAtLeastJellyBean()) {
            ObjectAnimator objectAnimatorOfFloat = ObjectAnimator.ofFloat(this.owner, "alpha", 0.0f);
            objectAnimatorOfFloat.setDuration(400L).addListener(new AnimationEndListener(this));
            objectAnimatorOfFloat.start();
        } else {
            OverlayView.dismiss(this.owner);
        }
    }
}
