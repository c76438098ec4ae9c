/*
 * Shows a TV programme guide as one leanback row per channel for the day picked in a child
 * calendar fragment. The palimpsest loaded through the connectivity manager and the date from
 * onDateChange both feed updateAdapter, which builds the row adapter once both are present and
 * afterwards only clears its cached rows. Rows are built lazily in Adapter.get: chips already
 * loaded are shown at once, while the others show an empty placeholder row that is replaced when
 * the load for that same day returns. appPositon picks the schedule each row starts on, and clicks
 * open an episode, a show or the live channel through the host HomeActivityForTv. Each date change
 * also tracks a page whose id holds the day and the last clicked channel.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.BaseRowsSupportFragment;
import android.support.v17.leanback.app.RowsSupportFragment;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.PalimpsestPresenter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.EmptyObjectAdapter;
import it.evrinex.adapter.EmptyRowsAdapter;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.adapter.ChipObjectAdapter;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class GuideTvFragmentForTv extends BaseRowsSupportFragment<RaiConnectivityManager>
                                     implements OnDateChangeListener, OnItemViewClickedListener,
                                                CaldaLinFacade.CustomTracker {
                        /**
                         * Container in fragment_scheduler_for_tv that the calendar child fragment
                         * is placed into.
                         */
                        private static final int ID_CALENDAR_FRAGMENT = R.id.calendar;
        private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
        private CalendarForTV calendarFragment;

        private PalimpsestPresenter presenter;
        private Palimpsest palimpsest;
        private Date currentDate;

        /**
         * Channel of the last clicked row; only the tracking code reads it.
         */
        private Channel channel;
        private String trackUrl;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);

                // Full setup runs only for a fresh instance; otherwise focus is just handed back
                // to the rows view.
                if (isFreshInstance()) {
                        calendarFragment = new CalendarForTV();
                        calendarFragment.setArguments(CalendarForTV.createArguments(false));
                        // The calendar reports the chosen day back through onDateChange, which is
                        // the only source of currentDate.
                        calendarFragment.setCalendarListener(this);
                        getChildFragmentManager()
                                .beginTransaction()
                                .replace(ID_CALENDAR_FRAGMENT, calendarFragment)
                                .commit();

                        setOnItemViewClickedListener(this);
                        ((RowsSupportFragment) getMainFragmentRowsAdapter().getFragment()).setAlignment(50);

                        // Placeholder rows until both the palimpsest and a date are known.
                        setAdapter(new EmptyRowsAdapter());

                        getConnectivityManager().getPalimpsest(new ListenerAdapter<Palimpsest>(getClass()) {
                                @Override
                                public void onResponse(Palimpsest data) {
                                        palimpsest = data;
                                        // The palimpsest may arrive before or after the first
                                        // date; updateAdapter waits for whichever comes second.
                                        updateAdapter();
                                }
                        });
                } else {
                        getMainFragmentRowsAdapter().getFragment().getView().requestFocus();
                }
        }

        @Override
        protected int getLayoutResourceId() {
                return R.layout.fragment_scheduler_for_tv;
        }

        @Override
        public void onDateChange(Date currentDate) {
                // Uses equals, so picking the same day again neither clears rows nor tracks again;
                // the first call always passes because the field starts null.
                if (!currentDate.equals(this.currentDate)) {
                        this.currentDate = currentDate;
                        updateAdapter();
                        Application.getCaldaLinFacade().trackPage(this);
                }
        }

        private void updateAdapter() {
                // Once an Adapter exists, a new date only drops its cached rows; a new adapter is
                // created only the first time.
                if (getAdapter() instanceof Adapter) {
                        ((Adapter) getAdapter()).update();
                } else if (palimpsest != null && currentDate != null) {
                        setAdapter(new Adapter(palimpsest));
                }
        }

        @Override
        public final void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
                ListRow listRow = (ListRow) row;
                // Stored before the item type is checked, so the next tracking call names this
                // row's channel whatever was clicked.
                channel = ((ChipObjectAdapter) listRow.getAdapter()).getChannel();
                if (item instanceof Schedule) {
                        Schedule schedule = (Schedule) item;
                        if (!schedule.isLive()) {
                                ScheduleForChannel schedules = ((ChipObjectAdapter) listRow.getAdapter()).getSchedules();
                                int position = 0;
                                // Linear search for the clicked schedule using compareTo; position
                                // ends equal to size when nothing matches, and the presenter is
                                // then left unchanged.
                                while (position < schedules.size() && schedule.compareTo(schedules.getSchedule(position)) != 0) {
                                        position++;
                                }
                                if (position != schedules.size()) {
                                        // Records the clicked index for this row in the presenter
                                        // that appPositon last stored.
                                        presenter.setPosition((int)row.getId(), position);
                                }
                                // The episode link is tried first; the show link is used only when
                                // the schedule hasAz and the episode path fails, and if neither
                                // holds the click only updates the position.
                                if (schedule.isValid() && schedule.getLinkToEpisode() != null && schedule.getLinkToEpisode().isValid()) {
                                        HomeActivityForTv activity = (HomeActivityForTv) this.getActivity();
                                        activity.getFlowManager().open(schedule.getLinkToEpisode());
                                } else if (schedule.hasAz() && schedule.getLinkToTvShow() != null && schedule.getLinkToTvShow().isValid()) {
                                        HomeActivityForTv activity = (HomeActivityForTv) this.getActivity();
                                        activity.getFlowManager().open(schedule.getLinkToTvShow());
                                }
                        } else {
                                // Live schedules open the channel itself rather than an episode or
                                // show.
                                HomeActivityForTv activity = (HomeActivityForTv) this.getActivity();
                                activity.getFlowManager().open(channel);
                        }
                }
        }

        @Override
        public void onTrack(TrackingParameter trackingParameter) {
                DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);

                // The page template is fetched on the first tracking call and reused after that.
                trackUrl = trackUrl != null ? trackUrl : ParseUtils.getWebTrackPage("guidatv", true);
                // PAGE_CAT is added only when a channel has been clicked and its name is
                // non-empty.
                if (channel != null && !TextUtils.isEmpty(channel.getName())) {
                        trackingParameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", channel.getName());
                }
                trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "");

                // Fills [gg-mm-yyyy] with currentDate in dd-MM-yyyy form and then [channel] with
                // the clicked channel's name, or with an empty string when there is no channel or
                // name.
                String pageId = trackUrl.replace("[gg-mm-yyyy]", DATE_FORMAT.format(currentDate));
                WebTreekHelper.generateActivityName(
                        trackingParameter,
                        pageId.replace("[channel]", channel == null || channel.getName() == null ? "" : channel.getName())
                );
        }

        /**
         * Row adapter over the palimpsest's channels: one ListRow per channel, cached in rows and
         * rebuilt after update clears the cache.
         */
        private final class Adapter extends ObjectAdapter {

                private final Palimpsest palimpsest;
                /**
                 * Indexed by channel position and sized from the same channel configuration that
                 * size() reports, so positions passed to get stay in range.
                 */
                private final ListRow rows[];

                private Adapter(Palimpsest palimpsest) {
                        super(new PalimpsestPresenter(3));
                        this.palimpsest = palimpsest;
                        this.rows = new ListRow[palimpsest.getChannelsConfiguration().size()];
                }

                @Override
                public int size() {
                        return this.palimpsest.getChannelsConfiguration().size();
                }

                @Override
                public Object get(final int position) {
                        // A row is built on its first request for the current date; later calls
                        // return the cached row until update clears it.
                        if (rows[position] == null) {
                                // Index of currentDate in the palimpsest, used to pick this
                                // channel's chip for that day.
                                int day = palimpsest.indexOfDay(currentDate);
                                final Palimpsest.Chip chip = palimpsest.getChip(position, day);

                                Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
                                final PalimpsestPresenter.ChannelHeaderItem headerItem = new PalimpsestPresenter.ChannelHeaderItem(channel, position);

                                // Any chip state other than 1 starts a load, and in the meantime
                                // the row shows an empty placeholder under the channel header.
                                if (chip.getState() != 1) {
                                        rows[position] = new ListRow(headerItem, new EmptyObjectAdapter());
                                        chip.load(position, day, new ListenerAdapter<ScheduleForChannel>(getClass()) {

                                                // Captures the date this load was started for, so
                                                // the callbacks can tell whether it is still
                                                // selected.
                                                final Date date = currentDate;

                                                @Override
                                                public void onResponse(ScheduleForChannel data) {
                                                        // ignore responses for a day that is no longer selected
                                                        if (currentDate != date) {
                                                                // Comparing references is enough here: currentDate
                                                                // is only ever replaced by a date that is not equal
                                                                // to it, so a different reference means a different
                                                                // day.
                                                                return;
                                                        }

                                                        rows[position] = new ListRow(
                                                                headerItem, new ChipObjectAdapter(getConnectivityManager(), palimpsest, chip)
                                                        );
                                                        // The starting schedule is set before notifying, so
                                                        // the rebound row opens on it.
                                                        appPositon(chip, position);
                                                        notifyItemRangeChanged(position, 1);
                                                }

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                        // Errors for a day that is no longer selected are
                                                        // dropped the same way.
                                                        if (currentDate != date) {
                                                                return;
                                                        }

                                                        super.onErrorResponse(error);
                                                        // The row stays the empty placeholder; notifying
                                                        // rebinds it once the superclass has handled the
                                                        // error.
                                                        notifyItemRangeChanged(position, 1);
                                                }
                                        });
                                } else {
                                        rows[position] = new ListRow(
                                                headerItem, new ChipObjectAdapter(getConnectivityManager(), palimpsest, chip)
                                        );
                                        appPositon(chip,position);
                                }
                        }
                        return rows[position];
                }

                /**
                 * Chooses the index each row starts on by comparing the selected day with the
                 * connectivity manager's current day, both cut to midnight, then stores that index
                 * in the row's presenter under the channel position.
                 */
                private void appPositon(Palimpsest.Chip chip, int position) {
                        int schedulePosition = 0;

                        if(chip != null ) {
                                Calendar today = Calendar.getInstance();
                                Calendar selectedDay = Calendar.getInstance();

                                Date now = Application.getConnectivityManager().currentTime();

                                today.setTime(now);
                                today.set(Calendar.HOUR_OF_DAY, 0);
                                today.set(Calendar.MINUTE, 0);
                                today.set(Calendar.SECOND, 0);
                                today.set(Calendar.MILLISECOND, 0);

                                selectedDay.setTime(currentDate);
                                selectedDay.set(Calendar.HOUR_OF_DAY, 0);
                                selectedDay.set(Calendar.MINUTE, 0);
                                selectedDay.set(Calendar.SECOND, 0);
                                selectedDay.set(Calendar.MILLISECOND, 0);

                                // Past day example: starts at 06:00, 13:00, 19:30 and 20:30 set
                                // schedulePosition to 0, 1 and 2, the loop breaks at 20:30, and
                                // the increment gives 3, the 20:30 show. If the first schedule
                                // already starts at 20:00 or later, or the list is empty, the
                                // result is 1.
                                if (selectedDay.before(today)) {
                                        // select the schedule after the last one starting before 20:00
                                        for(int i=0; i < chip.getData().size(); i++) {
                                                Calendar tempStart = Calendar.getInstance();
                                                tempStart.setTimeInMillis(chip.getData().getSchedule(i).getStart());
                                                if (tempStart.get(Calendar.HOUR_OF_DAY) >= 20) {
                                                        break;
                                                }
                                                schedulePosition = i;
                                        }
                                        schedulePosition++;
                                } else if(selectedDay.after(today)) {
                                        // Future day: the same pattern, with the current hour as
                                        // the cut-off, so at 15:10 starts at 09:00, 14:00 and
                                        // 16:00 give 2, the 16:00 show.
                                        for(int i = 0; i < chip.getData().size(); i++) {
                                                Calendar startCal =  Calendar.getInstance();
                                                startCal.setTimeInMillis(chip.getData().getSchedule(i).getStart());

                                                Calendar hours = Calendar.getInstance();
                                                hours.setTime(now);

                                                if (startCal.get(Calendar.HOUR_OF_DAY) >= hours.get(Calendar.HOUR_OF_DAY)) {
                                                        break;
                                                }
                                                schedulePosition = i;
                                        }
                                        schedulePosition++;
                                } else {
                                        // Today: the first live schedule, or index 0 if none is
                                        // live.
                                        for(int i = 0; i < chip.getData().size(); i++) {
                                                Schedule tempSchedule = chip.getData().getSchedule(i);
                                                if(tempSchedule.isLive()) {
                                                        schedulePosition = i;
                                                        break;
                                                }
                                        }
                                }
                        }
                        // Also kept in the fragment's presenter field, which onItemClicked uses to
                        // record clicked positions.
                        presenter = (PalimpsestPresenter) getPresenter(rows[position]);
                        presenter.setPosition(position,schedulePosition);
                }

                /**
                 * Moves the fragment's row selection to the given channel index.
                 */
                public void setPosition(int channelIndex) {
                        GuideTvFragmentForTv.this.setSelectedPosition(channelIndex, false);
                }

                public void update() {
                        // Clearing every cached row makes get rebuild them for the new
                        // currentDate; loads still in flight for the old day are discarded by
                        // their date check.
                        Arrays.fill(rows, null);
                        notifyItemRangeChanged(0, size());
                }

        }

        /**
         * Calendar used by this fragment; once its view exists it selects the day one before the
         * one getCurrentDay() returns.
         */
        public static class CalendarForTV extends CalendarFragment {

                @Override
                public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
                        super.onViewCreated(view, savedInstanceState);
                        setSelectedDay(getCurrentDay() - 1);
                }
        }

}
