/*
 * Exposes chapter cues, their thumbnail images and a visibility flag to a chapter UI, and turns
 * that UI's actions into player commands. Chapter data comes from chapterTrackController's
 * LiveData, bitmaps come from thumbnailSource keyed by chapter start, and seeks, play and pause go
 * through playerControls. thumbnailsVisible is recomputed whenever ready or controls availability
 * changes, while visibleData follows the fullscreen events registered in attachListeners.
 */
package app.controls;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import java.util.List;

import androidx.annotation.NonNull;

import app.event2.ToggleEvent2;

import app.player.events.ControlsEventDispatcher;
import app.player.events.FullscreenEventRouter;

import app.captions.ChapterTrackController;

import app.listeners.PlaylistListeners;

import app.playerbridge.PlayerControls;

import events.FullscreenEvent;

import timeline.Cue2;

import player.ThumbnailControls;

import thumbnails.ThumbnailSource;

public final class PlaylistViewModel extends PluginBase implements PlaylistListeners.PlaylistMetadataListener, ThumbnailControls {
    private FullscreenEventRouter fullscreenEvents;
    private ChapterTrackController chapterTrackController;
    private ThumbnailSource thumbnailSource;
    private final PlayerControls playerControls;
    public MutableLiveData<Boolean> thumbnailsVisible;
    /**
     * Follows the fullscreen toggle and is returned by isVisible.
     */
    private MutableLiveData<Boolean> visibleData;

    public PlaylistViewModel(@NonNull ControlsEventDispatcher controlsEvents, FullscreenEventRouter fullscreenEvents, ChapterTrackController chapterTrackController, ThumbnailSource thumbnailSource, PlayerControls playerControls) {
        super(controlsEvents);
        Boolean initial = false;
        // Both flags start as false rather than null, so observers see a defined value before any
        // event.
        this.visibleData = new MutableLiveData<>(initial);
        this.thumbnailsVisible = new MutableLiveData<>(initial);
        this.fullscreenEvents = fullscreenEvents;
        this.chapterTrackController = chapterTrackController;
        this.thumbnailSource = thumbnailSource;
        this.playerControls = playerControls;
    }

    @Override
    public final void requestThumbnail(Cue2 chapter) {
        this.playerControls.seek(chapter.getStart());
    }

    @Override
    public final void onFullscreen(ToggleEvent2 event) {
        this.visibleData.setValue(event.isEnabled());
    }

    @Override
    public final void clearThumbnails() {
        this.setReady(false);
        this.playerControls.play();
    }

    @Override
    public final Bitmap getThumbnailBitmap(Cue2 chapter) {
        return this.thumbnailSource.load(chapter.getStart());
    }

    @Override
    public final void release() {
        super.release();
        this.fullscreenEvents = null;
        this.thumbnailSource = null;
    }

    @Override
    public final void setReady(Boolean ready) {
        boolean visible;
        if (ready != null) {
            visible = ready;
        } else {
            visible = false;
        }

        Boolean available = this.controlsAvailable.getValue();
        if (available != null ? !available : false) {
            this.thumbnailsVisible.setValue(false);
        } else {
            this.thumbnailsVisible.setValue(visible);
        }

        super.setReady(ready);
    }

    @Override
    public final LiveData<String> getThumbnailUrl() {
        return this.chapterTrackController.chapterTitle;
    }

    @Override
    public final void reset() {
        this.setReady(true);
        this.playerControls.pause();
    }

    @Override
    public final LiveData<Boolean> isVisible() {
        return this.visibleData;
    }

    @Override
    public final LiveData<List<Cue2>> getThumbnails() {
        return this.chapterTrackController.chapters;
    }

    @Override
    public final LiveData<Boolean> isLoaded() {
        return this.chapterTrackController.chaptersAvailable;
    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        this.fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, this);
    }

    @Override
    public final void setControlsAvailable(Boolean available) {
        Boolean ready = this.isReady().getValue();
        boolean visible;
        if (ready != null) {
            visible = ready;
        } else {
            visible = false;
        }

        if (available != null ? !available : false) {
            this.thumbnailsVisible.setValue(false);
        } else {
            this.thumbnailsVisible.setValue(visible);
        }

        super.setControlsAvailable(available);
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        this.fullscreenEvents.removeListener(FullscreenEvent.FULLSCREEN, this);
    }
}
