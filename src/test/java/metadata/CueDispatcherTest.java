package metadata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.event2.ErrorEvent;
import app.event2.SeekEvent2;
import app.listeners.PlaylistListeners;
import app.player.events.AdEventDispatcher;
import app.player.events.BufferEventDispatcher;
import app.player.events.MetadataEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.player.events.PlaylistEventDispatcher;
import app.player.events.SetupEventDispatcher;
import events.MetadataEvent;
import hls.tags.ProgramDateTimeTag;
import hls.tags.Tag;

/** Stored cues go out when the buffer passes them; nothing goes out before the provider is ready. */
@RunWith(RobolectricTestRunner.class)
public class CueDispatcherTest {
    private final List<Double> heard = new ArrayList<>();
    private CueDispatcher cues;

    @Before
    public void build() {
        Handler handler = new Handler(Looper.getMainLooper());
        PlaylistEventDispatcher playlist = new PlaylistEventDispatcher(handler);
        AdEventDispatcher ads = new AdEventDispatcher(handler);
        MetadataEventDispatcher local = new MetadataEventDispatcher(handler, playlist, ads);
        MetadataEventDispatcher global = new MetadataEventDispatcher(handler, playlist, ads);
        local.addListener(MetadataEvent.METADATA_CUE_PARSED,
                (PlaylistListeners.PlaylistVolumeListener) e -> heard.add(e.getConfig().getStart()));
        cues = new CueDispatcher(local, global, new BufferEventDispatcher(handler), new SetupEventDispatcher(handler),
                new PlaybackEventDispatcher(handler, playlist, ads));
    }

    private static Tag at(double start) {
        return new ProgramDateTimeTag("#EXT-X-PROGRAM-DATE-TIME", start, start + 2, new Date());
    }

    private List<Double> buffer(int percent, double position, double duration) {
        heard.clear();
        cues.onBufferChange(new SeekEvent2(null, percent, position, duration));
        shadowOf(Looper.getMainLooper()).idle();
        return heard;
    }

    @Test
    public void cuesWaitForReadinessAndGoOutWhenTheBufferPassesThem() {
        cues.dispatchCue(at(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
        cues.flushPending();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(0.0), heard);

        cues.cues.add(at(2));
        cues.cues.add(at(4));
        cues.cues.add(at(6));
        // buffered to 50% of 8 s: the cues up to 4 s, the upper end included
        assertEquals(List.of(2.0, 4.0), buffer(50, 1, 8));
        // the cue at 4 s went out already; the lower end is excluded
        assertEquals(List.of(6.0), buffer(75, 3, 8));
        assertEquals(List.of(), buffer(75, 4, 8));
        // after a seek back, from the position to the new buffer end
        assertEquals(List.of(2.0), buffer(25, 1, 8));

        // an error drops the stored cues and holds new ones again
        cues.onError(null);
        assertEquals(List.of(), buffer(100, 0, 8));
        cues.dispatchCue(at(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), heard);
    }
}
