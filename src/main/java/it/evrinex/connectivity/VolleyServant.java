/*
 * Holds two Volley queues, one for service requests and one for images, plus an image loader with
 * an LRU bitmap cache and a first-level cache. Service requests go through enqueueRequest, which
 * tags them and wraps their retry policy. cancellAll rebuilds the same tag from an owner object
 * with tagFrom and cancels matching requests in both queues. close stops both queues.
 */
package it.evrinex.connectivity;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.cache.LruBitmapCache;
import it.evrinex.connectivity.redirect.RedirectRetryPolicy;
import it.evrinex.util.AndroidUtils;

import java.io.Closeable;
import java.io.IOException;

public final class VolleyServant implements Closeable {

    private final RequestQueue serviceQueue;
    private final RequestQueue imageQueue;
    private final ImageLoader imageLoader;
    private final Handler handler;
    private FirstLevelCache firstLevelCache;

    /**
     * VolleyLog.DEBUG is a static flag, so creating a servant sets Volley logging for the whole
     * process to follow the debug build.
     */
    VolleyServant(RequestQueue serviceQueue, RequestQueue imageQueue) {
        this.firstLevelCache = new FirstLevelCache();
        this.handler = new Handler(Looper.getMainLooper());
        VolleyLog.DEBUG = AndroidUtils.isApplicationDebugBuild();
        this.serviceQueue = serviceQueue;
        this.imageQueue = imageQueue;
        imageLoader = new ImageLoader(imageQueue, LruBitmapCache.create(BaseApplication.getInstance()));
    }

    public FirstLevelCache getFirstLevelCache() {
        return firstLevelCache;
    }

    @Nullable
    public <T, R extends Request<T>> R enqueueRequest(Request<T> request, String requester) {
        if (TextUtils.isEmpty(request.getUrl())) {
            request.deliverError(new VolleyError("Request has empty url!"));
            return null;
        } else {
            request.setTag(requester);
            request.setRetryPolicy(new RedirectRetryPolicy(request.getRetryPolicy()));
            return (R) serviceQueue.add(request);
        }
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void loadImage(NetworkImageView view, final String url) {
        view.setImageUrl(url, imageLoader);
    }

    public void loadImage(final String url, final ImageLoader.ImageListener imageListener) {
        // ImageLoader.get is only called on the main thread. From any other thread the call is
        // posted to the main looper instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            imageLoader.get(url, imageListener);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    imageLoader.get(url, imageListener);
                }
            });
        }
    }

    public void cancellAll(Object tag) {
        String tagValue = tagFrom(tag);
        if (tagValue != null) {
            // Both queues share one filter, so count ends as the total matched in the two queues
            // together.
            RequestFilter filter = new RequestFilter(tagValue);
            serviceQueue.cancelAll(filter);
            imageQueue.cancelAll(filter);
            if (VolleyLog.DEBUG) {
                VolleyLog.d("Cancelled %s request for tag %s", filter.count, tagValue);
            }
        }
    }

    @Override
    public void close() throws IOException {
        serviceQueue.stop();
        imageQueue.stop();
    }

    /**
     * A TagManager gives its class name plus its identity hash, so a.b.Screen with hash 1234 gives
     * a.b.Screen1234, and two objects of one class get different tags. A null tag gives null,
     * which cancellAll treats as nothing to cancel. Any other type throws.
     */
    public static String tagFrom(Object tag) {
        if (tag instanceof TagManager) {
            return tag.getClass().getName() + System.identityHashCode(tag);
        } else if (tag == null) {
            return null;
        } else {
            throw new RuntimeException("Tag must me instance of BaseActivity|BaseFragment");
        }
    }

    /**
     * Counts each request it accepts, so cancellAll can log how many it cancelled.
     */
    final class RequestFilter implements RequestQueue.RequestFilter {
        private final String tag;
        int count = 0;

        RequestFilter(String tag) {
            this.tag = tag;
        }

        @Override
        public boolean apply(Request<?> request) {
            if (tag.equals(request.getTag())) {
                count++;
                return true;
            }
            return false;
        }
    }
}
