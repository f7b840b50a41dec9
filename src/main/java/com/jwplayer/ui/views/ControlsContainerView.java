/*
 * Builds the full set of control areas in its constructor and keeps a typed reference to each.
 * Every area is added as a child in a fixed order and exposed through a getter, so other code
 * reaches each area directly.
 */
package com.jwplayer.ui.views;

import android.content.Context;

/**
 * Holds the areas of the player's controls, over the player page.
 */
public class ControlsContainerView extends ControlsSectionView {
    private final ControlsSectionView overlayView;
    private final ControlsSectionView controlbarView;
    private final ControlsSectionView centerControlsView;
    private final ControlsSectionView nextUpView;
    private final ControlsSectionView sideSeekView;
    private final ControlsSectionView errorView;
    private final ControlsSectionView playlistView;
    private final MenuView menuView;
    private final ControlsSectionView castingMenuView;
    private final ControlsSectionView chaptersView;

    public ControlsContainerView(Context context) {
        super(context);
        // Children are added in this order, and a FrameLayout draws later children above earlier
        // ones. overlayView is therefore lowest and chaptersView is drawn on top, so reordering
        // these lines changes which area covers which.
        overlayView = add(new ControlsSectionView(context));
        controlbarView = add(new ControlsSectionView(context));
        centerControlsView = add(new ControlsSectionView(context));
        nextUpView = add(new ControlsSectionView(context));
        sideSeekView = add(new ControlsSectionView(context));
        errorView = add(new ControlsSectionView(context));
        playlistView = add(new ControlsSectionView(context));
        menuView = add(new MenuView(context));
        castingMenuView = add(new ControlsSectionView(context));
        chaptersView = add(new ControlsSectionView(context));
    }

    /**
     * Generic so it returns the view with its own type, which lets menuView stay a MenuView. It
     * adds the view as a child and hands it back for the field.
     */
    private <V extends ControlsSectionView> V add(V view) {
        addView(view);
        return view;
    }

    public ControlsSectionView getOverlayView() { return overlayView; }
    public ControlsSectionView getControlbarView() { return controlbarView; }
    public ControlsSectionView getCenterControlsView() { return centerControlsView; }
    public ControlsSectionView getNextUpView() { return nextUpView; }
    public ControlsSectionView getSideSeekView() { return sideSeekView; }
    public ControlsSectionView getErrorView() { return errorView; }
    public ControlsSectionView getPlaylistView() { return playlistView; }
    public MenuView getMenuView() { return menuView; }
    public ControlsSectionView getCastingMenuView() { return castingMenuView; }
    public ControlsSectionView getChaptersView() { return chaptersView; }
}
