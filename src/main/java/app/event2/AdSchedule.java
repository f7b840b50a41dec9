package app.event2;

import com.jwplayer.pub.api.media.ads.AdBreak;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad breaks an ad event's meta object schedules.
 */
public class AdSchedule {
    public final List<AdBreak> adBreaks = new ArrayList<>();
}
