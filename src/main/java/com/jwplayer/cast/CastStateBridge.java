/*
 * Sends scripts to the casting plugin through AdEventSender. pushPlayerState lowercases the enum
 * name with Locale.US, so PLAYING gives setState('playing'); regardless of the device locale.
 */
package com.jwplayer.cast;

import player.events2.PlaybackState;

import java.util.Locale;

import webbridge.AdEventSender;

public final class CastStateBridge {
  final AdEventSender jsEvaluator;

  public CastStateBridge(AdEventSender jsEvaluator) {
    this.jsEvaluator = jsEvaluator;
  }

  public final void pushPlayerState(PlaybackState state) {
    String s = "setState('" + state.name().toLowerCase(Locale.US) + "');";
    jsEvaluator.sendAdEvent("playerInstance.plugins.casting.".concat(String.valueOf(s)), true, true);
  }
}
