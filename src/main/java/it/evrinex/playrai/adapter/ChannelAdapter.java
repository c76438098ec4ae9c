/*
 * Lists the schedules of one channel, taken from a Palimpsest chip, and renders the programme that
 * is currently live in its own layout with a progress bar. Attaching to a RecyclerView registers
 * the adapter for chip expiration and requests the channel's Live. When that answer arrives, the
 * adapter subscribes to it, redraws and scrolls near the live row. Detaching undoes both
 * registrations. When the palimpsest expires this chip's data, the schedules are reloaded or
 * re-read and the list is refreshed. Subclasses handle taps through the abstract onItemClick,
 * which also tells them whether the live row was tapped.
 */
package it.evrinex.playrai.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.DayExpirationHandler;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public abstract class ChannelAdapter extends BaseRecycleViewAdapterWithHolder implements DayExpirationHandler.ExpirationListener, Live.Listener {
    /**
     * Both static paddings are read from Application resources when the class loads, so
     * Application.getInstance() must already return a live instance by then.
     */
    private final static int paddingMedium = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.spacing_medium);

    private final static int paddingLarge = Application.getInstance().getResources().getDimensionPixelSize(R.dimen.spacing_large);

    /**
     * Row background for schedules whose isValid() is true; other rows get defaultBackground.
     */
    private final int hasVideoBackground = Application.getInstance().getResources().getColor(R.color.background_scheduler_hasVideo);

    private final int defaultBackground = Application.getInstance().getResources().getColor(R.color.background_popup_tv_guide);

    /**
     * Per-instance 24-hour "HH:mm" formatter that uses the default locale and time zone. It
     * formats the start times of both row kinds.
     */
    private final SimpleDateFormat TIME_FORMAT;

    /**
     * View type for the live row. It must differ from R.layout.adapter_guide_tv_s, or no row could
     * be told apart as live.
     */
    private int layoutLive = R.layout.adapter_guide_tv_s_live;

    private final RaiConnectivityManager connectivityManager;

    private final Palimpsest palimpsest;

    private final Palimpsest.Chip chip;

    private final Channel channel;

    /**
     * Replaced whenever the chip expires, so holding a reference to it can leave a caller with
     * stale data.
     */
    public ScheduleForChannel scheduleForChannel;

    /**
     * Non-null only while the adapter is attached. It serves as the signal to drop a late Live
     * answer and to skip gotoLive.
     */
    private RecyclerView recyclerView;

    /**
     * Stays null until the first getLive answer arrives. Until then every row uses the plain
     * schedule layout.
     */
    private Live live;

    public ChannelAdapter(RaiConnectivityManager connectivityManager, Palimpsest palimpsest, Palimpsest.Chip chip) {
        TIME_FORMAT = new SimpleDateFormat("HH:mm");
        this.connectivityManager = connectivityManager;
        this.palimpsest = palimpsest;
        this.chip = chip;
        // The chip must already hold data, because the channel is read from it at once.
        scheduleForChannel = chip.getData();
        channel = scheduleForChannel.getChannel();
    }

    public int getItemViewType(int index) {
        // A row is live when its schedule equals live.getCurrent(). For example, if the current
        // programme is at index 4, only index 4 gets layoutLive.
        return live != null && scheduleForChannel.getSchedule(index).equals(live.getCurrent()) ? layoutLive : R.layout.adapter_guide_tv_s;
    }

    public final void onBindViewHolder(ViewHolder holder, int index) {
        super.onBindViewHolder(holder, index);

        if (getItemViewType(index) == layoutLive) {
            // live.getCurrent() is the same schedule as the one at this index, because
            // getItemViewType matched them.
            onBindLive(holder, live.getCurrent());
        } else {
            onBindSchedule(holder, scheduleForChannel.getSchedule(index));
        }
    }

    protected void onBindSchedule(ViewHolder holder, Schedule item) {
        Context context = holder.getTextView(android.R.id.text1).getContext();

        String startTime = TIME_FORMAT.format(new Date(item.getStart()));

        holder.getTextView(android.R.id.text1).setText(item.getTitle());
        holder.getTextView(android.R.id.text1).setContentDescription(String.format(context.getString(R.string.voice_over_schedule_item), item.getTitle(), startTime));
        holder.getTextView(R.id.description).setText(item.getDescription());
        holder.getTextView(R.id.start_time).setText(startTime);

        // Valid schedules get hasVideoBackground.
        holder.get(android.R.id.background).setBackgroundColor(item.isValid() ? hasVideoBackground : defaultBackground);
    }

    protected void onBindLive(ViewHolder holder, Schedule item) {
        View container = holder.get(R.id.scheduler_container);

        String timeStart = TIME_FORMAT.format(new Date(item.getStart()));

        Context context = holder.getTextView(R.id.live_title).getContext();

        connectivityManager.loadImageLandscape(holder.getNetworkImageView(android.R.id.icon), channel.getStillFrame());

        holder.getTextView(R.id.live_title).setText(item.getTitle());
        holder.getTextView(R.id.live_title).setContentDescription(String.format(context.getString(R.string.voice_over_schedule_live_item), item.getTitle(), timeStart));

        holder.getTextView(R.id.live_subtitle).setText(item.getDescription());

        holder.getTextView(R.id.live_start).setText(timeStart);

        // A layout swapped in through setLayoutLive may lack this view or the container, so both
        // are null-checked.
        if (holder.getTextView(R.id.live_subtitle_detail) != null) {
            holder.getTextView(R.id.live_subtitle_detail).setText(item.getDescription());
        }

        PercentRelativeLayout.LayoutParams progressLayoutParams = (PercentRelativeLayout.LayoutParams) holder.get(R.id.progress).getLayoutParams();
        // PercentRelativeLayout takes widthPercent as a fraction of the parent's width. The params
        // must be set back on the view for the new width to take effect.
        progressLayoutParams.getPercentLayoutInfo().widthPercent = item.getElapsedPercent();
        holder.get(R.id.progress).setLayoutParams(progressLayoutParams);
        holder.get(R.id.progress).setBackgroundColor(channel.getColor());

        if (container != null) {
            container.setPadding(paddingLarge, paddingMedium, paddingMedium, 0);
        }
    }

    public int getItemCount() {
        return scheduleForChannel.size();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

        palimpsest.addExpirationListener(this);

        this.connectivityManager.getLive(scheduleForChannel.getChannel(), new ListenerAdapter<Live>(this.getClass()) {
            public void onResponse(Live live) {
                // The answer can arrive after detach. Ignoring it then keeps a listener from being
                // added that onDetachedFromRecyclerView would never remove.
                if (ChannelAdapter.this.recyclerView == null) {
                    return;
                }
                live.addListener(ChannelAdapter.this);
                // onLiveChange runs before gotoLive so the live view type exists when gotoLive
                // scans the list.
                ChannelAdapter.this.onLiveChange(live);
                gotoLive();
            }
        });
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        this.recyclerView = null;

        palimpsest.removeExpirationListener(this);

        // Live is null if the getLive answer never came while the adapter was attached.
        if (live != null) {
            live.removeListener(this);
        }
    }

    protected final void onItemClick(ViewHolder holder, View view, int index) {
        // The flag passed on is true only for the live row.
        onItemClick(view, index, getItemViewType(index) == layoutLive);
    }

    public void onChipExpired(int firstStart, int lastEnd, @NonNull ScheduleForChannel item) {
        // Identity comparison, so only the expiration of this adapter's own schedule object
        // triggers a refresh.
        if (item != scheduleForChannel) {
            return;
        }

        // If the chip's state is not 1, the range is reloaded asynchronously and the data is
        // swapped when the load answers. Otherwise the chip's data is re-read at once.
        if (chip.getState() != 1) {
            chip.load(firstStart, lastEnd, new ListenerAdapter<ScheduleForChannel>(this.getClass()) {
                public void onResponse(ScheduleForChannel item) {
                    ChannelAdapter.this.scheduleForChannel = ChannelAdapter.this.chip.getData();
                    ChannelAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            scheduleForChannel = chip.getData();
            notifyDataSetChanged();
        }
    }

    public void onLiveChange(Live live) {
        this.live = live;
        // Marks every row changed, so view types are recomputed and the live row can move.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * justClick is true when the tapped row is the live one.
     */
    protected abstract void onItemClick(View view, int index, boolean justClick);

    public void setLayoutLive(int layoutLive) {
        this.layoutLive = layoutLive;
    }

    public void gotoLive() {
        if (recyclerView == null) {
            return;
        }

        GregorianCalendar calendar = new GregorianCalendar();
        // Each time is reduced to its time of day on a common date, so schedules from any day can
        // be compared with now.
        long now = dateToZero(calendar, Application.getConnectivityManager().currentTimeMillis());

        int current = -1;
        int index;

        // The loop stops at the first live row. Until then, current records the last schedule
        // whose time-of-day window contains now.
        for (index = 0; index < scheduleForChannel.size(); ++index) {
            if (getItemViewType(index) == layoutLive) {
                break;
            }

            Schedule step = scheduleForChannel.getSchedule(index);

            long start = dateToZero(calendar, step.getStart());
            long end = dateToZero(calendar, step.getEnd());

            // When start > end, the programme crosses midnight. For example, start 23:00, end
            // 01:00 and now 00:30: now >= start is false but now < end is true, so the row
            // matches.
            if (start <= end ? now >= start && now < end : now >= start || now < end) {
                current = index;
            }
        }

        // Without a live item, fall back to the schedule running now; scroll one item before it
        if (index >= scheduleForChannel.size()) {
            index = current;
        }

        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index - 1, 0);
    }

    public Live getLive() {
        return live;
    }

    /**
     * Writes into the calendar the caller passes in, so gotoLive reuses one instance for all its
     * conversions. Setting year, month and day to the same fixed values leaves only the time of
     * day to differ.
     */
    private static long dateToZero(GregorianCalendar calendar, long value) {
        calendar.setTimeInMillis(value);
        calendar.set(0, 0, 0);
        return calendar.getTimeInMillis();
    }
}
