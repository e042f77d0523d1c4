/*
 * Stand-in for android.support.v7.media.MediaRouter of the support mediarouter-v7 library (no
 * registry serves it). The routes are the device's own (default) route and those that a route
 * provider publishes with addRoute, e.g. a Cast device on the network; selecting one tells the
 * callbacks whose selector it matches. No provider runs on this machine, so only the default
 * route exists unless one is added. There is one router per process.
 */
package android.support.v7.media;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class MediaRouter {

    public static final int CALLBACK_FLAG_PERFORM_ACTIVE_SCAN = 1 << 0;
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

    public static final int AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE = 1 << 0;

    private static MediaRouter instance;

    private final List<RouteInfo> routes = new ArrayList<RouteInfo>();
    private final List<CallbackRecord> callbacks = new ArrayList<CallbackRecord>();
    private final List<Object> remoteControlClients = new ArrayList<Object>();
    private final RouteInfo defaultRoute;
    private RouteInfo selectedRoute;

    private MediaRouter() {
        defaultRoute = new RouteInfo(this, "DEFAULT_ROUTE", "Phone", new Bundle(),
                Arrays.asList("android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO"));
        routes.add(defaultRoute);
        selectedRoute = defaultRoute;
    }

    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) instance = new MediaRouter();
        return instance;
    }

    public List<RouteInfo> getRoutes() {
        return new ArrayList<RouteInfo>(routes);
    }

    public RouteInfo getDefaultRoute() {
        return defaultRoute;
    }

    public RouteInfo getSelectedRoute() {
        return selectedRoute;
    }

    public void selectRoute(RouteInfo route) {
        if (route == null) throw new IllegalArgumentException("route must not be null");
        if (route == selectedRoute) return;
        RouteInfo previous = selectedRoute;
        selectedRoute = route;
        for (CallbackRecord record : new ArrayList<CallbackRecord>(callbacks)) {
            if (previous.matchesSelector(record.selector)) record.callback.onRouteUnselected(this, previous);
            if (route.matchesSelector(record.selector)) record.callback.onRouteSelected(this, route);
        }
    }

    /**
     * Adds the callback, or updates the selector and flags of one already added.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
        for (CallbackRecord record : callbacks) {
            if (record.callback == callback) {
                record.selector = selector;
                record.flags = flags;
                return;
            }
        }
        callbacks.add(new CallbackRecord(selector, callback, flags));
    }

    /**
     * Whether a route matches the selector; the default route counts unless the flags leave it out.
     */
    public boolean isRouteAvailable(MediaRouteSelector selector, int flags) {
        for (RouteInfo route : routes) {
            if (route.isDefault() && (flags & AVAILABILITY_FLAG_IGNORE_DEFAULT_ROUTE) != 0) continue;
            if (route.matchesSelector(selector)) return true;
        }
        return false;
    }

    public void removeCallback(Callback callback) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).callback == callback) callbacks.remove(i);
        }
    }

    /**
     * What a route provider calls when it finds a route, e.g. a Cast device.
     */
    public RouteInfo addRoute(String id, String name, Bundle extras, List<String> controlCategories) {
        RouteInfo route = new RouteInfo(this, id, name, extras, controlCategories);
        routes.add(route);
        for (CallbackRecord record : new ArrayList<CallbackRecord>(callbacks)) {
            if (route.matchesSelector(record.selector)) record.callback.onRouteAdded(this, route);
        }
        return route;
    }

    /**
     * What a route provider calls when its route is gone; a selected route falls back to the
     * default one first.
     */
    public void removeRoute(RouteInfo route) {
        if (route == selectedRoute) selectRoute(defaultRoute);
        if (!routes.remove(route)) return;
        for (CallbackRecord record : new ArrayList<CallbackRecord>(callbacks)) {
            if (route.matchesSelector(record.selector)) record.callback.onRouteRemoved(this, route);
        }
    }

    public void addRemoteControlClient(Object remoteControlClient) {
        if (!remoteControlClients.contains(remoteControlClient)) remoteControlClients.add(remoteControlClient);
    }

    public void removeRemoteControlClient(Object remoteControlClient) {
        remoteControlClients.remove(remoteControlClient);
    }

    private static final class CallbackRecord {
        MediaRouteSelector selector;
        final Callback callback;
        int flags;

        CallbackRecord(MediaRouteSelector selector, Callback callback, int flags) {
            this.selector = selector;
            this.callback = callback;
            this.flags = flags;
        }
    }

    public static class RouteInfo {
        private final MediaRouter router;
        private final String id;
        private final String name;
        private final Bundle extras;
        private final List<String> controlCategories;

        RouteInfo(MediaRouter router, String id, String name, Bundle extras, List<String> controlCategories) {
            this.router = router;
            this.id = id;
            this.name = name;
            this.extras = extras;
            this.controlCategories = controlCategories;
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

        public boolean isDefault() {
            return this == router.defaultRoute;
        }

        public boolean isSelected() {
            return this == router.selectedRoute;
        }

        /**
         * A route matches when it offers one of the selector's control categories; the default route
         * plays locally (live audio and video), as on a device.
         */
        public boolean matchesSelector(MediaRouteSelector selector) {
            if (selector == null) return true;
            for (String category : selector.getControlCategories()) {
                if (controlCategories.contains(category)) return true;
            }
            return false;
        }

        public void select() {
            router.selectRoute(this);
        }

        @Override
        public String toString() {
            return "RouteInfo{id=" + id + ", name=" + name + "}";
        }
    }

    public static abstract class Callback {
        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteChanged(MediaRouter router, RouteInfo route) {
        }
    }
}
