package com.longtailvideo.jwplayer.core;

import app.listeners.StringListener;

/**
 * Where the host's WebVTT cue listener is kept.
 */
public final class CaptionsRenderer {
    public StringListener vttCueListener;
}
