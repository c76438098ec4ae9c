package it.evrinex.connectivity.cache;

import com.android.volley.Cache;

import java.util.regex.Pattern;

/**
 * A cache rule for the keys (URLs) that contain a match of its regular expression. As it is, it
 * makes the entry expire at once; subclasses set another expiry.
 */
public class RegexCacheEntryOverride implements OverrideCache.CacheEntryOverride {

    private final Pattern pattern;

    public RegexCacheEntryOverride(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public boolean matches(String key) {
        return key != null && pattern.matcher(key).find();
    }

    @Override
    public void override(Cache.Entry entry) {
        entry.ttl = 0;
        entry.softTtl = 0;
    }
}
