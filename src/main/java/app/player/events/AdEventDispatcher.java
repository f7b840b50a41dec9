/*
 * Routes ad-related player events to their listeners after BaseEventDispatcher has posted them to
 * the handler. The enum constant picks a case. That case casts the event once to the class its
 * type carries, then walks the listener set registered under that type and calls one callback on
 * each listener through a single interface. FilteredEventDispatcher registers itself here for
 * AD_BREAK_START and AD_BREAK_END, so those two cases drive its ad-break flag. A type with no case
 * reaches no listener.
 */
package app.player.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event2.ActionEvent;
import app.event2.AdScheduleEvent;
import app.event2.ContentEvent;
import app.event2.ControlEvent;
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
import app.event2.PlayerEvent;
import app.event2.PlaylistItemModel;
import app.event2.SourceListEvent;
import app.event2.SourceLoadEvent;
import app.event2.SourceSelectedEvent;
import app.event2.StopEvent;
import app.event2.TimedCueEvent;
import app.event2.TrackEvent;
import app.listeners.PlayerEventListeners;
import events.AdEvent2;

public final class AdEventDispatcher extends BaseEventDispatcher {

    /**
     * The handler goes up to BaseEventDispatcher, which posts every delivery to it, so all
     * callbacks below run later on that handler's thread.
     */
    public AdEventDispatcher(Handler handler) {
        super(handler);
    }

    /**
     * Called only from the task BaseEventDispatcher posts, with the set stored under this type's
     * ordinal. That set is a CopyOnWriteArraySet, so each iterator below walks a snapshot taken
     * when its case starts. A listener added or removed from inside a callback therefore does not
     * disturb the walk. The type must be an AdEvent2 constant, or the first cast throws.
     */
    @Override
    final void dispatchToListeners(Enum type, Set set, PlayerEvent event) {
        AdEvent2 adEvent2 = (AdEvent2) type;
        switch(adEvent2)
        {
            // Break start goes to BufferListener.onAdBreakStart. FilteredEventDispatcher
            // implements that interface and sets its in-break flag there only when the event's
            // config is IMA_DAI.
            case AD_BREAK_START:
            {
                // The event is cast before the loop, so an event of another class throws before
                // any listener is called.
                MediaLoadEvent mediaLoadEvent = (MediaLoadEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    // This break leaves only the loop; the break after the loop then leaves the
                    // switch. Most other cases return instead, with the same effect, because
                    // nothing follows the switch.
                    if(!iterator.hasNext())
                        break;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.BufferListener)eventmarker).onAdBreakStart(mediaLoadEvent);
                } while(true);
                break;
            }

