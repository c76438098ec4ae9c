/*
 * Date helpers built on SimpleDateFormat and GregorianCalendar. Durations are parsed in UTC,
 * either as HH:mm:ss or as plain seconds. daysInRange, period and yesterday all start from the
 * local midnight that calendarWithTimeToZero gives.
 */
package it.evrinex.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class DateUtils {

    public static SimpleDateFormat durationFormat() {
        return durationFormat("HH:mm:ss");
    }

    public static SimpleDateFormat durationFormat(String format) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // UTC stops the local offset from shifting the parsed duration. For example, 01:30:00
        // parses to 5,400,000 ms.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    public static long parseDurationAsFormatOrSeconds(String durationString) {
        if (TextUtils.isEmpty(durationString)) {
            return 0L;
        }

        try {
            return durationFormat().parse(durationString).getTime();
        } catch (ParseException e) {
            // Falls back to whole seconds when the text is not in HH:mm:ss form. For example, 90
            // gives 90,000 ms, and text that is neither form throws NumberFormatException.
            return Long.parseLong(durationString) * 1000;
        }
    }

    public static GregorianCalendar calendarWithTimeToZero(Date date) {
        // Uses the default time zone, so the result is local midnight.
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    public static void setToEndOfDay(GregorianCalendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }


    public static Date toEndOfDay(Date date) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        setToEndOfDay(calendar);
        return calendar.getTime();
    }

    public static Date[] daysInRange(Date date, int range) {
        // Covers range days on each side plus the day itself. For example, range 2 from the 10th
        // gives the 8th through the 12th, and range 0 gives the day alone. The range must not be
        // negative, since a negative range gives a negative array size.
        Date[] dates = new Date[range * 2 + 1];

        GregorianCalendar calendar = calendarWithTimeToZero(date);
        calendar.add(Calendar.DATE, -range);

        for (int i = 0; i < dates.length; i++) {
            dates[i] = calendar.getTime();
            calendar.add(Calendar.DATE, 1);
        }

        return dates;
    }

    public static Date[] period(Date date, int range) {
        Date[] dates = new Date[Math.abs(range)];

        GregorianCalendar calendar = calendarWithTimeToZero(date);

        // Math.abs(range) gives the count and the sign gives the direction. For example, range 3
        // gives the day and the next two, range -3 gives the day and the two before it, and range
        // 0 gives an empty array.
        int val = range < 0 ? -1 : 1;
        for (int i = 0; i < dates.length; i++) {
            dates[i] = calendar.getTime();
            calendar.add(Calendar.DATE, val);
        }

        return dates;
    }

    public static Date yesterday() {
        GregorianCalendar calendar = calendarWithTimeToZero(new Date());
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }
}
