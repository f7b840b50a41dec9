/*
 * Tracks chapter cues for the current playlist item and publishes them through three LiveData
 * fields: the cue list, the active chapter's title and whether a chapter is active. A new playlist
 * item cancels this controller's pending requests, resets that state and fetches each chapters
 * track over Volley, the response text being parsed into cues. Time and seek events then pick the
 * cue covering the playback position, while setup and load errors reset everything to empty.
 */
package app.captions;

import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jwplayer.pub.api.media.captions.Caption;

import androidx.lifecycle.MutableLiveData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.event2.PlaylistItemEvent;
import app.event2.ResizeEvent;
import app.event2.ViewSizeEvent;

import app.listeners.PlaylistListeners;

import setup.PlayerSetupEvent;
import setup.SetupListeners;

import app.player.events.PlaylistEventDispatcher;
import app.player.events.SeekEventRouter;
import app.player.events.SetupEventDispatcher;

import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;

import app.captions.kind.TrackType;
import timeline.Cue2;

public final class ChapterTrackController implements SetupListeners.SetupListener, PlaylistListeners.PlaylistShareListener, PlaylistListeners.PlaylistConfigListener, PlaylistListeners.PlaylistControlsListener {
    public MutableLiveData<Boolean> chaptersAvailable = new MutableLiveData<>();
    public MutableLiveData<String> chapterTitle = new MutableLiveData<>();
    public MutableLiveData<List<Cue2>> chapters = new MutableLiveData<>();
    private RequestQueue requestQueue;
    private PlaylistEventDispatcher playlistEventBus;
    private SeekEventRouter playerEventBus;
    private SetupEventDispatcher setupEventBus;
    private WebVttChapterParser chapterParser;
    private Cue2 currentChapter;

    /**
     * Registers for playlist-item, time, seek and setup events, then sets the empty initial state;
     * MutableLiveData.setValue requires the main thread, so construction must happen there.
     */
    public ChapterTrackController(RequestQueue queue,
                                  PlaylistEventDispatcher playlistEventDispatcher,
                                  SeekEventRouter playerEventDispatcher,
                                  SetupEventDispatcher setupEventDispatcher,
                                  WebVttChapterParser parser) {
        requestQueue = queue;
        playlistEventBus = playlistEventDispatcher;
        playerEventBus = playerEventDispatcher;
        setupEventBus = setupEventDispatcher;
        chapterParser = parser;
        playlistEventBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playerEventBus.addListener(SeekEvent.TIME, this);
        playerEventBus.addListener(SeekEvent.SEEK, this);
        setupEventBus.addListener(SetupEvent.SETUP, this);
        MutableLiveData<List<Cue2>> arrayList = chapters;
        arrayList.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chaptersAvailable.setValue(Boolean.FALSE);
    }

    private void onChapterLoadError(VolleyError error) {
        Log.e("JWPlayer", "Error loading chapter data: " + error.getLocalizedMessage());
        MutableLiveData<List<Cue2>> arrayList = chapters;
        arrayList.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chaptersAvailable.setValue(Boolean.FALSE);
    }

    private void parseChapters(String chapterData) {
        // The response string is re-encoded as UTF-8 for the parser; the title updates only on the
        // next time or seek event, not on load.
        List<Cue2> parsedChapters = chapterParser.parse(chapterData.getBytes(StandardCharsets.UTF_8));
        MutableLiveData<List<Cue2>> l = chapters;
        l.setValue(parsedChapters);
    }

    private void updateCurrentChapter(double time) {
        // View the chapter details
        List<Cue2> chapterList = chapters.getValue();
        boolean chaptersEmpty = (chapterList == null || chapterList.isEmpty());
        // Indicate whether we need to update the current chapter
        boolean needsChapterUpdate = currentChapter == null || time >= currentChapter.getEnd() || time < currentChapter.getStart();

        // Check if within current chapter or find active chapter
        if (!chaptersEmpty && needsChapterUpdate) {
            // Linear scan taking the first cue whose half-open range covers time; if none does,
            // title and availability are cleared. With an empty list nothing changes.
            for (Cue2 chapterDetail : chapterList) {
                if (time >= chapterDetail.getStart() && time < chapterDetail.getEnd()) {
                    currentChapter = chapterDetail;
                    chapterTitle.setValue(chapterDetail.getText());
                    chaptersAvailable.setValue(Boolean.TRUE);
                    return;
                }
            }
            currentChapter = null;
            chapterTitle.setValue("");
            chaptersAvailable.setValue(Boolean.FALSE);
        }
    }

    @Override
    public final void onSeek(ResizeEvent event) {
        // The seek event carries its target as its height.
        updateCurrentChapter(event.getHeight());
    }

    @Override
    public final void onTime(ViewSizeEvent event) {
        // The time event carries the position as its width.
        updateCurrentChapter(event.getWidth());
    }

    @Override
    public final void onSetup(PlayerSetupEvent result) {
        MutableLiveData<List<Cue2>> arrayList = chapters;
        arrayList.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chaptersAvailable.setValue(Boolean.FALSE);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Drops responses still queued for the previous item, matched through the tag set below,
        // so stale chapters cannot overwrite the new item's list.
        requestQueue.cancelAll(this);
        MutableLiveData<List<Cue2>> arrayList = chapters;
        arrayList.setValue(new ArrayList<>());
        currentChapter = null;
        chapterTitle.setValue("");
        chaptersAvailable.setValue(Boolean.FALSE);

        // Each chapters track sends its own request; the last response to arrive replaces the
        // list, and any failure resets everything.
        for (Caption track : event.getItem().getTracks()) {
            if (track.getKind() != TrackType.CHAPTERS) {
                continue;
            }
            var url = track.getFile();
            if (url == null) {
                continue;
            }
            // Protocol-relative URLs are loaded over HTTPS
            if (url.startsWith("//")) {
                url = "https:".concat(url);
            }
            Response.Listener<String> listener = s -> parseChapters(s);
            Response.ErrorListener errorListener = volleyError -> onChapterLoadError(volleyError);
            // Method 0 is Volley's GET.
            StringRequest request = new StringRequest(0, url, listener, errorListener);
            request.setTag(this);
            requestQueue.add(request);
        }
    }
}
