/*
 * Keeps a caption menu built from ExoPlayer text formats and switches the player's text track to
 * match. addFormats puts an Off entry at position 0, then each distinct caption, and records which
 * format position each entry came from. setSelectedTrack maps a menu position back to that format
 * position, applies it through the PlaybackPosition track-change calls and reports the new
 * selection.
 */
package app.captions2;

import com.google.android.exoplayer2.Format;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import androidx.collection.SparseArrayCompat;

import app.captions.kind.TrackType;
import player.events.CaptionEvents;
import purchase.strings.StringProvider;
import playback.PlaybackPosition;

public final class CaptionTracks {
   public final List<Caption> captions;
   public int playerTrackIndex = -1;
   public PlaybackPosition player;
   public CaptionEvents tracksListener;
   public int selectedIndex = 0;
   private int ccFormatIndex = -1;
   private SparseArrayCompat<Integer> trackIndexMap;
   private final StringProvider labels;

   public CaptionTracks(
         @NonNull StringProvider labels,
         @NonNull PlaybackPosition playback, CaptionEvents listener) {
      this.player = playback;
      this.tracksListener = listener;
      this.captions = new ArrayList<>();
      this.trackIndexMap = new SparseArrayCompat<>();
      this.labels = labels;
   }

   public final void setSelectedTrack(int index) {
      // Out-of-range positions are ignored without notifying the listener; this includes any call
      // made while the list is empty.
      if (index < 0 || index >= captions.size()) {
         return;
      }
      this.selectedIndex = index;
      boolean isOff = selectedIndex == 0;
      if (isOff) {
         // Off leaves the text output disabled (no endTrackChange); picking a track enables it.
         this.player.beginTrackChange();
         this.player.setTrack(2, -1);
      } else {
         // A menu position with no recorded format falls back to -1.
         this.playerTrackIndex = trackIndexMap.get(selectedIndex, -1);
         this.player.beginTrackChange();
         this.player.setTrack(2, this.playerTrackIndex);
         this.player.endTrackChange();
      }
      this.tracksListener.sendTrackChanged(this.selectedIndex);
   }

   public final void addFormats(List<Format> formats) {
      String off = labels.getConfirmLabel();
      String embeddedCaption = labels.getErrorMessage();
      for (int i = 0; i < formats.size(); i++) {
         Format format = formats.get(i);
         Caption caption = CaptionUtils.toCaption(format, embeddedCaption);
         if (caption != null && !captions.contains(caption)) {
            boolean selected = caption.isDefault();
            if (CaptionUtils.isClosedCaption(format)) {
               // Records the position of the latest CEA-608 or CEA-708 format seen.
               ccFormatIndex = i;
            }
            // The Off entry is inserted only once, just before the first real caption, so input
            // with no convertible formats leaves the list empty.
            if (captions.isEmpty()) {
               captions.add(new Caption.Builder()
                     .file("off")
                     .kind(TrackType.CAPTIONS)
                     .label(off)
                     .isDefault(false)
                     .build());
            }
            captions.add(caption);
            int captionIndex = captions.size() - 1;
            // Example: if format 0 converts to null and format 1 is a caption, the list becomes
            // [Off, caption] and menu position 1 maps to format 1.
            trackIndexMap.put(captionIndex, i);
            if (selected) {
               selectedIndex = captionIndex;
               playerTrackIndex = i;
            }
         }
      }
   }
}
