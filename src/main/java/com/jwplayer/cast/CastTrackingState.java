/*
 * Holds caption-related cast state in package-visible fields for other classes in this package.
 * lastIndex starts at -1 and captionTimeStamps starts as null.
 */
package com.jwplayer.cast;

import android.util.SparseLongArray;

import cast.CaptionTrackMapper;

import player.events.CaptionEvents;

public final class CastTrackingState {
  final CaptionEvents captionEvents;
  final CastProvider provider;
  final CaptionTrackMapper trackMapper;
  int lastIndex = -1;
  SparseLongArray captionTimeStamps;

  public CastTrackingState(CastProvider provider, CaptionTrackMapper trackMapper, CaptionEvents captionEvents) {
    this.provider = provider;
    this.trackMapper = trackMapper;
    this.captionEvents = captionEvents;
  }
}
