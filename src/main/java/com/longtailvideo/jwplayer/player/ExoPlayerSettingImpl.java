package com.longtailvideo.jwplayer.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;

import player.events2.PreloadController;

/**
 * The native players' load control, which the host may replace, and whether HLS streams are
 * prepared without loading chunks.
 */
public final class ExoPlayerSettingImpl implements PreloadController {
    private LoadControl loadControl;
    private boolean chunkLessPreparation;

    @Override
    public void setLoadControl(@Nullable LoadControl loadControl) {
        this.loadControl = loadControl;
    }

    /**
     * Without one set, each player gets a new default load control.
     */
    @NonNull
    @Override
    public LoadControl getLoadControl() {
        return loadControl != null ? loadControl : new DefaultLoadControl();
    }

    @Override
    public boolean isChunkLessPreparationEnabled() {
        return chunkLessPreparation;
    }

    @Override
    public void enableChunkLessPreparation() {
        chunkLessPreparation = true;
    }
}
