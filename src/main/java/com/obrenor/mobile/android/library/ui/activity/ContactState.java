package com.obrenor.mobile.android.library.ui.activity;

/** How the transfer screen's recipient was given. */
enum ContactState {
    CONTACT_INIT,
    CONTACT_EMPTY,
    CONTACT_INPUT,
    CONTACT_SELECTED
}
