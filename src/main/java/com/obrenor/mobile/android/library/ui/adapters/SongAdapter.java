package com.obrenor.mobile.android.library.ui.adapters;

import android.content.Context;

import com.obrenor.app.model.Song;
import com.obrenor.app.StringUtils;
import com.obrenor.mobile.android.na.R;

/**
 * The songs of a set list. The song whose preview plays is the current one; tapping it again
 * stops it, so there is then no current song.
 */
public class SongAdapter extends ItemsAdapter {
    private Song currentSong;

    public SongAdapter(Context context) {
        super(context);
    }

    public void setCurrentSong(Song song) {
        currentSong = song == currentSong ? null : song;
        notifyDataSetChanged();
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /** The preview stopped: no song plays now. */
    public void updateState() {
        currentSong = null;
        notifyDataSetChanged();
    }

    @Override
    String label(Object item) {
        Song song = (Song) item;
        int position = items.indexOf(song) + 1;
        if (song == currentSong) {
            return context.getString(R.string.tm_setlist_song_playing, position, song.getTitle());
        }
        return StringUtils.isEmpty(song.getPreviewUrl()) ? context.getString(R.string.tm_setlist_song, position, song.getTitle())
                : context.getString(R.string.tm_setlist_song_preview, position, song.getTitle());
    }
}
