/*
 * Sets the decor view's system UI flags through the handler: entering fullscreen hides the status
 * and navigation bars, and leaving it clears every flag.
 */
package com.jwplayer.pub.api.fullscreen.delegates;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.lifecycle.Lifecycle;

/**
 * Hides the system bars while fullscreen and shows them again after.
 */
public class SystemUiDelegate {
    /**
     * Sticky immersive mode lets a swipe show the bars for a while before they hide again.
     */
    private static final int FULLSCREEN_FLAGS = View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    private final Handler handler;
    private final View decorView;

    public SystemUiDelegate(Activity activity, Lifecycle lifecycle, Handler handler, View decorView) {
        this.handler = handler;
        this.decorView = decorView;
    }

    public void setFullscreen(boolean fullscreen) {
        handler.post(() -> decorView.setSystemUiVisibility(fullscreen ? FULLSCREEN_FLAGS : View.SYSTEM_UI_FLAG_VISIBLE));
    }
}
