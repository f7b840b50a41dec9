package com.obrenor.android.shared.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Range seek bar that forwards value changes from the base class to an optional listener, which
 * then has to query the selected values itself.
 */
public class RangeSeekBar extends AbsRangeSeekBar {

	public RangeSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	final void onValuesChanged(float min, float max, boolean fromUser) {
		super.onValuesChanged(min, max, fromUser);
		// The base class handling runs first. A null listener means changes are not reported.
		if (changeListener != null) {
			SeekBarListener listener = changeListener;
			// the selected values are read but not handed to the listener
			getSelectedMinValue();
			getSelectedMaxValue();
			listener.onRangeChanged();
		}
	}

	private SeekBarListener changeListener;
	
	public final void setChangeListener(SeekBarListener listener) {
		changeListener = listener;
	}

	@Override
	final void onTrackingStarted() {
		if (changeListener != null) {
			SeekBarListener listener = changeListener;
		}
	}

	@Override
	final void onTrackingStopped() {
		if (changeListener != null) {
			SeekBarListener listener = changeListener;
		}
	}
	
}
