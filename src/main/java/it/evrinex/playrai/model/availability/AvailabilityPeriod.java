/*
 * One availability window between two millisecond timestamps, checked against the application's
 * clock, with a layout that counts down the days left when the end is within a week.
 */
package it.evrinex.playrai.model.availability;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.evrinex.playrai.Application;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class AvailabilityPeriod implements Availability {

    static final String LAST_DAY = "Ultimo giorno";
    static final String REMAIN_DAY = " giorno rimanente";
    static final String REMAIN_DAYS = " giorni rimanenti";
    /**
     * Inclusive bounds in milliseconds, on the same clock that isAvailable() reads.
     */
    public final long start;
    public final long end;

    public AvailabilityPeriod(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean isAvailable(long time) {
        return time >= start && time <= end;
    }

    /**
     * True only when the given time is before both bounds, meaning the window has not opened yet.
     */
    public boolean isAvailableFuture(long time) {
        return time < start && time < end;
    }

    @Override
    public boolean isAvailable() {
        return isAvailable(Application.getConnectivityManager().currentTimeMillis());
    }

    @Override
    public void layout(ProgressBar progressBar, View imageView, TextView textDisplay) {
        long diff = end - Application.getConnectivityManager().currentTimeMillis();

        int hoursOfTheDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long hours = TimeUnit.HOURS.toMillis((long) hoursOfTheDay);
        long oneDayTo = TimeUnit.DAYS.toMillis(1);
        // Adds today's elapsed hours plus one day before truncating to whole days: an end 48 h
        // away at 10:00 gives 82 h, so 3 days; an end 5 h past at 03:00 gives 22 h, so 0 and
        // LAST_DAY.
        long diffIncludeTodayAndHours = (diff + hours) + oneDayTo;
        // An end further past than this margin hides every widget, as more than seven days left
        // does below.
        if (diffIncludeTodayAndHours <= 0) {
            ALWAYS.layout(progressBar, imageView, textDisplay);
        } else {
            long days = TimeUnit.MILLISECONDS.toDays(diffIncludeTodayAndHours);
            if (days > 7) {
                ALWAYS.layout(progressBar, imageView, textDisplay);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                // The bar counts days out of a week, so a fuller bar means more time left.
                progressBar.setMax(7);
                progressBar.setProgress((int) days);
                textDisplay.setVisibility(View.VISIBLE);
                if (days == 0) {
                    textDisplay.setText(LAST_DAY);
                } else if (days == 1) {
                    textDisplay.setText(days + REMAIN_DAY);
                } else {
                    textDisplay.setText(days + REMAIN_DAYS);
                }
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean isAvailableInTheFuture() {
        return isAvailableFuture(Application.getConnectivityManager().currentTimeMillis());
    }
}
