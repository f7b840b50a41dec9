package com.jwplayer.pub.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.jwplayer.pub.api.PlayerApi;
import com.jwplayer.ui.views.ControlsContainerView;

/**
 * The view a host puts in its layout to show a player: the player page with the controls over
 * it. The player built for it is kept once it is told to the view.
 */
public class JWPlayerView extends FrameLayout implements PlayerApi.PluginListener {
    private final ControlsContainerView controlsContainer;
    private PlayerApi player;

    public JWPlayerView(Context context) {
        super(context);
        controlsContainer = new ControlsContainerView(context);
        addView(controlsContainer);
    }

    public ControlsContainerView getControlsContainer() {
        return controlsContainer;
    }

    public PlayerApi getPlayer() {
        return player;
    }

    @Override
    public void n0(PlayerApi player) {
        this.player = player;
    }
}
