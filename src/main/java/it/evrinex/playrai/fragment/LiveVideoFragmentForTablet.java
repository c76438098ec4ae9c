/*
 * Plays one live channel in a landscape, immersive fullscreen player with a periodically refreshed
 * highlights panel. The channel comes from the arguments. With a channel name, it is looked up by
 * name, falling back to a lookup by menu item path id. Without one, it is first loaded from the
 * link URL and then resolved by name through ChannelByNameAction. Each successful path ends in
 * setVideo, which caches the channel, starts playback and tracks the page. The configured live
 * refresh interval drives a main-thread timer that refreshes highlights while shown and is stopped
 * on hide and on detach.
 */
package it.evrinex.playrai.fragment;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.FullscreenController;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.interfaces.FragmentWithOrientation;
import it.evrinex.playrai.interfaces.HighlightsListener;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.util.ChannelMerger;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

/**
 * Live video viewing fragment for mobile/tablet.
 */
public class LiveVideoFragmentForTablet extends BaseFragment<RaiConnectivityManager> implements FragmentWithOrientation, CaldaLinFacade.CustomTracker, HighlightsListener, PlayraiPlayerFragment.OnPlayListListener, OnBackgroundListener {

    private static final String ARG_MENU_ITEM_PATH_ID = "channels_url";
    private static final String ARG_CHANNEL = "CHANNEL";
    /**
     * Last channel passed to setVideo; it stays null until a lookup succeeds, and onTrack adds no
     * channel values until then.
     */
    private Channel channelCached;
    private PlayraiPlayerFragment player;
    private HighlightFragment highlightFragment;
    /**
     * Delay for postDelayed, in milliseconds, taken from the configuration; it stays 0 until that
     * response arrives.
     */
    private long refreshTime;
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    /**
     * Refreshes the highlights and re-posts itself, so it repeats every refreshTime until
     * stopRefreshHighlights removes it.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.debug("HIGH refreshing hightlights...");
            highlightFragment.refreshAndShow();
            timerHandler.postDelayed(this, refreshTime);
        }
    };
    /**
     * Guards startRefreshHighlights so only one timer chain is posted at a time.
     */
    private boolean isRefreshing = false;

    public static Bundle createArguments(LinkToChannel channel) {
        return channel.getBundle();
    }

    public static Bundle createArguments(Channel channel) {
        final Bundle args = new Bundle();
        // Channel.NULL is stored as a null name, which sends onViewCreated down the link-URL path;
        // the menu item path id is stored either way.
        args.putString(ARG_CHANNEL, channel == Channel.NULL ? null : channel.getName());
        args.putString(ARG_MENU_ITEM_PATH_ID, channel.getMenuItemPathId());
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_video, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try{
            // Any exception from the player lookup or call is swallowed, so onStart still turns on
            // immersive mode.
            getPlayerFragment().setFullscreen(true);
        } catch(Exception ex){
        }

        ((FullscreenController)getActivity()).setImmersiveFullscreen(true);

    }

