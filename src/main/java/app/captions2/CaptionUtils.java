/*
 * Converts between ExoPlayer formats, caption entries and subtitle configurations. Sideloaded
 * subtitles get a track id made of the SIDELOADED prefix plus the caption's JSON. This lets
 * toCaption rebuild the original entry when the player later reports that format.
 */
package app.captions2;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.pub.api.media.captions.Caption;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

import app.captions.kind.TrackType;
import app.json.CaptionSerializer;
import app.language.LanguageLabels;

public final class CaptionUtils {

   @Nullable
   public static Caption toCaption(Format format, String embeddedCaption) {
      // Formats without a sample MIME type are not treated as text tracks and yield null.
      boolean isTextTrack = format != null && format.sampleMimeType != null;
      if (!isTextTrack) {
         return null;
      }
      String languageId = "";
      boolean isSideLoadedById = format != null && format.id != null && format.id.startsWith("SIDELOADED");
      if (isSideLoadedById) {
         String data = format.id.substring("SIDELOADED".length());
         try {
            Caption caption = serializer.parseCaption(data);
            // A missing label is filled in from embeddedCaption.
            if (caption.getLabel() == null) {
               caption = new Caption.Builder(caption)
                     .label(embeddedCaption)
                     .build();
            }
            return caption;
         } catch (JSONException e) {
            e.printStackTrace();
         }
      } else {
         languageId = format.label;
         if (languageId == null) {
            languageId = LanguageLabels.labelFor(format.language, embeddedCaption);
         }
         // Example: label "English" with id "1:English (CC)" becomes "English (CC)"; a second
         // segment that does not contain the label is ignored.
         if (format.id != null && format.id.contains(":")) {
            String label = format.id.split(":")[1];
            if (label.contains(languageId)) {
               languageId = label;
            }
         }
         return new Caption.Builder()
               .isDefault((format.selectionFlags & C.SELECTION_FLAG_AUTOSELECT) != 0)
               .kind(TrackType.CAPTIONS)
               .file(format.id)
               .label(languageId)
               .build();
      }
      return null;
   }

   public static Caption toAssetCaption(@NonNull Caption caption) {
      String url = caption.getFile();
      if (!url.startsWith("/") && !url.contains("//")) {
         return new Caption.Builder(caption)
               .file("asset:///" + url)
               .build();
      }
      return caption;
   }

   public static boolean isClosedCaption(Format format) {
      boolean closedCaption = false;
      if (format != null) {
         String mimeType = format.sampleMimeType;
         if (mimeType != null) {
            closedCaption = format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608)
                  || format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA708);
         }
      }
      return closedCaption;
   }

   public static MediaItem.SubtitleConfiguration toSubtitleConfiguration(Caption caption) {
      String file = caption.getFile();
      // resolve mime type of subtitles
      String mimeType = "";
      // The MIME type comes from the first matching extension substring, checked in the order
      // .vtt, then .srt or .txt, then .xml or .dfxp. Other names get no recognised type.
      if (file != null && !file.isEmpty()) {
         if (file.contains(".vtt")) {
            mimeType = MimeTypes.TEXT_VTT;

         } else if (file.contains(".srt") || file.contains(".txt")) {
            mimeType = MimeTypes.APPLICATION_SUBRIP;

         } else if (file.contains(".xml") || file.contains(".dfxp")) {
            mimeType = MimeTypes.APPLICATION_TTML;
         }
      }
      final MediaItem.SubtitleConfiguration.Builder builder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(file));
      return builder.setMimeType(mimeType)
            .setSelectionFlags(caption.isDefault() ? C.SELECTION_FLAG_AUTOSELECT : 0)
            .setLabel(caption.getLabel())
            .setLanguage(null)
            .build();
   }

   /**
    * The output round-trips through toCaption, which strips the prefix and parses the rest.
    */
   public static String toSideloadId(Caption caption) {
      return "SIDELOADED" + serializer.toJson(caption);
   }

   /**
    * Shared by toCaption and toSideloadId, so ids are written and parsed by the same serializer.
    */
   private static final CaptionSerializer serializer = new CaptionSerializer();
}
