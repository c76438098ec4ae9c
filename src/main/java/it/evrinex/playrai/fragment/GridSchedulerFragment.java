/*
 * Shows a zoomable, horizontally scrolling schedule grid built from the palimpsest loaded through
 * the connectivity manager, and keeps the date field in step with what it shows. Scrolling
 * sideways moves date to the central column's day and reports that day to the listener given to
 * setDateChangeListener. onDateChange works the other way, recomputing date, scrolling the grid to
 * it through scrollToRunnable and tracking a page whose id embeds the day. A two-second timer
 * repaints the list while the fragment is resumed, and clicks open either the channel or the
 * chosen schedule through the parent LiveWithSchedulerFragment.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.custom.ZoomHandler;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.hc.SchedulerAdapter;
import it.evrinex.playrai.custom.hc.SchedulerItemDecorator;
import it.evrinex.playrai.custom.hc.SchedulerLayoutManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.UiTimer;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GridSchedulerFragment extends RecyclerFragment
                                       implements OnDateChangeListener, CaldaLinFacade.CustomTracker {
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * Held weakly so the fragment does not keep the listener alive; setDateChangeListener has to
     * be called before the first horizontal scroll, because the scroll listener dereferences it.
     */
    private WeakReference<OnDateChangeListener> scheduleListener;
    private final GregorianCalendar gregorianCalendar = new GregorianCalendar();
    /**
     * Day of month at the moment the fragment was created; onDateChange uses it to recognise a
     * request for the current day.
     */
    private int today;

    private SchedulerLayoutManager layoutManager;
    private Adapter scheduleAdapter;

    private String trackUrl, webTrackPageId;

    public static final Bundle createArgs() {
        return null;
    }

    public GridSchedulerFragment() {
        // Field initialisers, date included, run before this body, so date already holds the
        // connectivity manager's current time here.
        gregorianCalendar.setTimeInMillis(date);
        today = gregorianCalendar.get(Calendar.DATE);
    }

    /**
     * Repaints the list every 2000 ms; it is started in onResume and stopped in onPause, so it
     * only runs while the fragment is resumed.
     */
    private final UiTimer uiTimer = new UiTimer(1000 * 2) {
        @Override
        protected void doSomething() {
            getRecyclerView().invalidate();
        }
    };

    @Override
    protected void onViewCreated(RecyclerView recyclerView, Bundle savedInstanceState) {
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(onScrollListener);
        recyclerView.setOnTouchListener(new ZoomHandler(getContext(), 0.5, 2.0) {
            @Override
            protected void onZoomChange(double zoomFactor) {
                // Until the palimpsest arrives both are null and pinches are ignored; the adapter
                // is rebound only when setScale reports that the scale actually changed.
                if (layoutManager != null && scheduleAdapter != null) {
                    if (layoutManager.setScale(zoomFactor)) {
                        scheduleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        ((RaiConnectivityManager) getConnectivityManager()).getPalimpsest(new ListenerAdapter<Palimpsest>(getClass()) {
            @Override
            public void onResponse(Palimpsest data) {
                // The adapter and the layout manager built around it exist only once the
                // palimpsest has loaded; the zoom handler, the timer and scrollToRunnable all rely
                // on that.
                scheduleAdapter = new Adapter(data);
                layoutManager = new SchedulerLayoutManager(scheduleAdapter);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.addItemDecoration(new SchedulerItemDecorator(
                        R.dimen.scheduler_grid_divider,
                        R.layout.adapter_scheduler_live_badge
                ));
                recyclerView.setAdapter(scheduleAdapter);

                // Posted so the scroll runs after the new layout manager and adapter have been
                // attached and laid out.
                getRecyclerView().post(scrollToRunnable);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        uiTimer.start();
    }

    @Override
    public void onPause() {
        uiTimer.stop();
        super.onPause();
    }

    @Override
    public void onDateChange(Date date) {
        int year, month, day;

        gregorianCalendar.setTime(date);
        year = gregorianCalendar.get(Calendar.YEAR);
        month = gregorianCalendar.get(Calendar.MONTH);
        day = gregorianCalendar.get(Calendar.DATE);

        // The calendar is reloaded with the displayed position so that only its day of month is
        // compared with the requested day.
        gregorianCalendar.setTimeInMillis(this.date);

        // same day as the one displayed: only today is moved to the current time,
        // otherwise move to the selected day keeping the displayed hours
        if (gregorianCalendar.get(Calendar.DATE) == day) {
            // For example, if the fragment was created on the 12th, a request for the 12th while
            // the grid shows the 12th jumps to the current time, while a request for the 10th
            // while it shows the 10th returns here with no tracking and no scroll.
            if (day != today) {
                // date has NOT changed
                return;
            }
            // use the time of now
            this.date = getConnectivityManager().currentTimeMillis();
        } else {
            // or the day of the date argument
            gregorianCalendar.set(Calendar.YEAR,  year);
            gregorianCalendar.set(Calendar.MONTH, month);
            gregorianCalendar.set(Calendar.DATE,  day);

            // Year, month and day come from the argument while the displayed hour and minute are
            // kept, so 21:30 on the 10th becomes 21:30 on the 12th.
            this.date = gregorianCalendar.getTimeInMillis();
        }
        trackUrl = ParseUtils.getWebTrackPage("guidatv", true);
        // The placeholder is filled from the argument date in dd-MM-yyyy form, not from the
        // adjusted field; onTrack reads webTrackPageId when trackPage calls back.
        webTrackPageId = trackUrl.replace("[gg-mm-yyyy]", DATE_FORMAT.format(date));
        Application.getCaldaLinFacade().trackPage(this);

        // Scrolling only while idle stops a date echoed back by the listener during a user drag
        // from pulling the grid away from the user.
        if (getRecyclerView() != null && getRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            getRecyclerView().post(scrollToRunnable);
        }
    }

    /**
     * Millisecond position the grid is centred on; it feeds scrollToRunnable and the same-day
     * checks in onDateChange.
     */
    private long date = getConnectivityManager().currentTimeMillis();

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only horizontal movement changes the day; vertical scrolling through channels leaves
            // date as it is.
            if (scheduleAdapter != null && dx != 0) {
                int currentDay = layoutManager.getCentralVisibleColumn();
                // Keeping date on the central column makes a later scrollToRunnable come back to
                // the same column.
                date = scheduleAdapter.getDateForColumn(currentDay);

                OnDateChangeListener listener = GridSchedulerFragment.this.scheduleListener.get();
                if (listener != null) {
                    listener.onDateChange(scheduleAdapter.getDayForColumn(currentDay));
                }
            }
        }

    };

    public void setDateChangeListener(OnDateChangeListener listener) {
        scheduleListener = new WeakReference<OnDateChangeListener>(listener);
    }

    private LiveWithSchedulerFragment getParent() {
        return (LiveWithSchedulerFragment) getParentFragment();
    }

    public final class Adapter extends SchedulerAdapter {
        public Adapter(Palimpsest palimpsest) {
            super(palimpsest);
        }

        @Override
        protected void onItemClick(BaseRecycleViewAdapterWithHolder.ViewHolder holder, View view, Channel channel, Schedule schedule) {
            // A null schedule or a live one opens the channel; any other schedule is passed to
            // openSchedule.
            if(schedule == null || schedule.isLive()) {
                getParent().openItem(channel);
            } else {
                getParent().openSchedule(schedule);
            }
        }
    }

    public final Runnable scrollToRunnable = new Runnable() {
        @Override
        public void run() {
            if (scheduleAdapter != null) {
                // Before the palimpsest has loaded this does nothing; afterwards it scrolls to the
                // column that getColumnFor maps the current date to.
                getRecyclerView().scrollToPosition(scheduleAdapter.getColumnFor(date));
            }
        }
    };

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Adds the user's tracking info and a fixed page parameter, then names the page after the
        // webTrackPageId that onDateChange built.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");

        WebTreekHelper.generateActivityName(trackingParameter, webTrackPageId);
    }
}
