/*
 * Shows a list of live channels built from a palimpsest fetched from the URL of the menu item
 * passed in the fragment arguments. When it arrives, tablets get AdapterForTablet, a horizontal
 * row of channel cards each holding a nested six-row list, and smartphones get
 * AdapterForSmartphone, a vertical list with one row per channel. Both adapters fetch each
 * channel's Live lazily, keep it in an array indexed by channel position and register as
 * Live.Listener so that a change rebinds only the affected row. A click opens the channel through
 * the hosting OnlineHomeActivity's flow manager, and onTrack fills analytics parameters for the
 * page.
 */
package it.evrinex.playrai.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.adapter.BaseRecycleViewAdapterWithNested;
import it.evrinex.adapter.EmptyRecyclerAdapter;
import it.evrinex.fragments.RecyclerFragmentWithCache;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.MarginItemDecorator;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.menu.Menu;
import it.evrinex.playrai.model.schedule.Schedule;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveFragment extends RecyclerFragmentWithCache<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker {

    /**
     * View types for the six rows of NestedAdapterForTablet, indexed by row position: 0 title, 2
     * description, and 1, 3, 4 and 5 the subtitle layout. Because the layout id is returned as the
     * view type, rows with the same layout can reuse each other's recycled views.
     */
    private static final int[] layouts = new int[]{
            R.layout.adapter_live_title,
            R.layout.adapter_live_subtitle,
            R.layout.adapter_live_description,
            R.layout.adapter_live_subtitle,
            R.layout.adapter_live_subtitle,
            R.layout.adapter_live_subtitle
    };
    /**
     * Created in the constructor; AdapterForTablet raises its cap for the card layout to 30
     * recycled views.
     */
    private final RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Read once in the constructor through the Application instance, because the fragment has no
     * context yet at that point; nested tablet rows use it as their text color.
     */
    private final int whiteColor;
    /**
     * Set in onCreateAdapter and written into every clicked Channel as its menu item path id.
     */
    private String channelsUrl;
    /**
     * Kept across palimpsest responses: on tablets a later response reuses this adapter, along
     * with the palimpsest and Live data it already holds.
     */
    private AdapterForTablet adapterForTablet;
    private final ListenerAdapter<Palimpsest> palimpsestListenerAdapter = new ListenerAdapter<Palimpsest>(getClass()){
        @Override
        public void onResponse(Palimpsest palimpsest) {
            // Tablets rely on the horizontal layout set up in onViewCreated, so only the adapter
            // is set here; smartphones get a new vertical layout manager and margin decoration
            // along with a new adapter.
            if (Application.isTablet()){
                adapterForTablet = adapterForTablet == null ? new AdapterForTablet(palimpsest) : adapterForTablet;
                setAdapter(adapterForTablet);
            } else {
                AdapterForSmartphone adapter = new AdapterForSmartphone(palimpsest);
                getRecyclerView().setLayoutManager(new LinearLayoutManager(
                        getContext(),
                        LinearLayoutManager.VERTICAL,
                        false));
                getRecyclerView().addItemDecoration(new MarginItemDecorator(R.dimen.live_fragment_recycler_margin));
                LiveFragment.this.setAdapter(adapter);
            }
        }
    };


    /**
     * Resources come from the Application singleton because a fragment constructor runs before the
     * fragment is attached to a context.
     */
    public LiveFragment(){
        recycledViewPool = new RecyclerView.RecycledViewPool();
        whiteColor = Application.getInstance().getResources().getColor(R.color.playrai_white);
    }

    @Override
    protected void onViewCreated(RecyclerView view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (Application.isTablet()){
            RecyclerViewHelper.setupForHorizonalLayout(view);
        }
        // With a change duration of 0, the frequent notifyItemChanged calls from Live updates
        // rebind rows in place without a cross-fade between the old and new content.
        view.getItemAnimator().setChangeDuration(0);
    }

    @Override
    protected void onCreateAdapter() {
        // The no-cache variant is used so that the schedule is always requested fresh; the
        // response reaches palimpsestListenerAdapter, which installs the adapter.
        channelsUrl = Menu.getItem(getArguments()).getUrl();
        getConnectivityManager().getPalimpsestNoCache(channelsUrl, palimpsestListenerAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume so that it is restored when the fragment becomes
        // visible again.
        getActivity().setTitle(Menu.getItem(getArguments()).getTitle());
    }

    @Override
    public void onTrack(TrackingParameter trackingParameter) {
        // Fills user information first, then derives the page path from the same menu URL used to
        // load the palimpsest, adds the PAGE parameter with two fixed values and finally builds
        // the activity name from the path.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), trackingParameter);
        String path = ParseUtils.getWebTrackPage(Menu.getItem(getArguments()).getUrl(), false);
        trackingParameter.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        WebTreekHelper.generateActivityName(trackingParameter, path);

    }

    /**
     * One card per channel; adapters runs parallel to channel positions and holds null until the
     * base class first asks for that position's nested adapter.
     */
    private final class AdapterForTablet extends BaseRecycleViewAdapterWithNested implements Live.Listener{

        @LayoutRes
        private static final int layoutId = R.layout.adapter_live;
        private final Palimpsest palimpsest;
        private final RecyclerView.Adapter[] adapters;
        private Channel channel;

        public AdapterForTablet(final Palimpsest palimpsest) {
            // Sized once from the channel count, which getItemCount also returns, so every card
            // position has a slot.
            adapters = new RecyclerView.Adapter[palimpsest.getChannelsConfiguration().size()];
            this.palimpsest = palimpsest;
            recycledViewPool.setMaxRecycledViews(R.layout.adapter_live, 30);
        }

        @Override
        @SuppressWarnings("unchecked")
        protected RecyclerView.Adapter getNestedAdapter(final int position) {
            // The first request stores an EmptyRecyclerAdapter placeholder before fetching, so
            // later binds return the placeholder instead of starting another fetch. On success the
            // slot is replaced and the card is notified so that it rebinds with the real nested
            // adapter.
            if (adapters[position] == null) {
                adapters[position] = new EmptyRecyclerAdapter();
                Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
                palimpsest.getLive(channel, new ListenerAdapter<Live>(getClass()){
                    @Override
                    public void onResponse(Live live) {
                        adapters[position] = new NestedAdapterForTablet(live);
                        // The card adapter listens in addition to the nested adapter, which
                        // registers itself in its constructor, so a change refreshes both the
                        // card's progress bar and the nested rows.
                        live.addListener(AdapterForTablet.this);
                        // Posting defers the notification until after any layout pass in progress,
                        // because RecyclerView rejects adapter change notifications made during
                        // layout.
                        getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The slot still holds the placeholder here because success never replaced
                        // it; its indeterminate progress is turned off.
                        super.onErrorResponse(error);
                        ((EmptyRecyclerAdapter) adapters[position]).setIndeterminate(false);
                    }
                });
            }
            return adapters[position];
        }

        @Override
        public void onBindViewHolder(BaseRecycleViewAdapterWithHolder.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final View progressElement = holder.get(R.id.progress);
            Channel availableChannel = palimpsest.getChannelsConfiguration().getChannelAt(position);
            final NetworkImageView bannerImageView = (NetworkImageView) holder.get(R.id.banner);
            // Without a header background the logo area takes the channel color and the banner is
            // hidden. With one, the area is transparent so the banner shows through.
            final int topAreaBackgroundColor = TextUtils.isEmpty(availableChannel.getHeaderBackground()) ?
                    availableChannel.getColor() :
                    getResources().getColor(R.color.playrai_transparent);

            getConnectivityManager().loadImageLandscape(bannerImageView, availableChannel.getHeaderBackground());
            bannerImageView.setVisibility(TextUtils.isEmpty(availableChannel.getHeaderBackground()) ? View.GONE : View.VISIBLE);
            holder.get(R.id.logo_container).setBackgroundColor(topAreaBackgroundColor);

            holder.get(R.id.logo_container).setContentDescription(availableChannel.getName());
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) progressElement.getLayoutParams();
            // Reset to 0 on every bind because the holder may be recycled from another channel,
            // and it stays 0 until this channel's Live has loaded. Example: an elapsed value of
            // 0.25 makes the bar a quarter of its parent's width.
            layoutParams.getPercentLayoutInfo().widthPercent = 0f;
            if (adapters[position] instanceof NestedAdapterForTablet) {
                NestedAdapterForTablet nestedAdapter = (NestedAdapterForTablet) adapters[position];
                Live live = nestedAdapter.live;
                if (live != null && live.getCurrent() != null) {
                    layoutParams.getPercentLayoutInfo().widthPercent = live.getCurrent().getElapsedPercent();
                }
            }
            // Setting the layout params again makes the percent layout apply the changed width.
            progressElement.setLayoutParams(layoutParams);

            getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(android.R.id.background), availableChannel.getStillFrame());
            getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), availableChannel);
            progressElement.setBackgroundColor(palimpsest.getChannelsConfiguration().getChannelAt(position).getColor());
        }

        @Override
        public int getItemCount() {
            return palimpsest.getChannelsConfiguration().size();
        }

        @Override
        protected RecyclerView.LayoutManager getNestedLayoutManager(RecyclerView recyclerView) {
            return new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        }

        /**
         * Remembers the clicked channel for getChannel. The start time comes from the loaded
         * Live's start; if the card is still a placeholder no start is set, and any exception
         * while reading it sets the start to 0. The cast requires the host activity to be an
         * OnlineHomeActivity.
         */
        @Override
        @SuppressWarnings("unchecked")
        public final void onItemClick(ViewHolder viewHolder, View view, int position) {
            channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
            channel.setMenuItemPathId(channelsUrl);
            try {
                if (adapters[position] instanceof NestedAdapterForTablet){
                    channel.setStart(((NestedAdapterForTablet) adapters[position]).live.getStart().getTime());
                }
            } catch (Exception e) {
                channel.setStart(0);
            }

            ((OnlineHomeActivity) getActivity()).getFlowManager().open(channel);
        }

        /**
         * Compares Live instances by identity and refreshes only the first matching card; updates
         * from a Live that no slot holds are ignored.
         */
        @Override
        public void onLiveChange(Live live) {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] instanceof NestedAdapterForTablet) {
                    if (live == ((NestedAdapterForTablet) adapters[i]).live) {
                        notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
        /**
         * Null until a card has been clicked.
         */
        public Channel getChannel(){
            return channel;
        }


        /**
         * Every card uses the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            return layoutId;
        }
    }

    /**
     * Lists six fixed rows for one channel's Live; the constructor registers the adapter so that
     * any change refreshes all rows.
     */
    private final class NestedAdapterForTablet extends BaseRecycleViewAdapterWithHolder implements Live.Listener{

        private final Live live;

        public NestedAdapterForTablet(Live live) {
            this.live = live;
            live.addListener(this);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position){
            super.onBindViewHolder(viewHolder, position);
            final TextView view = (TextView) viewHolder.itemView;
            // The text is cleared before filling because holders are recycled and a failed lookup
            // below would otherwise leave another row's text in place.
            view.setText(null);
            try {
            // If the current or next schedule is missing, the NullPointerException is swallowed
            // and the row stays blank. Rows 0 and 2 keep their layout's text color, row 3 is a
            // fixed label in the channel color, and the other rows use whiteColor.
            switch (position){
                case 0:
                    view.setText(live.getTitle());
                    break;
                case 1:
                    view.setText(live.getCurrent().getShortDesc());
                    view.setTextColor(whiteColor);
                    break;
                case 2:
                    view.setText(live.getDescription());
                    break;
                case 3:
                    view.setText("A seguire");
                    view.setTextColor(live.getChannel().getColor());
                    break;
                case 4:
                    view.setText(live.getNext().getTitle());
                    view.setTextColor(whiteColor);
                    break;
                case 5:
                    view.setText(live.getNext().getShortDesc());
                    view.setTextColor(whiteColor);
                    break;
            }} catch (NullPointerException e) {;}
        }

        @Override
        public int getItemViewType(int position) {
            // Valid for positions 0 to 5, which matches the fixed count of 6 and the length of
            // layouts.
            return layouts[position];
        }

        @Override
        public void onLiveChange(Live live) {
            // Any change may affect all six rows, so they are all rebound.
            notifyItemRangeChanged(0, getItemCount());
        }

        @Override
        public int getItemCount() {
            return 6;
        }
    }

    /**
     * Live data sits in an array that runs parallel to channel positions and is filled on first
     * bind; the adapter listens to every Live it stores.
     */
    private final class AdapterForSmartphone extends BaseRecycleViewAdapterWithHolder implements Live.Listener{
        private final Palimpsest palimpsest;
        /**
         * The pattern gives a 24-hour time followed by a space, for example "20:30 ".
         */
        private final SimpleDateFormat dateFormatYouWant = new SimpleDateFormat("HH:mm ", Locale.getDefault());
        private final Live[] live;

        private AdapterForSmartphone(Palimpsest palimpsest) {
            this.palimpsest = palimpsest;
            this.live = new Live[palimpsest.getChannelsConfiguration().size()];
        }

        @Override
        public int getItemCount() {
            return palimpsest.getChannelsConfiguration().size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position){
            super.onBindViewHolder(holder, position);
            final Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
            holder.get(R.id.logo_frame).setBackgroundColor(channel.getColor());
            getConnectivityManager().loadImageForChannel(holder.getNetworkImageView(android.R.id.icon), channel);
            // Every field is reset first because the holder may be recycled from another channel;
            // the loading text and hidden progress bar stay until this channel's Live is
            // available.
            holder.getTextView(R.id.title).setText("Caricamento in corso...");
            holder.getTextView(R.id.subtitle).setText(null);
            holder.getTextView(R.id.start_time).setText(null);
            holder.getTextView(R.id.duration).setText(null);
            holder.get(R.id.progress).setVisibility(View.INVISIBLE);
            if (live[position] == null) {
                palimpsest.getLive(channel, new ListenerAdapter<Live>(getClass()) {
                    @Override
                    public void onResponse(Live liveResponse) {
                        // Stores the result, subscribes to its changes and posts a rebind of this
                        // position so that the else branch fills the row.
                        live[position] = liveResponse;
                        liveResponse.addListener(AdapterForSmartphone.this);
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });
                    }
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // By the time the error arrives the holder may be showing another row, so
                        // the channel name is written only if it is still bound to this position.
                        if (holder.getAdapterPosition() == position) {
                            holder.getTextView(R.id.title).setText(channel.getName());
                        }
                    }
                });
            } else {
                final Schedule item = live[position].getCurrent();
                final View progressElement = holder.get(R.id.progress);
                PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) progressElement.getLayoutParams();
                // If any field of the current schedule is missing, the exception is swallowed and
                // the row keeps whatever was already written. Example: a 90-minute programme
                // passes 90 to the duration string, and an elapsed value of 0.5 fills half the
                // bar.
                try {
                if (item != null && item.getTitle() != null) {
                    holder.getTextView(R.id.title).setContentDescription(String.format(getString(R.string.voice_over_live_item), channel.getName(), item.getTitle()));

                    holder.getTextView(R.id.title).setText(item.getTitle());
                    holder.getTextView(R.id.subtitle).setContentDescription(item.getSubtitle() + getString(R.string.voice_over_video_content));
                    holder.getTextView(R.id.subtitle).setText(item.getDescription());
                    holder.getTextView(R.id.start_time).setText(dateFormatYouWant.format(item.getStart()));
                    holder.getTextView(R.id.duration).setText(getString(R.string.durantion_label, Integer.valueOf(item.getDurationInMinutes())));
                    layoutParams.getPercentLayoutInfo().widthPercent = item.getElapsedPercent();
                    progressElement.setBackgroundColor(channel.getColor());
                    progressElement.setLayoutParams(layoutParams);
                    progressElement.setVisibility(View.VISIBLE);
                }
                } catch (NullPointerException e) {;}
            }
        }

        /**
         * Unlike the tablet card, the start comes from the current schedule rather than from the
         * Live itself. If the Live is not loaded yet or has no current schedule, the exception
         * leads to a start of 0.
         */
        @Override
        protected void onItemClick(ViewHolder holder, View view, int position) {
            final Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
            channel.setMenuItemPathId(channelsUrl);

            try {
                channel.setStart(live[position].getCurrent().getStart());
            } catch (Exception e) {
                channel.setStart(0);
            }
            ((OnlineHomeActivity) getActivity()).getFlowManager().open(channel);
        }

        /**
         * Looks for the changed Live by identity and rebinds only the first matching row.
         */
        @Override
        public void onLiveChange(Live liveChanged) {
            for (int i = 0; i< live.length; i++){
                if (liveChanged == live[i]) {
                    notifyItemChanged(i);
                    break;
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout.
            return R.layout.adapter_live_smartphone;
        }
    }
}
