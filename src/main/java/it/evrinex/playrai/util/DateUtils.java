/*
 * Static conversions between times, dates, text and numbers: milliseconds to a clock string, a
 * colon-separated time to one count, two dates to a day gap, a date to a day, month and hour label
 * built from string resources, a fixed date to any pattern, and a year-month-day string to
 * milliseconds. The methods share no state and do not call one another; those that parse return an
 * empty string or zero on failure rather than throwing.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import it.evrinex.R;
import it.evrinex.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Hours are not wrapped at 24: 3,723,000 ms gives 01:02:03 and 90,000,000 ms gives 25:00:00.
     */
    public static String msToHHmmss(long ms) {
        long hmsHours = TimeUnit.MILLISECONDS.toHours(ms);
        long hmsMinutes = TimeUnit.MILLISECONDS.toMinutes(ms) - TimeUnit.HOURS.toMinutes(hmsHours);
        // Seconds left over after the whole minutes, e.g. 3723 - 62 × 60 = 3.
        long hmsSeconds = TimeUnit.MILLISECONDS.toSeconds(ms) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms));
        return String.format(Locale.getDefault(), "%02d:%02d:%02d",hmsHours,hmsMinutes,hmsSeconds);
    }

    /**
     * Computes field0 × 60 + field1 from the colon-separated fields, so "02:30" gives "150" and
     * "1:02:03" gives "62"; a single field, a non-number or null gives an empty string.
     */
    public static String getDurationFromTime(String time) {
        try {
            if(TextUtils.isEmpty(time)) {
                return "";
            }

            String[] split = time.split(":");
            int seconds = Integer.parseInt(split[0])*60 + Integer.parseInt(split[1]);
            return String.valueOf(seconds);
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return "";
        }
    }

    /**
     * Whole days come from integer division of epoch milliseconds, so this counts UTC midnights
     * crossed: instants 49 hours apart give 2 or 3, positive when date1 is later.
     */
    public static int getDayDifference(Date date1, Date date2) {
        return (int)((date1.getTime() / (24*60*60*1000)) - (int)(date2.getTime() / (24*60*60*1000)));
    }

    /**
     * Uses the default time zone, and takes day and month names from string resources so their
     * language follows the app's resources; a null date gives an empty string.
     */
    public static String getItalianDate(Date date, Context context) {
        if(date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int dayNameID = cal.get(Calendar.DAY_OF_WEEK);
        int dayNumber = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        // Only the minutes are zero-padded: 9:05 prints as "9:05", never "09:05".
        String hour = cal.get(Calendar.HOUR_OF_DAY) + ":" + ((cal.get(Calendar.MINUTE) < 10) ? "0" + cal.get(Calendar.MINUTE) : cal.get(Calendar.MINUTE) );

        String dayName = "";
        switch(dayNameID) {
            case Calendar.MONDAY : dayName = context.getString(R.string.MONDAY); break;
            case Calendar.TUESDAY : dayName = context.getString(R.string.TUESDAY);break;
            case Calendar.WEDNESDAY : dayName = context.getString(R.string.WEDNESDAY);break;
            case Calendar.THURSDAY : dayName = context.getString(R.string.THURSDAY);break;
            case Calendar.FRIDAY : dayName = context.getString(R.string.FRIDAY);break;
            case Calendar.SATURDAY : dayName = context.getString(R.string.SATURDAY);break;
            case Calendar.SUNDAY : dayName = context.getString(R.string.SUNDAY);break;
        }

        String monthString = "";
        switch (month) {
            case Calendar.JANUARY: monthString = context.getString(R.string.JANUARY);break;
            case Calendar.FEBRUARY: monthString = context.getString(R.string.FEBRUARY);break;
            case Calendar.MARCH: monthString = context.getString(R.string.MARCH);break;
            case Calendar.APRIL: monthString = context.getString(R.string.APRIL);break;
            case Calendar.MAY: monthString = context.getString(R.string.MAY);break;
            case Calendar.JUNE: monthString = context.getString(R.string.JUNE);break;
            case Calendar.JULY: monthString = context.getString(R.string.JULY);break;
            case Calendar.AUGUST: monthString = context.getString(R.string.AUGUST);break;
            case Calendar.SEPTEMBER: monthString = context.getString(R.string.SEPTEMBER);break;
            case Calendar.OCTOBER: monthString = context.getString(R.string.OCTOBER);break;
            case Calendar.NOVEMBER: monthString = context.getString(R.string.NOVEMBER);break;
            case Calendar.DECEMBER: monthString = context.getString(R.string.DECEMBER);break;
            
        }

        return dayName + " " + dayNumber + " " + monthString + " " + hour;
    }

    /**
     * Parsing and formatting both use the default zone, so "yyyy" gives "1970" in any zone; a bad
     * pattern throws IllegalArgumentException from SimpleDateFormat, which is not caught here.
     */
    public static String getDefaultDateByPattern(@NonNull String pattern) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = format.parse("1970-01-01 00:00:00");
            return new SimpleDateFormat(pattern).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Gives the epoch milliseconds of local midnight, or 0 for empty or unparsable input, the same
     * value as the epoch itself.
     */
    public static long getTimeFromDate(String date) {
        try {
            if(TextUtils.isEmpty(date)) {
                return 0L;
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ITALIAN);
            Date d = format.parse(date);
            return d.getTime();
        } catch (Exception e) {
            Logger.error(e.getMessage());
            return 0L;
        }
    }
}
