// Stand-in for the ad-insertion SDK's ConversionUtils (the SDK is not served): VAST/VMAP times
// ("HH:MM:SS" or "HH:MM:SS.mmm") to and from milliseconds, and the [TIMESTAMP] macro's ISO 8601 text.
package com.velnodex.admanagement.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConversionUtils {
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{1,2}):(\\d{1,2})(?:\\.(\\d{1,3}))?");

    private ConversionUtils() {
    }

    /** Milliseconds of a time string, or -1 when it is empty or not a time. */
    public static int timeStringtoMillis(String time) {
        Matcher m = TIME.matcher(time == null ? "" : time.trim());
        if (!m.matches()) {
            return -1;
        }
        String millis = m.group(4) == null ? "0" : (m.group(4) + "00").substring(0, 3);
        return ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(millis);
    }

    public static String millisToTimeString(long millis) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d.%03d",
                millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }

    public static String millisToTimestamp(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
