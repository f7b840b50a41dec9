package app.captions;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttCssStyle;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timeline.Cue2;

/**
 * One buffer is reused by every parse call, so an instance parses one input at a time.
 */
public final class WebVttChapterParser {
    private final ParsableByteArray buffer = new ParsableByteArray();

    /**
     * Returns 0 at end of data, 1 for NOTE, 2 for STYLE and 3 for anything else, which is read as
     * a cue. Every branch sets a value, so the loop runs once.
     */
    private static int readBlockType(ParsableByteArray buffer) {
        int previousPos = -1;
        int blockType = -1;

        while (blockType == -1) {
            previousPos = buffer.getPosition();
            String fileLine = buffer.readLine();
            if (fileLine == null) {
                blockType = 0;
            } else if ("STYLE".equals(fileLine)) {
                blockType = 2;
            } else if (fileLine.startsWith("NOTE")) {
                blockType = 1;
            } else {
                blockType = 3;
            }
        }

        // Return to previous position to continue parsing on next call
        buffer.setPosition(previousPos);
        return blockType;
    }

    /**
     * A null line at end of data counts as empty too, so the loop stops there.
     */
    private static void skipBlock(ParsableByteArray buffer) {
        // Read lines until the empty line that ends the current block
        while (!TextUtils.isEmpty(buffer.readLine())) {}
    }

    /**
     * Input that fails the header check gives an empty list, not an exception.
     */
    public final List<Cue2> parse(byte[] data) {
        // Keep a local list of the returned chapter list
        List<Cue2> chapters = new ArrayList<>();

        buffer.reset(data, data.length);
        // Stays empty because style blocks are skipped, so cues get no styles.
        ArrayList<WebvttCssStyle> styles = new ArrayList<>();

        // Verify the file is valid before we start on the parsing
        try {
            WebvttParserUtil.validateWebvttHeaderLine(buffer);
        } catch (ParserException e) {
            return chapters;
        }
        // Skips the rest of the header block.
        skipBlock(buffer);

        while (true) {
            // If the end of the data is reached, break out of loop
            int blockType = readBlockType(buffer);
            if (blockType == 0) {
                break;
            } else if (blockType == 3) {
                // Parse a cue block if the active block is of that type
                WebvttCueInfo info = WebvttCueParser.parseCue(buffer, styles);
                // A block that parseCue cannot read returns null and is dropped.
                if (info != null) {
                    // Times are cut down to whole seconds, for example 90,900,000 µs becomes 90.
                    // Null cue text becomes "".
                    Cue2 cueDetails = new Cue2(info.cue.text != null ? info.cue.text.toString() : "", TimeUnit.MICROSECONDS.toSeconds(info.startTimeUs), TimeUnit.MICROSECONDS.toSeconds(info.endTimeUs));
                    chapters.add(cueDetails);
                }
            } else {
                // Style and note blocks are not chapters, skip block
                skipBlock(buffer);
            }
        }

        // Sort the chapters
        Collections.sort(chapters);
        return chapters;
    }
}
