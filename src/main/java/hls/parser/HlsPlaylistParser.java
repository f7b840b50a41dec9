/*
 * Turns HLS playlist tag lines into timed cue events. parseTags walks the lines once and adds each
 * #EXTINF duration to a running position in seconds. Each date-range or program-date-time line
 * becomes a cue that starts at that position and ends where nextSegmentEnd finds the next segment
 * duration. parseDate normalizes timestamps and tries a list of formats chosen by Android SDK
 * level.
 */
package hls.parser;

import android.os.Build;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.jwplayer.pub.api.PlayerApi;

import androidx.annotation.Nullable;

import app.event2.DateRangeCue;
import app.event2.DateRangeEvent;
import app.event2.ProgramDateCue;

public final class HlsPlaylistParser {

    /**
     * Captures the number after #EXTINF:, so "#EXTINF:6.006," yields 6.006.
     */
    private final static Pattern extInfPattern = Pattern.compile("#EXTINF:([\\d\\.]+)\\b");
    private final static Pattern dateRangePattern = Pattern.compile("#EXT-X-DATERANGE:(.+)");
    private final static Pattern programDateTimePattern = Pattern.compile("#EXT-X-PROGRAM-DATE-TIME:(.+)");
    private final static TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");

    /**
     * Keeps three fractional digits and uses a dot as the separator: "00,123456Z" becomes
     * "00.123Z", which fits the SSS patterns.
     */
    private static String fractionalSecondsRegex = "[.,]([\\d]{3})[\\d]*";
    private static String zoneSuffixRegex = "Z$";
    private static String utcOffset = "+0000";
    private static String timezoneOffsetRegex = "([-+][\\d]{2}):([\\d]{2})";

    /**
     * Returns inst plus the duration of the first #EXTINF at or after index i, or inst + 1 when
     * none follows. A #EXTINF whose number does not match gives a zero-length range. Example: inst
     * 16 and a later "#EXTINF:4.0" give 20.0.
     */
    private static double nextSegmentEnd(List<String> lines, int i, double inst) {
        double end = inst + 1.0d;
        for (; i < lines.size(); i++) {

            String line = lines.get(i);

            if (line.startsWith("#EXTINF")) {
                Matcher matcher = extInfPattern.matcher(line);
                double sl = matcher.find() ? Double.parseDouble(matcher.group(1)) : 0.0d;
                end = inst + sl;
                break;
            }
        }

        return end;
    }

    @Nullable
    private static Date parseDate(String dateString) {
        dateString = dateString.replaceAll(fractionalSecondsRegex, ".$1");
        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.N) {
            // Older platforms lack the 'X' pattern, so normalize offsets for 'Z'
            dateString = dateString.replaceAll(timezoneOffsetRegex, "$1$2");
            dateString = dateString.replaceAll(zoneSuffixRegex, utcOffset);
        }
        // Formats are tried in list order and the first success wins. On SDK N and above the X
        // variants also accept a literal Z and offsets like +05:30.
        List<DateFormat> formats = new ArrayList<>();
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"));
        if (version >= Build.VERSION_CODES.N) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX"));
        }
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        if (version >= Build.VERSION_CODES.N) {
            formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"));
        }
        // Last resort with no zone field, so the time is read as UTC. parse(String) need not
        // consume the whole input, so trailing text it cannot read is ignored.
        formats.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"));

        // A fresh set of formatters is built on each call, so no formatter is shared between calls
        // or threads.
        for (DateFormat format : formats) {
            format.setTimeZone(utcTimeZone);
        }

        for (DateFormat format : formats) {
            try {
                return format.parse(dateString);
            } catch (ParseException ignore) {
            }
        }
        // Returns null when no format matched.
        return null;
    }

    /**
     * Returns events in line order. Each #EXTINF adds its duration before the same line is checked
     * for other tags. So inst 10 and the lines [#EXTINF:6, #EXT-X-DATERANGE…, #EXTINF:4] give a
     * date-range cue from 16 to 20.
     */
    static public List<DateRangeEvent> parseTags(List<String> tags, PlayerApi player, double inst) {
        List<DateRangeEvent> events = new ArrayList<>();

        for (int i = 0; i < tags.size(); i++) {

            String tag = tags.get(i);

            if (tag.startsWith("#EXTINF")) {
                Matcher matcher = extInfPattern.matcher(tag);
                inst += matcher.find() ? Double.parseDouble(matcher.group(1)) : 0.0d;
            }

            if (tag.startsWith("#EXT-X-DATERANGE")) {
                events.add(parseDateRange(tag, tags, i, inst, player));
            }

            if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME")) {
                // The current time is used when the timestamp is missing or cannot be parsed.
                Date d = new Date();
                Matcher matcher = programDateTimePattern.matcher(tag);
                Date parsed = matcher.find() ? parseDate(matcher.group(1)) : null;
                if (parsed != null) {
                    d = parsed;
                }
                events.add(new ProgramDateCue(player, tag, inst, nextSegmentEnd(tags, i, inst), d));
            }
        }

        return events;
    }

    /**
     * Every attribute goes into attrs with surrounding quotes stripped, and ID, START-DATE and
     * PLANNED-DURATION are also kept separately. No START-DATE leaves the current time, an
     * unparseable one gives null, and no PLANNED-DURATION leaves -1. A repeated key overwrites the
     * earlier value.
     */
    private static DateRangeCue parseDateRange(String tag, List<String> tags, int i, double inst, PlayerApi player) {
        Date d = new Date();
        String id = "";
        double pd = -1.0d;
        Map<String, String> attrs = new HashMap<>();
        Matcher matcher = dateRangePattern.matcher(tag);
        // A tag with nothing after the colon does not match, which leaves attrs and id empty.
        if (matcher.find()) {
            // Split on commas and equals signs that are not inside quotes
            for (String pair : matcher.group(1).split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)")) {
                // Example: 'ID="ad,1"' splits on the unquoted equals sign into ID and "ad,1", and
                // the quoted comma stays intact.
                String[] kv = pair.split("=(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
                String k = kv[0];
                // A key with no value maps to an empty string. Only one leading and one trailing
                // quote are removed.
                String v = kv.length > 1 ? kv[1].replaceAll("^\"", "").replaceAll("\"$", "") : "";
                attrs.put(k, v);
                if (k.equals("ID")) {
                    id = v;
                }
                if (k.equals("START-DATE")) {
                    d = parseDate(v);
                }
                if (k.equals("PLANNED-DURATION")) {
                    pd = Double.parseDouble(v);
                }
            }
        }
        return new DateRangeCue(player, attrs, tag, inst, nextSegmentEnd(tags, i, inst), id, d, pd);
    }
}