    @Override
    public void onStop() {
        ((FullscreenController)getActivity()).setImmersiveFullscreen(false);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        player = getPlayerFragment();
        // This fragment drives fullscreen itself, in onStart and in showHighlights.
        player.setFullscreenEnabled(false);

        final String pathID = getArguments().getString(ARG_CHANNEL);
        final String menuItemPathID = getArguments().getString(ARG_MENU_ITEM_PATH_ID);
        // A null or empty name selects the lookup through the link URL.
        if (TextUtils.isEmpty(pathID)) {
            // no channel name: load the channel from the link url first
            final String method = ServiceLink.Link.getUrl(getArguments());
            getConnectivityManager().getChannel(method, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                @Override
                public void onResponse(final Channel channel) {
                    final ChannelByNameAction channelMerger = new ChannelByNameAction(channel);
                    // A blank editor after trimming goes straight to the merger's error path with
                    // a synthetic error instead of a by-name request.
                    if (TextUtils.isEmpty(channel.getEditor().trim())) {
                        channelMerger.onErrorResponse(new VolleyError("No editor"));
                    } else {
                        // The merger receives both the by-name response and its error.
                        LiveVideoFragmentForTablet.this.getConnectivityManager().getChannelByName(channel.getName(), channelMerger);
                    }
                }
            });
        } else {
            getConnectivityManager().getChannelByName(pathID, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                @Override
                public void onResponse(Channel channel) {
                    setVideo(channel, player);
                }
            }, new Response.ErrorListener() {
                // fall back to the lookup through the menu item path id
                @Override
                public void onErrorResponse(VolleyError error) {
                    LiveVideoFragmentForTablet.this.getConnectivityManager().getChannelByName(menuItemPathID, pathID, new RaiListenerAdapter<Channel>(getClass(), LiveVideoFragmentForTablet.this.getContext()) {
                        @Override
                        public void onResponse(Channel channel) {
                            setVideo(channel, player);
                        }
                    });
                }
            });
        }

        getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration configuration) {
                // Until this arrives refreshTime is 0, and the timer uses whatever value it holds
                // at each post.
                refreshTime = configuration.getRefreshPolicies().getLiveRefreshInterval();
            }
        });
    }

    public PlayraiPlayerFragment getPlayerFragment() {
        // Looked up on every call; findFragmentById returns null when no fragment sits in
        // player_board.
        return ((PlayraiPlayerFragment) getChildFragmentManager().findFragmentById(R.id.player_board));
    }


    private void setVideo(Channel channel, PlayraiPlayerFragment player) {
        // Cached before trackPage because onTrack reads it.
        channelCached = channel;
        player.setMovieItem(channel);

        getActivity().setTitle(channel.getTitle());
        Application.getCaldaLinFacade().trackPage(this);

    }

    @Override
    public void onTrack(TrackingParameter tp) {

        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), tp);
        if (channelCached != null) {
            tp.add(TrackingParameter.Parameter.PAGE_CAT, "5", "diretta");
            tp.add(TrackingParameter.Parameter.PAGE_CAT, "9", "diretta");
            tp.add(TrackingParameter.Parameter.PAGE_CAT, "10", channelCached.getName());
            tp.add(TrackingParameter.Parameter.PAGE, "2", channelCached.getName());
            tp.add(TrackingParameter.Parameter.PAGE, "5", "2.4.0");
            tp.add(TrackingParameter.Parameter.PAGE, "7", getPlayerFragment().getLiveTitle());
            tp.add(TrackingParameter.Parameter.PAGE, "13", channelCached.getName());
            // The activity name is the channel path id with its http: scheme replaced by app:.
            WebTreekHelper.generateActivityName(tp, channelCached.getPathID().replace("http:","app:"));
        }
    }

    @Override
    public void showHighlights() {
        // create one if none
        if (highlightFragment == null){
            // Only the first call builds the panel and attaches it to the player.
            highlightFragment = new HighlightFragment();
            highlightFragment.setMovieItem(channelCached);
            getPlayerFragment().setBottomFragment(highlightFragment);
            highlightFragment.setPlayer(getPlayerFragment());
        }
        else {
            // Later calls refresh the panel when the player is live, and otherwise only show it.
            if (player.isLive()) {
                highlightFragment.refreshAndShow();
            }
            else {
                highlightFragment.show();
            }
        }
        // Runs on every show; the isRefreshing guard keeps timers from stacking.
        startRefreshHighlights();
        getPlayerFragment().setFullscreen(true);
    }

    @Override
    public void hideHighlights() {
        // Does nothing before the first showHighlights.
        if(highlightFragment!=null){
            highlightFragment.hide();
            stopRefreshHighlights();
        }
    }

    public void startRefreshHighlights() {
        if (!isRefreshing) {
            Logger.debug("HIGH starting highlights refresh...");
            isRefreshing = true;
            // The first refresh runs after one interval, not immediately.
            timerHandler.postDelayed(timerRunnable, refreshTime);
        }
    }

    public void stopRefreshHighlights() {
        Logger.debug("HIGH stopping highlights refresh...");
        // Removing callbacks when none are pending only resets the flag.
        timerHandler.removeCallbacks(timerRunnable);
        isRefreshing = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the timer chain so it no longer calls into highlightFragment after detaching.
        stopRefreshHighlights();
    }

    @Override
    public void onAppBackground() {
        // Forwarded only when the player has a current item.
        if (!player.isCurrentNull()) {
            player.onAppBackground();
        }
    }

    @Override
    public void onAppForeground() {
        if (!player.isCurrentNull()) {
            player.onAppForeground();
        }
    }

    /**
     * ChannelMerger subclass built with the link-loaded channel as its default; the channel it
     * produces is played through setVideo.
     */
    final class ChannelByNameAction extends ChannelMerger {

        public ChannelByNameAction(final Channel defaultChannel) {
            super(defaultChannel);
        }

        @Override
        protected void doWithChannel(Channel channel) {
            // Looks the player up again instead of using the player field.
            setVideo(channel, getPlayerFragment());
        }
    }

    @Override
    public int getRequestedOrientation() {
        // Landscape in either direction, following the sensor.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    @Override
    public void onPlayListEnded() {

    }

    @Override
    public void onPlaylistSwitchToNextVideo() {

    }
}
