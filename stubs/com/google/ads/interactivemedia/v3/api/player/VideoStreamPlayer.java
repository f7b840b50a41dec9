// Stand-in for the IMA SDK (an ad service; not served by a registry here): the app's player of a
// stream with ads put in by the server. The stream manager loads the stream through it, reads where
// the stream is and tells it when an ad break starts and ends.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

public interface VideoStreamPlayer extends ContentProgressProvider {
    void loadUrl(String url, List<HashMap<String, String>> subtitles);

    void addCallback(VideoStreamPlayerCallback callback);

    void removeCallback(VideoStreamPlayerCallback callback);

    void onAdBreakStarted();

    void onAdBreakEnded();

    interface VideoStreamPlayerCallback {
        void onContentComplete();
    }
}
