package com.obrenor.android.shared.views;

/** Told when a button of the {@link WebviewControlPanel} is pressed. */
public interface WebviewControlListener {
    void onZoomIn();

    void onZoomOut();

    void onForward();

    void onBack();
}
