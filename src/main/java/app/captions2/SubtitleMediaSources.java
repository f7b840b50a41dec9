/*
 * Adds sideloaded caption files to a media source by merging it with one single-sample subtitle
 * source per caption. The main source comes first in the merge. Each subtitle source carries a
 * SIDELOADED track id, so the caption can later be rebuilt from the player's format.
 */
package app.captions2;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.jwplayer.pub.api.media.captions.Caption;

import java.util.ArrayList;
import java.util.List;

import app.util.UserAgents;

public final class SubtitleMediaSources {

   public static MergingMediaSource mergeSubtitles(Context context, MediaSource mediaSource, List<Caption> captions) {
      MergingMediaSource mergingMediaSource = null;
      // A null or empty caption list returns null rather than a merge of the main source alone.
      if (captions != null && !captions.isEmpty()) {
         List<MediaSource> subtitleSources = new ArrayList<>();
         subtitleSources.add(mediaSource);
         for (int i = 0; i < captions.size(); i++) {
            Caption caption = captions.get(i);
            // Captions without a file are skipped; if all are skipped, the merge holds only the
            // main source.
            if (caption.getFile() != null && !caption.getFile().isEmpty()) {
               DataSource.Factory dataSourceFactory;
               // The http check runs on the original file, before relative paths are turned into
               // asset URIs.
               if (caption.getFile().startsWith("http")) {
                  dataSourceFactory = new DefaultHttpDataSource.Factory()
                        .setUserAgent(UserAgents.userAgent(context));
               } else {
                  dataSourceFactory = new DefaultDataSourceFactory(context, UserAgents.userAgent(context));
               }
               Caption assetCaption = CaptionUtils.toAssetCaption(caption);
               MediaItem.SubtitleConfiguration subtitle = CaptionUtils.toSubtitleConfiguration(assetCaption);
               String id = CaptionUtils.toSideloadId(assetCaption);
               MediaSource subtitleSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                     .setTrackId(id)
                     .createMediaSource(subtitle, C.TIME_UNSET);
               subtitleSources.add(subtitleSource);
            }
         }
         mergingMediaSource = new MergingMediaSource(subtitleSources.toArray(new MediaSource[subtitleSources.size()]));
      }
      return mergingMediaSource;
   }
}
