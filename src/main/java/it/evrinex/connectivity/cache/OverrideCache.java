/*
 * Wraps another Volley Cache and forwards every operation to it, but first lets the first matching
 * rule rewrite an entry's ttl in put. The rules are kept in a list, each pairing a key test with a
 * ttl change. They are added one by one through the expires methods, or in bulk from a JSON array
 * via load or loadFromAsset. put and hasOverrideForUlr lock on the delegate while they walk the
 * list.
 */
package it.evrinex.connectivity.cache;

import com.android.volley.Cache;
import com.android.volley.VolleyLog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import it.evrinex.BaseApplication;
import it.evrinex.util.GsonParseHelper;
import it.evrinex.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;

public class OverrideCache implements Cache {

    private final ArrayList<CacheEntryOverride> overrides = new ArrayList<CacheEntryOverride>();
    private Cache delegate;

    public OverrideCache(Cache delegate) {
        this.delegate = delegate;
    }

    @Override
    public Entry get(String key) {
        return delegate.get(key);
    }

    @Override
    public void put(String key, Entry entry) {
        // Only the first matching override is applied, because of the break. The entry is stored
        // whether or not any rule matched.
        synchronized (delegate) {
            for (CacheEntryOverride override : overrides) {
                if (override.matches(key)) {
                    override.override(entry);
                    if (VolleyLog.DEBUG) {
                        VolleyLog.d("Override expiration date for Request for cacheKey=%s to %s", key, new Date(entry.ttl));
                    }
                    break;
                }
            }
            delegate.put(key, entry);
        }
    }

    public final boolean hasOverrideForUlr(String url) {
        synchronized (delegate) {
            for (CacheEntryOverride override : overrides) {
                if (override.matches(url)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void initialize() {
        delegate.initialize();
    }

    @Override
    public void invalidate(String key, boolean fullExpire) {
        delegate.invalidate(key, fullExpire);
    }

    @Override
    public void remove(String key) {
        delegate.remove(key);
    }

    @Override
    public void clear() {
        delegate.clear();
    }

    /**
     * Only IOException from opening or reading the asset is caught and logged. JSON or number
     * errors from load still propagate. It returns this so it can be chained after the
     * constructor.
     */
    public OverrideCache loadFromAsset(String name) {
        InputStream is = null;
        try {
            is = BaseApplication.getInstance().getAssets().open(name);
            load(is);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
        return this;
    }

    public void load(InputStream is) {
        load(new InputStreamReader(is));
    }

    /**
     * The input must be a JSON array of objects, each with a regex. The first flag that applies
     * decides the rule, in this order: default, never, after (milliseconds as a string, e.g.
     * "60000"), then at ("HH:MM:SS", e.g. "04:30:00" gives 4, 30, 0). An object with none of these
     * adds no rule. A malformed after or at value throws.
     */
    public void load(Reader reader) {
        JsonParser parser = new JsonParser();
        JsonArray config = parser.parse(reader).getAsJsonArray();
        for (JsonElement rule : config) {
            final String regex = GsonParseHelper.getString(rule, "regex");
            if (GsonParseHelper.getBoolean(rule, "default", false)) {
                expiresAlways(regex);
            } else if (GsonParseHelper.getBoolean(rule, "never", false)) {
                expiresNever(regex);
            } else {
                String after = GsonParseHelper.getString(rule, "after");
                if (after != null) {
                    long millis = Long.parseLong(after);
                    expiresAfter(regex, millis);

                } else {
                    String at = GsonParseHelper.getString(rule, "at");
                    if (at != null) {
                        String[] timeArr = at.split(":");
                        expiresAt(regex, Integer.parseInt(timeArr[0]), Integer.parseInt(timeArr[1]), Integer.parseInt(timeArr[2]));
                    }
                }
            }
        }
        // The list is compacted once all rules are added.
        overrides.trimToSize();
    }

    public void expiresNever(String regex) {
        overrides.add(new RegexCacheEntryOverride(regex) {
            @Override
            public void override(Entry entry) {
                // The ttl becomes the current time plus a fixed offset, counted from when the
                // entry is stored.
                entry.ttl = System.currentTimeMillis() + 1471228928L;
            }
        });
    }

    public void expiresAlways(String regex) {
        // The override method is not overridden here, so the entry is changed only as the base
        // RegexCacheEntryOverride does.
        overrides.add(new RegexCacheEntryOverride(regex));
    }

    public void expiresAfter(String regex, final long delta) {
        overrides.add(new RegexCacheEntryOverride(regex) {
            @Override
            public void override(Entry entry) {
                entry.ttl = System.currentTimeMillis() + delta;
            }
        });
    }

    public void expiresAt(String regex, final int hour, final int minute, final int seconds) {
        overrides.add(new ExpireAtCacheEntryOverride(regex, hour, minute, seconds));
    }

    /**
     * Every stored rule implements this: matches is tested against the cache key, and override
     * then changes the entry.
     */
    public interface CacheEntryOverride {
        boolean matches(String key);

        void override(Entry entry);
    }
}
