/*
 * Shows a video player above a scrolling list for either a recorded episode or a live channel,
 * picking the content from the fragment arguments. onViewCreated tries several sources in turn: an
 * adapter kept from an earlier view, a serialized episode, a channel URL, a channel name with a
 * retry by path, and finally an episode URL. Each successful path ends in setAdapter, which gives
 * the movie item to the player fragment, installs the row adapter and sticks the player to its
 * view. LiveAdapter takes its rows from a schedule adapter built out of the palimpsest, while
 * TvShowInfoAndRelatedAdapter shows one info row followed by related items. onTrack later fills
 * analytics parameters from whichever of episodeCached or channelCached was stored.
 */
package it.evrinex.playrai.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.caldalin.webtrekksdk.TrackingParameter;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;
import it.evrinex.custom.FullscreenController;
import it.evrinex.custom.TintToggleButton;
import it.evrinex.fragments.RecyclerFragment;
import it.evrinex.fragments.StickerFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OfflineHomeActivity;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.adapter.ContentAdapter;
import it.evrinex.playrai.adapter.SchedulerAdapterForSmartphone;
import it.evrinex.playrai.connectivity.GetRecommendationsCWiseResponse;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.custom.RecyclerViewHelper;
import it.evrinex.playrai.custom.UserActionWrapper;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.interfaces.FragmentWithOrientation;
import it.evrinex.playrai.interfaces.HighlightsListener;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.atomatic.common.ElasticItems;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.contentwise.ItemCWiseModel;
import it.evrinex.playrai.model.contentwise.SectionCWiseModel;
import it.evrinex.playrai.model.link.LinkToChannel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.link.ServiceLink;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.schedule.ScheduleForChannel;
import it.evrinex.playrai.model.theme.Themes;
import it.evrinex.playrai.model.thinkanalytics.ThinkAnalyticsRelatedResponse;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.tvshow.TvShowSource;
import it.evrinex.playrai.palimpsest.Palimpsest;
import it.evrinex.playrai.util.ChannelMerger;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.playrai.util.ParseUtils;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.WebTreekHelper;
import it.evrinex.util.AndroidUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;
import it.evrinex.util.UiTimer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the sticker board that hosts the player fragment in R.id.player_board, and receives
 * highlight, playlist, tracking and app background callbacks, forwarding most of them to the
 * player fragment or to the host activity.
 */
public class VideoFragmentForSmartphone  extends RecyclerFragment<RaiConnectivityManager> implements StickerFragment.StickerBoard, HighlightsListener, FragmentWithOrientation, PlayraiPlayerFragment.OnPlayListListener, CaldaLinFacade.CustomTracker,OnBackgroundListener {
    /**
     * Argument key for the channel name, which onViewCreated uses for its lookup by name.
     */
    private static final String ARG_CHANNEL = "CHANNEL";
    /**
     * Argument key for the channel's menu item path id, which is the second lookup key when the
     * name lookup fails.
     */
    private static final String ARG_MENU_ITEM_PATH_ID = "channels_url";
    /**
     * Current content adapter, kept on the fragment so that a recreated view reuses it through
     * setAdapter instead of fetching the content again.
     */
    private BaseAdapter adapter;
    /**
     * A new player fragment is made on every onViewCreated; getPlayerFragment instead returns the
     * instance currently attached in the child fragment manager.
     */
    private PlayraiPlayerFragment player;
    /**
     * Reset to false in onResume when episode content is shown, and set once the info row has
     * pushed the episode into userActionWrapper, so that push happens once per resume.
     */
    private boolean hasContent;
    /**
     * Taken from the arguments when present, then passed to the player, the share popup, the
     * per-holder wrappers and the recommendation request.
     */
    private String trackID;
    /**
     * Created on the first showHighlights call with content present; later calls only show or
     * refresh it.
     */
    private HighlightFragment highlightFragment;
    /**
     * When true, the next playlist switch pauses the player and clears this flag.
     */
    private boolean isRestartingVideo;
    /**
     * Takes precedence in onTrack: when set, the episode parameters are added and the channel
     * branch is skipped.
     */
    private Episode episodeCached;
    /**
     * Assigned only by the lookup by channel name (and its retry), always together with
     * liveAdapter.
     */
    private Channel channelCached;
    /**
     * Held so onTrack can read the current live title from the nested schedule adapter.
     */
    private LiveAdapter liveAdapter;

