// Stand-in for androidx.mediarouter's MediaRouter (not served on Maven Central): one router per
// process that keeps the known routes, the selected route and the registered callbacks.
package androidx.mediarouter.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MediaRouter {
    private static MediaRouter instance;
    private final List<RouteInfo> routes = new ArrayList<>();
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private RouteInfo selectedRoute;

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<>(routes);
    }

    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void selectRoute(RouteInfo route) {
        selectedRoute = route;
    }

    public void unselect(int reason) {
        selectedRoute = null;
    }

    public static class RouteInfo {
        private final String name;
        private final Bundle extras;

        public RouteInfo(String name, Bundle extras) {
            this.name = name;
            this.extras = extras;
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
    }
}
