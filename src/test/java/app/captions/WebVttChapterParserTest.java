/*
 * Parses UTF-8 WebVTT text with one shared WebVttChapterParser and checks the resulting Cue2 list:
 * how many cues, their text with tags removed, and their start and end in whole seconds.
 */
package app.captions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import timeline.Cue2;

/** Chapters are the file's cues, in time order, in whole seconds; notes and styles are no chapters. */
@RunWith(RobolectricTestRunner.class)
public class WebVttChapterParserTest {
    /**
     * The second test runs two parses on this one instance, so it checks that a rejected file
     * leaves nothing behind.
     */
    private final WebVttChapterParser parser = new WebVttChapterParser();

    private List<Cue2> parse(String text) {
        return parser.parse(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void cuesBecomeSortedChaptersInWholeSeconds() {
        // The input mixes a STYLE block, a cue with the identifier intro, a two-line NOTE, and
        // timestamps both with and without hours. For example, 01:30.900 becomes 90 with the
        // fraction dropped, and 00:02:00.000 becomes 120.
        List<Cue2> chapters = parse("WEBVTT - chapters\nKind: chapters\n\nSTYLE\n::cue { color: red }\n\n"
                + "intro\n00:01:30.900 --> 00:02:00.000\nEnd\n\n\nNOTE two\nlines\n\n"
                + "00:00.000 --> 01:30.900\nStart <b>here</b>\n");
        assertEquals(2, chapters.size());
        // The <b> tags are removed, and the text inside them stays.
        assertEquals("Start here", chapters.get(0).getText());
        assertEquals(0, chapters.get(0).getStart());
        assertEquals(90, chapters.get(0).getEnd());
        assertEquals("End", chapters.get(1).getText());
        assertEquals(90, chapters.get(1).getStart());
        assertEquals(120, chapters.get(1).getEnd());
    }

    @Test
    public void aFileWithoutTheHeaderHasNoChaptersAndTheParserIsReusable() {
        // Without the WEBVTT header the result is an empty list. The same parser then reads a
        // headed file and finds its one cue.
        assertEquals(List.of(), parse("00:00.000 --> 00:10.000\nNo header\n"));
        assertEquals(1, parse("WEBVTT\n\n00:00.000 --> 00:10.000\nOne\n").size());
    }
}
