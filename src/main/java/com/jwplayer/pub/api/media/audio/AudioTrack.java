/*
 * Holds the name, language and two selection flags of one audio track; the constructor sets them
 * once, and they are read through getters.
 */
package com.jwplayer.pub.api.media.audio;

/**
 * One audio track of the current stream.
 */
public class AudioTrack {
    private final String name;
    private final String language;
    private final boolean autoSelect;
    private final boolean defaultTrack;

    /**
     * Both flags are kept as given, and nothing here checks that only one track is the default.
     */
    public AudioTrack(String name, String language, boolean autoSelect, boolean defaultTrack) {
        this.name = name;
        this.language = language;
        this.autoSelect = autoSelect;
        this.defaultTrack = defaultTrack;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public boolean isDefaultTrack() {
        return defaultTrack;
    }
}