            // Break end goes to SeekListener.onAdBreakEnd. FilteredEventDispatcher clears its
            // in-break flag there whatever the event holds, so its later deliveries stop being
            // filtered.
            case AD_BREAK_END:
            {
                MediaConfigEvent mediaConfigEvent = (MediaConfigEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    // Returning ends the whole method. If code were ever added after the switch,
                    // the cases that return would skip it, while the two cases that break would
                    // reach it.
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.SeekListener)eventmarker).onAdBreakEnd(mediaConfigEvent);
                } while(true);
            }

            // A listener in this set that does not implement ViewListener makes the cast throw
            // mid-loop, after earlier listeners in the snapshot were already called. addListener
            // checks only the event class the type reports.
            case AD_BREAK_IGNORED:
            {
                MediaUpdateEvent mediaUpdateEvent = (MediaUpdateEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ViewListener)eventmarker).onAdBreakIgnored(mediaUpdateEvent);
                } while(true);
            }

            // Braces give each case its own scope, which is why every case can reuse the local
            // names iterator and eventmarker.
            case AD_CLICK: {
                SourceSelectedEvent sourceSelectedEvent = (SourceSelectedEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ComplianceListener)eventmarker).onAdClick(sourceSelectedEvent);
                } while(true);
            }

            // Each listener is called once per event even if it was added more than once, because
            // the set's add ignores a listener equal to one already present.
            case AD_COMPANIONS: {
                LevelListEvent levellistevent = (LevelListEvent) event;
                Iterator iterator = set.iterator();
                do {
                    if (!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker) iterator.next();
                    ((PlayerEventListeners.AdListener) eventmarker).onAdCompanions(levellistevent);
                } while (true);
            }

            // Listeners are called in the order they were first added, since CopyOnWriteArraySet
            // keeps insertion order.
            case AD_COMPLETE:
            {
                TrackEvent trackEvent = (TrackEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ErrorListener)eventmarker).onAdComplete(trackEvent);
                } while(true);
            }

            // An exception thrown by one listener's onAdError propagates out of the posted task.
            // The listeners after it in the set are not called for this event.
            case AD_ERROR: {
                ImageEvent imageEvent = (ImageEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ConfigListener)eventmarker).onAdError(imageEvent);
                } while(true);
            }

            // An empty set never reaches this point at dispatch time, because dispatch posts
            // nothing then. A set emptied after posting just makes this loop exit at once.
            case AD_WARNING: {
                MediaTrackEvent mediaTrackEvent = (MediaTrackEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ControlsListener)eventmarker).onAdWarning(mediaTrackEvent);
                } while(true);
            }

            // A listener removed by an earlier callback in this loop is still called for this
            // event, because the iterator works on the snapshot taken when it was created.
            case AD_IMPRESSION: {
                PlaylistItemModel playlistItemModel = (PlaylistItemModel) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ReadyListener)eventmarker).onAdImpression(playlistItemModel);
                } while(true);
            }

            // Likewise, a listener added by a callback during this loop is not called for this
            // event.
            case AD_META: {
                ItemDetails itemDetails = (ItemDetails) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.PlaylistItemListener)eventmarker).onAdMeta(itemDetails);
                } while(true);
            }

            // These callbacks go out even while a FilteredEventDispatcher is filtering, since this
            // class extends BaseEventDispatcher directly and applies no ad-break check.
            case AD_PAUSE: {
                ActionEvent actionEvent = (ActionEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.QualityListener)eventmarker).onAdPause(actionEvent);
                } while(true);
            }

            // The cast to ControlEvent runs once per event, not once per listener, so every
            // listener receives the same reference.
            case AD_PLAY:
            {
                ControlEvent controlEvent = (ControlEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.CaptionListener)eventmarker).onAdPlay(controlEvent);
                } while(true);
            }

            // The VolumeListener cast succeeds only for listeners that also implement that
            // interface, beyond passing addListener's check for AD_REQUEST.
            case AD_REQUEST:
            {
                ContentEvent contentEvent = (ContentEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.VolumeListener)eventmarker).onAdRequest(contentEvent);
                } while(true);
            }

            // A null event reaches onAdSchedule as null, because casting null never throws. The
            // same holds for every case here.
            case AD_SCHEDULE:
            {
                SourceListEvent sourceListEvent = (SourceListEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.AdBreakListener)eventmarker).onAdSchedule(sourceListEvent);
                } while(true);
            }

            // onAdSkipped always runs after dispatch has returned, because the call is queued with
            // handler.post rather than made directly.
            case AD_SKIPPED:
            {
                SourceLoadEvent sourceloadevent = (SourceLoadEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.StateListener)eventmarker).onAdSkipped(sourceloadevent);
                } while(true);
            }

            // If the event is not a NamedValueEvent, the ClassCastException is raised on the
            // handler thread, not in the caller of dispatch.
            case AD_STARTED:
            {
                NamedValueEvent namedValueEvent = (NamedValueEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.ViewableListener)eventmarker).onAdStarted(namedValueEvent);
                } while(true);
            }

            // Each AD_TIME dispatch becomes its own queued task, so a stream of time events is
            // delivered one task at a time, in posting order.
            case AD_TIME:
            {
                TimedCueEvent timedCueEvent = (TimedCueEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.TimeListener)eventmarker).onAdTime(timedCueEvent);
                } while(true);
            }

            // BEFORE_PLAY uses the same per-type listener set and posted delivery as the ad cases
            // above.
            case BEFORE_PLAY:
            {
                StopEvent stopEvent = (StopEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.MetadataListener)eventmarker).onBeforePlay(stopEvent);
                } while(true);
            }

            // BEFORE_COMPLETE also receives no ad-break filtering here.
            case BEFORE_COMPLETE:
            {
                LoadedEvent loadedEvent = (LoadedEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        return;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.FullscreenListener)eventmarker).onBeforeComplete(loadedEvent);
                } while(true);
            }

            // Like AD_BREAK_START, this case ends with break rather than return.
            case AD_VIEWABLE_IMPRESSION:
            {
                AdScheduleEvent adScheduleEvent = (AdScheduleEvent) event;
                Iterator iterator = set.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    EventMarker eventmarker = (EventMarker)iterator.next();
                    ((PlayerEventListeners.PlaylistListener)eventmarker).onAdViewableImpression(adScheduleEvent);
                } while(true);
                break;
            }

            // An AdEvent2 constant with no case above lands here and reaches no listener, although
            // dispatch still posted a task for it if listeners were registered under that type.
            default: {
                break;
            }
        }
    }
}
