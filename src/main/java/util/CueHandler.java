package util;

import com.google.android.exoplayer2.text.Cue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the text of the cues the native player shows now; the page draws the captions.
 */
public final class CueHandler {
    private static volatile List<String> currentCues = Collections.emptyList();

    public static void handleCues(List<Cue> cues) {
        List<String> texts = new ArrayList<>();
        for (Cue cue : cues) {
            if (cue.text != null) {
                texts.add(cue.text.toString());
            }
        }
        currentCues = texts;
    }

    public static List<String> getCurrentCues() {
        return currentCues;
    }
}
