/*
 * Declares the picture-in-picture operations for the player's activity: attaching it with its
 * action bar, setting the window's aspect ratio and source bounds, allowing, entering and leaving
 * the mode, and hearing mode changes.
 */
package pictureinpicture;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Rational;

import androidx.appcompat.app.ActionBar;

/**
 * Picture-in-picture for the player's activity.
 */
public interface PictureInPictureHandler {
    void attachActivity(Activity activity, ActionBar actionBar);

    boolean isPipSupported();

    void setAspectRatio(Rational aspectRatio);

    void setSourceRectHint(Rect sourceRectHint);

    void setPipAllowed(boolean allowed);

    boolean returnFromPip();

    boolean enterPipMode();

    boolean isInPipMode();

    void onPipModeChanged(boolean isInPipMode);
}
