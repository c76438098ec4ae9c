/*
 * Feeds a two-dimensional schedule grid through a flat RecyclerView adapter, with position = row ×
 * columnCount + column. Each column is one minute across all days of the palimpsest. Row 0 is the
 * timeline header and each further row is one channel. Elements are cached per row in a
 * SparseArray keyed by start column. Column 0 of each channel row holds its channel cell, and row
 * 0 holds header cells that are created lazily. getElementsIn loads any row-day it touches through
 * loadIfNeeded, either from data that is already on hand or by an asynchronous chip load that
 * refreshes the adapter when it answers. The expiration and day-roll callbacks invalidate those
 * caches while the adapter is attached.
 */
package it.evrinex.playrai.custom.hc;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.channel.ChannelsConfiguration;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.palimpsest.DayExpirationHandler;
import it.evrinex.playrai.palimpsest.DayRollHandler;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.util.Constants;
import it.evrinex.util.ListenerAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class SchedulerAdapter extends BaseRecycleViewAdapterWithHolder implements ScheduleProvider, Constants, DayExpirationHandler.ExpirationListener, DayRollHandler.DayRollListener {
    /**
     * Header cells are 30 minute columns wide. The half step centres each label on its half-hour
     * mark and sizes the first header cell.
     */
    private static final int HALF_HEADER_STEP = 15;
    private static final int HEADER_STEP = 30;

    private final int columnCount;
    private final int rowCount;
    private final Palimpsest palimpsest;
    /**
     * Reused result list of getElementsIn, cleared at the start of each call.
     */
    private final ArrayList<ScheduleElement> tmpCollection = new ArrayList<>();
    private final ScheduleStringBufferHelper stringBuilder = new ScheduleStringBufferHelper();
    private final int videoBackground = Application.getInstance().getResources().getColor(R.color.background_scheduler_hasVideo);
    @ColorInt
    private final int defaultBackground = Color.TRANSPARENT;
    /**
     * One map per grid row, keyed by the element's start column.
     */
    private SparseArray<ScheduleElement>[] rows;
    /**
     * Per row and day, whether that day's programmes have already been put into rows.
     */
    private boolean[/*row*/][/*day*/] binds;

    /**
     * Columns count one per minute of each day, and rows one per channel plus the header row.
     * onDayRolled builds the initial row maps and flags.
     */
    public SchedulerAdapter(Palimpsest palimpsest) {
        ChannelsConfiguration channelsConfiguration = palimpsest.getChannelsConfiguration();
        this.palimpsest = palimpsest;
        columnCount = palimpsest.getDays().length * 1440;    //minutes
        rowCount = channelsConfiguration.size() + 1; //channel list with an header
        onDayRolled();
    }

    /**
     * Counts every cell of the full grid, although most positions hold no element; e.g. 3 days and
     * 10 channels give 4320 × 11 = 47520 positions.
     */
    @Override
    public int getItemCount() {
        return columnCount * rowCount;
    }

    /**
     * Positions in row 0 get the timeline layout, column 0 of every other row gets the channel
     * layout, and all other positions get the schedule layout; e.g. with 4320 columns, position
     * 8640 is row 2, column 0, a channel cell.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < columnCount)
            return R.layout.adapter_scheduler_timeline;

        if (position % columnCount == 0)
            return R.layout.adapter_scheduler_channel;

        return R.layout.adapter_scheduler_schedule;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Returns null when no element starts exactly at this position, in which case only the
        // base binding runs.
        ScheduleElement element = getElement(position);

        if (element instanceof Header) {
            ((Header) element).bind(holder);
            return;
        }

        if (element instanceof ChannelWrapper) {
            ((ChannelWrapper) element).bind(holder);
            return;
        }

        if (element instanceof Schedule) {
            Schedule schedule = (Schedule) element;
            // Valid, non-live programmes get the video highlight; live or invalid ones stay
            // transparent.
            holder.itemView.setBackgroundColor(schedule.isValid() && !schedule.isLive() ? videoBackground : defaultBackground);
            // Label reads the start time, then the duration, e.g. "20:30 - 45 min". The shared
            // helper is reset first so earlier text is dropped.
            holder.getTextView(R.id.time).setText(stringBuilder.reset().appendAsDate(schedule.getStart()).append(" - ").append(schedule.getDurationInMinutes()).append(" min").toString());
            holder.getTextView(R.id.text).setText(schedule.getTitle());
            holder.getTextView(R.id.description).setText(schedule.getDescription());
        }
    }

    /**
     * Collects the elements visible in a rect whose left and right are minute columns and whose
     * top and bottom are inclusive row indexes. It returns the shared tmpCollection, which the
     * next call clears.
     */
    @Override
    public Collection<ScheduleElement> getElementsIn(Rect area) {
        // Days are 1440 columns wide; e.g. columns 1400 to 1500 touch days 0 and 1, so both days
        // are loaded for each row.
        int startDayIndex = area.left / 1440;
        int endDayIndex = area.right / 1440;
        tmpCollection.clear();

        for (int row = area.top; row <= area.bottom; row++) {
            for (int day = startDayIndex; day <= endDayIndex; day++) {
                loadIfNeeded(row, day);
            }

            SparseArray<ScheduleElement> sparseArray = rows[row];
            int size = sparseArray.size();
            // A missing key yields -(insertionPoint) - 1, so abs - 2 points at the entry just
            // before area.left. E.g. keys 0, 600, 660 and left 630 give -3, then index 1, key 600,
            // whose span may reach into the rect.
            int selectedIndex = sparseArray.indexOfKey(area.left);

            if (selectedIndex < 0)
                selectedIndex = Math.abs(selectedIndex) - 2; //scroll for the possible span of the cell

            for (int index = selectedIndex; index < size; index++) {
                int column = sparseArray.keyAt(index);

                if (column > area.right)
                    break;

                ScheduleElement scheduleElement = sparseArray.valueAt(index);

                // Skips that earlier entry if it ends before the rect; e.g. start 600 with span 20
                // ends at 620, short of 630.
                if (column + scheduleElement.getSpan() < area.left)
                    continue;

                tmpCollection.add(scheduleElement);
            }
        }

        // When scrolled right, the scan above skips column 0 because the channel cell's span is 0,
        // so the element at column 0 of each row is added explicitly.
        if (area.left > 0) {
            for (int row = area.top; row <= area.bottom; row++) {
                tmpCollection.add(rows[row].get(0));
            }
        }

        // Header cells start 15 columns before each half-hour mark. E.g. left 100 gives a first
        // column of 75, labelled with the time at column 90, then 105, 135 and so on until
        // area.right.
        for (int column = (area.left / HEADER_STEP * HEADER_STEP) - HALF_HEADER_STEP; column < area.right; column += HEADER_STEP) {
            ScheduleElement element = rows[0].get(column);

            // Headers are built on first use and cached in row 0 under their clamped column.
            if (element == null) {
                element = new Header(column);
                rows[0].put(element.getColumn(), element);
            }

            tmpCollection.add(element);
        }

        return tmpCollection;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    /**
     * Hook for subclasses. It gets the channel and the programme for schedule cells, or the
     * channel and a null schedule for channel cells.
     */
    protected void onItemClick(ViewHolder holder, View view, Channel channel, Schedule content) {
    }

    @Override
    protected final void onItemClick(ViewHolder holder, View view, int position) {
        // The grid index comes from the view's layout params, not from the position argument.
        SchedulerLayoutManager.LayoutParams params = (SchedulerLayoutManager.LayoutParams) view.getLayoutParams();
        int index = params.index;
        ScheduleElement element = getElement(index);

        if (element instanceof Schedule) {
            // Row minus the header row gives the channel index; e.g. index 8700 with 4320 columns
            // is row 2, channel 1.
            onItemClick(holder, view, palimpsest.getChannelsConfiguration().getChannelAt(index / columnCount - 1), (Schedule) element);
            return;
        }

        if (element instanceof ChannelWrapper) {
            onItemClick(holder, view, ((ChannelWrapper) element).channel, null);
            return;
        }
    }

    /**
     * Removes the expired day's programmes from the channel row and clears its loaded flag, so the
     * next getElementsIn reloads that day.
     */
    @Override
    public void onChipExpired(int channelIndex, int dayIndex, @NonNull ScheduleForChannel oldData) {
        System.out.println("channelIndex = [" + channelIndex + "], dayIndex = [" + dayIndex + "], oldData = [" + oldData + "]");
        int rowIndex = channelIndex + 1;
        SparseArray<ScheduleElement> allContent = rows[rowIndex];

        for (int contentIndex = 0; contentIndex < oldData.size(); contentIndex++) {
            Schedule content = oldData.getSchedule(contentIndex);
            int columnIndex = content.getColumn();

            // Column 0 holds the channel cell and is kept; convert never stores programmes at
            // column 0 or before.
            if (columnIndex > 0)
                allContent.remove(columnIndex);
        }

        binds[rowIndex][dayIndex] = false;
        notifyDataSetChanged();
    }

    /**
     * The palimpsest listeners are registered on attach and removed on detach, so its callbacks
     * reach the adapter only while it is attached.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        palimpsest.addExpirationListener(this);
        palimpsest.addRollListener(this);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        palimpsest.removeExpirationListener(this);
        palimpsest.removeRollListener(this);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Discards every cached element and loaded flag and rebuilds one empty map per row, with a
     * channel cell at column 0 of each channel row. Programmes are fetched again lazily through
     * getElementsIn.
     */
    @Override
    public void onDayRolled() {
        binds = new boolean[rowCount][palimpsest.getDays().length];

        rows = new SparseArray[palimpsest.getChannelsConfiguration().size() + 1];

        for (int row = 0; row < rows.length; row++) {
            rows[row] = new SparseArray<>(256);

            if (row > 0) {
                rows[row].put(0, new ChannelWrapper(row));
            }
        }

        notifyDataSetChanged();
    }

    public long getStartOfPeriod() {
        return palimpsest.getDays()[0].getTime();
    }

    /**
     * Splits a flat position into a row and a minute column. SparseArray.get gives null when
     * nothing starts at that column.
     */
    private ScheduleElement getElement(int position) {
        int row = position / columnCount;
        int column = position % columnCount;   //minutes from the start of the period
        return rows[row].get(column);
    }

    /**
     * Skips row-days already marked as loaded. If the chip's state is not 1, it starts an
     * asynchronous load whose callback converts the data, marks the day and refreshes the adapter.
     * Otherwise it converts the chip's data right away.
     */
    private void loadIfNeeded(final int row, final int day) {
        if (binds[row][day])
            return;

        int channelIndex = row - 1;

        Palimpsest.Chip chip = palimpsest.getChip(channelIndex, day);

        if (chip.getState() != 1) {
            chip.load(channelIndex, day, new ListenerAdapter<ScheduleForChannel>(getClass()) {
                @Override
                public void onResponse(ScheduleForChannel response) {
                    convert(response, row);
                    binds[row][day] = true;
                    notifyDataSetChanged();
                }
            });

            return;
        }

        convert(chip.getData(), row);
        // No refresh is posted on this path because getElementsIn reads the row right after
        // loading it.
        binds[row][day] = true;
    }

    /**
     * Minutes since the first day's start, truncated toward zero; e.g. 90 seconds after the start
     * gives column 1.
     */
    public int getColumnFor(long time) {
        return (int) ((time - getStartOfPeriod()) / 60000L);
    }

    /**
     * Start time of a minute column; e.g. column 90 is 5,400,000 ms after the period start.
     */
    public long getDateForColumn(int column) {
        return getStartOfPeriod() + (column * 60000);
    }

    /**
     * Day containing the column, at 1440 columns per day; e.g. column 1500 maps to the second day.
     */
    public Date getDayForColumn(int column) {
        return palimpsest.getDays()[column / 1440];
    }

    /**
     * Places each programme at the minute column of its start and records that row and column on
     * the programme, so it can report its own cell. Programmes at column 0 or before are dropped.
     * A later programme with the same start column replaces the earlier one.
     */
    private void convert(ScheduleForChannel response, int row) {
        SparseArray<ScheduleElement> allTimeline = rows[row];

        for (int elementIndex = 0; elementIndex < response.size(); elementIndex++) {
            Schedule e = response.getSchedule(elementIndex);

            int column = (int) ((e.getStart() - getStartOfPeriod()) / 60000L);

            if (column > 0) {
                allTimeline.put(column, e);
                e.setRow(row);
                e.setColumn(column);
            }
        }
    }

    /**
     * Timeline label cell in row 0. A negative start column is clamped to 0, which makes that
     * first cell half width.
     */
    private final class Header implements ScheduleElement {
        private final String text;
        private final short column;

        private Header(int column) {
            this.column = column < 0 ? 0 : (short) column;
            // The label shows the time 15 columns after the start, at the cell's centre; e.g.
            // column 75 is labelled with the time at column 90. Start column -15 is labelled with
            // the period start itself.
            column = column == 0 ? 0 : column + HALF_HEADER_STEP;
            // Uses the adapter's shared helper, and interns the text so equal times share one
            // String.
            text = stringBuilder.reset().appendAsDate(getStartOfPeriod() + (column * 60000)).toString().intern();
        }

        public int getRow() {
            return 0;
        }

        public int getSpan() {
            return column == 0 ? HALF_HEADER_STEP : HEADER_STEP;
        }

        public int getColumn() {
            return column;
        }

        void bind(ViewHolder holder) {
            holder.getTextView(android.R.id.text1).setText(text);
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Channel cell at column 0 with zero span; row r shows channel r - 1.
     */
    private final class ChannelWrapper implements ScheduleElement {
        private final Channel channel;
        private final byte row;

        private ChannelWrapper(int row) {
            this.row = (byte) row;
            int index = row - 1;
            this.channel = palimpsest.getChannelsConfiguration().getChannelAt(index);
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return 0;
        }

        public int getSpan() {
            return 0;
        }

        void bind(ViewHolder holder) {
            // Background takes the channel colour, and the icon loads through the application's
            // connectivity manager.
            holder.itemView.setBackgroundColor(channel.getColor());
            Application.getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), channel);
        }

        @Override
        public String toString() {
            return channel.toString();
        }
    }
}
