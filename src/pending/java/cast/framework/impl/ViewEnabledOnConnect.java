/*
 * Lets a view be used only while a Cast session is connected, starting it disabled at
 * construction.
 */
package cast.framework.impl;

import android.view.View;

import app.resources.CastSession;
import ui.UIController;

public final class ViewEnabledOnConnect extends UIController {
    private final View view;

    public ViewEnabledOnConnect(View view) {
        this.view = view;
        view.setEnabled(false);
    }

    @Override
    public final void onConnected(CastSession castSession) {
        super.onConnected(castSession);
        // The view is enabled only after the base class handles the session. On disconnect the
        // order is reversed, and the view is disabled first.
        this.view.setEnabled(true);
    }

    @Override
    public final void onDisconnected() {
        this.view.setEnabled(false);
        super.onDisconnected();
    }
}
