package it.evrinex.playrai.palimpsest;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.util.DateUtils;
import it.evrinex.util.ListenerAdapter;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * Schedule grid for seven days by every channel. chips is indexed [dayIndex][channelIndex]; rows
 * exist from the start, and each Chip is created on first use.
 */
public class Palimpsest implements DayRollHandler.DayRollListener {

    /**
     * State of unfetched data.
     */
    public static final int TO_LOAD  = 0;
    /**
     * State of fetching data.
     */
    public static final int LOADING  = -1;
    /**
     * State of fetched data.
     */
    public static final int LOADED   = 1;


    /**
     * Stores a time point, in each one of the seven days.
     */
    private Date[] days;
    /**
     * Stores each one of the chips.
     */
    final Chip[][] chips;
    /**
     * Configuration object of the current channels configuration.
     */
    private final Configuration configuration;
    /**
     * Current channels configuration.
     */
    private final ChannelsConfiguration channelsConfiguration;    

    private final DayExpirationHandler dayExpirationHandler; 

    private final LiveHandler liveHandler;

    private final DayRollHandler dayRollHandler;


    public Palimpsest(ChannelsConfiguration channelsConfiguration) {
        configuration = channelsConfiguration.getConfiguration();
        this.channelsConfiguration = channelsConfiguration;

        // Seven time points starting from the current time; the chip rows are sized from this
        // length and keep that size afterwards.
        days = DateUtils.daysInRange(Application.getConnectivityManager().currentTime(), 7);
        
        chips = new Chip[days.length][channelsConfiguration.size()];

        dayExpirationHandler = new DayExpirationHandler(channelsConfiguration, days.length, this);
        dayRollHandler = new DayRollHandler();
        liveHandler = new LiveHandler(this);
        dayRollHandler.addListener(this);
        dayRollHandler.addListener(liveHandler);
        dayExpirationHandler.addListener(liveHandler);

    }


    /*
     * Returns an array of time points representing days.
     */
    public Date[] getDays() {
        return days;
    }

    public ChannelsConfiguration getChannelsConfiguration() {
        return channelsConfiguration;
    }

    /**
     * Gets the index of the given day in the {@code days} array.
     */
    public int indexOfDay(Date day) {
        // Binary search assumes days is in ascending order and needs an exact Date match; any
        // other value gives a negative result.
        return Arrays.binarySearch(days, day);
    }

    /**
     * Returns the chip at the given channel index and day index.
     * The chip will be instantiated, if necessary.
     *
     * @param channelIndex the channel index corresponding to the needed chip
     * @param dayIndex the index of the day corresponding to the needed chip
     * @return chip of the given channel at the given day
     */
    @NonNull
    public Chip getChip(int channelIndex, int dayIndex) {
        // Day index comes first. Out-of-range indexes throw rather than return null.
        Chip chip = chips[dayIndex][channelIndex];
        if (chip == null) {
            chip = chips[dayIndex][channelIndex] = this.new Chip();
        }
        return chip;
    }
    
    public void addExpirationListener(DayExpirationHandler.ExpirationListener listener) {
        dayExpirationHandler.addListener(listener);
    }

    public void removeExpirationListener(DayExpirationHandler.ExpirationListener listener) {
        dayExpirationHandler.removeListener(listener);
    }

    public void addRollListener(DayRollHandler.DayRollListener listener) {
        dayRollHandler.addListener(listener);
    }

    public void removeRollListener(DayRollHandler.DayRollListener listener) {
        dayRollHandler.removeListener(listener);
    }

    public <T extends Response.Listener<Live> & Response.ErrorListener >
    void getLive(Channel channel, T responseHandler) {
        liveHandler.getLive(channel, responseHandler);
    }

    /**
     * A data chip. This consists of a Chip object, where you can
     * set/update/get its data, and a set of listeners, which are notified each
     * time the chip has been updated or its loading has failed.
     */
    public final class Chip {

        /**
         * The schedule of this channel for the associated day.
         */
        ScheduleForChannel data;
        private HashSet listeners = new HashSet<>(2);
        /**
         * The time of the last update of this chip.
         */
        long lastUpdate;
        private Request<?> request;

        /**
         * Returns the state of this chip.
         * @return an integer representing the state of this chip
         */
        public int getState() {
            // Data takes priority: a chip that holds data reports LOADED even while a reload is
            // pending. A canceled request still counts as LOADING until it is replaced.
            return data == null ? ( request == null ? TO_LOAD : LOADING) : LOADED;
        }

        public ScheduleForChannel getData() {
            return data;
        }

        public <T extends Response.Listener<ScheduleForChannel> & Response.ErrorListener >
        void load(int channelIndex, final int dayIndex, T listener) {

            // The listener is added even when a request is already running, so every caller hears
            // the single outcome. The set notifies a listener added twice only once, and each
            // listener is removed once it has heard that outcome.
            listeners.add(listener);
            // At most one live request per chip; a canceled one is replaced by a new request.
            if ( request != null && !request.isCanceled()) return;

            Channel channel = channelsConfiguration.getChannelAt(channelIndex);
            Date time = days[dayIndex];

            request = Application.getConnectivityManager().getSchedule(configuration, channel, time,
                new ListenerAdapter<ScheduleForChannel>(getClass()) {
                    @Override
                    public void onResponse(ScheduleForChannel response) {
                        Chip.this.update(Chip.this.currentDayIndex(), response);
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Chip.this.onError(error);
                    }
                });

        }

        private void update(int dayIndex, ScheduleForChannel data) {
            // elapsedRealtime is monotonic, so wall-clock changes do not affect the age of the
            // data.
            lastUpdate = SystemClock.elapsedRealtime();
            this.data = data;
            request = null;
            // The expiration handler learns of the update before the chip listeners are notified.
            if (dayIndex >= 0) dayExpirationHandler.onChipUpdated(dayIndex);
            for (Object l : listeners) {
                ((Response.Listener) l).onResponse(data);
            }
            listeners.clear();
        }

        private void onError(VolleyError e) {
            // An error discards any earlier data, so the state goes back to TO_LOAD.
            data = null;
            request = null;
            for (Object l : listeners) {
                ((Response.ErrorListener) l).onErrorResponse(e);
            }
            listeners.clear();
        }

        private int currentDayIndex() {
            for (int i = 0; i < chips.length; i++) {
                for (Chip c : chips[i]) {
                    if (c == this) return i;
                }
            }
            return -1;
        }


    }



    /**
     * Shifts by exactly one day: the row for old day 1 becomes row 0 and old row 0 is dropped. The
     * array keeps its length, and the last row starts empty, so its chips are created lazily.
     */
    @Override
    public void onDayRolled() {
        // the beginning of the week has been displaced.
        // update days, move all chips to the left and fill the gap
        // with a brand new array of chips.

        days = DateUtils.daysInRange(Application.getConnectivityManager().currentTime(), 7);
        
        //move all chips to the left
        System.arraycopy(chips, 1, chips, 0, chips.length - 1);
        //fill up the freed space with new chips
        chips[chips.length - 1] = new Chip[channelsConfiguration.size()];
    }
    
}
