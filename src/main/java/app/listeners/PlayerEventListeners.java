/*
 * Groups twenty callback interfaces. Each extends EventMarker, so an implementation can be handled
 * as an EventMarker, and each declares exactly one method taking one app.event2 event. No two of
 * them share a method name or a parameter type, so a single class can implement any combination
 * without clashes.
 */
package app.listeners;

import app.event2.ActionEvent;
import app.event2.AdScheduleEvent;
import app.event2.ControlEvent;
import app.event2.ContentEvent;
import app.event2.EventMarker;
import app.event2.ImageEvent;
import app.event2.ItemDetails;
import app.event2.LevelListEvent;
import app.event2.LoadedEvent;
import app.event2.MediaConfigEvent;
import app.event2.MediaLoadEvent;
import app.event2.MediaTrackEvent;
import app.event2.MediaUpdateEvent;
import app.event2.NamedValueEvent;
import app.event2.PlaylistItemModel;
import app.event2.SourceListEvent;
import app.event2.SourceLoadEvent;
import app.event2.SourceSelectedEvent;
import app.event2.StopEvent;
import app.event2.TimedCueEvent;
import app.event2.TrackEvent;

public interface PlayerEventListeners {
    interface PlaylistItemListener extends EventMarker {
        void onAdMeta(ItemDetails itemDetails);
    }

    interface PlaylistListener extends EventMarker {
        void onAdViewableImpression(AdScheduleEvent adScheduleEvent);
    }

    interface AdListener extends EventMarker {
        void onAdCompanions(LevelListEvent levelListEvent);
    }

    interface AdBreakListener extends EventMarker {
        void onAdSchedule(SourceListEvent sourceListEvent);
    }

    interface CaptionListener extends EventMarker {
        void onAdPlay(ControlEvent controlEvent);
    }

    interface QualityListener extends EventMarker {
        void onAdPause(ActionEvent actionEvent);
    }

    interface ViewListener extends EventMarker {
        void onAdBreakIgnored(MediaUpdateEvent mediaUpdateEvent);
    }

    interface SeekListener extends EventMarker {
        void onAdBreakEnd(MediaConfigEvent mediaConfigEvent);
    }

    interface BufferListener extends EventMarker {
        void onAdBreakStart(MediaLoadEvent mediaLoadEvent);
    }

    interface TimeListener extends EventMarker {
        void onAdTime(TimedCueEvent timedCueEvent);
    }

    interface VolumeListener extends EventMarker {
        void onAdRequest(ContentEvent contentEvent);
    }

    interface StateListener extends EventMarker {
        void onAdSkipped(SourceLoadEvent sourceLoadEvent);
    }

    interface ErrorListener extends EventMarker {
        void onAdComplete(TrackEvent trackEvent);
    }

    interface ReadyListener extends EventMarker {
        void onAdImpression(PlaylistItemModel playlistItemModel);
    }

    interface ComplianceListener extends EventMarker {
        void onAdClick(SourceSelectedEvent sourceSelectedEvent);
    }

    interface ViewableListener extends EventMarker {
        void onAdStarted(NamedValueEvent namedValueEvent);
    }

    interface FullscreenListener extends EventMarker {
        void onBeforeComplete(LoadedEvent loadedEvent);
    }

    interface MetadataListener extends EventMarker {
        void onBeforePlay(StopEvent stopEvent);
    }

    interface ControlsListener extends EventMarker {
        void onAdWarning(MediaTrackEvent mediaTrackEvent);
    }

    interface ConfigListener extends EventMarker {
        void onAdError(ImageEvent imageEvent);
    }
}
