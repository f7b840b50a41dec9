/*
 * Builds the settings menu as a control area holding four submenu areas, each created and added in
 * the constructor and reached through its getter.
 */
package com.jwplayer.ui.views;

import android.content.Context;

/**
 * The settings menu with its four submenus.
 */
public class MenuView extends ControlsSectionView {
    private final ControlsSectionView qualitySubmenuView;
    private final ControlsSectionView captionsSubmenuView;
    private final ControlsSectionView playbackRatesSubmenuView;
    private final ControlsSectionView audiotracksSubmenuView;

    public MenuView(Context context) {
        super(context);
        // The order of adding sets the drawing order: the audio tracks submenu, added last, is
        // drawn above the others when several are visible.
        qualitySubmenuView = add(context);
        captionsSubmenuView = add(context);
        playbackRatesSubmenuView = add(context);
        audiotracksSubmenuView = add(context);
    }

    /**
     * Creates a plain area, adds it as a child and returns it for the field.
     */
    private ControlsSectionView add(Context context) {
        ControlsSectionView view = new ControlsSectionView(context);
        addView(view);
        return view;
    }

    public ControlsSectionView getQualitySubmenuView() {
        return qualitySubmenuView;
    }

    public ControlsSectionView getCaptionsSubmenuView() {
        return captionsSubmenuView;
    }

    public ControlsSectionView getPlaybackRatesSubmenuView() {
        return playbackRatesSubmenuView;
    }

    public ControlsSectionView getAudiotracksSubmenuView() {
        return audiotracksSubmenuView;
    }
}
