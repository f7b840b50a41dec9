package com.soldalin.rnjwplayer;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * The expanded cast controls that the cast notification opens.
 */
public class PendingIntentCallback extends ExpandedControllerActivity {
}
