package com.obrenor.android.shared.views;

/** A listener a {@link SlidingDrawer} keeps for when it is closed; the drawer calls nothing on it yet. */
public interface OnDrawerCloseListener {
}
