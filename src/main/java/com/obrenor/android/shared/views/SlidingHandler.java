package com.obrenor.android.shared.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs the frames of a {@link SlidingDrawer} animation: message 1000 draws the next frame. */
final class SlidingHandler extends Handler {
    private final SlidingDrawer drawer;

    SlidingHandler(SlidingDrawer drawer, byte unused) {
        super(Looper.getMainLooper());
        this.drawer = drawer;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1000) {
            SlidingDrawer.doAnimation(drawer);
        }
    }
}
