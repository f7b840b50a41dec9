// Stand-in for androidx.mediarouter's MediaRouter (not served on Maven Central): one router per
// process that keeps the known routes, the selected route and the registered callbacks. A scan
// finds the cast devices on the network (the cast device stand-ins) as routes.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.CastDeviceStandIn;

public final class MediaRouter {
    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1;
    public static final int UNSELECT_REASON_DISCONNECTED = 1;
    public static final int UNSELECT_REASON_STOPPED = 2;
    public static final int UNSELECT_REASON_ROUTE_CHANGED = 3;
    private static MediaRouter instance;
    private final Context applicationContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private RouteInfo selectedRoute;

    private MediaRouter(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** One router per application (a new application is a new process). */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new MediaRouter(context.getApplicationContext());
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback) {
        addCallback(selector, callback, 0);
    }

    /** With the active scan flag, the network is scanned; routes are found shortly after. */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        // The selector is ignored in this stub, so every callback hears of every route; the real
        // router reports only routes that match the callback's selector.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if ((flags & CALLBACK_FLAG_PERFORM_ACTIVE_SCAN) != 0) {
            handler.post(this::scan);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void selectRoute(RouteInfo route) {
        // A null route is accepted here; the real router throws IllegalArgumentException for it.
        if (route == selectedRoute) {
            return;
        }
        unselect(UNSELECT_REASON_ROUTE_CHANGED);
        selectedRoute = route;
        for (Callback callback : callbacks) {
            callback.onRouteSelected(this, route, UNSELECT_REASON_ROUTE_CHANGED);
        }
    }

    /** Goes back to this device's own route. */
    public void unselect(int reason) {
        RouteInfo route = selectedRoute;
        if (route == null) {
            return;
        }
        // Leaves no route selected in this stub; the real router selects the default route
        // instead, so its selected route is never null.
        selectedRoute = null;
        for (Callback callback : callbacks) {
            callback.onRouteUnselected(this, route, reason);
        }
    }

    /** Adds a route for each device newly on the network and removes those of devices gone. */
    private void scan() {
        List<CastDeviceStandIn> network = CastDeviceStandIn.onNetwork();
        for (RouteInfo route : getRoutes()) {
            if (CastDeviceStandIn.find(route.getId()) == null) {
                routes.remove(route);
                for (Callback callback : callbacks) {
                    callback.onRouteRemoved(this, route);
                }
            }
        }
        for (CastDeviceStandIn device : network) {
            CastDevice castDevice = device.getDevice();
            if (routes.stream().noneMatch(route -> route.getId().equals(castDevice.getDeviceId()))) {
                Bundle extras = new Bundle();
                castDevice.putInBundle(extras);
                RouteInfo route = new RouteInfo(castDevice.getDeviceId(), castDevice.getFriendlyName(), extras);
                routes.add(route);
                for (Callback callback : callbacks) {
                    callback.onRouteAdded(this, route);
                }
            }
        }
    }

    public static class RouteInfo {
        private final String id;
        private final String name;
        private final Bundle extras;

        RouteInfo(String id, String name, Bundle extras) {
            this.id = id;
            this.name = name;
            this.extras = extras;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Bundle getExtras() {
            return extras;
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route, int reason) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {
        }
    }
}
