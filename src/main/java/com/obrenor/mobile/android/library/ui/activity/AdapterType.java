package com.obrenor.mobile.android.library.ui.activity;

/** What the favourite artists list shows: nothing yet, the favourites, or artists like them. */
enum AdapterType {
    INIT_ADAPTER,
    ARTIST_ADAPTER,
    SIMILAR_ARTIST_ADAPTER
}
