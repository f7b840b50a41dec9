package com.obrenor.mobile.android.library.ui.activity;

/** The tags of a mobile ticket's buttons, telling its screen which was tapped. */
enum ActionTag {
    VENUE,
    TRANSFER,
    EVENT,
    SEATMAP,
    TERMS,
    MAP
}
