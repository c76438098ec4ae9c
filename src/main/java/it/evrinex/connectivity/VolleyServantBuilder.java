/*
 * Settings are collected through chained setters and read once in build. build creates two Volley
 * request queues, each with its own disk cache under the app cache directory, starts them, and
 * wraps them in a VolleyServant. The service queue runs OomBasicNetwork on four network threads.
 * It uses either the given delivery or one posting to the main thread. When a rules asset is set,
 * its disk cache is wrapped in OverrideCache. The image queue uses a plain BasicNetwork with
 * Volley's default thread count and main-thread delivery.
 */
package it.evrinex.connectivity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Cache;
import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.ResponseDelivery;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.cache.OverrideCache;
import it.evrinex.connectivity.volley.OomBasicNetwork;

import java.io.File;

/**
 * Builds the application's VolleyServant: a service queue (disk cache with the expiry rules of
 * an asset file, if one is set, and the given response delivery) and an image queue.
 */
public final class VolleyServantBuilder {

    /**
     * Network dispatcher threads of the service queue only.
     */
    private static final int THREADS = 4;

    private String logTag;
    private String overrideCacheConfigFile;
    private ResponseDelivery responseDelivery;

    public VolleyServantBuilder setLogTag(String logTag) {
        this.logTag = logTag;
        return this;
    }

    /** An asset holding cache rules (see OverrideCache.load). */
    public VolleyServantBuilder setOverrideCacheConfigFile(String overrideCacheConfigFile) {
        this.overrideCacheConfigFile = overrideCacheConfigFile;
        return this;
    }

    public VolleyServantBuilder setResponseDelivery(ResponseDelivery responseDelivery) {
        this.responseDelivery = responseDelivery;
        return this;
    }

    public VolleyServant build() {
        // VolleyLog.setTag is global, so a tag set here applies to every queue; with no tag,
        // Volley's own stays.
        if (logTag != null) {
            VolleyLog.setTag(logTag);
        }
        final Context context = BaseApplication.getInstance();
        Cache serviceCache = new DiskBasedCache(new File(context.getCacheDir(), "volley-service"));
        if (overrideCacheConfigFile != null) {
            // The override cache sits in front of the disk cache, so its rules adjust entries that
            // the disk cache holds.
            serviceCache = new OverrideCache(serviceCache).loadFromAsset(overrideCacheConfigFile);
        }
        final ResponseDelivery delivery = responseDelivery != null
                ? responseDelivery : new ExecutorDelivery(new Handler(Looper.getMainLooper()));
        final RequestQueue serviceQueue = new RequestQueue(serviceCache,
                new OomBasicNetwork(new HurlStack()), THREADS, delivery);
        final RequestQueue imageQueue = new RequestQueue(
                new DiskBasedCache(new File(context.getCacheDir(), "volley-image")),
                new BasicNetwork(new HurlStack()));
        // Both queues are started here, so callers receive running queues.
        serviceQueue.start();
        imageQueue.start();
        return new VolleyServant(serviceQueue, imageQueue);
    }
}
