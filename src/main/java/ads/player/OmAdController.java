package ads.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.ads.OmidConfig;
import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import j7.e_2;
import j7.i_2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.R;

import app.event2.ActionEvent;
import app.event2.ControlEvent;
import app.event2.MuteEvent2;
import app.event2.PlaylistItemModel;
import app.event2.SourceLoadEvent;
import app.event2.SourceSelectedEvent;
import app.event2.TimedCueEvent;
import app.event2.ToggleEvent2;
import app.event2.TrackCountEvent;
import app.event2.TrackEvent;

import lifecycle.Destroyable;
import lifecycle.LifecycleEvent;

import app.listeners.PlaylistListeners;
import app.listeners.PlayerEventListeners;

import media.MediaConfig;

import setup.PlayerSetupEvent;
import setup.SetupListeners;

import captions.CaptionTrack;

import player.events2.PlaybackState;

import org.json.JSONObject;

import app.util.ResourceReader;

import app.player.events.AdEventDispatcher;
import app.player.events.FullscreenEventRouter;
import app.player.events.SetupEventDispatcher;
import app.player.events.VolumeEventRouter;

import events.AdEvent2;
import events.FullscreenEvent;
import events.SetupEvent;
import events.VolumeEvent;

/**
 * Drives the Open Measurement SDK from player events. Listens to ad, volume,
 * mute, fullscreen and setup events and forwards them to the OMSDK ad session,
 * its media events and its ad events.
 *
 * <ul>
 *   <li>If the configuration does not enable measurement, or the OMSDK script
 *       is missing, the on* methods return immediately.</li>
 *   <li>Events received before the ad session has started are queued in
 *       {@link PendingActions} and replayed once the session starts.</li>
 *</ul>
 */
