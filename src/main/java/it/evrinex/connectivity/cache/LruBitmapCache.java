/*
 * Keeps decoded bitmaps keyed by URL in an LRU map measured in kilobytes, evicting the least
 * recently used ones once the total passes the limit set in create.
 */
package it.evrinex.connectivity.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/** Volley's in-memory image cache, sized to an eighth of the memory an app may use. */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public static LruBitmapCache create(Context context) {
        // Example: a 256 MB heap limit gives 262144 KB, so the cache holds up to 32768 KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        return new LruBitmapCache(maxKb / 8);
    }

    private LruBitmapCache(int sizeInKb) {
        super(sizeInKb);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Kilobytes, matching the unit of the limit; a bitmap under 1 KB counts as 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
