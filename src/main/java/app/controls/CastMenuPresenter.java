/*
 * Drives the cast menu: it tracks cast-capable routes from the media router, the cast session's
 * connection state and device name, and whether casting is active, all exposed as LiveData.
 * Session callbacks update the connection state and name, route callbacks rebuild the device list,
 * and setReady shows or hides the menu while pausing and later resuming local playback. Most
 * actions do nothing unless both a media router and a session manager were supplied, and the cast
 * callbacks are only created when the Chromecast module is present. PLAY and IDLE events refresh
 * the casting flag from the connection state.
 */
package app.controls;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import app.event2.InfoEvent;
import app.event2.ReasonChangeEvent;
import app.listeners.PlaylistListeners;
import app.player.events.ControlsEventDispatcher;
import app.player.events.PlaybackEventDispatcher;
import app.playerbridge.PlayerControls;

import com.google.android.gms.cast.CastDevice;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import androidx.lifecycle.MutableLiveData;

import util.ModuleChecker;
import util.OptionalModule;

import events.PlaybackEvent;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.ui.ControlsVisibilityController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.CastControls;
import player.events2.PlaybackState;

import state.ConnectionState;

import ui.controls.VisibilityBroadcaster;
import ui.controls.VisibilityListener;

import webbridge.PlayerController;
import webbridge.ToggleHolder;

/**
 * The CastMenuPresenter holds the business logic for the the Chromecast GUI;
 */
