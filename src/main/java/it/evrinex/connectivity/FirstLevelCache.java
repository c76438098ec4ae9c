package it.evrinex.connectivity;

import android.os.SystemClock;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values shared by all connectivity managers (the configuration, the menu, the user
 * lists...), each under a key, for ever or until a given time has passed.
 */
public final class FirstLevelCache {

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<Object, Entry> entries = new HashMap<>();

    /** The value stored under key, or null when there is none or it has expired. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Object key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.expiresAt) {
            entries.remove(key);
            return null;
        }
        return (T) entry.value;
    }

    /** Stores value under key for ever; a null value removes the key. */
    public void put(Object key, Object value) {
        put(key, value, Long.MAX_VALUE);
    }

    /** Stores value under key for duration milliseconds; a null value removes the key. */
    public synchronized void put(Object key, Object value, long duration) {
        if (value == null) {
            entries.remove(key);
        } else {
            long now = SystemClock.elapsedRealtime();
            long expiresAt = duration >= Long.MAX_VALUE - now ? Long.MAX_VALUE : now + duration;
            entries.put(key, new Entry(value, expiresAt));
        }
    }

    /**
     * Answers listener at once with the value under key and returns false; with no value returns
     * true: the caller has to fetch it (and store it through {@link #wrap}).
     */
    public <T> boolean check(Object key, Response.Listener<T> listener) {
        T value = get(key);
        if (value != null) {
            listener.onResponse(value);
            return false;
        }
        return true;
    }

    /** A listener that stores the response under key, then hands it on to listener. */
    public <T> Response.Listener<T> wrap(Object key, Response.Listener<T> listener) {
        return wrap(key, listener, Long.MAX_VALUE);
    }

    /** As {@link #wrap(Object, Response.Listener)}, keeping the response for duration milliseconds. */
    public <T> Response.Listener<T> wrap(final Object key, final Response.Listener<T> listener, final long duration) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                put(key, response, duration);
                listener.onResponse(response);
            }
        };
    }
}
