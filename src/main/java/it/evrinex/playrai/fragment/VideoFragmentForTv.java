/*
 * Chooses what to play from its arguments and, once the item is known, builds the player and
 * overlay and reports the page to the tracking facade. onCreate tries four sources in turn: a
 * serialized Episode, a channel URL, a channel name and finally an episode URL with its source.
 * The network paths store the response in channelCached or episodeCached before calling
 * setMovieItem and trackPage. onTrack reads those two cached fields to fill the tracking
 * parameters, preferring the episode. App background and foreground events reach the newest player
 * only when it has a current item, and the end of its playlist pops the back stack.
 */
package it.evrinex.playrai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.fragments.PlayerControlsFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.tvshow.DownloadedEpisode;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.util.ChannelMerger;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.ListenerAdapter;

/**
 * Plays an episode or a channel on TV, with the player and its overlay as child fragments.
 */
public class VideoFragmentForTv extends BaseFragment<RaiConnectivityManager> implements PlayerControlsFragment.PlayerControlsParent, PlayraiPlayerFragmentForTv.OnPlayListEndedListener, CaldaLinFacade.CustomTracker, OnBackgroundListener {

    private static final String TAG_OVERLAY = "TAG_OVERLAY";
    private static final String TAG_PLAYER = "TAG_PLAYER";

    private PlayraiPlayerFragmentForTv playerFragment;

    /**
     * Stores the whole episode so onCreate can play it at once, without a network request.
     */
    public static Bundle createArguments(Episode episode) {
        Bundle result = new Bundle();
        result.putSerializable("episode", episode);
        return result;
    }

    public static Bundle createArguments(LinkToEpisode episode) {
        // Reuses the link's own bundle; onCreate's last branch reads the URL through
        // ServiceLink.Link.getUrl and the source through LinkToEpisode.getSource.
        return episode.getBundle();
    }

    public static Bundle createArguments(LinkToChannel channel) {
        // onCreate reads this bundle back through LinkToChannel.getChannelUrl.
        return channel.getBundle();
    }