public final class CastMenuPresenter extends PluginBase implements PlaylistListeners.PlaylistSwitchListener, PlaylistListeners.PlaylistRelatedListener,
    CastControls {

    /**
     * Cast-capable routes for the device list; set to null in the constructor and filled only by
     * the route callbacks, which are registered only while the menu is ready.
     */
    private final MutableLiveData<List<MediaRouter.RouteInfo>> routes;


    /**
     * Written by the session listener and by disconnect; no initial value is set, so it reads null
     * until a session event arrives or the constructor finds an existing connected session.
     */
    private final MutableLiveData<ConnectionState> connectionState;

    /**
     * Casting flag; set only in onPlay and onIdle, so it stays unset until one of those events
     * arrives.
     */
    private final MutableLiveData<Boolean> connected;


    /**
     * Friendly name of the current session's cast device, or null when there is no device or
     * session.
     */
    private final MutableLiveData<String> deviceName;


    /**
     * Null when the Chromecast module is missing, as are routeCallback and routeSelector.
     */
    private SessionManagerListener<CastSession> sessionListener;


    private MediaRouter.Callback routeCallback;


    private final PlayerControls playbackController;


    private MediaRouteSelector routeSelector;


    private PlaybackEventDispatcher playerEvents;


    @Nullable
    private MediaRouter mediaRouter;


    private List<VisibilityListener> controls;


    private ControlsVisibilityController uiController;


    @Nullable
    private SessionManager sessionManager;


    /**
     * Its enabled flag records, at route selection, whether playback was PLAYING.
     */
    private final ToggleHolder castState;

    /**
     * Playback state captured when the menu is shown; PLAYING here means hiding the menu should
     * resume playback, after which it is cleared.
     */
    private PlaybackState playState;

    private PlayerController stateProvider;

    /**
     * Sets the mediaRouter and its callbacks.
     */
    public CastMenuPresenter(@NonNull ControlsEventDispatcher eventBus,
        @NonNull PlayerControls playbackController,
        @NonNull PlayerController stateProvider,
        @NonNull List<VisibilityListener> controls,
        @NonNull ControlsVisibilityController uiController,
        @Nullable MediaRouter mediaRouter,
        @Nullable SessionManager sessionManager,
        @NonNull PlaybackEventDispatcher playerEvents,
        ToggleHolder castState) {
        super(eventBus);
        this.playbackController = playbackController;
        this.stateProvider = stateProvider;
        this.controls = controls;
        this.uiController = uiController;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.playerEvents = playerEvents;
        this.castState = castState;

        // Cast support is only set up when the Chromecast dependency is available.
        OptionalModule chromecast = OptionalModule.CHROMECAST;
        // Caches the lookup result on the shared OptionalModule.CHROMECAST value, so a successful
        // check is not repeated by later instances.
        if (!chromecast.available) {
            chromecast.available = ModuleChecker.isPresent(chromecast.identifier);
        }
        if (chromecast.available) {
            sessionListener = new SessionManagerListener<CastSession>() {

                // Shared by the starting and resuming callbacks; a session without a device yields
                // a null name.
                private void showConnecting(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String name = device != null?device.getFriendlyName():null;
                    deviceName.setValue(name);
                    connectionState.setValue(ConnectionState.CONNECTING);
                }

                private void showConnected(CastSession session) {
                    CastDevice device = session.getCastDevice();
                    String name = device != null?device.getFriendlyName():null;
                    deviceName.setValue(name);
                    connectionState.setValue(ConnectionState.CONNECTED);
                }

                @Override
                public void onSessionResuming(CastSession session, String reason) {
                    showConnecting(session);
                }

                @Override
                public void onSessionStartFailed(CastSession session, int reason) {
                    connectionState.setValue(ConnectionState.ERROR);
                    deviceName.setValue(null);
                    connectionState.setValue(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onSessionEnded(CastSession session, int reason) {

                    connectionState.setValue(ConnectionState.DISCONNECTED);
                    deviceName.setValue(null);
                    connectionState.setValue(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int reason) {

                    connectionState.setValue(ConnectionState.ERROR);
                    deviceName.setValue(null);
                    connectionState.setValue(ConnectionState.DISCONNECTED);
                }

                @Override
                public void onSessionResumed(CastSession session, boolean reason) {

                    showConnected(session);
                }

                @Override
                public void onSessionSuspended(CastSession session, int reason) {

                }

                @Override
                public void onSessionEnding(CastSession session) {

                }

                @Override
                public void onSessionStarting(CastSession session) {

                    showConnecting(session);
                }

                @Override
                public void onSessionStarted(CastSession session, String reason) {

                    showConnected(session);
                }
            };
            routeCallback = new MediaRouter.Callback() {

                // Each callback rebuilds the whole list from the router instead of applying the
                // single changed route. Only routes for which CastDevice.getFromBundle returns non-null are
                // kept, each route once.
                @Override
                public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteAdded(router, route);
                    // Reads routes from the presenter's router rather than the router argument,
                    // and skips the rebuild when either router or session manager is missing.
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        List allRoutes = CastMenuPresenter.this.mediaRouter.getRoutes();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.getFromBundle(next.getExtras());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.setValue(display);
                    }

                }

                @Override
                public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        List allRoutes = CastMenuPresenter.this.mediaRouter.getRoutes();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.getFromBundle(next.getExtras());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.setValue(display);
                    }


                }

                @Override
                public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteRemoved(router, route);
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        List allRoutes = CastMenuPresenter.this.mediaRouter.getRoutes();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.getFromBundle(next.getExtras());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.setValue(display);
                    }
                }
            };
            // Limits route discovery to routes that accept the remote playback control category;
            // used when the route callback is added in setReady.
            routeSelector = (new MediaRouteSelector.Builder()).addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
        }

        // These fields must exist before the block below, because calling onSessionStarted there
        // writes deviceName and connectionState at once.
        this.connected = new MutableLiveData<>();
        this.routes = new MutableLiveData<>();
        this.deviceName = new MutableLiveData<>();
        this.connectionState = new MutableLiveData<>();
        routes.setValue(null);
        deviceName.setValue(null);
        // Registers the session listener and, when the session manager has a connected cast session,
        // calls onSessionStarted directly. This fills deviceName and connectionState for a session that
        // already existed before this presenter.
        if (CastMenuPresenter.this.mediaRouter != null && sessionManager != null) {
            if (!chromecast.available) {
                chromecast.available = ModuleChecker.isPresent(chromecast.identifier);
            }
            if (chromecast.available) {
                sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                CastSession ses = sessionManager.getCurrentCastSession();
                // Only a connected session is replayed; a session still connecting is left to the
                // listener's own callbacks.
                if (ses != null && ses.isConnected()) {
                    sessionListener.onSessionStarted(ses, ses.getSessionId());
                }
            }
        }

    }

    @Override
    public void release() {
        super.release();
        stateProvider = null;
        playerEvents = null;
        uiController = null;
        // Clears the list object supplied to the constructor, not a copy, so the caller's list is
        // emptied too.
        controls.clear();
        controls = null;
        // Callbacks are only removed when both router and session manager exist, the same
        // condition under which they can have been registered.
        if(mediaRouter != null && sessionManager != null) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }

        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        sessionListener = null;
    }

    @Override
    public final void disconnect() {
        if (mediaRouter != null && sessionManager != null) {
            // Ends the selected route, then at once reports DISCONNECTED, clears the name and
            // hides the menu, without waiting for the session-ended callback.
            mediaRouter.unselect(1);
            connectionState.setValue(ConnectionState.DISCONNECTED);
            deviceName.setValue(null);
            setReady(false);
        }

    }

    @Override
    public final void selectRoute(MediaRouter.RouteInfo route) {
        if (mediaRouter != null && sessionManager != null) {
            // Remembers whether local playback was running when the route was chosen, before the
            // menu is hidden.
            castState.enabled = playState == PlaybackState.PLAYING;
            mediaRouter.selectRoute(route);
            // Hiding here also resumes local playback if showing the menu recorded PLAYING.
            setReady(false);
        }

    }

    @Override
    public final void setReady(Boolean visible) {
        MediaRouter router = this.mediaRouter;
        if (router != null && sessionManager != null) {
            boolean enabled;
            // A null argument counts as false.
            if (visible != null) {
                enabled = visible;
            } else {
                enabled = false;
            }

            // Route discovery runs only while the menu is shown: the callback is added on show and
            // removed on hide.
            if (enabled) {
                router = this.mediaRouter;
                if (router != null && sessionManager != null) {
                    router.addCallback(this.routeSelector, this.routeCallback, 1);
                }
            } else {
                router = this.mediaRouter;

                router.removeCallback(this.routeCallback);
            }
            super.setReady(enabled);
            // Every control in the list is shown or hidden together with the menu's ready state.
            VisibilityBroadcaster.setAllVisible(controls, enabled);

            ConnectionState state = connectionState.getValue();

            if(enabled) {

                // Records the state at show time so hiding can decide whether to resume. Playback
                // is paused when the menu opens during playback unless a cast session is already
                // connected; for example PLAYING with state CONNECTING pauses.
                playState = stateProvider.getState();

                if(stateProvider.getState() == PlaybackState.PLAYING && state != ConnectionState.CONNECTED) {
                    playbackController.pause();
                }

            }

            // Resumes only if this show recorded PLAYING, and clears playState first so a second
            // hide does not call play again.
            if(!enabled && playState == PlaybackState.PLAYING) {
                playState = null;
                playbackController.play();
            }
            // Reports user interaction as true while the menu is shown and false while hidden.
            uiController.setUserInteracting(enabled);
        } else {
            // Without a router or session manager the menu is forced hidden whatever the argument.
            super.setReady(false);
           VisibilityBroadcaster.setAllVisible(controls, false);
            uiController.setUserInteracting(false);
        }
    }

    @Override
    public final LiveData<List<MediaRouter.RouteInfo>> getDevices() {
        return routes;
    }

    @Override
    public final LiveData<ConnectionState> getCastState() {
        return connectionState;
    }

    @Override
    public final LiveData<Boolean> isCasting() {
        // Returns the flag that onPlay and onIdle keep, not a live read of the session.
        return connected;
    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
        // Only PLAY and IDLE are observed; both recompute the casting flag.
        playerEvents.addListener(PlaybackEvent.IDLE, this);
        playerEvents.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public final LiveData<String> getDeviceName() {
        return deviceName;
    }

    @Override
    public final void detachListeners() {
        super.detachListeners();
        playerEvents.removeListener(PlaybackEvent.IDLE, this);
        playerEvents.removeListener(PlaybackEvent.PLAY, this);
    }


    @Override
    public void onPlay(ReasonChangeEvent event) {
        // Casting is true only while connectionState holds CONNECTED, as in onIdle.
        if (mediaRouter != null && sessionManager != null) {
            connected.setValue(connectionState.getValue() == ConnectionState.CONNECTED);
        }
    }

    @Override
    public final void onIdle(InfoEvent event) {
        // For example CONNECTING or a null state gives false; only CONNECTED gives true.
        if (mediaRouter != null && sessionManager != null) {
            ConnectionState conn = connectionState.getValue();
            connected.setValue(conn == ConnectionState.CONNECTED);
        }
    }

}
