// Stand-in for the IMA SDK (an ad service; not served by a registry here): where the content is, so
// that breaks scheduled by time play when the content reaches them.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
