// Stand-in for mediarouter-v7's MediaRouter (com.android.support:mediarouter-v7 is served at no
// version): hands on to androidx.mediarouter's router; callbacks are told of its routes.
package android.support.v7.media;

import android.content.Context;

import java.util.HashMap;

/**
 * Each getInstance call wraps the androidx router in a new object, and forwarders are kept per
 * wrapper, so a callback must be removed through the instance that added it. Every report builds a
 * new RouteInfo without equals, whereas the support library hands callbacks the same RouteInfo
 * object for a route each time.
 */
public final class MediaRouter {
    public static final int CALLBACK_FLAG_REQUEST_DISCOVERY =
            androidx.mediarouter.media.MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY;

    /** A route (a cast device), as the androidx router reports it. */
    public static final class RouteInfo {
        private final androidx.mediarouter.media.MediaRouter.RouteInfo route;

        RouteInfo(androidx.mediarouter.media.MediaRouter.RouteInfo route) {
            this.route = route;
        }

        @Override
        public String toString() {
            return route.toString();
        }
    }

    public abstract static class Callback {
        public void onRouteAdded(MediaRouter router, RouteInfo route) {
        }

        public void onRouteRemoved(MediaRouter router, RouteInfo route) {
        }

        public void onRouteSelected(MediaRouter router, RouteInfo route) {
        }

        public void onRouteUnselected(MediaRouter router, RouteInfo route) {
        }
    }

    private final androidx.mediarouter.media.MediaRouter router;
    private final HashMap<Callback, androidx.mediarouter.media.MediaRouter.Callback> callbacks = new HashMap<>();

    private MediaRouter(androidx.mediarouter.media.MediaRouter router) {
        this.router = router;
    }

    public static MediaRouter getInstance(Context context) {
        return new MediaRouter(androidx.mediarouter.media.MediaRouter.getInstance(context));
    }

    public void addCallback(MediaRouteSelector selector, final Callback callback, int flags) {
        removeCallback(callback);
        androidx.mediarouter.media.MediaRouter.Callback forward = new androidx.mediarouter.media.MediaRouter.Callback() {
            @Override
            public void onRouteAdded(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                callback.onRouteAdded(MediaRouter.this, new RouteInfo(route));
            }

            @Override
            public void onRouteRemoved(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                callback.onRouteRemoved(MediaRouter.this, new RouteInfo(route));
            }

            @Override
            public void onRouteSelected(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                callback.onRouteSelected(MediaRouter.this, new RouteInfo(route));
            }

            @Override
            public void onRouteUnselected(androidx.mediarouter.media.MediaRouter r, androidx.mediarouter.media.MediaRouter.RouteInfo route) {
                callback.onRouteUnselected(MediaRouter.this, new RouteInfo(route));
            }
        };
        callbacks.put(callback, forward);
        router.addCallback(selector.getAndroidxSelector(), forward, flags);
    }

    public void removeCallback(Callback callback) {
        androidx.mediarouter.media.MediaRouter.Callback forward = callbacks.remove(callback);
        if (forward != null) {
            router.removeCallback(forward);
        }
    }
}
