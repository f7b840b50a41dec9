package fullscreenhandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The window the player view moves into while fullscreen. The back key leaves fullscreen through
 * the activity.
 */
public final class FullscreenDialog extends Dialog {
    private final Activity activity;

    public FullscreenDialog(Activity activity, Context context, int theme) {
        super(context, theme);
        this.activity = activity;
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }
}
