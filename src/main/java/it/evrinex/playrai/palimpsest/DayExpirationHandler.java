/*
 * Expires cached per-day, per-channel schedule chips of a Palimpsest once they are older than a
 * time-to-live that depends on the day. It then hands the expired data to each ExpirationListener.
 * onChipUpdated arms a single main-thread Handler callback. run scans every chip, clears the
 * expired ones and re-arms itself with the shortest time left. nextTrigger records the pending
 * run, so a new request only reschedules when it would fire sooner or the pending time has passed.
 */
package it.evrinex.playrai.palimpsest;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.util.Listeners;
import it.evrinex.util.Logger;

public class DayExpirationHandler implements Runnable {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listeners<ExpirationListener> listeners = new Listeners<ExpirationListener>(10) {
        @Override
        protected void trigger(ExpirationListener listener, Object... data) {
            // The payload order is channel, day, data, matching the triggerAll call in run.
            listener.onChipExpired((Integer) data[0], (Integer) data[1], (ScheduleForChannel) data[2]);
        }
    };
    private final Palimpsest palimpsest;
    private final long lowRefreshInterval;
    private final long midRefreshInterval;
    private final long hiRefreshInterval;
    private final long[] ttls;

    private final int daysCount;
    private final int channelsCount;

    /**
     * Elapsed realtime of the pending run. Long.MAX_VALUE means no run is pending.
     */
    private long nextTrigger = Long.MAX_VALUE;

    public DayExpirationHandler(ChannelsConfiguration channelsConfiguration, int daysCount, Palimpsest palimpsest) {
        this.daysCount = daysCount;
        this.channelsCount = channelsConfiguration.size();
        this.palimpsest = palimpsest;
        Configuration configuration = channelsConfiguration.getConfiguration();
        lowRefreshInterval = configuration.getServiceConfiguration().getPalimpsestLowRefreshInterval();
        midRefreshInterval = configuration.getServiceConfiguration().getPalimpsestMidRefreshInterval();
        hiRefreshInterval = configuration.getServiceConfiguration().getPalimpsestHiRefreshInterval();
        ttls = new long[daysCount];
        // With 7 days, half is 3: days 0–2 get the low interval, days 3–4 the high interval, and
        // days 5–6 the mid interval.
        for (int k = 0; k < daysCount; ++k) {
            long ttl = (k < daysCount / 2) ? lowRefreshInterval : hiRefreshInterval;
            ttls[k] = (k <= (daysCount / 2) + 1) ? ttl : midRefreshInterval;
        }
    }

    public void onChipUpdated(int day) {
        // day must be within 0..daysCount-1, or the ttls lookup throws.
        postDelayed(ttls[day]);
    }

    private void postDelayed(long delay) {
        Logger.debug("DayExpirationHandler.postDelayed(" + delay + ")");
        long now = SystemClock.elapsedRealtime();
        long target = now + delay;
        // A pending run is replaced only by an earlier one. With a run due in 10 minutes, a
        // 5-minute request reschedules it and a 20-minute request is ignored. With nextTrigger at
        // Long.MAX_VALUE, any request schedules.
        if (nextTrigger < now || target < nextTrigger) {
            handler.removeCallbacks(this);
            // nextTrigger changes only when posting succeeds.
            if (handler.postDelayed(this, delay)) {
                nextTrigger = target;
                Logger.debug("DayExpirationHandler will be triggered in " + delay);
            } else {
                Logger.error("Cannot schedule palimpsest day expiration handler!");
            }
        }
    }

    public void addListener(ExpirationListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(ExpirationListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void run() {
        Logger.debug("DayExpirationHandler.run");
        // The reset comes first so that the postDelayed at the end always counts as earlier and
        // re-arms.
        nextTrigger = Long.MAX_VALUE;
        // The low interval is the upper bound, so another scan follows within it even when no chip
        // holds data.
        long nextInterval = lowRefreshInterval;
        long now = SystemClock.elapsedRealtime();
        for (int day = 0; day < daysCount; ++day) {
            long ttl = ttls[day];

            for (int channel = 0; channel < channelsCount; ++channel) {
                // The chips array is indexed day first, while listeners receive the channel first.
                Palimpsest.Chip chip = palimpsest.chips[day][channel];
                if (chip != null && chip.data != null) {
                    long lastUpdate = chip.lastUpdate;
                    // With ttl 60000, lastUpdate 1000 and now 70000, the age of 69000 expires the
                    // chip. With now 30000 it adds 31000 remaining to the minimum.
                    if (now - lastUpdate >= ttl) {
                        ScheduleForChannel data = chip.data;
                        // The data is cleared before notifying, so the same chip is not reported
                        // again on later scans. Listeners still get the old schedule as the
                        // argument.
                        chip.data = null;
                        listeners.triggerAll(channel, day, data);
                    } else {
                        nextInterval = Math.min(nextInterval, lastUpdate + ttl - now);
                    }
                }
            }
        }
        postDelayed(nextInterval);
    }

    public interface ExpirationListener {
        void onChipExpired(int channel, int day, @NonNull ScheduleForChannel expiredSchedule);
    }
}