    public static Bundle createArguments(Channel channel) {
        Bundle args = new Bundle();
        // Channel.NULL is stored as a null name, so onCreate skips the channel-name branch and
        // falls through to the episode-URL branch.
        args.putString("CHANNEL", channel == Channel.NULL ? null : channel.getName());
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_with_fragments, container, false);
    }

    /**
     * Set by whichever load path ran. onTrack uses episodeCached first and channelCached only when
     * no non-downloaded episode is cached.
     */
    private Channel channelCached;
    private Episode episodeCached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Episode params = (Episode) getArguments().getSerializable("episode");
        if (params != null) {
            episodeCached = params;
            setMovieItem(params);

            // The episode is already known here, so tracking runs straight away.
            Application.getCaldaLinFacade().trackPage(this);
        } else {
            String urlChannel = LinkToChannel.getChannelUrl(getArguments());
            if (urlChannel != null) {
                getConnectivityManager().getChannel(urlChannel, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                    @Override
                    public void onResponse(Channel response) {
                        channelCached = response;
                        ChannelByNameAction mergeResponse = new ChannelByNameAction(response);
                        // getEditor must be non-null for trim. A blank editor skips the by-name
                        // request and hands the merger a VolleyError directly, so the merger's
                        // error handling decides what happens next.
                        if (TextUtils.isEmpty(response.getEditor().trim())) {
                            mergeResponse.onErrorResponse(new VolleyError("No editor"));
                        } else {
                            getConnectivityManager().getChannelByName(response.getName(), mergeResponse);
                        }

                        // channelCached is set before this call, so onTrack takes the channel
                        // branch.
                        Application.getCaldaLinFacade().trackPage(VideoFragmentForTv.this);
                    }
                });
            } else {
                String channelName = getArguments().getString("CHANNEL");
                if (channelName != null) {
                    getConnectivityManager().getChannelByName(channelName, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                        @Override
                        public void onResponse(Channel response) {
                            // This path plays the channel as received, without the merge step of
                            // the channel-URL path.
                            setMovieItem(response);
                            channelCached = response;
                            Application.getCaldaLinFacade().trackPage(VideoFragmentForTv.this);
                        }
                    });
                } else {
                    String url = ServiceLink.Link.getUrl(getArguments());
                    TvShowSource source = LinkToEpisode.getSource(getArguments());

                    getConnectivityManager().getEpisode(url, SystemUtils.isUHD(getActivity()), source, new RaiListenerAdapter<Episode>(getClass(), getContext()) {
                        @Override
                        public void onResponse(Episode response) {
                            episodeCached = response;
                            // An empty video URL with future availability shows a notice with the
                            // Italian-formatted start date, and an empty URL otherwise goes to
                            // this listener's own error handling. In both cases nothing is played,
                            // yet episodeCached stays set and tracking still runs.
                            if (TextUtils.isEmpty(response.getVideoUrl()) && response.getAvailability().isAvailableInTheFuture()) {
                                String date = DateUtils.getItalianDate(response.getStart(), getActivity());
                                OpsFragment.newInstanceForFutureContent(String.format(getString(R.string.ops_available_in_the_future), date)).show(getContext());
                            } else if (TextUtils.isEmpty(response.getVideoUrl())) {
                                onErrorResponse(new VolleyError("EmptyUrl"));
                            } else {
                                setMovieItem(response);
                            }

                            Application.getCaldaLinFacade().trackPage(VideoFragmentForTv.this);
                        }
                    });
                }
            }
        }
    }

    /**
     * Each call creates a fresh player and overlay and puts both in the container, in place of
     * any player and overlay restored there, with the overlay added after the player.
     * playerFragment always refers to the latest player. A visit is counted, with a listener that
     * ignores the result, only when no player was restored.
     */
    public void setMovieItem(PlayRaiMovieItem movieItem) {
        boolean restored = getPlayerFragment() != null;
        playerFragment = new PlayraiPlayerFragmentForTv();

        RaiPlaybackOverlayFragment playbackOverlayFragment = new RaiPlaybackOverlayFragment();

        playerFragment.setMovieItem(movieItem);
        playbackOverlayFragment.setMovieItem(movieItem);

        getChildFragmentManager().beginTransaction()
                .replace(R.id.container, playerFragment, TAG_PLAYER)
                .add(R.id.container, playbackOverlayFragment, TAG_OVERLAY)
                .commit();
        if (!restored)
            getConnectivityManager().increaseVisit(movieItem, ListenerAdapter.NULL);
    }


    /**
     * Looks the player up by tag, not through the playerFragment field. commit only schedules the
     * transaction, so right after setMovieItem this can still return the earlier player or null.
     */
    @Override
    public PlayraiPlayerFragmentForTv getPlayerFragment() {
        return (PlayraiPlayerFragmentForTv) getChildFragmentManager().findFragmentByTag(TAG_PLAYER);
    }

    /**
     * Same tag lookup, for the overlay.
     */
    public RaiPlaybackOverlayFragment getPlaybackOverlayFragment() {
        return (RaiPlaybackOverlayFragment) getChildFragmentManager().findFragmentByTag(TAG_OVERLAY);
    }

    @Override
    public void onPlayListEnded() {
        // Pops the back stack of the manager holding this fragment, not the child manager that
        // holds the player.
        getFragmentManager().popBackStack();
    }

    /**
     * Built with the channel from the URL request; whatever channel the merger later passes to
     * doWithChannel is the one played.
     */
    final class ChannelByNameAction extends ChannelMerger {
        public ChannelByNameAction(Channel channel) {
            super(channel);
        }

        @Override
        protected void doWithChannel(Channel channel) {
            setMovieItem(channel);
        }
    }

    @Override
    public void onTrack(TrackingParameter parameter) {

        //setting user info
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), parameter);

        // A null or downloaded episode skips this branch. The episode paths never set
        // channelCached, so a downloaded episode gets only the user info.
        if (!(episodeCached instanceof DownloadedEpisode) && episodeCached != null) {
            String pathID = ParseUtils.getWebTrackPage(episodeCached.getUrl(), false);
            // Optional fields are added only when non-empty, unlike typology, title and the page 5
            // value below.
            if (!TextUtils.isEmpty(episodeCached.getGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", episodeCached.getGender());
            if (!TextUtils.isEmpty(episodeCached.getIsPartOfName())) {
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", episodeCached.getIsPartOfName());
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", episodeCached.getIsPartOfName());
            }

            if (episodeCached.getTvShow()!=null) {
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(episodeCached.getTvShow().getYear()));
                parameter.add(TrackingParameter.Parameter.PAGE, "13", episodeCached.getTvShow().getChannel());
                parameter.add(TrackingParameter.Parameter.PAGE, "2", episodeCached.getTvShow().getChannel());
            }
            if (episodeCached.getSource() != null) {
                if (!TextUtils.isEmpty(episodeCached.getSource().blockName))
                    parameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", episodeCached.getSource().blockName);
                if (!TextUtils.isEmpty(episodeCached.getSource().setName))
                    parameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", episodeCached.getSource().setName);
            }
            if (!TextUtils.isEmpty(episodeCached.getGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", episodeCached.getGender());
            if (!TextUtils.isEmpty(episodeCached.getSubGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", episodeCached.getSubGender());

            if (!TextUtils.isEmpty(episodeCached.getSeason())) {
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "14", episodeCached.getSeason());
                parameter.add(TrackingParameter.Parameter.PAGE, "6", episodeCached.getSeason());
            }

            String date = null;
            // The start is sent as day, month and four-digit year joined by hyphens, and only when
            // a start exists and formats to a non-empty string.
            if (episodeCached.getStart() != null) date = episodeCached.getStartByPattern("dd-MM-yyyy");
            if (!TextUtils.isEmpty(date)) parameter.add(TrackingParameter.Parameter.PAGE, "3", date);

            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", episodeCached.getTypology());
            // Gender gets a fixed suffix: gender Fiction gives "Fiction | 2.4.0".
            parameter.add(TrackingParameter.Parameter.PAGE, "5", episodeCached.getGender() + " | 2.4.0");

            parameter.add(TrackingParameter.Parameter.PAGE, "7", episodeCached.getTitle());
            // For an episode the activity name is the page path alone, with no block or season
            // segments.
            WebTreekHelper.generateActivityName(parameter, pathID);
        } else if (channelCached != null) {
            //Media type
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", "diretta");

            //Video page level
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", "diretta");
            // For a channel, the name fills category 10 and page fields 2 and 13, while the media
            // type and category 9 are the fixed word diretta.
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", channelCached.getName());

            //Video channel
            parameter.add(TrackingParameter.Parameter.PAGE, "2", channelCached.getName());

            parameter.add(TrackingParameter.Parameter.PAGE, "7", channelCached.getTitle());

            parameter.add(TrackingParameter.Parameter.PAGE, "13", channelCached.getName());
            // Only the exact "http:" prefix is replaced with the caldalin_app string and a colon.
            // "https:" paths are left unchanged.
            WebTreekHelper.generateActivityName(parameter, channelCached.getPathID().replace("http:", Application.getInstance().getString(R.string.caldalin_app) + ":"));
        }

    }

    /**
     * inoltra al player il passaggio dell'app in background
     */
    @Override
    public void onAppBackground() {
        // Uses the field, which points to the newest player even before its transaction has run;
        // nothing is forwarded when the player has no current item.
        if (playerFragment != null && !playerFragment.isCurrentNull()) {
            playerFragment.onAppBackground();
        }
    }

    /**
     * resumePlay dell'app dal background in foreground
     */
    @Override
    public void onAppForeground() {
        // Same guard as onAppBackground, for the return to foreground.
        if (playerFragment != null && !playerFragment.isCurrentNull()) {
            playerFragment.onAppForeground();
        }
    }
}
