/*
 * Keeps one Live per channel in step with the Palimpsest schedule. A main-thread job runs every
 * minute, and at once after a day roll or the expiry of a middle-day chip. Each registered Live is
 * either searched again through a LiveFinder when dirty, or just ticked. getLive hands out a
 * cached Live or builds one from a search. LiveFinder walks the day chips from the middle day:
 * backwards to find the item airing now, and forwards to find the one after it.
 */
package it.evrinex.playrai.palimpsest;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Listeners;
import it.evrinex.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveHandler implements DayRollHandler.DayRollListener, DayExpirationHandler.ExpirationListener {

    private static final long TICK_INTERVAL = 60 * 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This Listeners instance serves as the registry of Live objects; triggerAll visits each one.
     */
    private final Listeners<Live> lives = new Listeners<Live>() {

        @Override
        protected void trigger(final Live live, Object... data) {
            if (live.isDirty()) {
                // One adapter serves as both success and error listener. On success, a response
                // without a next item leaves the Live dirty through update, so it is searched
                // again on the next pass.
                ListenerAdapter<LiveFinder> listener = new ListenerAdapter<LiveFinder>(LiveHandler.class) {
                    @Override
                    public void onResponse(LiveFinder response) {
                        live.update(response.current, response.next);
                    }
                };
                getLive(live.getChannel(), listener, listener);
            } else {
                live.tick();
            }
        }
    };
    private final Runnable job = new Runnable() {
        @Override
        public void run() {
            Logger.debug("LiveHandler execution...");
            lives.triggerAll();
            // The job re-posts itself, giving a pass every TICK_INTERVAL.
            schedule(TICK_INTERVAL);
        }
    };
    private final Palimpsest palimpsest;

    public LiveHandler(Palimpsest palimpsest) {
        this.palimpsest = palimpsest;
        schedule(TICK_INTERVAL);
    }

    private void schedule(long delay) {
        // Removing first keeps at most one job pending, so schedule(0) replaces the pending
        // one-minute wait.
        handler.removeCallbacks(job);
        handler.postDelayed(job, delay);
        Logger.debug("LiveHandler.postDelayed(" + delay + ")");
    }

    /**
     * A cached Live is answered synchronously. Otherwise the answer comes after the search, and
     * only a result with both items creates and registers a Live.
     */
    public <T extends Response.Listener<Live> & Response.ErrorListener> void getLive(final Channel channel, final T listener) {
        Live live = getLive(channel);
        if (live != null) {
            listener.onResponse(live);
            lives.addListener(live);
        } else {
            getLive(channel, new Response.Listener<LiveFinder>() {
                @Override
                public void onResponse(LiveFinder response) {
                    // A new Live needs both items: without the next one nothing is registered.
                    if (response.next == null) {
                        listener.onErrorResponse(new VolleyError());
                        return;
                    }
                    Live live = new Live(channel, response.current, response.next);
                    lives.addListener(live);
                    listener.onResponse(live);
                }
            }, listener);
        }
    }

    private void getLive(final Channel channel, Response.Listener<LiveFinder> listener, Response.ErrorListener errorListener) {
        LiveFinder liveFinder = new LiveFinder(channel, listener, errorListener);
        // start the search from the middle day (today)
        int amMin = palimpsest.getDays().length / 2;
        liveFinder.getSchedule(amMin);
    }

    @Nullable
    private Live getLive(Channel channel) {
        // A linear scan returns the first Live whose channel equals the argument, or null.
        for (Live live : lives.getListeners()) {
            if (channel.equals(live.getChannel())) {
                return live;
            }
        }
        return null;
    }


    @Override
    public void onDayRolled() {
        Logger.debug("Force LiveHandler execution since day rolled");
        // Flagging every Live makes the immediate pass search each channel again for the new day.
        for (Live live : lives.getListeners()) {
            live.markDirty();
        }
        schedule(0);
    }

    @Override
    public void onChipExpired(int channel, int day, @NonNull ScheduleForChannel expiredSchedule) {
        // Only the middle day's chips matter for live items; expiry on any other day is ignored,
        // as are channels with no Live.
        if (day != (palimpsest.getDays().length / 2)) return;
        Channel ch = palimpsest.getChannelsConfiguration().getChannelAt(channel);
        Live live = getLive(ch);
        if (live == null) return;
        live.markDirty();
        Logger.debug("Force LiveHandler execution since a chip is expired");
        schedule(0);
    }

    /**
     * A single-use search for the item airing on one channel and the item after it. It loads one
     * day chip at a time and moves between days by calling getSchedule again from the callbacks.
     */
    private final class LiveFinder implements com.android.volley.Response.Listener<ScheduleForChannel>, com.android.volley.Response.ErrorListener {
        private final Response.Listener<LiveFinder> listener;
        private final Response.ErrorListener errorListener;
        private final Channel channel;
        private final int channelIndex;
        private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd HH:mm:ss");
        private static final int STATE_SEARCHING_CURRENT = 0;
        private static final int STATE_SEARCHING_NEXT = 1;
        /**
         * Captured once, so every day visited during one search is compared against the same
         * instant.
         */
        private final long now;
        private int dayIndex;
        private int state;
        private Schedule current;
        private Schedule next;

        public LiveFinder(Channel channel, Response.Listener<LiveFinder> listener, Response.ErrorListener errorListener) {
            now = Application.getConnectivityManager().currentTimeMillis();
            this.channel = channel;
            channelIndex = palimpsest.getChannelsConfiguration().indexOf(channel);
            this.listener = listener;
            this.errorListener = errorListener;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            // An error after the current item is found still reports success. For example, if the
            // following day fails to load, the listener gets current with next null.
            if (!notifyListener()) errorListener.onErrorResponse(error);
        }

        private boolean notifyListener() {
            if (current != null) {
                log("Notify listener");
                listener.onResponse(this);
                return true;
            } else {
                log("Not found");
                return false;
            }
        }

        protected void getSchedule(int dayIndex) {
            // Leaving the day range ends the search with whatever was found, or with an error.
            if (dayIndex < 0 || dayIndex >= palimpsest.getDays().length) {
                if (!notifyListener()) {
                    onErrorResponse(new VolleyError());
                }
                return;
            }
            try {
                this.dayIndex = dayIndex;
                final Palimpsest.Chip chip = palimpsest.getChip(channelIndex, dayIndex);
                // When the chip's state is not 1, it is loaded asynchronously with this finder as
                // the callback; otherwise its data goes straight to onResponse.
                if (chip.getState() != 1) {
                    // get schedule for dayIndex
                    chip.load(channelIndex, dayIndex, this);
                } else {
                    onResponse(chip.getData());
                }
            } catch (RuntimeException e) {
                // A runtime failure while reaching or loading the chip becomes an error response.
                onErrorResponse(new VolleyError(e));
            }
        }

        public String toString(Schedule schedule) {
            return "[" + simpleDateFormat.format(new Date(schedule.getStart())) + "-" + simpleDateFormat.format(new Date(schedule.getEnd())) + "] " + schedule.getTitle();
        }

        private void log(String msg) {
            Logger.debug("Live[" + channel.getName() + "]: " + msg);
        }

        @Override
        public void onResponse(ScheduleForChannel response) {
            log("Now:" + simpleDateFormat.format(new Date(now)));
            if (state == STATE_SEARCHING_CURRENT) {
                // Items are scanned from last to first. With items 18–19, 19–20 and 20–21 and now
                // at 19:30, 20–21 is skipped, 19–20 becomes current with next 20–21, and 18–19
                // triggers the break.
                for (int k = response.size() - 1; k >= 0; --k) {
                    Schedule schedule = response.getSchedule(k);
                    log("Analizing: " + toString(schedule));
                    if ((now >= schedule.getStart() && now < schedule.getEnd())) {
                        current = schedule;
                        next = (k + 1 < response.size()) ? response.getSchedule(k + 1) : null;
                        log("Actual found");
                    } else {
                        // When nothing airs now, the latest item that has already ended is the
                        // fallback current item.
                        if (current == null && schedule.getEnd() < now) {
                            current = schedule;
                            next = (k + 1 < response.size()) ? response.getSchedule(k + 1) : null;
                            log("Found first plausible item");
                            // The fallback is the day's last item, so next must come from the
                            // following day. The state stays on searching current, so that day's
                            // later items fill next.
                            if (next == null) {
                                log("Last day event dayIndex+1");
                                getSchedule(dayIndex + 1);
                                return;
                            }
                        }
                        if (current != null && schedule.getStart() > now) {
                            // A fallback kept from an earlier day: this later item is a candidate
                            // for next, and the scan goes on.
                            next = schedule;
                        } else if (current != null) {
                            log("Switch to searching next");
                            state = STATE_SEARCHING_NEXT;
                            break;
                        }
                    }
                }
                // Nothing on this day is airing or already ended, so the search moves to the
                // previous day.
                if (state == STATE_SEARCHING_CURRENT && current == null) {
                    log("dayIndex-1");
                    getSchedule(dayIndex - 1);
                    return;
                } else if (next == null) {
                    log("dayIndex+1");
                    state = STATE_SEARCHING_NEXT;
                    getSchedule(dayIndex + 1);
                    return;
                }
            }
            // The first item of a later day becomes next. Empty days are skipped, and running past
            // the last day reports with next still null.
            if (state == STATE_SEARCHING_NEXT && next == null) {
                if (response.size() == 0) {
                    log("dayIndex+1");
                    getSchedule(dayIndex + 1);
                    return;
                } else {
                    next = response.getSchedule(0);
                }
            }
            notifyListener();
        }
    }
}
