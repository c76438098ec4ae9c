/*
 * Shows a horizontal row of day cards, each holding a vertical list of reminders loaded through
 * getWakeUps. Until the response arrives, a placeholder adapter is shown with eight days starting
 * today, each with an empty list. The real adapter then replaces it and is kept in the adapter
 * field, so a recreated view reuses it without fetching again. Edit-menu calls for editing and
 * selection are passed to every day list that supports selection. All nested lists share one
 * RecycledViewPool owned by the fragment.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;
import it.evrinex.adapter.BaseRecycleViewAdapterWithSelector;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.MarginItemDecorator;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.model.menu.EditMenuAction;
import it.evrinex.playrai.model.notifyme.Reminder;
import it.evrinex.playrai.model.notifyme.WakeUps;
import it.evrinex.playrai.util.UserApiAdapter;
import it.evrinex.util.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class NotifyMeFragment extends RecyclerFragment implements EditMenuAction.SelectionListener {

    /**
     * Passed to every Adapter, so item views of the nested day lists can be recycled across days
     * and across view recreations of this fragment.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Formats a reminder's start time in 24-hour form for NestedAdapter rows.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private Adapter adapter;

    public NotifyMeFragment() {
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.notify_me);
    }

    @Override
    protected void onViewCreated(final RecyclerView recyclerView, Bundle savedInstanceState) {
        RecyclerViewHelper.setupForHorizonalLayout(recyclerView);

        // A null adapter means the data has not loaded yet, either on first creation or while a
        // fetch is still pending.
        if (adapter == null) {
            // The placeholder is not stored in adapter, so editing and selection calls do nothing
            // until real data arrives.
            recyclerView.setAdapter(new Adapter());
            getConnectivityManager().getWakeUps(new UserApiAdapter<WakeUps>(getClass()) {
                @Override
                public void onResponse(WakeUps response) {
                    // Kept so that the next onViewCreated reuses the loaded data instead of
                    // requesting it again.
                    adapter = new Adapter(response);
                    recyclerView.setAdapter(adapter);
                }
            });
        } else {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean setEditing(boolean isEditing) {
        // Returns false while only the placeholder is shown, because no loaded adapter exists yet.
        if (adapter != null) {
            adapter.setEditing(isEditing);
            return true;
        }
        return false;
    }

    @Override
    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    @Override
    public void deselectAll() {
        if (adapter != null) {
            adapter.deselectAll();
        }
    }

    @Override
    public RaiConnectivityManager getConnectivityManager() {
        return (RaiConnectivityManager) super.getConnectivityManager();
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean deleteAll() {
        return true;
    }

    private final class Adapter extends BaseRecycleViewAdapterWithNested {
        /**
         * Full weekday name in the default locale; onBindViewHolder shows it in upper case above
         * the day and month.
         */
        private final SimpleDateFormat text1DateFormat = new SimpleDateFormat("EEEE");
        private final SimpleDateFormat text2DateFormat = new SimpleDateFormat("dd MMMM");
        private final Day[] days;

        public Adapter() {
            super(recycledViewPool);
            final GregorianCalendar calendar = new GregorianCalendar();
            // Placeholder covering today plus the next seven days.
            days = new Day[8];
            for (int i = 0; i < days.length; i++) {
                // Calendar.getTime returns a new Date each time, so each Day keeps its own date
                // while the calendar moves on.
                days[i] = new Day(calendar.getTime(), new EmptyRecyclerAdapter());
                calendar.add(GregorianCalendar.DATE, 1);
            }
        }

        public Adapter(WakeUps source) {
            super(recycledViewPool);
            // One card per day in the response, in response order; an empty response gives no
            // cards.
            days = new Day[source.size()];
            for (int i = 0; i < days.length; i++) {
                WakeUps.Day day = source.get(i);
                days[i] = new Day(day.getDate(), new NestedAdapter(day));
            }
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_notifyme;
        }

        @Override
        public int getItemCount() {
            return days.length;
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final Date date = days[position].date;
            holder.getTextView(android.R.id.text1).setText(TextUtils.toUpperCase(text1DateFormat.format(date)));
            holder.getTextView(android.R.id.text2).setText(text2DateFormat.format(date));
            ((RecyclerView) holder.get(android.R.id.list)).scrollToPosition(0);
        }

        @Override
        protected final RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView list) {
            // Each nested list gets a margin decoration along with its vertical layout manager.
            list.addItemDecoration(new MarginItemDecorator(R.dimen.spacing_medium, R.dimen.spacing_xlarge));
            return new LinearLayoutManager(list.getContext(), LinearLayoutManager.VERTICAL, false);
        }

        @Override
        protected RecyclerView.Adapter getNestedAdapter(int position) {
            // Placeholder days return their EmptyRecyclerAdapter here.
            return days[position].adapter;
        }

        /**
         * Returns true if at least one day list supports selection; placeholder days never do.
         */
        public boolean setEditing(boolean isEditing) {
            boolean listResult = false;
            for (Day day : days) {
                if (day.adapter instanceof BaseRecycleViewAdapterWithSelector) {
                    ((BaseRecycleViewAdapterWithSelector) day.adapter).setEditing(isEditing);
                    listResult = true;
                }
            }
            return listResult;
        }

        public void selectAll() {
            for (Day day : days) {
                if (day.adapter instanceof BaseRecycleViewAdapterWithSelector) {
                    ((BaseRecycleViewAdapterWithSelector) day.adapter).selectAll();
                }
            }
        }

        public void deselectAll() {
            for (Day day : days) {
                if (day.adapter instanceof BaseRecycleViewAdapterWithSelector) {
                    ((BaseRecycleViewAdapterWithSelector) day.adapter).deselectAll();
                }
            }
        }
    }

    /**
     * Pairs a card's date with the adapter of its nested reminder list.
     */
    private final class Day {
        private final Date date;
        private final RecyclerView.Adapter adapter;

        private Day(Date date, RecyclerView.Adapter adapter) {
            this.date = date;
            this.adapter = adapter;
        }
    }

    /**
     * Lists the reminders of one day; BaseRecycleViewAdapterWithSelector provides its editing and
     * selection behaviour.
     */
    private final class NestedAdapter extends BaseRecycleViewAdapterWithSelector {

        private final WakeUps.Day day;

        private NestedAdapter(WakeUps.Day day) {
            this.day = day;
        }

        @Override
        public int getItemViewType(int position) {
            return R.layout.adapter_notifyme_item;
        }

        @Override
        public int getItemCount() {
            return day.size();
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final Reminder reminder = day.get(position);
            holder.getTextView(android.R.id.text1).setText(reminder.getTitle());
            holder.getTextView(android.R.id.text2).setText(reminder.getSubtitle());
            holder.getTextView(R.id.time).setText(timeFormat.format(reminder.getStart()));
            // The channel logo is loaded through the enclosing fragment's connectivity manager.
            getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), reminder.getChannel());

            holder.get(R.id.badge).setVisibility((position % 2 == 0 ? View.VISIBLE : View.GONE));
            // The holder itself is set as the row's click listener.
            holder.itemView.setOnClickListener(holder);
        }
    }
}
