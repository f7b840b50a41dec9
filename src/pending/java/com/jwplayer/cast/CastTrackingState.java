package com.jwplayer.cast;

import android.util.SparseLongArray;

import cast.CaptionTrackMapper;

import player.events.CaptionEvents;

/**
 * Holds three collaborators, an index and a timestamp map. The map stays null until it is
 * assigned.
 */
public final class CastTrackingState {
  final CaptionEvents logger;
  final CastProvider castContext;
  final CaptionTrackMapper metrics;
  /**
   * Starts at -1, which is below any valid index.
   */
  int lastIndex = -1;
  SparseLongArray timestamps;

  public CastTrackingState(CastProvider castContext, CaptionTrackMapper metrics, CaptionEvents logger) {
    this.castContext = castContext;
    this.metrics = metrics;
    this.logger = logger;
  }
}
