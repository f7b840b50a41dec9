package fullscreenstrategy;

import android.app.Dialog;
import android.view.View;

import app.player.DialogHelper;

/**
 * The dialog strategy for a player inside a ListView row.
 */
public final class ListViewFullscreenStrategy extends DialogFullscreenStrategy {

    public ListViewFullscreenStrategy(View view, Dialog dialog) {
        super(view, dialog, new DialogHelper());
    }
}