public final class OmAdController implements SetupListeners.SetupListener,
        PlayerEventListeners.ComplianceListener, PlayerEventListeners.ErrorListener,
        PlayerEventListeners.ReadyListener, PlayerEventListeners.QualityListener,
        PlayerEventListeners.CaptionListener, PlayerEventListeners.StateListener,
        PlayerEventListeners.TimeListener, PlaylistListeners.PlaylistMetadataListener,
        PlaylistListeners.PlaylistQualityListener, PlaylistListeners.PlaylistCaptionListener, Destroyable
{

    private View adView;
    private Context context;

    /**
     * Receives AD_PLAY, AD_PAUSE, AD_CLICK, AD_IMPRESSION, AD_TIME,
     * and AD_COMPLETE events from the player's ad pipeline.
     */
    private AdEventDispatcher adEventBus;

    /**
     * Reacts to volume changes and mute toggles.
     */
    private VolumeEventRouter volumeBus;

    /**
     * Reacts to full screen changes.
     */
    private FullscreenEventRouter fullscreenBus;

    /**
     * Receives SETUP events to read the latest player configuration.
     */
    private SetupEventDispatcher setupBus;

    /**
     * Partner identity used for all OMID sessions; its version has the
     * {@code "android-" + clientVersion} format.
     */
    private final i_2 partner;

    /** Active OMSDK ad session. */
    private j7.b_2 adSession;
    /** Media events sub-object used for post-start state changes. */
    private k7.b_2 mediaEvents;
    /** Ad events sub-object, signals ad loaded and ad impression. */
    private j7.a_2 adEvents;

    private AdPolicy adPolicy;

    private PositionMapper adSettings;

    private ResourceReader resourceReader;

    private final PendingActions pendingQueue;

    private ErrorBeaconSender beaconSender;
    private String omSdkScript;

    private AdProgressState progress = AdProgressState.UNKNOWN;
    private OmidConfig omidConfig;

    /** Volume of the player between 0-1. */
    private float volume = 1f;
    private boolean muted = false;
    private boolean hasAds = false;
    /**
     * Sent in error beacons by onAdLoaded. It is 1 normally and 3 when the OMSDK script could not
     * be read, and reset() recomputes it from omSdkScript.
     */
    private int errorCode = 1; // default to sending VAST error code 1
    private boolean autoPlay = false;
    /**
     * Gates the volume, mute and fullscreen handlers. onAdLoaded and onAdProgress set it, and the
     * ad-ended and completed handlers clear it.
     */
    private boolean started = false;

    /**
     * Set to true once the OMID AdSession has been created and the
     * loaded event has been published. Before this flag is set,
     * mediaEvents-dependent calls are buffered.
     */
    private boolean sessionStarted = false;

    /**
     * Wires all event bus subscriptions, loads the OMSDK script, activates
     * the OMSDK and builds the {@link i_2} partner.
     */
    public OmAdController(View adView, String clientVersion, Context context,
                          AdEventDispatcher adEventDispatcher, VolumeEventRouter volumeBus,
                          FullscreenEventRouter fullscreenBus, SetupEventDispatcher setupBus, ErrorBeaconSender beaconSender,
                          LifecycleEventDispatcher lifecycleBus, AdPolicy adPolicy, PositionMapper adSettings, ResourceReader resourceReader,
                          PendingActions pendingQueue)
    {
        // Listeners are registered with this before the script loads. Every handler checks
        // canSendEvents(), which needs omidConfig, so nothing is sent before onConfigReady.
        this.adView = adView;
        this.context = context;
        this.adEventBus = adEventDispatcher;
        this.adPolicy = adPolicy;
        this.adSettings = adSettings;
        this.resourceReader = resourceReader;

        // Ad events
        adEventDispatcher.addListener(AdEvent2.AD_PLAY, this);
        adEventBus.addListener(AdEvent2.AD_PAUSE, this);
        adEventBus.addListener(AdEvent2.AD_CLICK, this);
        adEventBus.addListener(AdEvent2.AD_IMPRESSION, this);
        adEventBus.addListener(AdEvent2.AD_TIME, this);
        adEventBus.addListener(AdEvent2.AD_COMPLETE, this);

        // Volume and mute
        this.volumeBus = volumeBus;
        volumeBus.addListener(VolumeEvent.VOLUME, this);
        volumeBus.addListener(VolumeEvent.MUTE, this);

        this.fullscreenBus = fullscreenBus;
        fullscreenBus.addListener(FullscreenEvent.FULLSCREEN, this);

        this.setupBus = setupBus;
        setupBus.addListener(SetupEvent.SETUP, this);

        // Error beacons
        this.beaconSender = beaconSender;

        // Lifecycle destroy
        lifecycleBus.addListener(LifecycleEvent.ON_DESTROY, this);

        this.pendingQueue = pendingQueue;

        // Load the OM SDK script
        try
        {
            // On failure omSdkScript stays null, so canSendEvents() is false until onConfigReady
            // reads the script again.
            omSdkScript = ResourceReader.readString(context.getResources(), R.raw.omsdk_script);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            errorCode = 3;
        }

        // Activate the OM SDK
        h7.a_2.a(context);

        // Set up the partner
        final String clientName = "Jwplayer";
        clientVersion = "android-" + clientVersion;
        if (TextUtils.isEmpty(clientName)) {
            throw new IllegalArgumentException("Name is null or empty");
        }
        if (TextUtils.isEmpty(clientVersion)) {
            throw new IllegalArgumentException("Version is null or empty");
        }
        partner = new i_2(clientName, clientVersion);
    }

    // Helper Methods
    // Finishes the active adSession and clears the ad state, config and queued events.
    private void reset()
    {
        // Only perform finishing actions if adSession exists
        if (adSession != null)
        {
            // Let OMID know that the ad is over,
            // then stop the session and clean up
            mediaEvents.a();
            adSession.c();
            adSession = null;
            mediaEvents = null;
            adEvents = null;
        }

        // Progress and session flags return to their initial values, so the next onAdLoaded starts
        // a fresh milestone sequence.
        progress = AdProgressState.UNKNOWN;
        started = false;
        sessionStarted = false;

        volume = 1f;
        muted = false;
        omidConfig = null;
        // Same rule as the constructor: 1 when the script is present, 3 when it is missing or
        // empty.
        errorCode = (omSdkScript != null && !omSdkScript.isEmpty()) ? 1 : 3;
        autoPlay = false;

        // Clear any actions pending from events received before the session started
        pendingQueue.actions.clear();
    }

    // OMID replay methods

    /** Replays a queued click event once the session starts. */
    private void replayInteraction(SourceSelectedEvent event)
    {
        onAdClick(event);
    }

    /** Replays a queued complete event once the session starts. */
    private void replayComplete(TrackEvent event)
    {
        onAdComplete(event);
    }

    /** Replays a queued pause event once the session starts. */
    private void replayPause(ActionEvent event)
    {
        onAdPause(event);
    }

    /** Replays a queued resume event once the session starts. */
    private void replayResume(ControlEvent event)
    {
        onAdPlay(event);
    }

    /** Replays a queued ad end event once the session starts. */
    private void replayAdEnd(SourceLoadEvent event)
    {
        onAdSkipped(event);
    }

    /** Replays a queued time event once the session starts. */
    private void replayProgress(TimedCueEvent edgeEvent)
    {
        onAdTime(edgeEvent);
    }

    /** Replays a queued fullscreen event once the session starts. */
    private void replayStateChange(ToggleEvent2 event)
    {
        onFullscreen(event);
    }

    /** Replays a queued mute event once the session starts. */
    private void replayMute(MuteEvent2 event)
    {
        onMute(event);
    }

    /** Replays a queued volume event once the session starts. */
    private void replayVolume(TrackCountEvent event)
    {
        onVolume(event);
    }

    /**
     * Returns true only when the ad has verification entries, the config has
     * measurement enabled, and the OMSDK script is available.
     */
    private boolean canSendEvents()
    {
        // omidConfig is set only in onConfigReady for a VAST ads config, and hasAds only in
        // onAdLoaded, so this is false until both have run.
        return hasAds
                && omSdkScript != null
                && !omSdkScript.isEmpty()
                && omidConfig != null
                && omidConfig.isEnabled();
    }

    // JW player Lifecycle Event Methods

    /**
     * Fullscreen changed: switches the OMSDK player state between
     * {@link k7.c_2#FULLSCREEN} and {@link k7.c_2#NORMAL}.
     */
    @Override
    public final void onFullscreen(ToggleEvent2 event)
    {
        // Immediately back-off, do nothing if no OM events should be sent
        if (!canSendEvents() || !started) {
            // Unlike most handlers, fullscreen changes are dropped rather than queued while
            // started is false.
            return;
        }

        if (!sessionStarted)
        {
            // The lambda captures event, so the replay sees the same fullscreen flag.
            pendingQueue.actions.add(() -> replayStateChange(event));
            return;
        }

        // Determine PlayerState from fullscreen flag.
        k7.c_2 playerState = event.isEnabled() ? k7.c_2.FULLSCREEN : k7.c_2.NORMAL;

        // Update MediaEvents
        if(playerState == null)
        {
            throw new IllegalArgumentException("PlayerState is null");
        }

        n7.c_2.a(mediaEvents.a);
        JSONObject data = new JSONObject();
        n7.b_2.f(data, "state", playerState);

        // Update Webview
        p7.a_2 webViewHolder = mediaEvents.a.e;
        l7.d_2.a().b(webViewHolder.a.get(), "playerStateChange", data);
    }

    /**
     * Player resumed: sends the OMSDK "resume" event when the
     * previous state was paused.
     */
    @Override
    public final void onAdPlay(ControlEvent event)
    {
        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            return;
        }

        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayResume(event));
            return;
        }

        // Only resume if we were actually paused
        if (event.getSource() == PlaybackState.PAUSED)
        {
            n7.c_2.a(mediaEvents.a);

            // Fire resume on WebView
            p7.a_2 webViewHolder = mediaEvents.a.e;
            l7.d_2.a().b(webViewHolder.a.get(), "resume", null);
        }
    }

    /**
     * Destroy lifecycle method: resets the ad state, unregisters
     * all event listeners and nulls every reference to avoid leaks.
     */
    @Override
    public final void onDestroy()
    {
        // Stop OMID session if still active
        reset();

        // reset() above runs first, so an active session is finished while its state is intact.
        // Listeners are then removed so no handler runs against the nulled fields.
        adView = null;
        context = null;

        // Unregister event listeners to avoid calls after destruction
        adEventBus.removeListener(AdEvent2.AD_PLAY, this);
        adEventBus.removeListener(AdEvent2.AD_PAUSE, this);
        adEventBus.removeListener(AdEvent2.AD_CLICK, this);
        adEventBus.removeListener(AdEvent2.AD_IMPRESSION, this);
        adEventBus.removeListener(AdEvent2.AD_TIME, this);
        adEventBus.removeListener(AdEvent2.AD_COMPLETE, this);
        adEventBus = null;

        volumeBus.removeListener(VolumeEvent.VOLUME, this);
        volumeBus.removeListener(VolumeEvent.MUTE, this);
        volumeBus = null;

        fullscreenBus.removeListener(FullscreenEvent.FULLSCREEN, this);
        fullscreenBus = null;

        setupBus.removeListener(SetupEvent.SETUP, this);
        setupBus = null;

        beaconSender = null;
    }

    /**
     * Builds the verification script resources from the item's verification
     * entries, creates the OMSDK ad session with its media and ad events,
     * publishes the loaded event and replays queued events. When measurement
     * is not possible, the error URLs of every entry are sent the current
     * error code instead.
     */
    @Override
    public final void onAdImpression(PlaylistItemModel item)
    {
        // Set before the early returns, so started is true even when this item carries no
        // verification entries.
        started = true;

        List<CaptionTrack> captions = item.getCaptions();

        // Return if no verification entries exist
        hasAds = captions != null && !captions.isEmpty();
        // A null or empty captions list clears hasAds, which makes every later handler a no-op
        // until the next load.
        if (!hasAds) {
            return;
        }

        // Back-off and send all error codes if required fields are missing
        if (omidConfig == null || !omidConfig.isEnabled()
                || omSdkScript == null || omSdkScript.isEmpty()) {
            // errorCode here is 1 when measurement is disabled but the script exists, and 3 when
            // the script is missing.
            for (CaptionTrack track : captions) {
                for (String url : track.getErrorUrls()) {
                    beaconSender.sendErrorBeacon(url, errorCode);
                }
            }

            return;
        }

        // Mount payload lists for VerificationScriptResources & VerificationParams
        List<j7.k_2> verificationScriptResources = new ArrayList<>();
        // This list acts as a filter. Null or empty accepts every track; otherwise only tracks
        // whose vendor key it contains are kept.
        List<String> allowedVendorKeys = omidConfig.getAllowedVendors();

        String verificationParameters;
        // Iterates from last to first, so verificationScriptResources ends up in reverse caption
        // order.
        for (int i = captions.size() - 1; i >= 0; i--)
        {
            CaptionTrack captionTrack = captions.get(i);

            boolean allVendorsAllowed = allowedVendorKeys == null || allowedVendorKeys.isEmpty();
            if (allVendorsAllowed || allowedVendorKeys.contains(captionTrack.getVendorKey()))
            {
                try
                {
                    // A malformed script URL skips only this track, which sends code 3 to its
                    // error URLs; the other tracks continue.
                    URL captionTrackURL = new URL(captionTrack.getScriptUrl());
                    verificationParameters = captionTrack.getVerificationParameters();

                    if (verificationParameters != null && !verificationParameters.isEmpty())
                    {
                        // An empty vendor key throws IllegalArgumentException. The
                        // MalformedURLException catch does not handle it, so onAdLoaded stops
                        // before any session exists.
                        String vendorKey = captionTrack.getVendorKey();
                        if (TextUtils.isEmpty(vendorKey)) {
                            throw new IllegalArgumentException("VendorKey is null or empty");
                        }
                        if (TextUtils.isEmpty(verificationParameters)) {
                            throw new IllegalArgumentException("VerificationParameters is null or empty");
                        }
                        verificationScriptResources.add(new j7.k_2(vendorKey, captionTrackURL, verificationParameters));
                    }
                    else
                    {
                        // Without verification parameters, the resource is built with a null
                        // vendor key and null parameters.
                        verificationScriptResources.add(new j7.k_2(null, captionTrackURL, null));
                    }
                }
                catch (MalformedURLException e)
                {
                    for (String url : captionTrack.getErrorUrls())
                    {
                        beaconSender.sendErrorBeacon(url, 3);
                    }
                }
            }
            else
            {
                // Tracks rejected by the filter report code 1 on each of their error URLs.
                for (String url : captionTrack.getErrorUrls())
                {
                    beaconSender.sendErrorBeacon(url, 1);
                }
            }
        }

        j7.f_2 creativeType = j7.f_2.VIDEO;
        j7.g_2 impressionType = j7.g_2.VIEWABLE;
        j7.h_2 impressionOwner = j7.h_2.NATIVE;

        if (creativeType == null) {
            throw new IllegalArgumentException("CreativeType is null");
        }
        if (impressionType == null) {
            throw new IllegalArgumentException("ImpressionType is null");
        }
        if (impressionOwner == null) {
            throw new IllegalArgumentException("Impression owner is null");
        }
        if (impressionOwner == j7.h_2.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        if (creativeType == j7.f_2.DEFINED_BY_JAVASCRIPT) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as " +
                    "DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }
        if (impressionType == j7.g_2.DEFINED_BY_JAVASCRIPT) {
            throw new IllegalArgumentException("ImpressionType/CreativeType can only be defined as " +
                    "DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript");
        }

        j7.c_2 adSessionConfig =
                new j7.c_2(creativeType, impressionType, impressionOwner, impressionOwner);

        // Mount JS Tag references into an AdSession context
        String customReferenceData = omidConfig.getCustomReferenceData();
        if (partner == null) {
            throw new IllegalArgumentException("Partner is null");
        }
        if (omSdkScript == null) {
            throw new IllegalArgumentException("OM SDK JS script content is null");
        }
        // The limit is 256 characters: 256 passes and 257 throws. Null is allowed.
        if (customReferenceData != null && customReferenceData.length() > 256) {
            throw new IllegalArgumentException("CustomReferenceData is greater than 256 characters");
        }
        j7.d_2 adSessionContext = new j7.d_2(partner, null, omSdkScript, verificationScriptResources,
                null, customReferenceData, e_2.NATIVE);

        // Create the AdSession
        if (!h7.a_2.b()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        j7.l_2 session = new j7.l_2(adSessionConfig, adSessionContext);
        adSession = session;

        // Create MediaEvents sub-object (mandatory for video)
        if (impressionOwner != session.b.b)
        {
            throw new IllegalStateException("Cannot create MediaEvents for JavaScript AdSession");
        }
        if (session.f)
        {
            throw new IllegalStateException("AdSession is started");
        }
        if (session.g)
        {
            throw new IllegalStateException("AdSession is finished");
        }

        // Store MediaEvents reference in AdSession
        p7.a_2 adSessionInternal = session.e;
        // Each session accepts one MediaEvents object, and a second assignment throws.
        if (adSessionInternal.c != null)
        {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }

        k7.b_2 mediaEventsI = new k7.b_2(session);
        adSessionInternal.c = mediaEventsI;
        mediaEvents = mediaEventsI;

        // Create AdEvents sub-object
        j7.b_2 adSessionI = adSession;
        j7.l_2 adSessionE = (j7.l_2) adSessionI;
        if (adSessionI == null)
        {
            throw new IllegalArgumentException("AdSession is null");
        }
        p7.a_2 adSessionInternalE = adSessionE.e;
        // Each session accepts one AdEvents object, and a second assignment throws.
        if (adSessionInternalE.b != null)
        {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        if (adSessionE.g)
        {
            throw new IllegalStateException("AdSession is finished");
        }
        j7.a_2 adEvents = new j7.a_2(adSessionE);

        adSessionInternalE.b = adEvents;
        this.adEvents = adEvents;

        adSession.b(adView);
        adSession.a();

        k7.e_2 adEventsProperties;

        Integer sort = item.getSort();
        // With a sort value, the properties get true and the sort as a float, so 5 becomes 5.0f.
        // Without one they get false and null. autoPlay comes from onConfigReady.
        if (sort != null)
        {
            // item.getSource() must be non-null, because PositionMapper's switch throws on null.
            k7.d_2 position = PositionMapper.toPosition(item.getSource());
            if (position == null) {
                throw new IllegalArgumentException("Position is null");
            }
            adEventsProperties = new k7.e_2
            (
                    true,
                    sort.floatValue(),
            autoPlay,
                position
            );
        }
        else
        {
            k7.d_2 position = PositionMapper.toPosition(item.getSource());
            if (position == null) {
                throw new IllegalArgumentException("Position is null");
            }
            adEventsProperties = new k7.e_2(
                    false,
                    null,
                    autoPlay,
                    position
            );
        }

        j7.a_2 adEventsE = adEvents;
        n7.c_2.a(adEventsE.a);
        n7.c_2.b(adEventsE.a);

        j7.l_2 adSessionInternalL = adEventsE.a;

        final JSONObject data = adEventsProperties.a();

        // The loaded event may be published only once per session, and a second attempt throws.
        if (adSessionInternalL.j)
        {
            throw new IllegalStateException("Loaded event can only be sent once");
        }

        // Update WebView
        p7.a_2 webViewHolder = adSessionInternalL.e;
        l7.d_2.a().c(webViewHolder.a.get(), "publishLoadedEvent", data);
        adSessionInternalL.j = true;

        // Mark the session as started first so replayed handlers take the live path
        sessionStarted = true;
        // Replayed handlers see sessionStarted true and take the live path, instead of adding to
        // the list that runPending is iterating.
        pendingQueue.runPending();
    }

    /**
     * Time event: the entry point for the start (with impression) and quartile events.
     *
     * Each milestone is sent once and in ascending order.
     * Thresholds: above 0% start, 25% firstQuartile, 50% midpoint, 75% thirdQuartile.
     *
     * @param timeEvent contains the ad duration and the current playback position.
     */
    @Override
    public final void onAdTime(TimedCueEvent timeEvent)
    {
        // Set even when canSendEvents() is false, so later volume, mute and fullscreen events pass
        // the started check.
        started = true;

        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            return;
        }

        AdProgressState eventProgressState;
        // getStart() supplies the total duration and getEnd() the current position.
        final double totalDuration = timeEvent.getStart();
        final double currentPlayerPosition = timeEvent.getEnd();
        // A zero duration returns before the division, which would otherwise yield Infinity or
        // NaN.
        if (totalDuration == 0) {
            return;
        }

        double eventProgressFraction = currentPlayerPosition / totalDuration;
        // Each bound is inclusive within 1e-6. With a 30 s duration, 7.5 s gives 0.25 (FIRST), 7.4
        // s gives about 0.247 (START), and 0 s is START. A negative fraction is UNKNOWN.
        if (0 - eventProgressFraction > 0.000001) {
            eventProgressState = AdProgressState.UNKNOWN;
        } else if (0.25 - eventProgressFraction > 0.000001) {
            eventProgressState = AdProgressState.START;
        } else if (0.5 - eventProgressFraction > 0.000001) {
            eventProgressState = AdProgressState.FIRST;
        } else if (0.75 - eventProgressFraction > 0.000001) {
            eventProgressState = AdProgressState.SECOND;
        } else {
            eventProgressState = AdProgressState.THIRD;
        }

        // Exit onAdProgress when a quartile event has not progressed.
        if (eventProgressState == progress || eventProgressState.ordinal() <= progress.ordinal()) {
            return;
        }

        // progress is not advanced while queuing, so every time event before the session starts is
        // enqueued. On replay the first one sends the milestone, and the duplicates stop at the
        // ordinal check above.
        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayProgress(timeEvent));
            return;
        }

        switch (eventProgressState)
        {
            case START:

                j7.a_2 adEventsA = this.adEvents;
                j7.l_2 adSessionInternalA = adEventsA.a;
                if (adSessionInternalA.g)
                {
                    throw new IllegalStateException("AdSession is finished");
                }
                n7.c_2.b(adEventsA.a);

                // a() is attempted only while f is false or g is true, and any exception it throws
                // is ignored. The impression below goes out only if f is true and g is false
                // afterwards.
                if (!adEventsA.a.f || adEventsA.a.g)
                {
                    try
                    {
                        adEventsA.a.a();
                    }
                    catch (Exception e)
                    {
                        // fail silently
                    }
                }

                if (adEventsA.a.f && !adEventsA.a.g)
                {
                    j7.l_2 adSessionInternal = adEventsA.a;
                    // The impression may be sent once per session, and a second attempt throws.
                    if (adSessionInternal.i)
                    {
                        throw new IllegalStateException("Impression event can only be sent once");
                    }

                    p7.a_2 webViewHolder = adSessionInternal.e;
                    l7.d_2.a().c(webViewHolder.a.get(), "publishImpressionEvent");
                    adSessionInternal.i = true;
                }

                k7.b_2 mediaEventsS = mediaEvents;
                float durationVal = (float) totalDuration;
                float volumeVal = volume;

                // A negative duration throws here; zero never reaches this point. Volume outside
                // 0-1 also throws, such as a volume count of 150 giving 1.5.
                if (durationVal <= 0) {
                    throw new IllegalArgumentException("Invalid Media duration");
                }
                if (volumeVal < 0 || volumeVal > 1) {
                    throw new IllegalArgumentException("Invalid Media volume");
                }

                n7.c_2.a(mediaEventsS.a);

                JSONObject dataS = new JSONObject();
                n7.b_2.f(dataS, "duration", durationVal);
                n7.b_2.f(dataS, "mediaPlayerVolume", volumeVal);
                n7.b_2.f(dataS, "deviceVolume", l7.e_2.a().a);

                // Update WebView
                p7.a_2 webViewHolderS = mediaEventsS.a.e;
                l7.d_2.a().b(webViewHolderS.a.get(), "start", dataS);

                break;

            case FIRST:

                k7.b_2 mediaEventsF = mediaEvents;
                n7.c_2.a(mediaEventsF.a);

                // Update WebView
                p7.a_2 webViewHolderF = mediaEventsF.a.e;
                l7.d_2.a().b(webViewHolderF.a.get(), "firstQuartile", null);

                break;
            case SECOND:

                k7.b_2 mediaEventsM = mediaEvents;
                n7.c_2.a(mediaEventsM.a);

                p7.a_2 webViewHolderM = mediaEventsM.a.e;
                l7.d_2.a().b(webViewHolderM.a.get(), "midpoint", null);

                break;
            case THIRD:

                k7.b_2 mediaEventsT  = mediaEvents;
                n7.c_2.a(mediaEventsT.a);

                p7.a_2 webViewHolderT = mediaEventsT.a.e;
                l7.d_2.a().b(webViewHolderT.a.get(), "thirdQuartile", null);

                break;
            default:
                break;
        }

        // Updated only after the event is sent. If sending throws, progress keeps its old value
        // and the milestone is retried on the next time event.
        progress = eventProgressState;
    }

    /**
     * Ad ended without a "complete" event: notifies the media events,
     * finishes the OMSDK session and resets the progress state.
     */
    @Override
    public final void onAdSkipped(SourceLoadEvent sourceChangedEvent)
    {
        // Cleared even when nothing is sent, so volume, mute and fullscreen events are dropped
        // until the next load or time event.
        started = false;

        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            return;
        }

        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayAdEnd(sourceChangedEvent));
            return;
        }

        // Notify the media events sub-object first
        mediaEvents.a();

        // Finish the session
        adSession.c();
        adSession = null;

        // With sessionStarted false, later events are queued again until the next onAdLoaded
        // starts a session.
        progress = AdProgressState.UNKNOWN;
        started = false;
        sessionStarted=false;
    }

    /**
     * Ad clicked: sends an OMSDK "adUserInteraction" event of type click.
     */
    @Override
    public final void onAdClick(SourceSelectedEvent playlistItem)
    {
        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            // Clicks are not gated on started, unlike volume, mute and fullscreen.
            return;
        }

        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayInteraction(playlistItem));
            return;
        }

        k7.b_2 mediaEventsI = mediaEvents;
        k7.a_2 interactionType = k7.a_2.CLICK;

        if (interactionType == null) {
            throw new IllegalArgumentException("InteractionType is null");
        }

        n7.c_2.a(mediaEventsI.a);

        JSONObject data = new JSONObject();
        n7.b_2.f(data, "interactionType", interactionType);

        p7.a_2 webViewHolder = mediaEventsI.a.e;
        l7.d_2.a().b(webViewHolder.a.get(), "adUserInteraction", data);
    }

    /**
     * Ad was paused: sends OMSDK "pause" event.
     */
    @Override
    public final void onAdPause(ActionEvent action)
    {
        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            return;
        }

        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayPause(action));
            return;
        }

        k7.b_2 mediaEventsPause = mediaEvents;
        n7.c_2.a(mediaEventsPause.a);

        p7.a_2 webViewHolder = mediaEventsPause.a.e;
        l7.d_2.a().b(webViewHolder.a.get(), "pause", null);
    }

    /**
     * Player volume changed: updates local volume and
     * propagates it to the OMSDK media events.
     *
     * @param vol volume on a 0-100 scale, converted to 0-1 for OMSDK.
     */
    @Override
    public final void onVolume(TrackCountEvent vol)
    {
        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents() || !started) {
            return;
        }

        if (!sessionStarted)
        {
            // volume is not stored while queued; it changes only when the replay runs.
            pendingQueue.actions.add(() -> replayVolume(vol));
            return;
        }

        // Converts the 0-100 count to 0-1, so 40 becomes 0.4. While muted, 0 is sent, but volume
        // is kept so unmuting restores it.
        volume = vol.getCount() / 100.0F;
        mediaEvents.b(muted ? 0f : volume);
    }

    /**
     * Mute toggled: adjusts the effective volume sent to OMSDK
     * (0 when muted, local volume otherwise).
     */
    @Override
    public final void onMute(MuteEvent2 mute)
    {
        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents() || !started) {
            return;
        }

        if (!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayMute(mute));
            return;
        }

        muted = mute.isMuted();
        // Unmuting sends the last stored volume again, not 1.
        mediaEvents.b(muted ? 0f : volume);
    }

    /**
     * Ad completed: sends the OMSDK "complete" event, finishes the
     * session and resets the progress state.
     */
    @Override
    public final void onAdComplete(TrackEvent completed)
    {
        // Cleared before the guard, as in onAdEnded.
        started = false;

        // Immediately back-off, do nothing if other OM events should not be sent
        if (!canSendEvents()) {
            return;
        }

        if(!sessionStarted)
        {
            pendingQueue.actions.add(() -> replayComplete(completed));
            return;
        }

        k7.b_2 mediaEvents = this.mediaEvents;
        n7.c_2.a(mediaEvents.a);

        p7.a_2 webViewHolder = mediaEvents.a.e;
        l7.d_2.a().b(webViewHolder.a.get(), "complete", null);

        // Finish the session
        adSession.c();
        adSession = null;

        // Same post-session state as onAdEnded: later events queue until the next onAdLoaded.
        progress = AdProgressState.UNKNOWN;
        started = false;
        sessionStarted = false;
    }

    @Override
    public final void onSetup(PlayerSetupEvent setupEvent)
    {
        PlayerConfig config = setupEvent.playerConfig;
        // The script is read again before reset(), because reset() derives errorCode from
        // omSdkScript. A successful retry yields 1 and a failed one yields 3.
        if (omSdkScript == null
                || omSdkScript.isEmpty())
        {
            // Load the OM SDK script
            try
            {
                omSdkScript = ResourceReader.readString(context.getResources(),
                        R.raw.omsdk_script);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                errorCode = 3;
            }
        }

        // Reset all ad state
        reset();
        // Applied after reset(), which would otherwise set muted back to false. The same holds for
        // autoPlay.
        muted = config.getMute();

        // Maintain autoPlay for measurement
        autoPlay = config.getAutostart();

        com.jwplayer.pub.api.configuration.ads.AdvertisingConfig adsConfig = config.getAdvertisingConfig();
        // A null ads config, or any type other than VAST, leaves omidConfig null, so
        // canSendEvents() stays false.
        if (adsConfig != null)
        {
            if (adsConfig.getClient() == MediaConfig.VAST)
            {
                omidConfig = ((com.jwplayer.pub.api.configuration.ads.VastAdvertisingConfig) adsConfig).getOmidConfig();
            }
        }
    }
}
