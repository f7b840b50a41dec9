/*
 * Draws a track with a highlighted range between two thumbs and lets a finger drag them. Pixel
 * positions map to whole values through valueAt, and back through xOf, linearly over the view's
 * width. A touch picks one thumb on ACTION_DOWN and moves it on later events. The setters clamp
 * and redraw, and the package-private hooks report starts, stops and changes.
 */
package com.obrenor.android.shared.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs choosing a range of whole values between an absolute minimum and maximum.
 * Subclasses hear of changes through the hooks.
 */
public abstract class AbsRangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int absoluteMin = 0;
    private int absoluteMax = 100;
    private int selectedMin = 0;
    private int selectedMax = 100;
    private boolean draggingMin;
    /**
     * Set when the thumbs coincide and the touch lands on them; the thumb is then chosen only once
     * the finger moves off that value.
     */
    private boolean pendingTie;

    public AbsRangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMinimumHeight(48);
    }

    public int getAbsoluteMinValue() {
        return absoluteMin;
    }

    public void setAbsoluteMinValue(int value) {
        absoluteMin = value;
        invalidate();
    }

    public int getAbsoluteMaxValue() {
        return absoluteMax;
    }

    public void setAbsoluteMaxValue(int value) {
        absoluteMax = value;
        invalidate();
    }

    public int getSelectedMinValue() {
        return selectedMin;
    }

    /** Kept inside the absolute range and not above the selected maximum. */
    public void setSelectedMinValue(int value) {
        // With absoluteMin 0 and selectedMax 60, a value of 80 becomes 60 and -5 becomes 0.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public int getSelectedMaxValue() {
        return selectedMax;
    }

    /** Kept inside the absolute range and not below the selected minimum. */
    public void setSelectedMaxValue(int value) {
        // With absoluteMax 100 and selectedMin 20, a value of 10 becomes 20 and 150 becomes 100.
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    void onValuesChanged(float min, float max, boolean fromUser) {
    }

    void onTrackingStarted() {
    }

    void onTrackingStopped() {
    }

    private int valueAt(float x) {
        // A width of at least 1 avoids dividing by zero before layout. With width 200 and range 0
        // to 100, x 50 gives 25, and an x outside the view clamps to an end.
        float width = Math.max(1, getWidth());
        return absoluteMin + Math.round(Math.max(0, Math.min(1, x / width)) * (absoluteMax - absoluteMin));
    }

    private float xOf(int value) {
        // With value 25 on width 200, x is 50. An empty range puts both thumbs at 0.
        return absoluteMax == absoluteMin ? 0 : getWidth() * (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
    }

    /** The thumb nearer the touch follows the finger. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = valueAt(event.getX());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // When the thumbs are apart, the nearer thumb wins and a tie goes to the minimum: with
            // 20 and 60, a touch at 40 moves the minimum.
            draggingMin = selectedMin == selectedMax ? value <= selectedMin
                    : Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
            pendingTie = selectedMin == selectedMax && value == selectedMin;
            onTrackingStarted();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            onTrackingStopped();
            // Returns before the setters, so lifting the finger changes no value.
            return true;
        case MotionEvent.ACTION_MOVE:
            if (pendingTie && value != selectedMin) {
                draggingMin = value < selectedMin;
                pendingTie = false;
            }
            break;
        default:
            break;
        }
        // Also runs on ACTION_DOWN, so a tap makes the chosen thumb jump to the touch;
        // onValuesChanged fires every time, even with no change.
        if (draggingMin) {
            setSelectedMinValue(value);
        } else {
            setSelectedMaxValue(value);
        }
        onValuesChanged(selectedMin, selectedMax, true);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(0xFFB0BEC5);
        canvas.drawRect(0, y - 2, getWidth(), y + 2, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawRect(xOf(selectedMin), y - 3, xOf(selectedMax), y + 3, paint);
        canvas.drawCircle(xOf(selectedMin), y, 12, paint);
        canvas.drawCircle(xOf(selectedMax), y, 12, paint);
    }
}
