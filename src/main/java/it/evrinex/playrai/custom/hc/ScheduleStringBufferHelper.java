/*
 * Builds short text labels by chaining appends on one reused StringBuilder and one reused
 * calendar. Callers call reset first, append, and then read the label with toString. Every label
 * built by one instance shares that buffer, so reading the text of one label must happen before
 * the next reset.
 */
package it.evrinex.playrai.custom.hc;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ScheduleStringBufferHelper {
    private final StringBuilder stringBuilder = new StringBuilder(128);
    private final GregorianCalendar gregorianCalendar = new GregorianCalendar();

    public ScheduleStringBufferHelper reset() {
        stringBuilder.setLength(0);
        return this;
    }

    /**
     * Writes only the hour and minute as HH:mm, in the calendar's default time zone; e.g. 9:05
     * becomes "09:05".
     */
    public ScheduleStringBufferHelper appendAsDate(long time) {
        gregorianCalendar.setTimeInMillis(time);
        pad(gregorianCalendar.get(Calendar.HOUR_OF_DAY));
        stringBuilder.append(':');
        pad(gregorianCalendar.get(Calendar.MINUTE));
        return this;
    }

    /**
     * Adds a leading zero to values 0 to 9, so hours and minutes always take two digits.
     */
    private void pad(int digit) {
        if (digit < 10) {
            stringBuilder.append('0');
        }
        stringBuilder.append(digit);
    }

    public ScheduleStringBufferHelper append(String string) {
        stringBuilder.append(string);
        return this;
    }

    public ScheduleStringBufferHelper append(int value) {
        stringBuilder.append(value);

        return this;
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }
}
