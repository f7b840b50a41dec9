package com.obrenor.mobile.android.library.ui.activity;

/**
 * The wait dialog over the transfer review: up while the transfer loads or is accepted, to be
 * lowered at the next refresh once the transfer manager is idle, or down.
 */
enum ShieldState {
    SHIELD_UP, LOWER_SHIELD, SHIELD_DOWN
}
