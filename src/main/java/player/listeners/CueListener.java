package player.listeners;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Told the text cues the native player shows now.
 */
public interface CueListener {
    void onCues(List<Cue> cues);

    void onCleared();
}
