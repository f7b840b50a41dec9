package fullscreenstrategy;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import app.player.DialogHelper;

/**
 * The dialog strategy for a player inside a RecyclerView item; the view goes back after the
 * RecyclerView's current layout pass.
 */
public final class RecyclerViewFullscreenStrategy extends DialogFullscreenStrategy {
    private final Handler handler;

    public RecyclerViewFullscreenStrategy(View view, Handler handler, Dialog dialog) {
        super(view, dialog, new DialogHelper());
        this.handler = handler;
    }

    @Override
    public void exitFullscreen() {
        handler.post(super::exitFullscreen);
    }
}
