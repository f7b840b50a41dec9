/*
 * Static helpers that give ToggleButtons the app's on and off strings before their checked state
 * is set; other CompoundButtons only get the state.
 */
package com.obrenor.mobile.android.library.ui.style;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.obrenor.mobile.android.na.R;

/** Gives a toggle the app's on and off labels. */
public final class ToggleStyler {
    private ToggleStyler() {
    }

    public static void apply(CompoundButton button) {
        if (button instanceof ToggleButton) {
            ToggleButton toggle = (ToggleButton) button;
            toggle.setTextOn(button.getContext().getString(R.string.tm_toggle_on));
            toggle.setTextOff(button.getContext().getString(R.string.tm_toggle_off));
            // Setting the same state again makes the toggle show the newly set label at once.
            toggle.setChecked(toggle.isChecked());
        }
    }

    public static void setChecked(CompoundButton button, boolean checked) {
        apply(button);
        button.setChecked(checked);
    }

    public static void applyState(CompoundButton button, boolean checked) {
        // The same as setChecked: the labels are applied again on each call.
        setChecked(button, checked);
    }
}
