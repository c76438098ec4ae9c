/*
 * Serves a chip's channel schedules to a Leanback row, rendering every item with one
 * SchedulePresenter tinted with the channel's color. The constructor registers the adapter for
 * palimpsest expiration and requests the channel's Live. Each live change marks all items changed.
 * When this chip's schedule object expires, the data is reloaded or re-read from the chip and
 * observers are notified.
 */
package it.evrinex.playrai.adapter;

import android.support.annotation.NonNull;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.SinglePresenterSelector;

import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.DayExpirationHandler;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.presenter.SchedulePresenter;
import it.evrinex.util.ListenerAdapter;

public class ChipObjectAdapter extends ObjectAdapter implements DayExpirationHandler.ExpirationListener, Live.Listener {

    private final Palimpsest.Chip chip;
    private ScheduleForChannel scheduleForChannel;

    public ChipObjectAdapter(RaiConnectivityManager connectivityManager, Palimpsest palimpsest, Palimpsest.Chip chip) {
        // The presenter color is read once, from the chip's channel at construction.
        setPresenterSelector(new SinglePresenterSelector(new SchedulePresenter(chip.getData().getChannel().getColor())));

        this.chip = chip;
        scheduleForChannel = chip.getData();
        palimpsest.addExpirationListener(this);

        connectivityManager.getLive(scheduleForChannel.getChannel(), new ListenerAdapter<Live>(getClass()) {
            public void onResponse(Live live) {
                live.addListener(ChipObjectAdapter.this);
                ChipObjectAdapter.this.onLiveChange(live);
            }
        });
    }

    /**
     * Reads the channel from the chip's current data, not from the cached schedule.
     */
    public Channel getChannel() {
        return chip.getData().getChannel();
    }

    /**
     * Returns the object that is current now; it is replaced after an expiration.
     */
    public ScheduleForChannel getSchedules() {
        return scheduleForChannel;
    }

    public int size() {
        return scheduleForChannel.size();
    }

    public Object get(int index) {
        return scheduleForChannel.getSchedule(index);
    }

    public void onChipExpired(int firstStart, int lastEnd, @NonNull ScheduleForChannel scheduleForChannel) {
        // Identity check: the adapter reacts only when its own schedule object expired.
        if (scheduleForChannel != this.scheduleForChannel) {
            return;
        }

        // When the chip's state is not 1, a range load runs and the data is swapped in its
        // callback. Otherwise the chip's data is taken at once.
        if (chip.getState() != 1) {
            chip.load(firstStart, lastEnd, new ListenerAdapter<ScheduleForChannel>(getClass()) {
                public void onResponse(ScheduleForChannel scheduleForChannel) {
                    ChipObjectAdapter.this.scheduleForChannel = ChipObjectAdapter.this.chip.getData();
                    notifyChanged();
                }
            });
        } else {
            this.scheduleForChannel = this.chip.getData();
            notifyChanged();
        }
    }

    public void onLiveChange(Live live) {
        // The Live object is not stored; every item is simply marked changed.
        notifyItemRangeChanged(0, size());
    }
}
