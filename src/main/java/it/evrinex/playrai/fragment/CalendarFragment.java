/*
 * Shows the schedule days from Configuration in a horizontally scrolling CustomGallery, labelling
 * each page with a weekday name (or today, tomorrow or yesterday) and the day of the month. The
 * middle entry of the day array is treated as today and is selected when the view is created. When
 * the user settles on a page, the day at that position goes to a weakly held OnDateChangeListener.
 * The fragment is itself such a listener, so another screen can drive it through onDateChange,
 * which animates the gallery to the matching date.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import it.evrinex.R;
import it.evrinex.adapter.BaseAdapterWithViewHolder;
import it.evrinex.playrai.custom.CustomGallery;
import it.evrinex.playrai.model.Configuration;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class CalendarFragment extends Fragment implements OnDateChangeListener {
    /**
     * Shared by the adapter and the selection callbacks: every gallery position is an index into
     * this array.
     */
    private final Date days[] = Configuration.getScheduleDays();
    private static final String GRAY_BACKGROUND = "GRAY_BACKGROUND";
    private static final SimpleDateFormat TITLE_FORMAT = new SimpleDateFormat("EEEE");
    private static final SimpleDateFormat SUB_TITLE_FORMAT = new SimpleDateFormat("dd");
    /**
     * Weakly held so this fragment does not keep its listener alive; once the referent is
     * collected, selection changes are dropped. It starts empty, so nothing is notified until
     * setCalendarListener is called.
     */
    private WeakReference<OnDateChangeListener> calendarListener = new WeakReference<>(null);
    private CustomGallery calendar;
    private Date selectedDate;

    private final AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener(){

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The gallery position maps straight to the day at the same index.
            final OnDateChangeListener onDateListener = calendarListener.get();
            if (onDateListener != null) {
                onDateListener.onDateChange(days[position]);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Only the background flag is stored; onViewCreated reads it back through getArguments, so
     * arguments have to be set before the view is created.
     */
    public static Bundle createArguments(boolean grayBackground){
        final Bundle args = new Bundle();
        args.putBoolean(GRAY_BACKGROUND, grayBackground);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tablayout_with_wrap_content_tab_size, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        calendar = (CustomGallery) view.findViewById(R.id.gallery);
        if (getArguments().getBoolean(GRAY_BACKGROUND)) {
            view.findViewById(android.R.id.background).setBackground(getResources().getDrawable(R.drawable.background_calendar_selection_gray));
        }
        calendar.setAdapter(new Adapter());
        // Stops the gallery from reporting selections while a fling is still moving, so the
        // listener hears only the page it comes to rest on.
        calendar.setCallbackDuringFling(false);

        // Starts on the middle day, the same index the adapter labels as today; the item listener
        // is registered only afterwards.
        calendar.setSelection(getCurrentDay());
        calendar.setOnItemSelectedListener(onItemSelectedListener);
    }

    @Override
    public void onDateChange(Date day){
        // The only place selectedDate is written; gallery swipes do not update it, so
        // getSelectedDate returns null until a caller pushes a date here.
        selectedDate = day;
        // Arrays.binarySearch needs days sorted ascending and matches by Date equality, so the
        // passed date must be one of the array's own instants; the true flag animates the move.
        calendar.setSelection(Arrays.binarySearch(days, day), true);
    }

    public void setSelectedDay(int index){
        calendar.setSelection(index);
    }

    public int getCurrentDay(){
        // For seven days this gives index 3; the adapter then labels index 4 as tomorrow and 2 as
        // yesterday. Without a day array it falls back to 1.
        return days != null ? days.length/2 : 1;
    }

    public void setCalendarListener(OnDateChangeListener onDateChangeListener){
        calendarListener = new WeakReference<OnDateChangeListener>(onDateChangeListener);
        // Pushes the day currently shown to the new listener at once, so it starts in sync without
        // waiting for a swipe. This happens only once the view exists.
        if(onDateChangeListener != null && calendar != null){
            onDateChangeListener.onDateChange(days[calendar.getSelectedItemPosition()]);
        }
    }

    public int getSelectDateIndex(){
        return calendar.getSelectedItemPosition();
    }

    public Date getSelectedDate(){
        return selectedDate;
    }

    /**
     * Both fading edge methods enable the horizontal fade and differ only in the length resource;
     * they do nothing before onViewCreated has found the gallery.
     */
    public void setFadingEdgeOpenItem(){
        if(calendar != null){
            calendar.setHorizontalFadingEdgeEnabled(true);
            calendar.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.fading_edge_gallery_live_with_scheduler_fragment_open));
        }
    }

    public void setFadingEdgeCloseItem(){
        if(calendar != null) {
            calendar.setHorizontalFadingEdgeEnabled(true);
            calendar.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.fading_edge_gallery_live_with_scheduler_fragment_close));
        }
    }

    public final class Adapter extends BaseAdapterWithViewHolder {

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the date; the day is looked up in days.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected View createView(int position, ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_page, parent, false);
        }

        @Override
        protected void bindHolder(int position, ViewHolder holder) {
            setCalendarLabel(position, holder);
            holder.getTextView(android.R.id.text2).setText(SUB_TITLE_FORMAT.format(days[position]));
        }

        /**
         * Positions one step around the middle get relative labels. All others show the weekday
         * from the default locale with only its first letter upper-cased, so "FRIDAY" or "friday"
         * both become "Friday".
         */
        protected void setCalendarLabel(int position, ViewHolder holder) {
            String dayLabel = TITLE_FORMAT.format(days[position]);
            if (position == getCurrentDay()) {
                holder.getTextView(android.R.id.text1).setText(getResources().getString(R.string.today));
            }
            else if (position == getCurrentDay() + 1) {
                holder.getTextView(android.R.id.text1).setText(getResources().getString(R.string.tomorrow));
            }
            else if (position == getCurrentDay() - 1) {
                holder.getTextView(android.R.id.text1).setText(getResources().getString(R.string.yesterday));
            }
            else
                holder.getTextView(android.R.id.text1).setText(dayLabel.substring(0, 1).toUpperCase() + dayLabel.substring(1).toLowerCase());
        }

    }
}
