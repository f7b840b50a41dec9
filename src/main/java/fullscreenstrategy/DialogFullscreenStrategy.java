/*
 * Moves the player view into a dialog for fullscreen and puts it back where it was.
 * enterFullscreen records the parent, index and layout params, and exitFullscreen uses them to
 * reinsert the view.
 */
package fullscreenstrategy;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.player.DialogHelper;

/**
 * Moves the player view from its parent into a fullscreen dialog, and back to the same place.
 */
public class DialogFullscreenStrategy implements FullscreenStrategy {
    protected final View view;
    protected final Dialog dialog;
    private final DialogHelper dialogHelper;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams layoutParams;

    public DialogFullscreenStrategy(View view, Dialog dialog, DialogHelper dialogHelper) {
        this.view = view;
        this.dialog = dialog;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void enterFullscreen() {
        if (view.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) view.getParent();
            // Saved so that a view at index 2 of its parent goes back to index 2 rather than to
            // the end.
            index = parent.indexOfChild(view);
            layoutParams = view.getLayoutParams();
            parent.removeView(view);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialogHelper.show(dialog);
    }

    @Override
    public void exitFullscreen() {
        dialogHelper.dismiss(dialog);
        // The view must leave the dialog's content first, since a view that still has a parent
        // cannot be added to another.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (parent != null) {
            parent.addView(view, index, layoutParams);
            // Cleared so a second exit does not add the view again; a view that had no parent on
            // entry is not put back anywhere.
            parent = null;
        }
    }

    @Override
    public void updateLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // New params are kept only while fullscreen and take effect on exit; otherwise the call is
        // ignored.
        if (parent != null) {
            this.layoutParams = layoutParams;
        }
    }
}
