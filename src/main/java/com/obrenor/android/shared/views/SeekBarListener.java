package com.obrenor.android.shared.views;

/** Told when the user moves a thumb of a {@link RangeSeekBar}; it reads the values from the bar. */
public interface SeekBarListener {
    void onRangeChanged();
}
