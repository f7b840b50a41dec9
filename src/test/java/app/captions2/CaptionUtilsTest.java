/*
 * Checks CaptionUtils' conversions in both directions and how CaptionTracks builds its list, using
 * JW Player Caption builders and ExoPlayer Format builders. toSubtitleConfiguration picks the MIME
 * type from the file's extension and the selection flag from the default mark. toCaption labels a
 * format from its id, its label or its language, and rejects one without a MIME type.
 * CaptionTracks.addFormats builds a list that starts with an off entry and records both the
 * selected entry and its index among the formats.
 */
package app.captions2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.util.MimeTypes;
import com.jwplayer.pub.api.media.captions.Caption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import purchase.strings.ResourceStringProvider;

/** How a caption file becomes a player subtitle, and how the player's text formats become the caption list. */
@RunWith(RobolectricTestRunner.class)
public class CaptionUtilsTest {

    /**
     * Builds a caption with only the three fields the conversions read.
     */
    private static Caption caption(String file, String label, boolean isDefault) {
        return new Caption.Builder().file(file).label(label).isDefault(isDefault).build();
    }

    /**
     * Builds a text format with only the fields toCaption and CaptionTracks read. A null MIME type
     * stands for a format that is not text.
     */
    private static Format text(String id, String mimeType, String label, String language, int flags) {
        return new Format.Builder().setId(id).setSampleMimeType(mimeType).setLabel(label).setLanguage(language)
                .setSelectionFlags(flags).build();
    }

    @Test
    public void theFilesExtensionGivesTheSubtitlesTypeAndTheDefaultIsAutoSelected() {
        // The query string ?v=2 does not hide the .vtt extension. Being the default gives the
        // autoselect flag.
        MediaItem.SubtitleConfiguration vtt = CaptionUtils.toSubtitleConfiguration(caption("http://h/en.vtt?v=2", "English", true));
        assertEquals(MimeTypes.TEXT_VTT, vtt.mimeType);
        assertEquals(C.SELECTION_FLAG_AUTOSELECT, vtt.selectionFlags);
        assertEquals("English", vtt.label);
        MediaItem.SubtitleConfiguration srt = CaptionUtils.toSubtitleConfiguration(caption("http://h/fr.srt", "Fr", false));
        assertEquals(MimeTypes.APPLICATION_SUBRIP, srt.mimeType);
        // A caption that is not the default gets no selection flags.
        assertEquals(0, srt.selectionFlags);
        assertEquals(MimeTypes.APPLICATION_TTML, CaptionUtils.toSubtitleConfiguration(caption("http://h/d.dfxp", "D", false)).mimeType);
        // A file with no extension gets an empty MIME type, not null.
        assertEquals("", CaptionUtils.toSubtitleConfiguration(caption("http://h/captions", "X", false)).mimeType);
    }

    @Test
    public void formatsBecomeCaptionsLabelledFromTheirIdLabelOrLanguage() {
        // a sideloaded id carries the caption itself; a missing label is the embedded one
        Caption sideloaded = caption("http://h/en.vtt", null, false);
        // toSideloadId encodes the caption into the format id, and toCaption recovers the file
        // from it. The caption has no label, so the fallback "Embedded" is used.
        Caption back = CaptionUtils.toCaption(text(CaptionUtils.toSideloadId(sideloaded), MimeTypes.TEXT_VTT, null, null, 0), "Embedded");
        assertEquals("http://h/en.vtt", back.getFile());
        assertEquals("Embedded", back.getLabel());
        // The text after the colon in the id wins over the format's own label "English".
        assertEquals("English (CC)", CaptionUtils.toCaption(text("1:English (CC)", MimeTypes.APPLICATION_CEA608, "English", null, 0), "E").getLabel());
        // With no label, the language code fr gives the display name "French". The undetermined
        // code und falls back to the given label.
        assertEquals("French", CaptionUtils.toCaption(text("2", MimeTypes.TEXT_VTT, null, "fr", 0), "E").getLabel());
        assertEquals("E", CaptionUtils.toCaption(text("3", MimeTypes.TEXT_VTT, null, "und", 0), "E").getLabel());
        // A format without a MIME type yields null.
        assertNull(CaptionUtils.toCaption(text("4", null, "x", null, 0), "E"));
        // CEA-708 counts as closed captions, and WebVTT does not.
        assertTrue(CaptionUtils.isClosedCaption(text("1", MimeTypes.APPLICATION_CEA708, null, null, 0)));
        assertFalse(CaptionUtils.isClosedCaption(text("2", MimeTypes.TEXT_VTT, null, null, 0)));
    }

    @Test
    public void theCaptionListStartsWithOffAndMapsEachEntryToItsFormat() {
        CaptionTracks tracks = new CaptionTracks(new ResourceStringProvider(RuntimeEnvironment.getApplication()), null, null);
        List<Format> formats = Arrays.asList(
                text("1:English (CC)", MimeTypes.APPLICATION_CEA608, "English", null, 0),
                text("2", null, "not text", null, 0),
                text("3", MimeTypes.TEXT_VTT, "German", "de", C.SELECTION_FLAG_AUTOSELECT));
        // Adding the same list twice still gives 3 entries: off, English (CC) and German. The
        // null-MIME format is skipped and the repeats are not added again.
        tracks.addFormats(formats);
        tracks.addFormats(formats);
        assertEquals(3, tracks.captions.size());
        assertEquals("off", tracks.captions.get(0).getFile());
        assertEquals("German", tracks.captions.get(2).getLabel());
        // the auto-selected format is the selected entry, at its place among the formats
        assertEquals(2, tracks.selectedIndex);
        assertEquals(2, tracks.playerTrackIndex);
    }
}
