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

import lifecycle.t_2;

import dependencies.Dependency;
import dependencies.DependencyChecker;

import events.PlaybackEvent;

import app.resources.n_2;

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
     * Routes list starts as null and is only filled after a route callback fires.
     */
    private final t_2<List<MediaRouter.RouteInfo>> routes;


    private final t_2<ConnectionState> connectionState;

    private final t_2<Boolean> connected;


    private final t_2<String> deviceName;


    private ii.o_2<ii.e_2> sessionListener;


    private MediaRouter.Callback routeCallback;


    private final PlayerControls playbackController;


    private MediaRouteSelector routeSelector;


    private PlaybackEventDispatcher playerEvents;


    @Nullable
    private MediaRouter mediaRouter;


    private List<VisibilityListener> controls;


    private com.jwplayer.ui.a_2 uiController;


    @Nullable
    private n_2 sessionManager;


    private final ToggleHolder castState;

    private PlaybackState playState;

    private PlayerController stateProvider;

    /**
     * Sets the mediaRouter and its callbacks.
     */
    public CastMenuPresenter(@NonNull ControlsEventDispatcher eventBus,
        @NonNull PlayerControls playbackController,
        @NonNull PlayerController stateProvider,
        @NonNull List<VisibilityListener> controls,
        @NonNull com.jwplayer.ui.a_2 uiController,
        @Nullable MediaRouter mediaRouter,
        @Nullable n_2 sessionManager,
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
        Dependency chromecast = Dependency.CHROMECAST;
        // Caches the lookup result on the shared Dependency.CHROMECAST value, so a successful
        // check is not repeated by later instances.
        if (!chromecast.available) {
            chromecast.available = DependencyChecker.isPresent(chromecast.className);
        }
        // Without the dependency, sessionListener, routeCallback and routeSelector stay null.
        if (chromecast.available) {
            sessionListener = new ii.o_2() {

                private void showConnecting(ii.e_2 session2) {
                    ii.e_2 session = session2;
                    CastDevice device = session.C();
                    String name = device != null?device.d2():null;
                    deviceName.q(name);
                    connectionState.q(ConnectionState.CONNECTING);
                }

                private void showConnected(ii.e_2 session2) {
                    ii.e_2 session = session2;
                    CastDevice device = session.C();
                    String name = device != null?device.d2():null;
                    deviceName.q(name);
                    connectionState.q(ConnectionState.CONNECTED);
                }

                @Override
                public void e(ii.m_2 session, String reason) {
                    showConnecting((ii.e_2)session);
                }

                // ERROR is passed to connectionState before DISCONNECTED, so the last value is
                // always DISCONNECTED and the device name is cleared.
                @Override
                public void f(ii.m_2 session, int reason) {
                    connectionState.q(ConnectionState.ERROR);
                    deviceName.q(null);
                    connectionState.q(ConnectionState.DISCONNECTED);
                }

                @Override
                public void g(ii.m_2 session, int reason) {

                    connectionState.q(ConnectionState.DISCONNECTED);
                    deviceName.q(null);
                    connectionState.q(ConnectionState.DISCONNECTED);
                }

                @Override
                public void k(ii.m_2 session, int reason) {

                    connectionState.q(ConnectionState.ERROR);
                    deviceName.q(null);
                    connectionState.q(ConnectionState.DISCONNECTED);
                }

                @Override
                public void l(ii.m_2 session, boolean reason) {

                    showConnected((ii.e_2)session);
                }

                @Override
                public void o(ii.m_2 session, int reason) {

                }

                @Override
                public void h(ii.m_2 session) {

                }

                @Override
                public void m(ii.m_2 session) {

                    showConnecting((ii.e_2)session);
                }

                @Override
                public void n(ii.m_2 session, String reason) {

                    showConnected((ii.e_2)session);
                }
            };
            routeCallback = new MediaRouter.Callback() {

                // Each callback rebuilds the whole list from the router instead of applying the
                // single changed route. Only routes for which CastDevice.e2 returns non-null are
                // kept, each route once.
                @Override
                public void d(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.d(router, route);
                    // mediaRouter and sessionManager are nulled by release, so a late callback
                    // after release does nothing.
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        MediaRouter currentRouter = CastMenuPresenter.this.mediaRouter;
                        List allRoutes = currentRouter.q();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.e2(next.j());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.q(display);
                    }

                }

                @Override
                public void e(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.e(router, route);
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        MediaRouter currentRouter = CastMenuPresenter.this.mediaRouter;
                        List allRoutes = currentRouter.q();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.e2(next.j());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.q(display);
                    }


                }

                @Override
                public void g(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.g(router, route);
                    if (CastMenuPresenter.this.mediaRouter != null && CastMenuPresenter.this.sessionManager != null) {
                        MediaRouter currentRouter = CastMenuPresenter.this.mediaRouter;
                        List allRoutes = currentRouter.q();

                        ArrayList display = new ArrayList();
                        Iterator iterator = allRoutes.iterator();
                        while(iterator.hasNext()) {
                            MediaRouter.RouteInfo next = (MediaRouter.RouteInfo) iterator.next();
                            CastDevice device = CastDevice.e2(next.j());
                            if (device != null && !display.contains(next)) {
                                display.add(next);
                            }
                        }

                        CastMenuPresenter.this.routes.q(display);
                    }
                }
            };
            // Limits discovery to routes offering the REMOTE_PLAYBACK control category.
            routeSelector = (new MediaRouteSelector.Builder()).addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").d();
        }

        // These holders are created after the listeners above, which read them only when invoked,
        // so the order is valid as long as no callback runs before this point.
        this.connected = new t_2<>();
        this.routes = new t_2<>();
        this.deviceName = new t_2<>();
        this.connectionState = new t_2<>();
        routes.q(null);
        deviceName.q(null);
        // Registers the session listener and, when sessionManager.d() returns a session whose e()
        // is true, calls n directly. This fills deviceName and connectionState for a session that
        // already existed before this presenter.
        if (CastMenuPresenter.this.mediaRouter != null && sessionManager != null) {
            if (!chromecast.available) {
                chromecast.available = DependencyChecker.isPresent(chromecast.className);
            }
            if (chromecast.available) {
                sessionManager.b(sessionListener, ii.e_2.class);
                ii.m_2 ses = sessionManager.d();
                if (ses != null && ses.e()) {
                    ((ii.o_2) sessionListener).n(ses, ses.c());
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
        // clear() empties the same list object passed to the constructor, so any other holder of
        // that list sees it empty.
        controls.clear();
        controls = null;
        // Unregistration must come before the references are nulled below. Otherwise the router
        // and session manager would keep calling into this released instance.
        if(mediaRouter != null && sessionManager != null) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.g(sessionListener, ii.e_2.class);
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
            mediaRouter.H(1);
            connectionState.q(ConnectionState.DISCONNECTED);
            deviceName.q(null);
            // Closes the menu, which also removes the route callback and may resume playback
            // paused when the menu opened.
            setReady(false);
        }

    }

    @Override
    public final void selectRoute(MediaRouter.RouteInfo route) {
        if (mediaRouter != null && sessionManager != null) {
            // Records whether playback was PLAYING, captured when the menu opened, before
            // switching to the chosen route.
            castState.wasPlaying = playState == PlaybackState.PLAYING;
            mediaRouter.B(route);
            setReady(false);
        }

    }

    @Override
    public final void setReady(Boolean visible) {
        MediaRouter router = this.mediaRouter;
        if (router != null && sessionManager != null) {
            boolean enabled;
            // A null value is treated as false, so the menu closes.
            if (visible != null) {
                enabled = visible;
            } else {
                enabled = false;
            }

            // Route discovery runs only while the menu is open. The callback is added on open and
            // removed on close.
            if (enabled) {
                router = this.mediaRouter;
                if (router != null && sessionManager != null) {
                    router.addCallback(this.routeSelector, this.routeCallback, 1);
                }
            } else {
                router = this.mediaRouter;

                router.removeCallback(this.routeCallback);
            }
            boolean ready = enabled;
            super.setReady(enabled);
            VisibilityBroadcaster.setAllVisible(controls, ready);
            Boolean enabledValue = enabled;

            ConnectionState state = connectionState.f();

            // Opening the menu captures the playback state and pauses playback unless already
            // CONNECTED. With PLAYING captured, closing calls play() once and clears playState, so
            // a second close does not resume again. When CONNECTED, opening does not pause, but
            // closing still calls play().
            if(enabledValue) {

                playState = stateProvider.getState();

                if(stateProvider.getState() == PlaybackState.PLAYING && state != ConnectionState.CONNECTED) {
                    playbackController.pause();
                }

            }

            if(!enabledValue && playState == PlaybackState.PLAYING) {
                playState = null;
                playbackController.play();
            }
            uiController.c(enabled);
        } else {
            super.setReady(false);
           VisibilityBroadcaster.setAllVisible(controls, false);
            uiController.c(false);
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
        return connected;
    }

    @Override
    public final void attachListeners(PlayerConfig config) {
        super.attachListeners(config);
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
    public void onReasonChangeEvent(ReasonChangeEvent event) {
        // Any reason-change event marks casting as true, independent of connectionState.
        if (mediaRouter != null && sessionManager != null) {
            connected.q(true);
        }
    }

    @Override
    public final void onInfoEvent(InfoEvent event) {
        if (mediaRouter != null && sessionManager != null) {
            // Casting is true only while connectionState holds CONNECTED. A null state gives
            // false.
            ConnectionState conn = connectionState.f();
            connected.q(conn == ConnectionState.CONNECTED);
        }
    }

}
