/*
 * Combines a list of periods into one Availability: the first period containing the current time
 * decides availability and layout, and NEVER is used when none matches.
 */
package it.evrinex.playrai.model.availability;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.evrinex.playrai.Application;

import java.util.ArrayList;

public class Availabilities implements Availability {
    public final ArrayList<AvailabilityPeriod> periods;

    public Availabilities(ArrayList<AvailabilityPeriod> periods) {
        this.periods = periods;
    }

    @Override
    public boolean isAvailable() {
        return getAvailability() != NEVER;
    }

    @Override
    public boolean isAvailableInTheFuture() {
        // True if any period has not opened yet; an empty list gives false.
        for (AvailabilityPeriod period : periods) {
            if (period.isAvailableInTheFuture()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void layout(ProgressBar progressBar, View imageView, TextView textDisplay) {
        getAvailability().layout(progressBar, imageView, textDisplay);
    }

    /**
     * Reads the clock once and returns the first matching period in list order, so the earlier of
     * two overlapping periods wins; an empty list yields NEVER.
     */
    private Availability getAvailability() {
        final long time = Application.getConnectivityManager().currentTimeMillis();
        for (AvailabilityPeriod period : periods) {
            if (period.isAvailable(time)) {
                return period;
            }
        }
        return NEVER;
    }
}
