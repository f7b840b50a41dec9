/*
 * Delays an ad resume callback until an ad has been playing for two seconds while the view is
 * viewable. Ad play, pause and complete events and viewability changes start or cancel a 2000 ms
 * ResumeRunnable on one Handler. The runnable sets blocked, so the callback runs once per ad until
 * completion resets it.
 */
package app.ads2;

import android.os.Handler;

import app.player.events.EventDispatcher;
import app.event2.ActionEvent;
import app.event2.ControlEvent;
import app.event2.ControlsEvent;
import app.event2.TrackEvent;
import events.AdEvent2;
import events.ViewableEvent;
import app.listeners.PlayerEventListeners;
import app.listeners.PlaylistListeners;

public final class ViewabilityController implements PlayerEventListeners.ErrorListener, PlayerEventListeners.QualityListener,
      PlayerEventListeners.CaptionListener, PlaylistListeners.PlaylistNextListener {
   private EventDispatcher<AdEvent2> adEvents;
   private EventDispatcher<ViewableEvent> viewabilityEvents;
   /**
    * Created without a Looper argument, so the controller must be built on a thread that has a
    * Looper, and all delayed tasks run there.
    */
   private Handler handler = new Handler();
   private boolean viewable = true;
   boolean blocked = false;
   Runnable onResume = null;
   private boolean pendingResume = false;

   public ViewabilityController(EventDispatcher<AdEvent2> adEvents, EventDispatcher<ViewableEvent> viewabilityEvents, Runnable onResume) {
      this.adEvents = adEvents;
      this.viewabilityEvents = viewabilityEvents;
      viewabilityEvents.addListener(ViewableEvent.VIEWABLE, this);
      adEvents.addListener(AdEvent2.AD_COMPLETE, this);
      adEvents.addListener(AdEvent2.AD_PAUSE, this);
      adEvents.addListener(AdEvent2.AD_PLAY, this);
      this.onResume = onResume;
   }

   public final void unregister() {
      adEvents.removeListener(AdEvent2.AD_COMPLETE, this);
      adEvents.removeListener(AdEvent2.AD_PAUSE, this);
      adEvents.removeListener(AdEvent2.AD_PLAY, this);
      viewabilityEvents.removeListener(ViewableEvent.VIEWABLE, this);
   }

   @Override
   public final void onAdPlay(ControlEvent evt) {
      this.pendingResume = true;
      if (this.viewable && !this.blocked) {
         // Example: play at t=0 while visible runs onResume at t=2000 ms, unless a pause, a
         // completion or a hidden view removes the task first.
         this.handler.postDelayed(new ResumeRunnable(this), 2000L);
      }
   }

   @Override
   public final void onAdPause(ActionEvent evt) {
      this.pendingResume = false;
      handler.removeCallbacksAndMessages(null);
   }

   @Override
   public final void onAdComplete(TrackEvent evt) {
      this.pendingResume = false;
      handler.removeCallbacksAndMessages(null);
      blocked = false;
   }

   @Override
   public final void onViewable(ControlsEvent evt) {
      boolean toVisible = evt.isVisible();
      if (toVisible != viewable) {
         if (!toVisible) {
            // A hidden view cancels the timer, but pendingResume stays set, so becoming visible
            // again restarts a full 2000 ms wait.
            handler.removeCallbacksAndMessages(null);
         } else if (pendingResume && !blocked) {
            handler.postDelayed(new ResumeRunnable(this), 2000L);
         }
      }
      viewable = toVisible;
   }
}
