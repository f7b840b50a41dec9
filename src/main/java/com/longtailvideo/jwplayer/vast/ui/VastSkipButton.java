package com.longtailvideo.jwplayer.vast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import resources.R;

/**
 * The ad overlay's skip button. Before the skip offset it counts down with the skip message
 * ("xx" stands for the seconds left) and cannot be clicked; from the offset on it shows the skip
 * text and passes clicks on.
 */
public class VastSkipButton extends TextView {
    private int skipOffset;
    private String skipMessage;
    private String skipText;

    public VastSkipButton(Context context) {
        this(context, null);
    }

    public VastSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        skipMessage = context.getString(R.string.ad_skip_message);
        skipText = context.getString(R.string.ad_skip_text);
    }

    public void setSkipOffset(int skipOffset) {
        this.skipOffset = skipOffset;
    }

    /** An empty or null message keeps the default one. */
    public void setSkipMessage(String skipMessage) {
        if (skipMessage != null && !skipMessage.isEmpty()) {
            this.skipMessage = skipMessage;
        }
    }

    /** An empty or null text keeps the default one. */
    public void setSkipText(String skipText) {
        if (skipText != null && !skipText.isEmpty()) {
            this.skipText = skipText;
        }
    }

    /** Position and duration of the ad, in seconds. */
    public void updateTime(double position, double duration) {
        int left = (int) Math.ceil(skipOffset - position);
        if (left > 0) {
            setText(skipMessage.replaceAll("(?i)\\bxx\\b", Integer.toString(left)));
            setEnabled(false);
        } else {
            setText(skipText);
            setEnabled(true);
        }
    }
}