    /**
     * Stores the whole episode under "episode", the first key onViewCreated checks, so this
     * content is shown without any network request.
     */
    @NonNull
    public static Bundle createArguments(Episode episode) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("episode", episode);
        return arguments;
    }

    /**
     * The link based overloads return the link's own bundle, whose keys onViewCreated reads
     * through LinkToChannel.getChannelUrl, ServiceLink.Link.getUrl and LinkToEpisode.getSource.
     */
    @NonNull
    public static Bundle createArguments(LinkToEpisode episode) {
        return episode.getBundle();
    }

    @NonNull
    public static Bundle createArguments(Themes.LinkToEpisode episode) {
        return episode.getBundle();
    }

    @NonNull
    public static Bundle createArguments(ElasticItems episode) {
        return episode.getBundle();
    }

    /**
     * Adds the tracking id to the link bundle; onViewCreated copies it into trackID only when the
     * key is present.
     */
    @NonNull
    public static Bundle createArguments(LinkToEpisode episode, String trackID) {
        Bundle arguments = episode.getBundle();
        arguments.putString("trackID", trackID);
        return arguments;
    }

    @NonNull
    public static Bundle createArguments(ItemCWiseModel episode) {
        return episode.getBundle();
    }

    @NonNull
    public static Bundle createArguments(ThinkAnalyticsRelatedResponse.TAItems episode) {
        return episode.getBundle();
    }

    /**
     * Produces a bundle meant for the channel URL path in onViewCreated.
     */
    @NonNull
    public static Bundle createArguments(LinkToChannel channel) {
        return channel.getBundle();
    }

    /**
     * For Channel.NULL the name is stored as null, so onViewCreated does not take the name lookup
     * branch; the menu item path id is stored in every case.
     */
    @NonNull
    public static Bundle createArguments(Channel channel) {
        Bundle arguments = new Bundle();
        arguments.putString(ARG_CHANNEL, channel == Channel.NULL ? null : channel.getName());
        arguments.putString(ARG_MENU_ITEM_PATH_ID, channel.getMenuItemPathId());
        return arguments;
    }


    /**
     * Two-tick timer, built with 7 * 1000 = 7000, that setLandscape starts: the first tick only
     * clears firstRun, and the second resets the requested orientation to SENSOR, stops the timer
     * and sets firstRun again, so every later start also waits two ticks before the reset.
     */
    private final UiTimer orientationSettingTimer = new UiTimer(7 * 1000) {
        // Tracks which of the two ticks is running; it must be true again after stop so the next
        // start behaves the same.
        boolean firstRun = true;

        @Override
        protected void doSomething() {
            // The formatted date only goes into the debug log.
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            Date date = new Date();
            if (!firstRun) {
                Logger.debug("doSomething other run" + dateFormat.format(date));
                // The field is reset even when the fragment has no activity, so
                // getRequestedOrientation returns SENSOR after the second tick in both cases.
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                // Stopping before re-arming firstRun leaves the timer idle until setLandscape
                // starts it again.
                stop();
                firstRun = true;
            } else {
                Logger.debug("doSomething first run" + dateFormat.format(date));
                firstRun = false;
            }
        }
    };
    /**
     * Holds either SENSOR or SENSOR_LANDSCAPE; setLandscape sets the landscape value and the
     * timer's second tick restores SENSOR.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    /**
     * Reports the field only; setLandscape itself never calls the activity, which is told about an
     * orientation only when the timer falls back to SENSOR.
     */
    public int getRequestedOrientation() {
        return requestedOrientation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    protected void onViewCreated(RecyclerView recycler, Bundle savedInstanceState) {
        player = PlayraiPlayerFragment.newInstance();
        // A kept adapter passes onAttach true, so the visit is not counted a second time when the
        // view is recreated.
        if (adapter != null) {
            setAdapter(player, adapter, true);
        } else {
            // Bundles from the link overloads have no "episode" key, so the cast yields null and
            // the lookup continues with the network paths.
            Episode episode = (Episode) getArguments().getSerializable("episode");
            if (getArguments().containsKey("trackID")) {
                trackID = getArguments().getString("trackID");
            }
            // A serialized episode is shown at once; onAttach is true here too, so no visit is
            // counted for this path.
            if (episode != null) {
                episodeCached = episode;
                setAdapter(player, new TvShowInfoAndRelatedAdapter(episode), true);
                Application.getCaldaLinFacade().trackPage(this);
            } else {
                // The channel URL path fetches the channel, then merges it with a lookup by name
                // through ChannelByNameAction.
                String id = LinkToChannel.getChannelUrl(getArguments());
                if (id != null) {
                    getConnectivityManager().getChannel(id, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                        @Override
                        public void onResponse(Channel response) {
                            ChannelMerger channelMerger = new ChannelByNameAction(response);
                            // A blank editor calls the merger's onErrorResponse directly instead
                            // of querying by name.
                            if (TextUtils.isEmpty(response.getEditor().trim())) {
                                channelMerger.onErrorResponse(new VolleyError("No editor"));
                            } else {
                                // The merger itself is the listener for the name query.
                                getConnectivityManager().getChannelByName(response.getName(), channelMerger);
                            }
                        }
                    });
                } else {
                    // Both values are final because the nested error listener reads them when the
                    // first lookup fails.
                    final String channelName = getArguments().getString(ARG_CHANNEL);
                    final String channelsUrl = getArguments().getString(ARG_MENU_ITEM_PATH_ID);

                    if (channelName != null) {
                        // The success listener is passed first and a separate error listener
                        // second, so a failed name lookup leads into the retry below.
                        getConnectivityManager().getChannelByName(channelName, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                                    @Override
                                    public void onResponse(Channel response) {
                                        channelCached = response;
                                        // The assignment inside the call stores the adapter in
                                        // liveAdapter for onTrack, and also passes it to
                                        // setAdapter.
                                        setAdapter(player, liveAdapter = new LiveAdapter(response), false);
                                        Application.getCaldaLinFacade().trackPage(VideoFragmentForSmartphone.this);
                                    }
                                },
                                //se il canale non viene trovato per nome, lo si cerca di nuovo tramite channels_url
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The retry uses the path id together with the name and
                                        // has no error listener of its own, so its failures go to
                                        // RaiListenerAdapter's default handling.
                                        getConnectivityManager().getChannelByName(channelsUrl, channelName, new RaiListenerAdapter<Channel>(getClass(), getContext()) {
                                            @Override
                                            public void onResponse(Channel response) {
                                                channelCached = response;
                                                setAdapter(player, liveAdapter = new LiveAdapter(response), false);
                                                Application.getCaldaLinFacade().trackPage(VideoFragmentForSmartphone.this);
                                            }
                                        });
                                    }
                                }

                        );
                    } else {
                        // The last path treats the arguments as an episode link: the URL and
                        // source both come from the same bundle.
                        String url = ServiceLink.Link.getUrl(getArguments());
                        TvShowSource tvShowFromFlagArgument = LinkToEpisode.getSource(getArguments());
                        getConnectivityManager().getEpisode(url, tvShowFromFlagArgument, new RaiListenerAdapter<Episode>(getClass(), getContext()) {
                            @Override
                            public void onResponse(Episode response) {
                                // An episode with no video URL that becomes available later shows
                                // a dialog with its Italian start date, and no adapter is
                                // installed.
                                if (TextUtils.isEmpty(response.getVideoUrl()) && response.getAvailability().isAvailableInTheFuture()) {
                                    String date = DateUtils.getItalianDate(response.getStart(), getActivity());
                                    OpsFragment.newInstanceForFutureContent(String.format(getString(R.string.ops_available_in_the_future), date)).show(getContext());
                                } else if (TextUtils.isEmpty(response.getVideoUrl())) {
                                    // No URL and no future availability are routed to this
                                    // listener's own error handling.
                                    onErrorResponse(new VolleyError("EmptyUrl"));
                                } else {
                                    // Only a playable episode is cached for tracking and shown;
                                    // onAttach false counts a visit.
                                    episodeCached = response;
                                    setAdapter(player, new TvShowInfoAndRelatedAdapter(response), false);
                                    Application.getCaldaLinFacade().trackPage(VideoFragmentForSmartphone.this);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * The steps run in order: the field is set first so later callbacks see the new content, the
     * player gets its item and tracking id before it is attached, a visit is counted only for
     * freshly loaded content, then the recycler gets the adapter and the player is registered and
     * stuck to R.id.player, which requires the fragment's view to exist.
     */
    public void setAdapter(PlayraiPlayerFragment player, BaseAdapter adapter, boolean onAttach) {
        this.adapter = adapter;
        player.setMovieItem(adapter.getMovieItem());
        player.setTrackID(trackID);
        if (!onAttach) {
            getConnectivityManager().increaseVisit(adapter.getMovieItem(), ListenerAdapter.NULL);
        }
        setAdapter((RecyclerView.Adapter) adapter);
        PlayraiPlayerFragment.getStickerBoard(this).setStickerFragment(player);
        player.stickTo(getView().findViewById(R.id.player));
    }

    /**
     * Returns null until the replace transaction from setStickerFragment has added a fragment to
     * R.id.player_board.
     */
    public PlayraiPlayerFragment getPlayerFragment() {
        return (PlayraiPlayerFragment) getChildFragmentManager().findFragmentById(R.id.player_board);
    }

    /**
     * commitAllowingStateLoss lets this run from network callbacks that arrive after the state was
     * saved, where a plain commit would throw.
     */
    @Override
    public void setStickerFragment(@Nullable StickerFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.player_board, (Fragment) fragment).commitAllowingStateLoss();
    }

    /**
     * The host activity must implement FullscreenController, or the cast throws a
     * ClassCastException.
     */
    @Override
    public void setFullscreen(boolean fullscreen) {
        ((FullscreenController) getActivity()).setFullscreen(fullscreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getPlayerFragment() != null) {
            getPlayerFragment().setFullscreen((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
            getPlayerFragment().getHighlightsButton().setVisibility((adapter == null || TextUtils.isEmpty(adapter.getMovieItem().getHighlights())) ? View.GONE : View.VISIBLE);
            try {
                if (highlightFragment != null && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                    highlightFragment.hide();
            } catch (Exception e) {
                Log.e(this.getClass().getName(), e.getMessage());
            }

        }
    }

    /**
     * The landscape request lasts until the timer's second tick puts SENSOR back.
     */
    public void setLandscape() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        orientationSettingTimer.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getRecyclerView().getAdapter() instanceof TvShowInfoAndRelatedAdapter) {
            TvShowInfoAndRelatedAdapter adapter = (TvShowInfoAndRelatedAdapter) getRecyclerView().getAdapter();
            Episode episode = adapter.getEpisode();
            hasContent = false;
            getActivity().setTitle(episode.getSource().getLinkToTvShow() != null ? episode.getSource().getLinkToTvShow().getTitle() : episode.getTitle());
        }

        // For live content the title changes only when the channel has a live name; otherwise the
        // title set in the LiveAdapter constructor stays.
        if (getRecyclerView().getAdapter() instanceof LiveAdapter) {
            LiveAdapter adapter = (LiveAdapter) getRecyclerView().getAdapter();
            Channel channel = adapter.channel;
            if (channel != null && channel.getLiveName() != null)
                getActivity().setTitle(channel.getLiveName());
        }
    }

    @Override
    public void showHighlights() {
        setLandscape();
        if (highlightFragment == null) {
            if (adapter != null) {
                highlightFragment = new HighlightFragment();
                highlightFragment.setMovieItem(adapter.getMovieItem());
                getPlayerFragment().setFullscreenFragment(highlightFragment);
                highlightFragment.setPlayer(getPlayerFragment());
            }
        } else {
            if (player.isLive()) {
                highlightFragment.refreshAndShow();
            } else {
                highlightFragment.show();
            }

        }
    }

    @Override
    public void hideHighlights() {
        highlightFragment.hide();
    }

    @Override
    public void onPlayListEnded() {
        if (adapter instanceof TvShowInfoAndRelatedAdapter && getPlayerFragment() != null)
            getPlayerFragment().pause();
    }

    @Override
    public void onPlaylistSwitchToNextVideo() {
        if (isRestartingVideo) {
            getPlayerFragment().pause();
            isRestartingVideo = false;
        }
    }

    @Override
    public void onAppBackground() {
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
     * The toggle works as a one-shot trigger: a checked event loads the configuration and then
     * opens the share popup. The handler sets the button back to unchecked, which fires this
     * listener again with false, and the early return ends that second call, so the popup opens
     * once per tap.
     */
    private void enableSharing(BaseRecycleViewAdapterWithHolder.ViewHolder holder, final PlayRaiMovieItem content) {
        final TintToggleButton shareBtn = (TintToggleButton) holder.itemView.findViewById(R.id.shareBtn);
        shareBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    return;
                }
                getConnectivityManager().getConfiguration(new ListenerAdapter<it.evrinex.playrai.model.Configuration>(getClass()) {
                    @Override
                    public void onResponse(it.evrinex.playrai.model.Configuration configuration) {
                        PopupShareFragment shareFragment = new PopupShareFragment();
                        shareFragment.setContent(content, trackID);

                        // The popup receives the popup_width and popup_height sizes here, but its
                        // onResume later resizes the window with the share-specific dimensions.
                        SharePopupDialogFragment dialogFragment = SharePopupDialogFragment.init(getResources().getDimensionPixelSize(R.dimen.popup_width), getResources().getDimensionPixelSize(R.dimen.popup_height), shareFragment);
                        shareBtn.setChecked(false);
                        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.ShareButtons);
                        dialogFragment.show(getFragmentManager(), "popup");
                    }
                });

            }
        });
    }

    @Override
    public void onTrack(TrackingParameter parameter) {
        DradeLixCaldaLinPlaylistBuilder.setUserTrackingInfo(Application.getUserController().getUserInformation(), parameter);
        if (episodeCached != null) {
            // The page key comes from the episode URL and is used last to generate the activity
            // name.
            String key = ParseUtils.getWebTrackPage(episodeCached.getUrl(), false);

            //PAGECAT
            //3. genere
            if (!TextUtils.isEmpty(episodeCached.getGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "3", episodeCached.getGender());

            // 4 - titolo della serie
            // 8 - titolo della serie
            if (!TextUtils.isEmpty(episodeCached.getIsPartOfName())) {
                // The series title goes under two page categories, 4 and 8.
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "4", episodeCached.getIsPartOfName());
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "8", episodeCached.getIsPartOfName());
            }

            //anno e canale del programma madre
            if (episodeCached.getTvShow() != null) {
                // The year of the parent show is added as text, and its channel goes under two
                // page entries, 13 and 2.
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "13", String.valueOf(episodeCached.getTvShow().getYear()));
                parameter.add(TrackingParameter.Parameter.PAGE, "13", episodeCached.getTvShow().getChannel());
                parameter.add(TrackingParameter.Parameter.PAGE, "2", episodeCached.getTvShow().getChannel());
            }

            //-nome blocco
            //-nome set
            if (episodeCached.getSource() != null) {
                // Block and set names are added only when the source exists and each one is not
                // empty.
                if (!TextUtils.isEmpty(episodeCached.getSource().blockName))
                    parameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", episodeCached.getSource().blockName);
                if (!TextUtils.isEmpty(episodeCached.getSource().setName))
                    parameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", episodeCached.getSource().setName);
            }

            //11. genere specifico
            if (!TextUtils.isEmpty(episodeCached.getGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "11", episodeCached.getGender());

            //12. sottogenere
            if (!TextUtils.isEmpty(episodeCached.getSubGender()))
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "12", episodeCached.getSubGender());

            // The season goes into a page category and a page entry.
            if (!TextUtils.isEmpty(episodeCached.getSeason())) {
                parameter.add(TrackingParameter.Parameter.PAGE_CAT, "14", episodeCached.getSeason());
                parameter.add(TrackingParameter.Parameter.PAGE, "6", episodeCached.getSeason());
            }

            //PAGE
            //voce 3
            String airingTime = null;
            // The airing date is formatted as day-month-year and added only when it is not empty.
            if (episodeCached.getStart() != null)
                airingTime = episodeCached.getStartByPattern("dd-MM-yyyy");
            if (!TextUtils.isEmpty(airingTime))
                parameter.add(TrackingParameter.Parameter.PAGE, "3", airingTime);

            //voce 5
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", episodeCached.getTypology());
            // Builds a suffix from the day difference to the start: for example, 0 gives ";a", 10
            // gives ";e" and 200 gives ";i". With no start date the suffix stays empty, and a
            // difference that matches no range leaves only ";".
            String days = "";
            if (episodeCached.getStart() != null) {
                int diffDays = DateUtils.getDayDifference(new Date(), episodeCached.getStart());
                days = "" + ";";
                if (diffDays == 0)
                    days += "a";
                else if (diffDays == 1)
                    days += "b";
                else if (diffDays == 2)
                    days += "c";
                else if (diffDays >= 3 && diffDays <= 7)
                    days += "d";
                else if (diffDays >= 8 && diffDays <= 14)
                    days += "e";
                else if (diffDays >= 15 && diffDays <= 30)
                    days += "f";
                else if (diffDays >= 31 && diffDays <= 90)
                    days += "g";
                else if (diffDays >= 91 && diffDays <= 180)
                    days += "h";
                else if (diffDays >= 181 && diffDays <= 360)
                    days += "i";
                else if (diffDays > 360)
                    days += "l";
            }
            // Page entry 5 joins the gender, a fixed literal and the day bucket, so a gender of
            // drama 10 days old ends in "drama | ...;e".
            parameter.add(TrackingParameter.Parameter.PAGE, "5", episodeCached.getGender()+" | 2.4.0"+days);

            //voce 7
            parameter.add(TrackingParameter.Parameter.PAGE, "7", episodeCached.getTitle());

            //voce 8
            parameter.add(TrackingParameter.Parameter.PAGE, "8", episodeCached.getEpisode());

            // The activity name is generated after all parameters are in place.
            WebTreekHelper.generateActivityName(parameter, key);
        } else if (channelCached != null) {
            // Live pages use the fixed value "diretta" for categories 5 and 9 and the channel name
            // elsewhere.
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "5", "diretta");
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "9", "diretta");
            parameter.add(TrackingParameter.Parameter.PAGE_CAT, "10", channelCached.getName());
            parameter.add(TrackingParameter.Parameter.PAGE, "2", channelCached.getName());
            // The live title is added only once the nested schedule adapter has loaded and holds a
            // current live item.
            if (liveAdapter.getNestedAdapter() != null && liveAdapter.getNestedAdapter().getLive() != null)
                parameter.add(TrackingParameter.Parameter.PAGE, "7", liveAdapter.getNestedAdapter().getLive().getTitle());
            parameter.add(TrackingParameter.Parameter.PAGE, "13", channelCached.getName());
            // An http scheme in the path ID is replaced by the caldalin_app string followed by a
            // colon, and the result becomes the key for the activity name.
            String key = channelCached.getPathID().replace("http:", Application.getInstance().getString(R.string.caldalin_app) + ":");
            WebTreekHelper.generateActivityName(parameter, key);
        }
    }

    /**
     * Popup dialog whose size comes from its arguments and whose content fragment is held in a
     * field rather than in the arguments.
     */
    public static class SharePopupDialogFragment extends PopupDialogFragment {

        /**
         * Width and height go into the arguments bundle; the content fragment is set directly on
         * the instance.
         */
        public static SharePopupDialogFragment init(int width, int height, PopupContentFragment fragment) {

            SharePopupDialogFragment frag = new SharePopupDialogFragment();
            Bundle args = new Bundle();
            args.putInt("width", width);
            args.putInt("height", height);
            frag.setArguments(args);
            frag.fragment = fragment;
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View mainLayout = inflater.inflate(R.layout.dialog_fragment_popup_reset_pwd, container);
            // A recreated popup gets its content fragment back from the child fragment manager.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
            }
            // The close icon dismisses the dialog; its click listener is registered through
            // InstrumentationCallbacks instead of being set directly.
            ImageView closeDialog = (ImageView) mainLayout.findViewById(R.id.close_icon);
            InstrumentationCallbacks.setOnClickListenerCalled(closeDialog, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return mainLayout;
        }

        @Override
        public void onResume() {
            // After super.onResume the window is sized on every resume with popup_width_share and
            // popup_height_share.
            super.onResume();
            getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.popup_width_share), getResources().getDimensionPixelSize(R.dimen.popup_height_share));
        }


    }

    /**
     * Built from the channel fetched by URL; doWithChannel installs a live adapter for the channel
     * that ChannelMerger passes to it. This path sets neither channelCached nor liveAdapter and
     * does not call trackPage.
     */
    final class ChannelByNameAction extends ChannelMerger {
        public ChannelByNameAction(Channel channel) {
            super(channel);
        }

        @Override
        protected void doWithChannel(Channel channel) {
            setAdapter(player, new LiveAdapter(channel), false);
        }
    }

    /**
     * All of its rows come from a nested schedule adapter, so the list is empty until the
     * palimpsest and the channel's schedule have loaded.
     */
    private final class LiveAdapter extends BaseRecycleViewAdapterWithHolder implements BaseAdapter {
        private final Channel channel;
        private SchedulerAdapterForSmartphone nestedAdapter;
        private ImageView btnDetail;

        private LiveAdapter(final Channel channel) {
            // The layout is set up before setAdapter installs this adapter on the recycler.
            RecyclerViewHelper.setupForVerticalLayoutWithNoMargin(getRecyclerView());
            this.channel = channel;
            getActivity().setTitle(channel.getLiveName());
            getConnectivityManager().getPalimpsest(new RaiListenerAdapter<Palimpsest>(getClass(), VideoFragmentForSmartphone.this.getContext()) {
                @Override
                public void onResponse(final Palimpsest palimpsest) {
                    // The channel is found with indexOf, so it uses equals; dateIndex is the
                    // middle day, for example 7 days give index 3. A channel that is not in the
                    // configuration leaves the list empty.
                    int channelPosition = palimpsest.getChannelsConfiguration().indexOf(channel);
                    int dateIndex = palimpsest.getDays().length / 2;
                    if (channelPosition != -1) {
                        final Palimpsest.Chip chip = palimpsest.getChip(channelPosition, dateIndex);
                        // state 1: schedule already loaded
                        if (chip.getState() != 1) {
                            // A chip that is not yet loaded loads its schedule first, and the
                            // nested adapter is built in the callback.
                            chip.load(channelPosition, dateIndex, new ListenerAdapter<ScheduleForChannel>(getClass()) {
                                @Override
                                public void onResponse(ScheduleForChannel scheduleForChannel) {
                                    // The nested adapter is never set on the recycler, so it is
                                    // attached by hand and the outer adapter is notified to show
                                    // its rows.
                                    nestedAdapter = new SchedulerAdapterForSmartphone(getConnectivityManager(), palimpsest, chip);
                                    nestedAdapter.onAttachedToRecyclerView(getRecyclerView());
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            nestedAdapter = new SchedulerAdapterForSmartphone(getConnectivityManager(), palimpsest, chip);
                            nestedAdapter.onAttachedToRecyclerView(getRecyclerView());
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        }

        @Override
        public PlayRaiMovieItem getMovieItem() {
            return channel;
        }

        /**
         * Called only when getItemCount is above zero, which requires nestedAdapter to be set.
         */
        @Override
        public int getItemViewType(int position) {
            return nestedAdapter.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            nestedAdapter.onBindViewHolder(holder, position);
            if (nestedAdapter.getItemViewType(position) == R.layout.adapter_guide_tv_s_live) {

                // Keeps the detail button of the live row bound last.
                btnDetail = holder.getImageView(R.id.detail_btn);
                btnDetail.setVisibility(View.VISIBLE);
                holder.get(R.id.detail_layout).setVisibility(View.VISIBLE);
                holder.getTextView(R.id.live_subtitle).setVisibility(View.INVISIBLE);
                btnDetail.setActivated(true);

                enableSharing(holder, getMovieItem());
            }
        }

        @Override
        public int getItemCount() {
            return nestedAdapter == null ? 0 : nestedAdapter.getItemCount();
        }

        public SchedulerAdapterForSmartphone getNestedAdapter() {
            return nestedAdapter;
        }

        /**
         * Attach and detach are forwarded so the nested adapter follows the recycler's lifecycle;
         * on detach it is released before super.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            if (nestedAdapter != null) {
                nestedAdapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            if (nestedAdapter != null) {
                nestedAdapter.onDetachedFromRecyclerView(recyclerView);
            }
            super.onDetachedFromRecyclerView(recyclerView);

        }

        final VideoFragmentForSmartphone getVideoFragment() {
            return VideoFragmentForSmartphone.this;
        }
    }

    /**
     * Row 0 is the episode info; rows 1..n are related items from one of three sources, and
     * setFromReccomendation decides whether the recommendation lists or episodeRelated supply
     * them.
     */
    public final class TvShowInfoAndRelatedAdapter extends BaseRecycleViewAdapterWithHolder implements BaseAdapter, Response.Listener<EpisodeRelated>, Response.ErrorListener {

        /**
         * The episode is fixed for the adapter's lifetime, and all tracking and sharing for the
         * info row use it.
         */
        private final Episode episode;
        /**
         * Reassigned on every bind from that holder's R.id.label, and null when the holder has
         * none; the response handlers update it only when it is set.
         */
        private TextView labelCorrelateMessage;
        /**
         * Filled only by the related URL response; while it is null, reattaching the adapter
         * triggers a new request.
         */
        private EpisodeRelated episodeRelated;
        private RecyclerView gridView;
        private ThinkAnalyticsRelatedResponse.TASections taRelated;
        private SectionCWiseModel cwiseRelated;
        private AppCompatTextView contentText;
        private UserActionWrapper userActionWrapper;
        /**
         * Set to true only by a non-empty recommendation response, and false by every fallback to
         * the related URL.
         */
        private boolean setFromReccomendation = false;
        private ProgressBar elapsedTime;
        private TextView elapsedTimeText;
        private View schedaProgramma;

        /**
         * The layout is prepared and the title set in the constructor, before setAdapter installs
         * the adapter.
         */
        public TvShowInfoAndRelatedAdapter(Episode episode) {
            RecyclerViewHelper.setupForVerticalLayout(getRecyclerView());
            this.episode = episode;
            getActivity().setTitle(episode.getSource().getLinkToTvShow() != null ? episode.getSource().getLinkToTvShow().getTitle() : episode.getTitle());
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);

            // The recommendation request runs only while episodeRelated is still null, the episode
            // has a related URL, the host is an OnlineHomeActivity and predict retrieval is
            // active. In any other case the rows come only from episodeRelated, which the related URL fills.
            if (this.episodeRelated == null && !TextUtils.isEmpty(episode.getRelatedUrl()) && getActivity() instanceof OnlineHomeActivity && ((OnlineHomeActivity) getActivity()).isPredictGetRetrieveActive(false)) {
                // The episode id is the recommendation context; user key and session id fall back
                // to "" when the user controller, its info or the value is missing.
                final String context = episode.getId();
                String keyUSer = Application.getUserController() == null || Application.getUserController().getUserInformation() == null || Application.getUserController().getUserInformation().getUa() == null ? "" : Application.getUserController().getUserInformation().getUa();
                String cwiseSessionId = Application.getUserController() == null || Application.getUserController().getUserInformation() == null || Application.getUserController().getUserInformation().getCwiseSessionId() == null ? "" : Application.getUserController().getUserInformation().getCwiseSessionId();

                // With an empty episode id no request is made at all, and the list keeps only the
                // info row.
                if (!TextUtils.isEmpty(context)) {
                    RecommendedManager.getRecRelated(
                            keyUSer,
                            context,
                            episode.getForma(),
                            cwiseSessionId,
                            trackID,
                            episode.getPathID(),
                            new Response.Listener<GetRecommendationsCWiseResponse>() {
                                @Override
                                public void onResponse(GetRecommendationsCWiseResponse response) {
                                    // Only a first section with items counts as a hit. The current
                                    // episode is removed from the items, iterating backwards so
                                    // removals do not shift the indices still to check: [A,
                                    // current, B] becomes [A, B], giving 3 rows.
                                    if (response != null && response.getSections().size() > 0 && response.getSections().get(0).size() > 0) {
                                        setFromReccomendation = true;
                                        SectionCWiseModel itemsCRecomendations = response.getSections().get(0);
                                        int vv = View.VISIBLE;
                                        if (itemsCRecomendations.getItems().size() > 0) {
                                            vv = View.VISIBLE;
                                        } else {
                                            vv = View.GONE;
                                        }
                                        if (labelCorrelateMessage != null) {
                                            labelCorrelateMessage.setVisibility(vv);
                                            if (response.getTitle() != null && !response.getTitle().isEmpty()) {
                                                labelCorrelateMessage.setText(response.getTitle());
                                            } else {
                                                labelCorrelateMessage.setText(R.string.cwise_label);
                                            }
                                        }

                                        // Assigned before notifyDataSetChanged, so getItemCount
                                        // sees the new list on the next layout.
                                        cwiseRelated = new SectionCWiseModel();
                                        for (int i = itemsCRecomendations.getItems().size() - 1; i >= 0; i--) {
                                            if (!TextUtils.isEmpty(episode.getId()) && itemsCRecomendations.getItems().get(i).getId().compareTo(episode.getId()) == 0) {
                                                itemsCRecomendations.getItems().remove(i);
                                            }
                                        }

                                        for (int i = 0; i < itemsCRecomendations.getItems().size(); i++) {
                                            cwiseRelated.add(itemsCRecomendations.getItems().get(i));
                                        }

                                        notifyDataSetChanged();
                                    } else {
                                        // An empty result falls back to the related URL, with this
                                        // adapter receiving the response.
                                        setFromReccomendation = false;
                                        getConnectivityManager().getReleated(episode.getRelatedUrl(), TvShowInfoAndRelatedAdapter.this);
                                    }
                                }
                            },
                            new Response.Listener<ThinkAnalyticsRelatedResponse>() {
                                @Override
                                public void onResponse(ThinkAnalyticsRelatedResponse response) {

                                    if (response != null && response.getSections().size() > 0 && response.getSections().get(0).size() > 0) {

                                        setFromReccomendation = true;
                                        // Handled the same way as the other recommendation
                                        // response, but fills taRelated, which getItemCount
                                        // prefers when both lists exist.
                                        ThinkAnalyticsRelatedResponse.TASections itemsCRecomendations = response.getSections().get(0);
                                        int vv = View.VISIBLE;
                                        if (itemsCRecomendations.getItems().size() > 0) {
                                            vv = View.VISIBLE;
                                        } else {
                                            vv = View.GONE;
                                        }
                                        if (labelCorrelateMessage != null) {
                                            labelCorrelateMessage.setVisibility(vv);
                                            if (response.getTitle() != null && !response.getTitle().isEmpty()) {
                                                labelCorrelateMessage.setText(response.getTitle());
                                            } else {
                                                labelCorrelateMessage.setText(R.string.cwise_label);
                                            }
                                        }

                                        // An empty section shell that receives the filtered items.
                                        taRelated = new ThinkAnalyticsRelatedResponse.TASections("", "", new ArrayList<ThinkAnalyticsRelatedResponse.TAItems>());
                                        for (int i = itemsCRecomendations.getItems().size() - 1; i >= 0; i--) {
                                            if (!TextUtils.isEmpty(episode.getId()) && itemsCRecomendations.getItems().get(i).getId().compareTo(episode.getId()) == 0) {
                                                itemsCRecomendations.getItems().remove(i);
                                            }
                                        }

                                        for (int i = 0; i < itemsCRecomendations.getItems().size(); i++) {
                                            taRelated.add(itemsCRecomendations.getItems().get(i));
                                        }

                                        notifyDataSetChanged();
                                    } else {
                                        setFromReccomendation = false;
                                        getConnectivityManager().getReleated(episode.getRelatedUrl(), TvShowInfoAndRelatedAdapter.this);
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    System.out.println("500 or 404 Error ");
                                    setFromReccomendation = false;
                                    getConnectivityManager().getReleated(episode.getRelatedUrl(), TvShowInfoAndRelatedAdapter.this);
                                }
                            }
                    );
                }
            } else if (this.episodeRelated == null) {
                // When recommendations do not apply, the related URL is requested directly, and
                // only while nothing has been loaded, so reattaching does not fetch again.
                getConnectivityManager().getReleated(episode.getRelatedUrl(), this);
            }
        }

        @Override
        protected void onViewHolderCreated(ViewHolder holder, int viewType) {
            super.onViewHolderCreated(holder, viewType);
            // A new wrapper is made for every holder, and the field keeps the one for the info
            // holder created last.
            UserActionWrapper wrapper = new UserActionWrapper(getActivity());
            // Each wrapper gets the tracking id and the holder's view before the info holder's
            // wrapper is kept.
            wrapper.setTrackID(trackID);
            wrapper.setView(holder.itemView, VideoFragmentForSmartphone.this);
            if (viewType == R.layout.view_info_video) {
                userActionWrapper = wrapper;
            }
        }

        @Override
        public PlayRaiMovieItem getMovieItem() {
            return episode;
        }

        @Override
        public int getItemCount() {
            if (setFromReccomendation) {
                if (taRelated != null) {
                    return taRelated.size() + 1;
                } else if (cwiseRelated != null) {
                    return cwiseRelated.size() + 1;
                } else {
                    return 1;
                }
            } else {
                return episodeRelated == null ? 1 : episodeRelated.size() + 1;
            }

        }

        public Episode getEpisode() {
            return episode;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // Row views are looked up again on every bind because holders are recycled between the
            // info row and related rows.
            TextView title = (TextView) holder.itemView.findViewById(android.R.id.text1);
            TextView subTitle = (TextView) holder.itemView.findViewById(android.R.id.text2);
            labelCorrelateMessage = (TextView) holder.itemView.findViewById(R.id.label);
            if (getItemViewType(position) == R.layout.view_info_video) {
                elapsedTime = (ProgressBar) holder.itemView.findViewById(R.id.progressBar_elapsed_time);
                elapsedTimeText = (TextView) holder.itemView.findViewById(R.id.elapsed_time_text);
                contentText = (AppCompatTextView) holder.itemView.findViewById(R.id.content_in);
                gridView = (RecyclerView) holder.itemView.findViewById(R.id.grid_contents);
                // The collection strip is shown only when the episode has a non-empty collection
                // list, and a new horizontal ContentAdapter is made on each bind.
                if (episode != null && episode.getRaccolte() != null && episode.getRaccolte().size() != 0) {
                    contentText.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linReservedManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    gridView.setLayoutManager(linReservedManager);
                    ContentAdapter adapter = new ContentAdapter(holder.itemView.getContext(), getConnectivityManager(), episode.getRaccolte());
                    gridView.setAdapter(adapter);
                } else {
                    contentText.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                }
                schedaProgramma = holder.itemView.findViewById(R.id.button_scheda_prog);
                InstrumentationCallbacks.setOnClickListenerCalled(schedaProgramma, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The program page opens only under OnlineHomeActivity; in other hosts the
                        // click does nothing.
                        if (getActivity() instanceof OnlineHomeActivity)
                            ((OnlineHomeActivity)getActivity()).getFlowManager().open(episode.getParent());
                    }
                });

                // The availability fills the elapsed progress bar and its text.
                episode.getAvailability().layout(elapsedTime, null, elapsedTimeText);
                // The program button appears only when the parent link is valid and the episode
                // has no attached TV show.
                schedaProgramma.setVisibility(episode.getParent().isValid() && episode.getTvShow() == null ? View.VISIBLE : View.GONE);
                TextView description = (TextView) holder.itemView.findViewById(R.id.description);
                TintToggleButton shrareBtn = (TintToggleButton) holder.itemView.findViewById(R.id.shareBtn);
                subTitle.setText(episode.getSubtitle());
                description.setText(episode.getDescription());
                description.setMovementMethod(new ScrollingMovementMethod());
                // The share button is hidden without a connection, though the listener is still
                // set.
                shrareBtn.setVisibility(AndroidUtils.hasInternetConnection() ? View.VISIBLE : View.GONE);
                enableSharing(holder, episode);
                // Relies on userActionWrapper being set by onViewHolderCreated for the info layout
                // before this bind.
                if (!hasContent) {
                    userActionWrapper.setContent(episode);
                    userActionWrapper.setTrackID(trackID);
                    hasContent = true;
                }
            }
            // Related rows are bound only when online; position - 1 maps the row to the list
            // because row 0 is the info row.
            if (AndroidUtils.hasInternetConnection() && getItemViewType(position) == R.layout.adapter_detail_item_s) {
                // episodeRelated supplies rows only while no recommendation list is active.
                if (episodeRelated != null && !setFromReccomendation) {
                    holder.itemView.setPadding(0, 0, 0, 0);
                    getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), episodeRelated.get(position - 1).getImage());
                    holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
                    title.setText(episodeRelated.get(position - 1).getTitle());
                    subTitle.setText(episodeRelated.get(position - 1).getSubtitle());
                } else if (setFromReccomendation) {

                    if (taRelated != null && taRelated.size() > 0) {
                        holder.itemView.setPadding(0, 0, 0, 0);
                        getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), taRelated.get(position - 1).getImage());
                        holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
                        title.setText(taRelated.get(position - 1).getTitle());
                        subTitle.setText(taRelated.get(position - 1).getSubtitle());
                    } else if (cwiseRelated != null && cwiseRelated.size() > 0) {
                        holder.itemView.setPadding(0, 0, 0, 0);
                        getConnectivityManager().loadImageLandscape(holder.getNetworkImageView(R.id.imageContent), cwiseRelated.get(position - 1).getImage());
                        holder.getImageView(android.R.id.icon).setBackgroundResource(R.drawable.ic_play);
                        title.setText(cwiseRelated.get(position - 1).getTitle());
                        subTitle.setText(cwiseRelated.get(position - 1).getSubtitle());
                    }
                }
            }
        }

        @Override
        protected void onItemClick(ViewHolder holder, View view, int position) {
            super.onItemClick(holder, view, position);
            if (AndroidUtils.hasInternetConnection()) {
                if (view.getContext() instanceof OnlineHomeActivity) {
                    if (getItemViewType(position) == R.layout.adapter_detail_item_s && episodeRelated != null) {
                        ((OnlineHomeActivity) view.getContext()).getFlowManager().open(episodeRelated.get(position - 1));
                    }
                    else if (getItemViewType(position) == R.layout.adapter_detail_item_s && taRelated != null) {
                        ((OnlineHomeActivity) view.getContext()).getFlowManager().open(taRelated.get(position - 1));
                    }
                    else if (getItemViewType(position) == R.layout.adapter_detail_item_s && cwiseRelated != null) {
                        ((OnlineHomeActivity) view.getContext()).getFlowManager().open(cwiseRelated.get(position - 1));
                    }
                } else if (view.getContext() instanceof OfflineHomeActivity) {
                    if (getItemViewType(position) == R.layout.adapter_detail_item_s && episodeRelated != null) {
                        ((OfflineHomeActivity) view.getContext()).getFlowManager().open(episodeRelated.get(position - 1));
                    }
                    else if (getItemViewType(position) == R.layout.adapter_detail_item_s && taRelated != null) {
                        ((OfflineHomeActivity) view.getContext()).getFlowManager().open(taRelated.get(position - 1));
                    }
                    else if (getItemViewType(position) == R.layout.adapter_detail_item_s && cwiseRelated != null) {
                        ((OfflineHomeActivity) view.getContext()).getFlowManager().open(cwiseRelated.get(position - 1));
                    }
                }
            } else {
                OpsFragment.newInstanceForNoConnection().show(VideoFragmentForSmartphone.this.getContext());
            }
        }

        @Override
        public void onResponse(EpisodeRelated response) {

            int vv = View.VISIBLE;
            if (response.size() > 0) {
                vv = View.VISIBLE;
            } else {
                vv = View.GONE;
            }
            if (labelCorrelateMessage != null) {
                labelCorrelateMessage.setVisibility(vv);
                if (Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getSpallaRaccomandation() != null) {
                    labelCorrelateMessage.setText(Application.getInstance().getConfiguration().getSpallaRaccomandation());
                } else if (getActivity() != null) {
                    labelCorrelateMessage.setText(getActivity().getResources().getString(R.string.last_episode));
                } else {
                    labelCorrelateMessage.setText("");
                }
            }

            // A new list replaces the old one, so repeated responses do not add to earlier items.
            episodeRelated = new EpisodeRelated();

            List<?> itemsCorrelated = response.getChildren();

            for (int i = itemsCorrelated.size() - 1; i >= 0; i--) {
                // Children are cast to LinkToEpisode for the id check and when added, so the
                // response must hold only such links. Removal changes the response's
                // list in place.
                if (!TextUtils.isEmpty(episode.getId()) && ((LinkToEpisode) itemsCorrelated.get(i)).getId().compareTo(episode.getId()) == 0) {
                    itemsCorrelated.remove(i);
                }
            }

            for (int i = 0; i < itemsCorrelated.size(); i++) {
                episodeRelated.add((LinkToEpisode) itemsCorrelated.get(i));
            }

            // setFromReccomendation is false on every path leading here, so getItemCount counts
            // from episodeRelated.
            notifyDataSetChanged();
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (labelCorrelateMessage != null) {
                labelCorrelateMessage.setVisibility(View.GONE);
            }
            Logger.error(error);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return R.layout.view_info_video;
            } else {
                return R.layout.adapter_detail_item_s;
            }
        }


    }

    /**
     * Lets setAdapter, onConfigurationChanged and showHighlights read the movie item without
     * knowing which adapter type is installed.
     */
    private interface BaseAdapter {
        PlayRaiMovieItem getMovieItem();
    }

}
