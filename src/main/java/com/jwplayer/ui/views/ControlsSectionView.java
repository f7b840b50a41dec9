/*
 * Shows or hides one control area by changing its Android visibility.
 */
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import ui.controls.ControlsSection;
import ui.controls.ControlsVisibility;

/**
 * One area of the player's controls, shown or hidden as a whole.
 */
public class ControlsSectionView extends FrameLayout implements ControlsSection {

    public ControlsSectionView(Context context) {
        super(context);
    }

    @Override
    public void show(ControlsVisibility visibility) {
        // The visibility argument is not read; every show makes the whole area visible.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden area takes no layout space; isShowing then
        // reports false.
        setVisibility(View.GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
