/*
 * Builds the TV live-channels browse page. Headers are hidden and a placeholder adapter is shown
 * until the palimpsest arrives; then one row backed by the inner Adapter replaces it. The Adapter
 * keeps one slot per configured channel. It fetches each channel's Live the first time leanback
 * asks for that position, then posts a change notification so livePresenter rebinds the card. Live
 * objects report later changes through Live.Listener, which also triggers a rebind. Clicking a
 * card hands its channel to the host activity's flow manager, and tracking fills the parameters
 * with a date-stamped page name.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v17.leanback.app.BackgroundManager;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.LiveRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.Row;
import android.support.v17.leanback.widget.RowPresenter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.EmptyRowsAdapter;
import it.evrinex.adapter.GenericPresenterViewHolder;
import it.evrinex.fragments.BaseBrowseSupportFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.presenter.TvCardHighlight;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

import java.text.SimpleDateFormat;

/**
 * Live Tv page.
 */
public class LiveFragmentForTv extends BaseBrowseSupportFragment<RaiConnectivityManager> implements CaldaLinFacade.CustomTracker, OnItemViewClickedListener {

    /**
     * Resolved once per fragment instance from the application resources and used as the text
     * colour for the subtitle and next-programme lines.
     */
    private final int whiteColor = Application.getInstance().getResources().getColor(R.color.playrai_white);
    /**
     * Produces day, month and four-digit year separated by dashes, to fill the date placeholder in
     * the tracking page template.
     */
    private final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * Overwritten by livePresenter on every bind, so it holds whichever item was bound most
     * recently, not a selected one.
     */
    private Live live;

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Only Live items open a channel, and the cast assumes the host activity is
        // HomeActivityForTv.
        if (item instanceof Live){
            ((HomeActivityForTv) getActivity()).getFlowManager().open(((Live)item).getChannel());
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
        setHeadersState(HEADERS_DISABLED);
        setOnItemViewClickedListener(this);
        setBadgeDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_logo_tv));

        // Colours the window background only if the background manager isn't already attached to
        // this activity's window.
        setBackgroundColor();
        // Keeps the browse fragment populated until the palimpsest response installs the real
        // rows.
        setAdapter(new EmptyRowsAdapter());

        // The callback replaces the adapter, so the placeholder stays in place until the
        // palimpsest arrives.
        getConnectivityManager().getPalimpsest(new ListenerAdapter<Palimpsest>(getClass()) {
            @Override
            public void onResponse(Palimpsest palimpsest) {
                ArrayObjectAdapter rows = new ArrayObjectAdapter(new LiveRowPresenter());
                // A single ListRow holds every channel, and its item count equals the channel
                // configuration size even before any Live is loaded.
                rows.add(new ListRow(new Adapter(palimpsest)));
                setAdapter(rows);
            }
        });

        // Passes this fragment as the custom tracker, so onTrack supplies the page parameters.
        Application.getCaldaLinFacade().trackPage(this);
    }

    private void setBackgroundColor(){
        BackgroundManager lbBackgroundManager = BackgroundManager.getInstance(getActivity());
        if (!lbBackgroundManager.isAttached()) {
            lbBackgroundManager.attach(getActivity().getWindow());
            lbBackgroundManager.setColor(ContextCompat.getColor(getActivity(), R.color.playrai_gray_dark_menu));
        }
    }

    @Override
    public void onTrack(TrackingParameter tp) {

        // User information is added before the page-specific values.
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), tp);

        tp.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
        String template =  ParseUtils.getWebTrackPage("livetv", true);
        // The date comes from the connectivity manager's currentTime rather than directly from the
        // device clock.
        template = template.replace("[gg-mm-yyyy]", DATE_FORMAT.format(getConnectivityManager().currentTime()));
        WebTreekHelper.generateActivityName(tp, template);
    }


    private final Presenter livePresenter = new Presenter(){

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_live, parent, false);
            return new GenericPresenterViewHolder(cardView);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            // Adapter.get returns null while a position's Live is still loading, so that card
            // stays unbound until notifyItemRangeChanged rebinds it.
            if (item == null) return;

            live = (Live)item;
            final Channel channel = live.getChannel();
            
            final GenericPresenterViewHolder card = (GenericPresenterViewHolder)viewHolder;
            getConnectivityManager().loadImageLandscape(card.getNetworkImageView(android.R.id.background), channel.getStillFrame());

            getConnectivityManager().loadImageForChannel(card.getNetworkImageView(android.R.id.icon), channel);
            View v = card.get(R.id.progress);

            // the progress bar width follows the elapsed part of the current programme
            PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) v.getLayoutParams();
            PercentLayoutHelper.PercentLayoutInfo info = layoutParams.getPercentLayoutInfo();
            // The percent layout reads widthPercent as a fraction of the parent width, so a value
            // of 0.25 gives a bar a quarter wide.
            info.widthPercent = live.getCurrent().getElapsedPercent();
            // Reassigning the params requests a new layout so the changed percentage takes effect.
            v.setLayoutParams(layoutParams);
            v.setBackgroundColor(channel.getColor());
            final TvCardHighlight cardHighlight = (TvCardHighlight) card.get(R.id.live_container);
            cardHighlight.setColor(channel.getColor());

            card.getTextView(R.id.line1).setText(live.getTitle());

            card.getTextView(R.id.line2).setText(live.getSubtitle());
            card.getTextView(R.id.line2).setTextColor(whiteColor);

            card.getTextView(R.id.line3).setText(live.getDescription());

            card.getTextView(R.id.line4).setText(R.string.a_seguire_label);
            // Matches the label to the channel colour, like the progress bar and the card
            // highlight.
            card.getTextView(R.id.line4).setTextColor(live.getChannel().getColor());

            card.getTextView(R.id.line5).setText(live.getNext().getTitle());
            card.getTextView(R.id.line5).setTextColor(whiteColor);

            card.getTextView(R.id.line6).setText(live.getNext().getDescription());
            card.getTextView(R.id.line6).setTextColor(whiteColor);

        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

    };

    /**
     * Lazily filled cache of Live objects indexed by the channel's position in the palimpsest
     * configuration.
     */
    private final class Adapter extends ObjectAdapter implements Live.Listener {

        private final Palimpsest palimpsest;
        private final Live[] live;

        private Adapter(Palimpsest palimpsest) {
            super(livePresenter);
            this.palimpsest = palimpsest;
            // Every slot starts null, and size() stays fixed at the configuration size taken here.
            live = new Live[palimpsest.getChannelsConfiguration().size()];
        }

        @Override
        public int size() {
            return live.length;
        }

        @Override
        public Object get(final int position) {
            // On first access, requests this position's Live and returns null until the response
            // fills the slot.
            if (live[position] == null){
                final Channel channel = palimpsest.getChannelsConfiguration().getChannelAt(position);
                palimpsest.getLive(channel, new ListenerAdapter<Live>(getClass()){
                    @Override
                    public void onResponse(Live r) {
                        // Registers before storing, so later changes to this Live reach
                        // onLiveChange.
                        r.addListener(Adapter.this);
                        live[position] = r;
                        // The notification is posted to the view's thread and skipped once the
                        // view is gone, while the Live remains cached in its slot.
                        if (getView() != null) {
                            getView().post(new Runnable() {
                                               @Override
                                               public void run() {
                                                   notifyItemRangeChanged(position, 1);
                                               }
                                           }
                            );
                        }
                    }
                });
            }
            return live[position];
        }

        @Override
        public void onLiveChange(Live live) {
            // Identity comparison finds the slot holding this exact Live, and only the first match
            // is notified; a Live not held here is ignored.
            for(int i=0; i<this.live.length; i++){
                if (live == this.live[i]) {
                    notifyItemRangeChanged(i, 1);
                    return;
                }
            }
        }

    }
}
