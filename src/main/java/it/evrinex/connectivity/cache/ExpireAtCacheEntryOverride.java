/*
 * For each matching cache entry, finds the next moment at the configured wall-clock time in the
 * device's time zone and uses it as both the hard and the soft expiry.
 */
package it.evrinex.connectivity.cache;

import com.android.volley.Cache;

import java.util.Calendar;

/** Makes matching entries expire at the next given time of day (hour:minute:seconds). */
public class ExpireAtCacheEntryOverride extends RegexCacheEntryOverride {

    private final int hour;
    private final int minute;
    private final int seconds;

    public ExpireAtCacheEntryOverride(String regex, int hour, int minute, int seconds) {
        super(regex);
        this.hour = hour;
        this.minute = minute;
        this.seconds = seconds;
    }

    @Override
    public void override(Cache.Entry entry) {
        Calendar now = Calendar.getInstance();
        Calendar at = (Calendar) now.clone();
        at.set(Calendar.HOUR_OF_DAY, hour);
        at.set(Calendar.MINUTE, minute);
        at.set(Calendar.SECOND, seconds);
        at.set(Calendar.MILLISECOND, 0);
        // Example: at 10:00 with 06:00:00 set, today's 06:00 is not after now, so it moves to
        // tomorrow's 06:00; an exact match also rolls over a day.
        if (!at.after(now)) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        // An absolute epoch time in milliseconds, which Volley compares with the current time.
        entry.ttl = at.getTimeInMillis();
        entry.softTtl = entry.ttl;
    }
}
