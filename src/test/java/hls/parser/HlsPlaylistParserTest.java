package hls.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;
import java.util.Arrays;
import java.util.List;

import app.event2.DateRangeCue;
import app.event2.DateRangeEvent;
import app.event2.ProgramDateCue;

/** Times come from the segments listed above a tag; dates and attributes from the tag's own text. */
@RunWith(RobolectricTestRunner.class)
public class HlsPlaylistParserTest {

    @Test
    public void tagsTakeTheirTimesFromTheSegmentsAndTheirDatesAndAttributesFromTheText() {
        List<DateRangeEvent> cues = HlsPlaylistParser.parseTags(Arrays.asList(
                "#EXTM3U",
                "#EXT-X-PROGRAM-DATE-TIME:2026-06-01T10:00:00,123456+02:00",
                "#EXTINF:6.0,",
                "#EXTINF:4,",
                "#EXT-X-DATERANGE:ID=\"ad\",CLASS=\"a,b\",X-URL=\"q=1\",START-DATE=\"2026-06-01T08:00:10Z\",PLANNED-DURATION=15.5",
                "#EXTINF:2.5,"), null, 100);
        assertEquals(2, cues.size());
        ProgramDateCue start = (ProgramDateCue) cues.get(0);
        assertEquals(100, start.getStart(), 0);
        assertEquals(106, start.getEnd(), 0);
        // the fraction cut to milliseconds, the offset applied
        assertEquals(Instant.parse("2026-06-01T08:00:00.123Z").toEpochMilli(), start.getTime().getTime());

        DateRangeCue range = (DateRangeCue) cues.get(1);
        assertEquals(DateRangeEvent.RangeType.DATE_RANGE, range.getRangeType());
        assertEquals(110, range.getStart(), 0);
        assertEquals(112.5, range.getEnd(), 0);
        assertEquals("ad", range.getCueId());
        // quoted commas and equals signs stay in their values
        assertEquals("a,b", range.getAttributes().get("CLASS"));
        assertEquals("q=1", range.getAttributes().get("X-URL"));
        assertEquals(Instant.parse("2026-06-01T08:00:10Z").toEpochMilli(), range.getEndDate().getTime());
        assertEquals(15.5, range.getDuration(), 0);
    }

    @Test
    public void missingValuesGiveTheDefaults() {
        long before = System.currentTimeMillis();
        List<DateRangeEvent> cues = HlsPlaylistParser.parseTags(Arrays.asList(
                "#EXTINF:2.0,",
                "#EXT-X-PROGRAM-DATE-TIME:yesterday",
                "#EXT-X-DATERANGE:CLASS=\"x\",START-DATE=\"2026-06-01\""), null, 0);
        // an unreadable program date-time is now; a last tag ends a second after its start
        assertTrue(((ProgramDateCue) cues.get(0)).getTime().getTime() >= before);
        DateRangeCue range = (DateRangeCue) cues.get(1);
        assertEquals(2, range.getStart(), 0);
        assertEquals(3, range.getEnd(), 0);
        assertEquals("", range.getCueId());
        assertEquals(-1, range.getDuration(), 0);
        // a date without a time is no START-DATE
        assertNull(range.getEndDate());
    }
}
