package it.evrinex.playrai.fragment;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.images.WebImage;
import com.tordevel.android.exoplayer.demo.AdvManager;
import com.tordevel.android.exoplayer.demo.ControlsManager;
import com.tordevel.android.exoplayer.demo.PlayerFragmentWithPlaylist;

import it.evrinex.R;
import it.evrinex.advertising.Advertising;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.custom.FullscreenController;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.events.TrackingManager;
import it.evrinex.media.PlaylistManager;
import it.evrinex.media.exo.PlayerListener;
import it.evrinex.media.exo.PlayerListenerAdapter;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;
import it.evrinex.model.Highlight;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.OnlineHomeActivity;
import it.evrinex.playrai.chrome_cast.Chromecast;
import it.evrinex.playrai.chrome_cast.ExpandedControlsActivity;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.downloads.DownloadFacade;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.interfaces.HighlightsListener;
import it.evrinex.playrai.media.RaiPlaylistManager;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.contentwise.VideoFactorModel;
import it.evrinex.playrai.model.link.LinkToEpisode;
import it.evrinex.playrai.model.related.EpisodeRelated;
import it.evrinex.playrai.model.tvshow.DownloadedEpisode;
import it.evrinex.playrai.model.tvshow.Episode;
import it.evrinex.playrai.model.user.UserSeek;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.util.ComscoreManager;
import it.evrinex.playrai.util.Constant;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.playrai.util.NielsenManager;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.playrai.util.RecommendedManager;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.playrai.util.ViewUtils;
import it.evrinex.playrai.util.VolumePopup;
import it.evrinex.util.AndroidUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Player fragment on top of PlayerFragmentWithPlaylist that also receives highlight clicks,
 * live-programme changes, seek-bar drags, app background and foreground events, IMA ad callbacks
 * and volume refresh requests from the activity.
 */
public class PlayraiPlayerFragment extends PlayerFragmentWithPlaylist<RaiConnectivityManager>
        implements HighlightFragment.HighlightsItemClickedListener, Live.Listener, ControlsManager.OnSeekListener, OnBackgroundListener,PlayerActivityRefactoring.ImaAdCallback, PlayerActivityRefactoring.VolumeCallBack {
    /**
     * Used only as the log tag of the connectivity probe in internetConnectionAvailable.
     */
    private static final String TAG = "InternetConnection";
    /**
     * How near the end, in milliseconds, VOD playback must be before onTick shows the next-episode
     * card; with a 600000 ms duration the card can appear once the position passes 585000.
     */
    private static final int NEXT_EPISODE_PREVIEW_MILLIS = 15000;
    /**
     * Percentage bounds for setVolumeIconWithCurrentAudioVolume: 0 gives the mute icon, 1 to 30
     * low, 31 to 60 mid and 61 to 100 high.
     */
    private static final int ZERO_VOLUME_PERC = 0;
    private static final int MIN_VOLUME_PERC = 30;
    private static final int MED_VOLUME_PERC = 60;
    private static final int MAX_VOLUME_PERC = 100;
    /**
     * Maps each vision factor of the current episode to whether its recommendation track has been
     * posted; static, so one map serves every instance and setMovieItem rebuilds it per item.
     */
    private static HashMap<Double, Boolean> visionFactorStatus = new HashMap<>();
    /**
     * Vision factors of the current episode, sorted ascending in setMovieItem so nextVisionFactor
     * reaches the lowest unposted one first.
     */
    private static List<Double> visionFactorList = new ArrayList<>();
    /**
     * True between the start and end of a VOD seek-bar drag; onTick skips vision-factor posting
     * meanwhile, and onStopTrackingTouch handles the skipped range itself.
     */
    private static boolean seeking = false;

    /**
     * Step of the forward and back buttons, in milliseconds.
     */
    private static final long SEEK_BUTTON_GAP_10_SECONDS = 10000;
    /**
     * Set when a cast session ends while this fragment isn't resumed and the remote device was
     * playing; onResume then calls play once and clears it.
     */
    public static boolean resumePlayingFromChromecast;
    /**
     * Remote position to restore after casting, or -1 for none; onVideoStarted and
     * startChromecastWithDfp seek to it when content starts with no cast session connecting, then
     * reset it to -1.
     */
    public static long resumeTimeFromChromecast = -1;
    /**
     * Picture-in-picture state as last reported by onPictureInPictureModeChanged; checkAndClosePip
     * and the picture-in-picture toggle read it.
     */
    public static boolean isInPicture;
    public static String ISLIVE = "ISLIVE";
    /**
     * Fragment tag looked up when deciding how to start: if a fragment with this tag is added,
     * playback is paused instead of started.
     */
    public final String NEXTVIDEOFRAGMENT = "NEXT_VIDEO_FRAGMENT";
    /**
     * Timeout in milliseconds for the connectivity probe run when a live stream falls behind its
     * window.
     */
    private int TIME_AGAIN_HASINTERNETCONNECTED = 3000;
    private final ShareActionsFragment shareButtonsFragment = new ShareActionsFragment();
    /**
     * Last position in milliseconds from onTick or the end of a drag; sent with analytics events
     * and used as the base of the ten-second buttons.
     */
    private long playerPos = 0;
    /**
     * Position of the first content tick after an item is set, or -1 until then; it decides which
     * vision factors were already behind the viewer when playback began.
     */
    private long startTimeMillis = -1;
    /**
     * Duration of the current item in milliseconds, written on every tick; the vision-factor
     * fractions and the forward button divide by or clamp to it.
     */
    public static double duration;
    private TextView title;
    private TextView subtitle;
    private TextView startTime;
    private TextView chromecast_start_time;
    private TextView advSkip;
    private TextView advLabel;
    private TextView endTime;
    private TextView chromecast_end_time;
    private ToggleButton volumeButton;
    private ImageView barPlayPause;
    private ImageView middlePlayPause;
    private ImageView rewindButton;
    private ImageView foward10Button;
    private ImageView back10Button;
    private LinearLayout controlsPlayPauseLayoutWithFowardAndBack;
    private FrameLayout volumeFrame;
    private ToggleButton backToLiveButton;
    private ToggleButton highlightsButton;

    private RelativeLayout chromecastPHRoot;
    private ImageView chromecastRemoteControl;

    private ToggleButton subtitleButton;
    private ToggleButton fullscreenButton;
    private ToggleButton pictinpictButton;
    private SeekBar vodSeekbar;
    private SeekBar chromecast_vod_seekbar;
    private SeekBar liveSeekbar;
    private View information;
    private View controlsPanel;
    /**
     * Taken from the base class in onViewCreated; it wraps the click listeners and reports show,
     * hide and tick events to controlsListener.
     */
    private ControlsManager controlsManager;
    private PlayRaiMovieItem movieItem;
    /**
     * Channel of the playing content: the item itself for channels, the episode's channel, or the
     * live's channel; its colour tints the live seek bar.
     */
    private Channel channel;
    /**
     * Live programme attached through setLive; when set, isLive is true and ticks show its title
     * and elapsed time.
     */
    private Live live;
    /**
     * Playlist item currently playing, refreshed when a video starts or a playlist loads;
     * analytics use it to tell ads from content.
     */
    private PlaylistItem current;
    /**
     * True once setMovieItem has run with a view in place; onStart repeats setMovieItem while it
     * is false.
     */
    private boolean initialized;
    /**
     * Cast metadata rebuilt by sendToCast for every load; setImagesForChromeCastExpandedController
     * adds images to it.
     */
    private MediaMetadata movieMetadata;
    private VolumePopup volumePopup;
    private NetworkImageView chromecastPlaceHolder;
    /**
     * Cast context and session, taken from the home activity when casting is enabled; mCastSession
     * is the session whose remote client is followed, set on connect or resume and cleared when a
     * session ends.
     */
    private CastContext mCastContext;
    private CastSession mCastSession;
    private FrameLayout mediaButtonContainer;
    private MediaRouteButton mediaRouteButtonFullscreen;
    /**
     * Read by other classes; onPlayerStateChanged recomputes it on every state change.
     */
    public static boolean isBuffering = false;
    /**
     * Counts midrolls that became the current playlist item; the adagio analytics path resets it
     * to 0 on a preroll or postroll.
     */
    public static int midrollIndex = 0;
    /**
     * True from onAppForeground until the next Comscore play is sent; passed with play events so
     * they can mark a return from background.
     */
    private boolean comesFromBackGround = false;
    /**
     * Set when onAppForeground has already sent the play events, so the following onVideoStarted
     * doesn't send them a second time; onVideoStarted clears it.
     */
    private boolean foregroundPlaySent = false;

    private boolean hasSkippedAdv = false;
    /**
     * Set by setAdvState from the IMA callbacks; isADVPlaying needs both this flag and the
     * player's own ad state.
     */
    private boolean imaAdvIsPlayng = false;
    /**
     * Cleared to empty when a video finishes and when the fragment is destroyed.
     */
    public static String caldalinLastFileInit = "";
    /**
     * Stops onTick from re-showing the next-episode card on every tick inside the final window;
     * re-armed when the position moves back before the window or when goToNextEpisode runs.
     */
    private boolean nextEpisodeAlreadyShowed;

    public static PlayraiPlayerFragment newInstance() {
        return new PlayraiPlayerFragment();
    }

    /**
     * Native media controls and automatic fullscreen handling in the base class are turned off,
     * since this fragment supplies its own control views and calls setFullscreen itself; restoring
     * from the saved player position is turned on.
     */
    public PlayraiPlayerFragment() {
        super();
        setUseNativeMediaControls(false);
        setFullscreenAutomanaged(false);
        setRestoreFromPlayerPosition(true);

    }

    /**
     * Chooses one of four volume icons from the level as a percentage of the maximum; a level
     * outside 0 to 100 percent matches no branch and leaves the icon as it was, and a zero maximum
     * makes the division throw, which the catch logs to Crashlytics.
     */
    private void setVolumeIconWithCurrentAudioVolume(int maxVolume, int currentVolume) {
        try {
            if (null == volumeButton) {
                return;
            }

            // Integer division truncates: current 5 of max 15 gives 500 / 15 = 33, which falls in
            // the mid band.
            int volumePercentOverMaxVolume = (currentVolume * 100) / maxVolume;

            if (volumePercentOverMaxVolume == ZERO_VOLUME_PERC) {
                volumeButton.setBackgroundDrawable(ContextCompat.getDrawable(Application.getInstance().getApplicationContext(), R.drawable.ico_volume_mute));
            } else if (volumePercentOverMaxVolume > ZERO_VOLUME_PERC && volumePercentOverMaxVolume <= MIN_VOLUME_PERC) {
                volumeButton.setBackgroundDrawable(ContextCompat.getDrawable(Application.getInstance().getApplicationContext(), R.drawable.ico_volume_low));
            } else if (volumePercentOverMaxVolume > MIN_VOLUME_PERC && volumePercentOverMaxVolume <= MED_VOLUME_PERC) {
                volumeButton.setBackgroundDrawable(ContextCompat.getDrawable(Application.getInstance().getApplicationContext(), R.drawable.ico_volume_mid));
            } else if (volumePercentOverMaxVolume > MED_VOLUME_PERC && volumePercentOverMaxVolume <= MAX_VOLUME_PERC) {
                volumeButton.setBackgroundDrawable(ContextCompat.getDrawable(Application.getInstance().getApplicationContext(), R.drawable.ico_volume_high));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * An ad counts as playing only when the player reports an ad and the IMA callbacks have
     * flagged one; either alone, or a missing player, gives false.
     */
    private boolean isADVPlaying() {
        boolean isADVPlaying = false;

        if (null != getPlayer()) {
            boolean isNextValidTimeline = getPlayer().isPlayingAd();
            if (isNextValidTimeline && imaAdvIsPlayng) {
                isADVPlaying = true;
            }
        }

        return isADVPlaying;
    }

    /**
     * Dismisses the subtitle and audio dialog held by the base class, on smartphone layouts only,
     * so it doesn't stay over an error dialog.
     */
    private void closeSubAndAudioDialogifShowing() {
        if (!getResources().getBoolean(R.bool.isTablet) && getResources().getBoolean(R.bool.isSmartphone) && null != getDialogPair() && null != getDialogPair().first && getDialogPair().first.isShowing()) {
            getDialogPair().first.dismiss();
        }
    }

    /**
     * Serves two sources: the configuration request, which supplies the countdown text format, and
     * the AdvManager, whose callbacks toggle the skip label and the countdown; until the
     * configuration arrives a default AdvertisingConfiguration formats the text.
     */
    private final class AdvListener extends ListenerAdapter<Configuration> implements AdvManager.Listener {
        private Configuration.AdvertisingConfiguration advertisingConfiguration = new Configuration.AdvertisingConfiguration();

        public AdvListener() {
            super(AdvListener.class);
        }

        @Override
        public void onShowSkip() {
            advSkip.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideSkip() {
            advSkip.setVisibility(View.GONE);
        }

        @Override
        public void onAdvDurationChanged(long duration) {
            PlaylistManager m = getPlaylistManager();
            // A positive remaining duration shows the countdown, zero or less hides it; whenever
            // the countdown becomes visible the cast placeholder is hidden.
            int visibility = duration > 0 ? View.VISIBLE : View.GONE;
            advLabel.setVisibility(visibility);
            if (chromecastPHRoot.getVisibility() == View.VISIBLE && visibility == View.VISIBLE) {
                chromecastPHRoot.setVisibility(View.GONE);
            }
            if(null != m) {
                advLabel.setText(advertisingConfiguration.getAdvCountdownMessage(m.getCurrent(), duration));
            }
        }

        @Override
        public void onResponse(Configuration response) {
            // Replaces the default configuration, so countdown texts formatted after this point
            // use the remote settings.
            advertisingConfiguration = response.getAdvertisingConfiguration();
        }
    }

    /**
     * Closes a leftover picture-in-picture task, then on smartphones prepares an orientation
     * listener that gives orientation back to the sensor once the device physically reaches the
     * orientation the user forced with the fullscreen or highlights button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAndClosePip();
        if (Application.isSmartphone()) {
            orientationEventListener = new OrientationEventListener(getActivity()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // If the activity already follows the sensor there is nothing to hand back, so
                    // the listener switches itself off.
                    if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        orientationEventListener.disable();
                        return;
                    }

                    int screenOrientation = getResources().getConfiguration().orientation;
                    // A forced landscape is released when the reading is within five degrees of
                    // 270 or 90, that is with the device held sideways; 268 releases it, 250 does
                    // not.
                    if (screenOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE && userOrientationRequested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        if ((orientation < 275 && orientation > 265) || (orientation < 95 && orientation > 85)) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            userOrientationRequested = -1;
                        }
                    } else if (screenOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT && userOrientationRequested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                        // A forced portrait is released within five degrees of 0, so 358 releases
                        // and 10 does not; userOrientationRequested returns to -1 so nothing fires
                        // again until the user forces an orientation anew.
                        if (orientation < 5 || orientation > 355) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            userOrientationRequested = -1;
                        }
                    }

                }
            };
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_player_video, container, false);
    }

    /**
     * Next-episode card views, filled by episodeRelatedListener and shown by onTick near the end
     * of a VOD item.
     */
    View cardNextEpisode;
    TextView txtNextTitle;
    TextView txtNextDescription;
    NetworkImageView imgNext;

    /**
     * Binds the views present in the fragment layout and registers the IMA, volume, seek,
     * advertising, player and cast listeners; footer views differ between live and VOD, so
     * setMovieItem binds those later.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setImaAdCallback(this);
        setVolumeCallBack(this);
        cardNextEpisode = view.findViewById(R.id.card_next_episode);
        txtNextTitle = (TextView) view.findViewById(R.id.txt_next_title);
        txtNextDescription = (TextView) view.findViewById(R.id.txt_next_description);
        imgNext = (NetworkImageView) view.findViewById(R.id.img_next);

        controlsPanel = view.findViewById(R.id.controls);
        advSkip = (TextView) view.findViewById(R.id.adv_skip);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        middlePlayPause = (ImageView) view.findViewById(R.id.player_middle_play_pause);
        foward10Button = (ImageView) view.findViewById(R.id.foward_button_10);
        back10Button = (ImageView) view.findViewById(R.id.back_button_10);
        controlsPlayPauseLayoutWithFowardAndBack = (LinearLayout) view.findViewById(R.id.controls_play_pause_layout);
        chromecastRemoteControl = (ImageView) view.findViewById(R.id.chromecastRemoteControl);
        chromecastPlaceHolder = (NetworkImageView) view.findViewById(R.id.chromecastPlaceHolder);
        chromecastPHRoot = (RelativeLayout) view.findViewById(R.id.chromecastPHRoot);
        mediaRouteButtonFullscreen = (MediaRouteButton) view.findViewById(R.id.mediaRouteButtonFullscreen);
        mediaButtonContainer = (FrameLayout) view.findViewById(R.id.mediaButtonContainer);
        volumeFrame = (FrameLayout) view.findViewById(R.id.frame_volume);

        if (Application.isSmartphone()) {
            chromecastPlaceHolder.setImageResource(R.drawable.chromecast_s_connected);
        } else {
            chromecastPlaceHolder.setImageResource(R.drawable.chromecast_t_connected);
        }
        // volumeListener turns volume changes made through the popup into a checked toggle and a
        // refreshed icon.
        volumePopup = VolumePopup.create(this, volumeListener);

        setupCastListener();

        controlsManager = getControlsManager();
        controlsManager.setOnSeekListener(this);
        controlsManager.setTimeout(5000);

        movieMetadata = null;

        // One listener object both receives the configuration and is added to the AdvManager, so
        // its countdown uses the remote format once the request answers.
        AdvListener advListener = new AdvListener();
        getConnectivityManager().getConfiguration(advListener);
        getAdvManager().addListener(advListener);

        // Lets the cast listener take over playback; onVideoStarted sets it false while an ad is
        // the current item, and onDestroy clears it.
        OnlineHomeActivity.considerPlaylist = true;
        getListenerAdapter().add(playerListener);

        InstrumentationCallbacks.setOnClickListenerCalled(advSkip, getAdvSkipListener());

        // Only when casting is enabled in the home activity does the fragment reuse that
        // activity's cast context and session and wire the fullscreen route button.
        if (OnlineHomeActivity.avviaChromecast) {
            mCastContext = OnlineHomeActivity.mCastContext;
            mCastSession = OnlineHomeActivity.mCastSession;
            CastButtonFactory.setUpMediaRouteButton(getActivity().getApplicationContext(), mediaRouteButtonFullscreen);
        }

        // With a connected session this loads an empty, non-autoplaying media into the remote
        // client, replacing whatever it had loaded.
        resetChromecast();

        // The remote-control button toggles remote playback; selected means paused, the same
        // meaning onStatusUpdated gives it.
        InstrumentationCallbacks.setOnClickListenerCalled(chromecastRemoteControl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                    if (mCastSession.getRemoteMediaClient().isPlaying()) {
                        mCastSession.getRemoteMediaClient().pause();
                        chromecastRemoteControl.setSelected(true);
                    } else {
                        mCastSession.getRemoteMediaClient().play();
                        chromecastRemoteControl.setSelected(false);
                    }
                }
            }
        });

        // Registers this fragment on the home activity so that activity can reach the player.
        if (getActivity() instanceof OnlineHomeActivity) {
            ((OnlineHomeActivity) getActivity()).playraiPlayerFragment = this;
        }
    }

    /**
     * Clearing isFirstTime makes the next onResume reload the live playlist in
     * refreshCaldalinForLive; seek callbacks in the media-session store are dropped while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        checkAndClosePip();
        Log.d("CHROMECAST", "ON PAUSE");
        isFirstTime = false;
        Application.getMediaSessionStore().removeSeekCallbacks();
    }

    /**
     * While in picture-in-picture, finishes and removes each app task whose base intent has no
     * categories and clears isInPicture; the app-task API needs Lollipop or later, so older
     * devices skip it.
     */
    public void checkAndClosePip(){
        if(isInPicture){
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
                for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
                    Intent baseIntent = appTask.getTaskInfo().baseIntent;
                    if (baseIntent.getCategories() == null) {
                        appTask.finishAndRemoveTask();
                        isInPicture = false;
                    }
                }
            }
        }
    }

    /**
     * Lays out the controls for the current item and then tells the parent fragment, which must
     * implement OnPlayListListener or a ClassCastException with its name is thrown; setMovieItem
     * calls this directly after binding the footer.
     */
    @Override
    protected void onSwitchToNextVideo(PlaylistItem item) {
        Log.d("CHROMECAST", "SWITCH NEXT VIDEO");
        // The highlights button appears only when the item carries highlight data and the parent
        // can show it.
        boolean hasHighlights = !TextUtils.isEmpty(movieItem.getHighlights()) && getParentFragment() instanceof HighlightsListener;

        // With a connected cast session the placeholder takes the place of the seek bar, times,
        // highlights and info panel; INVISIBLE keeps their space in the layout.
        if (mCastSession != null && mCastSession.isConnected()) {
            chromecastPHRoot.setVisibility(View.VISIBLE);
            vodSeekbar.setVisibility(View.INVISIBLE);
            highlightsButton.setVisibility(View.GONE);
            information.setVisibility(View.INVISIBLE);
            endTime.setVisibility(View.INVISIBLE);
            startTime.setVisibility(View.INVISIBLE);
        } else {
            chromecastPHRoot.setVisibility(View.GONE);
            vodSeekbar.setVisibility(isLive() ? View.INVISIBLE : View.VISIBLE);
            highlightsButton.setVisibility(hasHighlights ? View.VISIBLE : View.GONE);
            information.setVisibility(isFullscreen() ? View.VISIBLE : View.INVISIBLE);
            endTime.setVisibility(isLive() ? View.INVISIBLE : View.VISIBLE);
            startTime.setVisibility(isLive() ? View.INVISIBLE : View.VISIBLE);
        }

        try {
            OnPlayListListener listener = (OnPlayListListener) getParentFragment();
            listener.onPlaylistSwitchToNextVideo();
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement OnPlayListListener");
        }
    }

    /**
     * Read by setMovieItem when it shows or hides the fullscreen button, so a change takes effect
     * at the next setMovieItem.
     */
    private boolean fullscreenEnabled = true;

    /**
     * Seek record for the current episode, created when its content starts and saved in the
     * media-session store; each drag start updates it with the time and last position.
     */
    public UserSeek uSeek;

    public void setFullscreenEnabled(boolean enabled) {
        fullscreenEnabled = enabled;
    }

    /**
     * Live when a Live has been attached, or when the item itself is a Channel or a Live, even
     * before the channel's programme lookup answers.
     */
    public boolean isLive() {
        return live != null || movieItem instanceof Channel || movieItem instanceof Live;
    }

    /**
     * Keeps live, channel and share content together; called for Live items, when a channel's
     * programme lookup answers, and on a programme change.
     */
    private void setLive(Live live) {
        this.live = live;
        this.channel = live.getChannel();
        shareButtonsFragment.setContent(live);
    }

    /**
     * Entry point for a new item: stores it, resets vision-factor state and, with no view yet,
     * returns with initialized false so onStart repeats the call; with a view it inflates the live
     * or VOD footer, binds and wires its controls, fills titles, requests related episodes, looks
     * up the channel's live programme and ends in switchAdv, or shows the no-content dialog when
     * the item has no video URL.
     */
    public void setMovieItem(PlayRaiMovieItem item) {
        Log.d("CHROMECAST", "SET MOVIE ITEM");
        // Aggiunta account per i servizi Akamai
        if (isLive() || item instanceof Channel) {
            // The account is the SSO id of the signed-in user, or an empty string when no user
            // information is present.
            String account = ((null != Application.getUserController())
                    && (null != Application.getUserController().getUserInformation())
                    && (null != Application.getUserController().getUserInformation().getIdSso())) ?
                    Application.getUserController().getUserInformation().getIdSso() : "";

            // akamaiInfo is built only for Channel items and only when the configuration holds
            // both a non-empty analytics key and platform.
            if ((item instanceof Channel) && (null != Application.getInstance().getConfiguration()) &&
                    (null != Application.getInstance().getConfiguration().getAkamaiAnalytics()) &&
                    !Application.getInstance().getConfiguration().getAkamaiAnalytics().getAkamaiAnalyticsKey().isEmpty() &&
                    !Application.getInstance().getConfiguration().getAkamaiAnalytics().getAkamaiPlatform().isEmpty()) {
                akamaiInfo = new PlayerActivityRefactoring.AkamaiInfo(
                        ((Channel) item).getName(),
                        account,
                        Application.getInstance().getConfiguration().getAkamaiAnalytics().getAkamaiAnalyticsKey(),
                        Application.getInstance().getConfiguration().getAkamaiAnalytics().getAkamaiPlatform()
                );
            }
        }

        movieItem = item;
        // Vision-factor state is reset per item when a configuration exists, so thresholds of the
        // previous episode can't be posted again; for non-episodes both collections stay empty.
        if (Application.getInstance().getConfiguration() != null) {
            if (visionFactorStatus != null) {
                visionFactorStatus.clear();
            }
            if (visionFactorList != null) {
                visionFactorList.clear();
            }
            startTimeMillis = -1;
            // Episodes get factors for their typology from the configuration, sorted ascending,
            // each marked as not yet posted.
            if (movieItem instanceof Episode) {
                Episode tempItem = (Episode) movieItem;
                visionFactorList = retrieveVisionFactor(tempItem.getTypology());
                Collections.sort(visionFactorList);
                visionFactorStatus = new HashMap<Double, Boolean>();
                for (Double visionFactor : visionFactorList)
                    visionFactorStatus.put(visionFactor, false);
            }
        }
        // Runs before the view check, so it runs both on an early call and on the repeat from
        // onStart.
        OpsFragment.newInstanceForNoPrivilege(item).show(getContext());
        if (getView() == null) {
            initialized = false;
            return;
        }
        if (item instanceof Live) setLive((Live) item);

        initialized = true;

        if (Application.getInstance().getConfiguration() != null && movieItem instanceof Episode) {
            // Asked once the view is up: the answer fills the next-episode card.
            getConnectivityManager().getReleated(((Episode) movieItem).getRelatedUrl(), episodeRelatedListener);
            // Stored so episodeRelatedListener can find this episode in the related list and pick
            // the one after it.
            nextEpisodeId = ((Episode) movieItem).getId();
        }

        // The footer is emptied and re-inflated on every call, so every footer view below is
        // looked up again; references from the previous item would point at detached views.
        FrameLayout footer = (FrameLayout) getView().findViewById(R.id.footer);
        footer.removeAllViews();
        getActivity().getLayoutInflater().inflate(isLive() ? R.layout.view_player_footer_live : R.layout.view_player_footer_vod, footer, true);

        title = (TextView) getView().findViewById(R.id.player_content_title);
        subtitle = (TextView) getView().findViewById(R.id.player_content_subtitle);
        startTime = (TextView) getView().findViewById(R.id.player_start_time);
        chromecast_start_time = (TextView) getView().findViewById(R.id.chromecast_start_time);
        endTime = (TextView) getView().findViewById(R.id.player_end_time);
        chromecast_end_time = (TextView) getView().findViewById(R.id.chromecast_end_time);
        barPlayPause = (ImageView) getView().findViewById(R.id.player_bar_play_pause);
        volumeButton = (ToggleButton) getView().findViewById(R.id.player_toggle_volume);
        subtitleButton = (ToggleButton) getView().findViewById(R.id.player_toggle_subtitle_and_audio);
        setBtnSubtitleAndAudio(subtitleButton);
        highlightsButton = (ToggleButton) getView().findViewById(R.id.player_toggle_highlight);
        backToLiveButton = (ToggleButton) getView().findViewById(R.id.player_toggle_back_to_live);
        fullscreenButton = (ToggleButton) getView().findViewById(R.id.player_toggle_fullscreen);
        pictinpictButton = (ToggleButton) getView().findViewById(R.id.player_toggle_pictinpict);
        vodSeekbar = (SeekBar) getView().findViewById(R.id.player_vod_seekbar);
        chromecast_vod_seekbar = (SeekBar) getView().findViewById(R.id.chromecast_vod_seekbar);
        liveSeekbar = (SeekBar) getView().findViewById(R.id.player_live_seekbar);
        information = getView().findViewById(R.id.player_information);

        // Player buttons
        fullscreenButton.setVisibility(View.VISIBLE);
        // The picture-in-picture button shows only on smartphones running API 24 or later whose
        // package manager reports the feature and whose app op allows it.
        if (Build.VERSION.SDK_INT >= 24
                && Application.isSmartphone()
                && getContext() != null
                && getContext().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && canEnterPiPMode()) {
            pictinpictButton.setVisibility(View.VISIBLE);
        } else {
            pictinpictButton.setVisibility(View.GONE);
        }

        // The bar play/pause and volume toggle show only on tablets; smartphones use the middle
        // play/pause button.
        barPlayPause.setVisibility(Application.isTablet() ? View.VISIBLE : View.GONE);
        volumeButton.setVisibility(Application.isTablet() ? View.VISIBLE : View.GONE);
        // Overrides the VISIBLE set a few lines above when fullscreen has been disabled through
        // setFullscreenEnabled.
        fullscreenButton.setVisibility(fullscreenEnabled ? View.VISIBLE : View.GONE);

        // The VOD seek bar reaches the local player through the controls manager's seek handler,
        // while the cast seek bar seeks the remote client through chromecastSeekbarListener.
        vodSeekbar.setOnSeekBarChangeListener(controlsManager.getSeekBarManager());
        chromecast_vod_seekbar.setOnSeekBarChangeListener(chromecastSeekbarListener);
        InstrumentationCallbacks.setOnClickListenerCalled(middlePlayPause, controlsManager.wrap(playPauseOnClickListener));
        // The ten-second back and forward buttons exist only for VOD; a live stream hides them.
        back10Button.setVisibility(!isLive() ? View.VISIBLE : View.GONE);
        InstrumentationCallbacks.setOnClickListenerCalled(back10Button, controlsManager.wrap(back10OnClickListener));
        foward10Button.setVisibility(!isLive() ? View.VISIBLE : View.GONE);
        InstrumentationCallbacks.setOnClickListenerCalled(foward10Button, controlsManager.wrap(foward10OnClickListener));
        InstrumentationCallbacks.setOnClickListenerCalled(barPlayPause, controlsManager.wrap(playPauseOnClickListener));
        highlightsButton.setOnCheckedChangeListener(controlsManager.wrap(highlightOnClickListener));
        backToLiveButton.setOnCheckedChangeListener(controlsManager.wrap(backToLiveOnClickListener));
        volumeButton.setOnCheckedChangeListener(controlsManager.wrap(volumeOnClickListener));
        fullscreenButton.setOnCheckedChangeListener(controlsManager.wrap(fullscreenListener));
        if (Build.VERSION.SDK_INT >= 24
                && Application.isSmartphone()
                && getContext() != null
                && getContext().getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && canEnterPiPMode()) {
            pictinpictButton.setOnCheckedChangeListener(controlsManager.wrap(pictinpictListener));
        }

        controlsManager.addListener(controlsListener);

        // Channels show their live name and description, other items title and description; an
        // empty subtitle is hidden rather than left as a blank line.
        if (movieItem instanceof Channel) {
            title.setText(((Channel) movieItem).getLiveName());
            subtitle.setText(((Channel) movieItem).getLiveDescription());
        } else {
            title.setText(movieItem.getTitle());
            subtitle.setText(movieItem.getDescription());
        }
        subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);

        // The item duration is multiplied by 60000, so it is read as minutes: 45 becomes 2700000
        // ms; onTick replaces this label with the player's own duration.
        endTime.setText(DateUtils.msToHHmmss(movieItem.getDuration() * 60 * 1000));

        ViewUtils.setSeekBarColor(liveSeekbar, getResources().getColor(R.color.playrai_white));

        // Applies the layout rules and notifies the parent before any playlist has been loaded.
        onSwitchToNextVideo(null);

        // An episode takes its channel from itself and is recorded as last seen, with a listener
        // that discards the answer.
        if (movieItem instanceof Episode) {
            final Episode episode = (Episode) movieItem;
            channel = episode.getChannel();
            getConnectivityManager().setLastSeen(episode, UserApi.Listener.VOID);
        }

        if (movieItem instanceof Channel) {
            channel = (Channel) movieItem;
            // For a channel with no programme attached and a non-blank editor, the live programme
            // is fetched and attached through setLive when it arrives.
            if (live == null && !TextUtils.isEmpty(channel.getEditor().trim()))
                getConnectivityManager().getLive(channel, new ListenerAdapter<Live>(getClass()) {
                    @Override
                    public void onResponse(Live response) {
                        setLive(response);
                    }
                });
        }

        // Live content shows only the live progress bar, tinted with the channel colour; VOD hides
        // it.
        if (isLive()) {
            vodSeekbar.setVisibility(View.GONE);
            Log.d("CHROMECAST", "SEEKBAR - 2 - GONE");
            chromecast_vod_seekbar.setVisibility(View.GONE);
            startTime.setVisibility(View.GONE);
            chromecast_start_time.setVisibility(View.GONE);
            liveSeekbar.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.GONE);
            chromecast_end_time.setVisibility(View.GONE);
            ViewUtils.setSeekBarColor(liveSeekbar, channel.getColor());
        } else {
            liveSeekbar.setVisibility(View.GONE);
        }

        // Pending child transactions are flushed before and after setting the share content so the
        // share fragment is in place when it receives it.
        getChildFragmentManager().executePendingTransactions();

        shareButtonsFragment.setContent(item);
        getChildFragmentManager().executePendingTransactions();

        // switchAdv picks the playlist request from the configured advertising mode; without a
        // video URL no playlist is requested at all.
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            switchAdv();
        } else {
            OpsFragment.newInstanceForNoContent(new VolleyError("EMPTY URL")).show(getActivity());
        }

        // A phone that is already in landscape enters fullscreen at once.
        if (!Application.isTablet() && getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true);
        }

        // The volume icon starts from the current system level instead of waiting for the first
        // change.
        if (null != volumePopup) {
            setVolumeIconWithCurrentAudioVolume(volumePopup.getMaxVolume(), volumePopup.getCurrentVolume());
        }
    }

    /**
     * After the base toggle, both play/pause icons are updated (selected means paused) and, if
     * playback is now running, Comscore and Nielsen plays are sent.
     */
    @Override
    public void tooglePlayPause() {
        super.tooglePlayPause();

        if (!isPlayerNull()) {
            middlePlayPause.setSelected(!isPlaying());
            barPlayPause.setSelected(!isPlaying());

            if (isPlaying()) {
                ComscoreManager.sendPlayEvent(isLive(), null, null, movieItem, playerPos, getPlaylistManager().getPlaylist().size(), contentPartNumber, comesFromBackGround);

                if(isLive()) {
                    // For live, Nielsen gets the current programme's show id when it has one,
                    // otherwise the item id.
                    NielsenManager.sendPlay(movieItem, (live != null && !TextUtils.isEmpty(live.getCurrent().getTvShowId()) ? live.getCurrent().getTvShowId() : movieItem.getId()), isFirstContentPlayForNielsen);
                } else {
                    NielsenManager.sendPlay(movieItem, movieItem.getId(), isFirstContentPlayForNielsen);
                }
            }

        }
    }

    /**
     * Empty string when no live programme is attached.
     */
    public String getLiveTitle() {
        return live == null ? "" : live.getTitle();
    }

    /**
     * Info panel only in fullscreen; entering fullscreen shows the controls unless an ad plays and
     * closes the volume popup, leaving it hides the controls.
     */
    @Override
    protected void onFullscreenChange(boolean fullscreen) {
        information.setVisibility(fullscreen ? View.VISIBLE : View.INVISIBLE);

        // The fullscreen cast button container appears only in fullscreen and only while the
        // activity's route menu item is visible, since the action bar carrying that item is out of
        // view then.
        if (getActivity() instanceof OnlineHomeActivity) {
            if (isFullscreen() && ((OnlineHomeActivity) getActivity()).mediaRouteMenuItem != null && ((OnlineHomeActivity) getActivity()).mediaRouteMenuItem.isVisible()) {
                mediaButtonContainer.setVisibility(View.VISIBLE);
            } else {
                mediaButtonContainer.setVisibility(View.GONE);
            }

            // On tablets the volume frame's end padding widens while the cast button container is
            // visible so the two don't overlap.
            if(volumeFrame != null && mediaButtonContainer != null) {
                if(Application.isTablet() && mediaButtonContainer.getVisibility() == View.VISIBLE) {
                    int dpValue = (int)getResources().getDimension(R.dimen.spacing_volume_frame_end_mediaroutecontainer_visible);
                    volumeFrame.setPadding(0, 0, dpValue, 0);
                } else {
                    int dpValue = (int)getResources().getDimension(R.dimen.spacing_volume_frame_end_standard);
                    volumeFrame.setPadding(0, 0, dpValue, 0);
                }
            }
        }

        fullscreenButton.setBackgroundResource(fullscreen ? R.drawable.ico_smallscreen : R.drawable.ico_fullscreen);

        if (fullscreen) {

            if (isADVPlaying()) {
                if (null != controlsManager) {
                    controlsManager.hide();
                }
            } else showControls();

            // On tablets, entering fullscreen with an episode asks the download facade for its
            // download state.
            if (Application.isTablet() && null != movieItem && movieItem instanceof Episode) {
                DownloadFacade download = new DownloadFacade(getContext());
                download.getDownloadState((Episode) movieItem);
            }

            volumeButton.setChecked(false);
            volumePopup.setVisible(getView(), false);
        } else {
            if (null != controlsManager) {
                controlsManager.hide();
            }
        }
    }

    /**
     * Replaces the highlight container and adds the change to the back stack; the commit runs
     * asynchronously.
     */
    public void setBottomFragment(Fragment player_shareFragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.player_highlight_container, player_shareFragment).addToBackStack(null).commit();
    }

    /**
     * Same as setBottomFragment for the fullscreen container, but pending transactions run at once
     * so the fragment is attached when this returns.
     */
    public void setFullscreenFragment(Fragment player_shareFragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.player_highlight_container_fullscreen, player_shareFragment).addToBackStack(null).commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void seekTo(Highlight highlight, long offset) {
        super.seekTo(highlight, offset);
    }

    @Override
    public void seekTo(Highlight highlight) {
        super.seekTo(highlight);
    }

    /**
     * After jumping to the live edge, playback is forced on and Comscore and Nielsen plays are
     * sent; backToLiveOnClickListener calls this after a highlight moved playback away from live.
     */
    @Override
    public void seekToNow() {
        super.seekToNow();
        play();
        sendComscorePlay(comesFromBackGround);
        sendNielsenPlay(comesFromBackGround);
    }

    /**
     * Repeats a setMovieItem that arrived before the view existed; it is skipped after state has
     * been saved because setMovieItem runs child fragment transactions.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!initialized && movieItem != null && !isStateSaved())
            setMovieItem(movieItem);
    }

    /**
     * Cast callbacks and the session listener are detached before the base teardown, and
     * considerPlaylist is cleared so a later session won't try to take over playback through this
     * fragment.
     */
    @Override
    public void onDestroy() {

        OnlineHomeActivity.considerPlaylist = false;

        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
            mCastSession.getRemoteMediaClient().unregisterCallback(mRemoteMediaClientCallback);
            mCastSession.getRemoteMediaClient().removeProgressListener(chromecastProgressListener);
        }

        if (mCastContext != null && mCastContext.getSessionManager() != null) {
            mCastContext.getSessionManager().removeSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
        }
        super.onDestroy();
        caldalinLastFileInit = "";
    }

    /**
     * For live, choosing a highlight moves playback off the live edge, so the back-to-live toggle
     * is shown unchecked; checking it calls seekToNow.
     */
    @Override
    public void onHighlighItemClicked() {
        if (isLive()) {
            backToLiveButton.setVisibility(View.VISIBLE);
            backToLiveButton.setChecked(false);
        }
    }

    /**
     * Stops listening to the previous programme before attaching the new one; it needs a live
     * already attached.
     */
    @Override
    public void onLiveChange(Live newLive) {
        live.removeListener(this);
        setLive(newLive);
    }

    public ToggleButton getHighlightsButton() {
        return highlightsButton;
    }

    /**
     * Marks the video as not playing, stops the application's app SDK and stores the seek position
     * in the media-session store.
     */
    @Override
    public void onStop() {
        super.onStop();
        OnlineHomeActivity.isVideoPlaying = false;
        Application.getInstance().getAppSdk().stop();
        Application.getMediaSessionStore().setSeek();
    }

    /**
     * The hosting activity must implement FullscreenController; fullscreen is left and a Comscore
     * end with the last position is sent before the views go away.
     */
    @Override
    public void onDestroyView() {
        ((FullscreenController) this.getActivity()).setFullscreen(false);
        ComscoreManager.sendEndEvent(playerPos);
        if (null != volumePopup) {
            volumePopup.destroy();
        }

        super.onDestroyView();

        // The orientation listener is disabled after the base teardown so it can't change the
        // orientation of a screen without this player.
        if (Application.isSmartphone() && null != orientationEventListener) {
            orientationEventListener.disable();
        }
    }

    /**
     * With a parent fragment, it is told the playlist ended and the next episode opens if one was
     * found; a parent that doesn't implement OnPlayListListener makes this throw a
     * ClassCastException.
     */
    @Override
    protected void onPlaylistEnded() {
        super.onPlaylistEnded();
        Log.d("CHROMECAST", "ON PLAYLIST ENDED");
        try {
            if (getParentFragment() != null) {
                ((OnPlayListListener) getParentFragment()).onPlayListEnded();
                goToNextEpisode();
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(getParentFragment().toString()
                    + " must implement OnPlayListListener");
        }
    }

    String nextEpisodeId;
    LinkToEpisode nextEpisode;

    /**
     * Re-arms the next-episode card for the next item and opens the found episode through the home
     * activity's flow manager, for VOD only.
     */
    final void goToNextEpisode() {
        // reset view status
        nextEpisodeAlreadyShowed = false;

        if (nextEpisode != null && !isLive() && getActivity() instanceof OnlineHomeActivity) {
            Log.d("CHROMECAST", "go to next episode in vod");
            ((OnlineHomeActivity) getActivity()).getFlowManager().open(nextEpisode);
        } else {
            Log.d("CHROMECAST", "no next episode in live");
        }
    }

    private final ListenerAdapter<EpisodeRelated> episodeRelatedListener = new ListenerAdapter<EpisodeRelated>(getClass()) {
        @Override
        public void onResponse(EpisodeRelated response) {
            // Finds the episode right after nextEpisodeId in the related list. If the current
            // one is last or absent, nextEpisode keeps its old value.
            boolean foundNext = false;
            // For children A, B, C with nextEpisodeId equal to B, the flag is set at B and C
            // becomes nextEpisode, with the card texts filled at the same time.
            for (LinkToEpisode linkToEpisode : response.getChildren()) {
                if (linkToEpisode.getId().equals(nextEpisodeId)) {
                    foundNext = true;
                } else if (foundNext) {
                    nextEpisode = linkToEpisode;
                    txtNextTitle.setText(linkToEpisode.getTitle());
                    txtNextDescription.setText(linkToEpisode.getSubtitle());
                    // The image and its placeholders are set only when a landscape image URL
                    // exists; otherwise the image view keeps what it had.
                    if (linkToEpisode.getImage() != null && !TextUtils.isEmpty(linkToEpisode.getImage().getLandscape())) {
                        imgNext.setImageUrl(linkToEpisode.getImage().getLandscape(), getConnectivityManager().getImageLoader());
                        imgNext.setDefaultImageResId(R.drawable.item_placeholder_wide);
                        imgNext.setErrorImageResId(R.drawable.item_placeholder_wide);
                    }
                    break;
                }
            }
        }
    };

    /**
     * A DRM item (non-empty licence URL) may be cast only when the configuration marks DRM as
     * castable; otherwise a toast appears, the session is ended with casting stopped, and false is
     * returned. A null or empty licence URL returns true.
     */
    private boolean checkChromecastAvailability(String drmLicenseUrl) {
        boolean playerAvailable = true;
        //if DRM && content NOT CASTABLE
        if (drmLicenseUrl != null && !TextUtils.isEmpty(drmLicenseUrl) && (Application.getInstance().getConfiguration() == null || !Application.getInstance().getConfiguration().isDRMCastable())) {
            Toast.makeText(getContext(), R.string.chromecast_content_error, Toast.LENGTH_LONG).show();
            playerAvailable = false;
            try {
                if (mCastContext != null && mCastContext.getSessionManager() != null)
                    mCastContext.getSessionManager().endCurrentSession(true);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
        return playerAvailable;
    }

    /**
     * URLs containing "mediapolis" are resolved through getChromecastUrl first; the resolved URL
     * is cast when allowed, otherwise local playback seeks back to the last position; any other
     * URL is cast as it is.
     */
    public void getUrlForCast() {
        if (movieItem.getVideoUrl().contains("mediapolis")) {
            final PlayraiPlayerFragment tmpFragment = this;
            getConnectivityManager().getChromecastUrl(movieItem.getVideoUrl(), new Response.Listener<Video>() {
                @Override
                public void onResponse(Video chromecastMovieItem) {
                    // if the video has no url the relink returns an error and chromecast disconnects
                    if (chromecastMovieItem != null && !TextUtils.isEmpty(chromecastMovieItem.getUrl())) {
                        if (tmpFragment.checkChromecastAvailability(chromecastMovieItem.getDrmLicenseUrl()))
                            tmpFragment.sendToCast(chromecastMovieItem.getUrl());
                        else //or seek back
                            seekTo(playerPos, false);
                    } else {
                        chromecastRelinkError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    chromecastRelinkError();
                }

            });
        } else {
            sendToCast(movieItem.getVideoUrl());
        }
    }

    /**
     * Shows the relink error toast and ends the current session with casting stopped, so local
     * playback takes over through the session listener.
     */
    private void chromecastRelinkError() {
        Toast.makeText(getContext(), R.string.relink_error_casting, Toast.LENGTH_SHORT).show();
        if (mCastContext != null && mCastContext.getSessionManager() != null)
            mCastContext.getSessionManager().endCurrentSession(true);
    }

    /**
     * Builds cast metadata, as a TV show with the channel name and image for a live programme or
     * as a movie with title, subtitle and sized images for VOD, picks the content type from the
     * URL and loads it at the local player's current position with autoplay.
     */
    public void sendToCast(String url) {
        Log.d("CHROMECAST", "SEND TO CAST");
        String picture = "";

        // Starts as buffered; a live programme, or any item isLive reports as live, switches it to
        // live.
        int streamType = MediaInfo.STREAM_TYPE_BUFFERED;
        if (live != null) {
            Log.d("CHROMECAST", "LOAD URL - MEDIA_TYPE_TV_SHOW");
            movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_TV_SHOW);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, live.getChannel().getName());
            movieMetadata.putString(MediaMetadata.KEY_SERIES_TITLE, live.getChannel().getLiveDescription());
            if(live.getImage() != null && !TextUtils.isEmpty(live.getImage().getLandscape())) {
                picture = live.getImage().getLandscape();
                movieMetadata.addImage(new WebImage(Uri.parse(picture)));
                getConnectivityManager().loadImage(chromecastPlaceHolder, picture);
            }
            streamType = MediaInfo.STREAM_TYPE_LIVE;
        } else {
            Log.d("CHROMECAST", "LOAD URL - MEDIA_TYPE_MOVIE");
            movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, movieItem.getTitle());
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, movieItem.getSubtitle());
            if(!TextUtils.isEmpty(movieItem.getImage().getLandscape())) {
                picture = movieItem.getImage().getLandscape();
                setImagesForChromeCastExpandedController();
            }
        }
        if (!TextUtils.isEmpty(picture)) {
            getConnectivityManager().loadImage(chromecastPlaceHolder, picture);
        }

        // Records the URL playing locally in OnlineHomeActivity.onPlay; the playlist starters
        // compare it with the item URL to decide whether to resume local playback.
        if (getActivity() != null) {
            OnlineHomeActivity activity = (OnlineHomeActivity) getActivity();
            OnlineHomeActivity.onPlay = getPlaylistManager().getCurrent().getUrl();
        }

        // isLive also covers Channel items without a programme, so they are cast as live streams
        // too.
        if (isLive()) {
            streamType = MediaInfo.STREAM_TYPE_LIVE;
        }

        // Downloaded episodes are sent with their URL unchanged, as m3u8 when the URL contains
        // ".m3u8" and as mp4 otherwise.
        if (movieItem instanceof DownloadedEpisode) {
            Log.d("CHROMECAST", "LOAD URL - 0 - DOWNLOAD");
            loadRemoteMedia(
                    url.contains(".m3u8") ?
                            new MediaInfo.Builder(url)
                                    .setStreamType(streamType)
                                    .setContentType("videos/m3u8")
                                    .setMetadata(movieMetadata)
                                    .setStreamDuration(10000)
                                    .build()
                            :
                            new MediaInfo.Builder(url)
                                    .setStreamType(streamType)
                                    .setContentType("videos/mp4")
                                    .setMetadata(movieMetadata)
                                    .setStreamDuration(10000)
                                    .build(),
                    getCurrentPosition(), true);
        } else {
            MediaInfo mediaInfo;
            if (url.contains(".m3u8")) {
                Log.d("CHROMECAST", "LOAD URL - 1 - " + url);
                // For "index.m3u8?a=b/c" the split yields "index" and "a=b/c", rejoined as
                // "index.m3u8?a=b%2Fc": only slashes in the query part are escaped. A URL without
                // that pattern is sent unchanged.
                String[] mediaInfoParts = url.split(".m3u8\\?");
                if (mediaInfoParts.length > 1) {
                    // escape the "/" in the query part
                    url = mediaInfoParts[0] + ".m3u8?" + mediaInfoParts[1].replace("/", "%2F");
                }
                mediaInfo = new MediaInfo.Builder(url)
                        .setStreamType(streamType)
                        .setContentType("videos/m3u8")
                        .setMetadata(movieMetadata)
                        .setStreamDuration(10000)
                        .build();
            } else if (url.contains("format=m3u8")) {
                    Log.d("CHROMECAST", "LOAD URL - 1 - " + url);
                    // URLs carrying "format=m3u8" are split at the first ")?":
                    // "x(format=m3u8)?t=a/b" becomes "x(format=m3u8).m3u8?t=a%2Fb"; without ")?"
                    // the URL stays as it is.
                    String[] mediaInfoParts = url.split("\\)\\?");
                    if (mediaInfoParts.length > 1) {
                        // escape the "/" in the query part
                        url = mediaInfoParts[0] + ").m3u8?" + mediaInfoParts[1].replace("/", "%2F");
                    }
                    mediaInfo = new MediaInfo.Builder(url)
                            .setStreamType(streamType)
                            .setContentType("videos/m3u8")
                            .setMetadata(movieMetadata)
                            .setStreamDuration(10000)
                            .build();
            } else {
                // Any other URL is sent as mp4.
                Log.d("CHROMECAST", "LOAD URL - 2 - " + url);
                mediaInfo = new MediaInfo.Builder(url)
                        .setStreamType(streamType)
                        .setContentType("videos/mp4")
                        .setMetadata(movieMetadata)
                        .setStreamDuration(10000)
                        .build();
            }

            loadRemoteMedia(mediaInfo, getCurrentPosition(), true);
        }

    }

    /**
     * Fills the "[RESOLUTION]" placeholder of the item's landscape43 image template with the
     * longer screen side, once as "-xN" and once as "Nx-", and adds both images to the cast
     * metadata.
     */
    private void setImagesForChromeCastExpandedController() {
        String landscape_16_9 = movieItem.getImage().getLandscape43();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The longer side is used in either orientation: on a 1080 by 2340 screen both images use
        // 2340, giving "-x2340" and "2340x-".
        screenHeight = screenHeight < screenWidth ? screenWidth : screenHeight;
        String landscape_16_9_Height = landscape_16_9.replace("[RESOLUTION]", "-x" + screenHeight);
        String landscape_16_9_Width = landscape_16_9.replace("[RESOLUTION]", screenHeight + "x-");
        movieMetadata.addImage(new WebImage(Uri.parse(landscape_16_9_Height)));
        movieMetadata.addImage(new WebImage(Uri.parse(landscape_16_9_Width)));
    }

    /**
     * Created once by setupCastListener; onResume adds it to the session manager and onDestroy
     * removes it.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * True while the cast seek bar is being dragged, so remote progress updates don't move the
     * thumb under the finger.
     */
    private boolean userSeek = false;

    /**
     * Creates the session listener and the remote status callback the first time it is called;
     * later calls keep the existing objects, so registering them again elsewhere doesn't add
     * duplicates of different instances.
     */
    private void setupCastListener() {
        if (null == mSessionManagerListener) {
            mSessionManagerListener = new SessionManagerListener<CastSession>() {

                @Override
                public void onSessionEnded(CastSession session, int error) {
                    onApplicationDisconnected();
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionEnded");
                }

                @Override
                public void onSessionResumed(CastSession session, boolean wasSuspended) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionResumed");
                    // Unregistering before registering means a resumed session never holds the
                    // status callback or the progress listener twice; progress arrives every 1000
                    // ms.
                    if (session != null && session.getRemoteMediaClient() != null) {
                        session.getRemoteMediaClient().unregisterCallback(mRemoteMediaClientCallback);
                        session.getRemoteMediaClient().registerCallback(mRemoteMediaClientCallback);
                        session.getRemoteMediaClient().removeProgressListener(chromecastProgressListener);
                        session.getRemoteMediaClient().addProgressListener(chromecastProgressListener, 1000);
                    }
                    onApplicationResumed(session);
                    if (isFullscreen())
                        mediaButtonContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSessionResumeFailed(CastSession session, int error) {
                    // A failed resume or start falls back to local playback with the normal
                    // layout.
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionResumeFailed");
                    onApplicationDisconnected();
                    chromecastDisconnected();
                    play();
                }

                @Override
                public void onSessionStarted(CastSession session, String sessionId) {
                    Log.d("CHROMECAST", "INTO onSessionStarted");
                    if (session != null && session.getRemoteMediaClient() != null) {
                        session.getRemoteMediaClient().unregisterCallback(mRemoteMediaClientCallback);
                        session.getRemoteMediaClient().registerCallback(mRemoteMediaClientCallback);
                        session.getRemoteMediaClient().removeProgressListener(chromecastProgressListener);
                        session.getRemoteMediaClient().addProgressListener(chromecastProgressListener, 1000);
                    }
                    onApplicationConnected(session);
                    if (isFullscreen())
                        mediaButtonContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSessionStartFailed(CastSession session, int error) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionStartFailed");
                    onApplicationDisconnected();
                    chromecastDisconnected();
                    play();
                }

                @Override
                public void onSessionStarting(CastSession session) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionStarting");
                    if (isFullscreen())
                        mediaButtonContainer.setVisibility(View.VISIBLE);
                }

                // When the fragment isn't resumed and the remote device is playing, the remote
                // position (VOD only) and a resume flag are kept for onResume; then local playback
                // takes over from the remote state.
                @Override
                public void onSessionEnding(CastSession session) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionEnding");
                    // isResumed is false when the session ends while the app is in the background
                    // or another screen covers the player.
                    if (!isResumed()) {
                        if (mCastSession != null && mCastSession.getRemoteMediaClient() != null && mCastSession.getRemoteMediaClient().isPlaying()) {
                            if (!isLive()) {
                                resumeTimeFromChromecast = mCastSession.getRemoteMediaClient().getApproximateStreamPosition();
                            }
                            resumePlayingFromChromecast = true;
                        }
                    }

                    // With a known session, local playback jumps to one second before the content
                    // end recorded by onVideoStarted if the home activity asked for the next
                    // video, otherwise to the remote position and plays; mCastSession is then
                    // cleared.
                    if (mCastSession != null) {
                        if (OnlineHomeActivity.callNextVideo) {
                            seekTo(OnlineHomeActivity.videoDuration - 1000, false);
                            OnlineHomeActivity.callNextVideo = false;
                        } else {
                            seekTo(mCastSession.getRemoteMediaClient() != null ? mCastSession.getRemoteMediaClient().getApproximateStreamPosition() : 0, false);
                            play();
                        }
                        chromecastDisconnected();
                        mCastSession = null;
                    } else {
                        // Without a known session, local playback starts unless the next-video
                        // fragment is showing, in which case it stays paused.
                        chromecastDisconnected();

                        Fragment nextFragment = getFragmentManager().findFragmentByTag(NEXTVIDEOFRAGMENT);
                        if (nextFragment != null && nextFragment.isAdded()) {
                            pause();
                        } else {
                            play();
                        }
                    }
                }

                @Override
                public void onSessionResuming(CastSession session, String sessionId) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionResuming");
                }

                // A suspended session is treated as an ending one, so local playback takes over
                // the same way.
                @Override
                public void onSessionSuspended(CastSession session, int reason) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onSessionSuspended");
                    onSessionEnding(session);
                }

                // Takes over only for content: considerPlaylist set, a playlist present, no ad as
                // the current item and no IMA ad; then pauses locally, shows the placeholder,
                // resolves and casts the URL and sends play analytics.
                private void onApplicationConnected(CastSession session) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onApplicationConnected");

                    if (OnlineHomeActivity.considerPlaylist && getPlaylistManager() != null && !getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying()) {
                        mCastSession = session;
                        pause();
                        chromecastConnected();

                        OnlineHomeActivity.chromeSameVideo = true;
                        getUrlForCast();
                        if (Application.isTablet()) {
                            // On tablets a further load with null media at position 0 is issued
                            // after getUrlForCast.
                            loadRemoteMedia(null, 0, true);
                        }

                        sendComscorePlay(comesFromBackGround);
                        sendNielsenPlay(comesFromBackGround);

                    }
                }

                // Same conditions as a fresh connection, but no media is loaded again; local
                // playback pauses and the placeholder shows.
                private void onApplicationResumed(CastSession session) {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onApplicationResumed");
                    if (OnlineHomeActivity.considerPlaylist && getPlaylistManager() != null && !getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying()) {
                        mCastSession = session;
                        pause();
                        chromecastConnected();
                        OnlineHomeActivity.chromeSameVideo = true;
                    }
                }

                // Local playback restarts, a Comscore end goes out with the last local position
                // and the normal layout returns.
                private void onApplicationDisconnected() {
                    Log.d("CHROMECAST", "PlayraiPlayerFragment - onApplicationDisconnected");
                    OnlineHomeActivity.chromeSameVideo = false;

                    play();
                    ComscoreManager.sendEndEvent(playerPos);
                    chromecastDisconnected();
                }
            };
        }

        if (null == mRemoteMediaClientCallback) {
            mRemoteMediaClientCallback = new RemoteMediaClient.Callback() {

                // Mirrors remote state into the remote-control button and the analytics: a playing
                // receiver sends plays, anything else a pause with the remote position, flagged as
                // live only when the current item isn't an ad.
                @Override
                public void onStatusUpdated() {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        chromecastRemoteControl.setSelected(!mCastSession.getRemoteMediaClient().isPlaying());
                        if (mCastSession.getRemoteMediaClient().isPlaying()) {
                            sendComscorePlay(comesFromBackGround);
                            sendNielsenPlay(comesFromBackGround);
                        } else {
                            ComscoreManager.sendPauseEvent(isLive() && !(current instanceof Advertising), mCastSession.getRemoteMediaClient().getApproximateStreamPosition());
                            NielsenManager.sendPause();
                        }
                    }
                }

            };
        }
    }

    private RemoteMediaClient.Callback mRemoteMediaClientCallback;

    @Override
    public void seekTo(long position, boolean pauseBefore) {
        super.seekTo(position, pauseBefore);
    }

    /**
     * Before the base resume, the session listener is removed and added again so it is registered
     * once, the activity's session is adopted or looked up, and local playback pauses if the
     * remote client is playing or paused on the same video.
     */
    @Override
    public void onResume() {
        if (OnlineHomeActivity.avviaChromecast) {
            if (mCastContext != null) {
                mCastContext.getSessionManager().removeSessionManagerListener(
                        mSessionManagerListener, CastSession.class);
                mCastContext.getSessionManager().addSessionManagerListener(
                        mSessionManagerListener, CastSession.class);

                if (mCastSession == null && getActivity() != null) {
                    if (OnlineHomeActivity.mCastSession != null) {
                        mCastSession = OnlineHomeActivity.mCastSession;
                    } else {
                        OnlineHomeActivity.mCastSession = Chromecast.getCastSession(getActivity());
                        mCastSession = OnlineHomeActivity.mCastSession;
                    }
                }
                // A null session or client along this chain skips the pause.
                try {
                    if ((mCastSession.getRemoteMediaClient().isPlaying() || mCastSession.getRemoteMediaClient().isPaused()) && OnlineHomeActivity.chromeSameVideo) {
                        pause();
                    }
                } catch (NullPointerException e) {
                }
            }
        }

        // refreshCaldalinForLive runs after the base resume and does work only once a pause has
        // cleared isFirstTime.
        super.onResume();
        refreshCaldalinForLive();

        Log.d("CHROMECAST", "onResume " + isResumed());

        // Restarts local playback once after a cast session ended while this fragment was in the
        // background.
        if (resumePlayingFromChromecast) {
            play();
            resumePlayingFromChromecast = false;
        }

    }

    /**
     * Only after a pause and only for live content that isn't an ad: downloads the live playlist
     * again, installs a new playlist manager, switches to its current item and updates current,
     * currentIndex and the midroll count.
     */
    private void refreshCaldalinForLive() {
        if (!isFirstTime && live != null) {
            // reload the live playlist to refresh the caldalin tag
            if (null != getPlaylistManager() && null != getPlaylistManager().getCurrent() && !(getPlaylistManager().getCurrent() instanceof Advertising)) {

                getConnectivityManager().getPlaylist(live, new RaiListenerAdapter<Playlist>(getClass(), getContext()) {
                    @Override
                    public void onResponse(Playlist g) {
                        setPlaylistManager(new RaiPlaylistManager(movieItem, g));
                        switchToNextVideo();

                        if (null != getPlaylistManager()) {
                            current = getPlaylistManager().getCurrent();
                            currentIndex = getPlaylistManager().getIndex() + 1;
                            if (getPlaylistManager().getCurrent() instanceof Midroll) {
                                midrollIndex++;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides local video and controls and shows the cast placeholder; seek bars and times become
     * INVISIBLE so the footer keeps its size.
     */
    private void chromecastConnected() {
        if (Application.isTablet()) {
            barPlayPause.setVisibility(View.GONE);
        }
        controlsPlayPauseLayoutWithFowardAndBack.setVisibility(View.GONE);
        chromecastPHRoot.setVisibility(View.VISIBLE);
        videoFrame.setVisibility(View.GONE);
        vodSeekbar.setVisibility(View.INVISIBLE);
        startTime.setVisibility(View.INVISIBLE);
        endTime.setVisibility(View.INVISIBLE);
        liveSeekbar.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the local layout; the live bar returns only for live content.
     */
    private void chromecastDisconnected() {
        try {
            if (Application.isTablet()) {
                barPlayPause.setVisibility(View.VISIBLE);
            }
            controlsPlayPauseLayoutWithFowardAndBack.setVisibility(View.VISIBLE);
            chromecastPHRoot.setVisibility(View.GONE);
            videoFrame.setVisibility(View.VISIBLE);
            vodSeekbar.setVisibility(View.VISIBLE);
            startTime.setVisibility(View.VISIBLE);
            endTime.setVisibility(View.VISIBLE);
            // Footer views are null until setMovieItem binds them; the catch covers a disconnect
            // that arrives before that.
            liveSeekbar.setVisibility(isLive() ? View.VISIBLE : View.GONE);
        }catch(NullPointerException e){

        }
    }

    /**
     * Loads media into the session's remote client at a start position; returns without effect
     * when there is no session or client.
     */
    private void loadRemoteMedia(MediaInfo mediaInfo, long position, boolean autoPlay) {
        if (mCastSession == null) {
            return;
        }
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }

        // One-shot callback: the first status update after this call opens the expanded controls
        // screen and unregisters it; with no activity it stays registered until an update finds
        // one.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();

                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), ExpandedControlsActivity.class);
                    startActivity(intent);
                    remoteMediaClient.unregisterCallback(this);
                }
            }
        });
        Log.d("CHROMECAST", "LOAD LOAD LOAD");
        MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder();
        builder.setAutoplay(autoPlay);
        builder.setPlayPosition(position);
        remoteMediaClient.load(mediaInfo, builder.build());
    }

    /**
     * Sends a Comscore pause with the last position, flagged live only while the current item
     * isn't an ad.
     */
    @Override
    public void onAppBackground() {
        comesFromBackGround = false;
        ComscoreManager.sendPauseEvent(isLive() && !(current instanceof Advertising), playerPos);
    }

    /**
     * With dfp, plays are resent only when the last Comscore play was content or nothing, so no
     * content play is reported over an ad; other modes resend at once. foregroundPlaySent keeps
     * onVideoStarted from repeating them.
     */
    @Override
    public void onAppForeground() {
        comesFromBackGround = true;
        //If adv is playing I can't send a comscore play
        if (advActive == PlayerActivityRefactoring.AdvType.dfp) {
            if(TextUtils.isEmpty(lastPlay) || lastPlay.equalsIgnoreCase("content")){
                sendComscorePlay(comesFromBackGround);
                sendNielsenPlay(comesFromBackGround);
                foregroundPlaySent = true;
            }
        } else {
            sendComscorePlay(comesFromBackGround);
            sendNielsenPlay(comesFromBackGround);
            foregroundPlaySent = true;
        }
    }

    /**
     * Reacts to the controls manager: showing and hiding the control panel, and the periodic
     * progress tick that drives labels, seek bars, the next-episode card and vision-factor
     * tracking.
     */
    private final ControlsManager.Listener controlsListener = new ControlsManager.Listener() {
        @Override
        public void onShowControls() {
            // Controls stay hidden in picture-in-picture.
            if (Build.VERSION.SDK_INT >= 24 && getActivity() != null && getActivity().isInPictureInPictureMode()) {
                return;
            }
            // The next-episode card always gives way to the controls; the panel itself appears
            // only when no ad is playing.
            if (cardNextEpisode != null) {
                cardNextEpisode.setVisibility(View.GONE);
            }
            if (!isADVPlaying()) {
                volumeButton.setChecked(false);
                // A pressed highlights toggle reopens the highlights list along with the controls.
                if (highlightsButton.isPressed())
                    ((HighlightsListener) getParentFragment()).showHighlights();
                controlsPanel.setVisibility(View.VISIBLE);

                if (getActivity() instanceof OnlineHomeActivity) {
                    if (isFullscreen() && ((OnlineHomeActivity) getActivity()).mediaRouteMenuItem != null && ((OnlineHomeActivity) getActivity()).mediaRouteMenuItem.isVisible()) {
                        mediaButtonContainer.setVisibility(View.VISIBLE);
                    } else {
                        mediaButtonContainer.setVisibility(View.GONE);
                    }
                }
                // On tablets the volume frame appears with fresh levels, and its padding follows
                // the cast button container as in onFullscreenChange.
                if (null != volumeFrame && null != mediaButtonContainer) {
                    if (Application.isTablet()) {

                        volumeFrame.setVisibility(View.VISIBLE);
                        setVolumePopUpProgressAndAudioIconImage();

                        if (mediaButtonContainer.getVisibility() == View.VISIBLE) {
                            int dpValue = (int)getResources().getDimension(R.dimen.spacing_volume_frame_end_mediaroutecontainer_visible);
                            volumeFrame.setPadding(0, 0, dpValue, 0);
                        } else {
                            int dpValue = (int)getResources().getDimension(R.dimen.spacing_volume_frame_end_standard);
                            volumeFrame.setPadding(0, 0, dpValue, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onHideControls() {
            // On tablet layouts with the subtitle and audio dialog open, hiding is refused by
            // marking the controls as still showing; otherwise panel, volume popup and frame are
            // hidden.
            if (getResources().getBoolean(R.bool.isTablet) && !getResources().getBoolean(R.bool.isSmartphone) && null != getDialogPair() && null != getDialogPair().first && getDialogPair().first.isShowing()) {
                controlsManager.setShowing(true);
            } else {
                volumePopup.setVisible(null, false);
                volumeFrame.setVisibility(View.GONE);
                controlsPanel.setVisibility(View.GONE);

                // In fullscreen the cast button stays while a session is connecting or connected,
                // so the user can still reach it without the controls.
                if (isFullscreen() && mCastSession != null && (mCastSession.isConnecting() || mCastSession.isConnected())) {
                    mediaButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    mediaButtonContainer.setVisibility(View.GONE);
                }
            }
        }

        // Every tick records position and duration, then updates the next-episode card,
        // vision-factor tracking, labels and seek bars, and keeps local playback paused while the
        // remote device holds the same video; a NullPointerException from unbound views is printed
        // and ends the tick.
        @Override
        public void onTick(long position, long duration) {
            playerPos = position;
            try {
                PlayraiPlayerFragment.duration = (double) duration;

                if (cardNextEpisode != null) {
                    // Card rule: VOD, no ad, fullscreen, a known next episode and less than 15000
                    // ms left; with duration 1800000 and position 1790000, 10000 ms remain and the
                    // card appears once.
                    if (!isLive() && !isADVPlaying() && isFullscreen() && duration > 0 && playerPos > 0 && (duration - playerPos) < NEXT_EPISODE_PREVIEW_MILLIS && nextEpisode != null) {
                        if (!nextEpisodeAlreadyShowed) {
                            if (Application.isSmartphone()) {
                                controlsListener.onHideControls();
                            }
                            cardNextEpisode.setVisibility(View.VISIBLE);
                            nextEpisodeAlreadyShowed = true;
                        }
                    } else {
                        // The card is re-armed only when more than 15000 ms remain, so seeking
                        // back to 1700000 of 1800000 lets it appear again near the end.
                        if (duration > 0 && playerPos > 0 && (duration - playerPos) > NEXT_EPISODE_PREVIEW_MILLIS && nextEpisode != null) {
                            nextEpisodeAlreadyShowed = false;
                        }
                        cardNextEpisode.setVisibility(View.GONE);
                    }
                }

                PlaylistManager manager = getPlaylistManager();
                // On the first content tick with a known duration, the start position is kept and
                // every factor up to it is marked posted, so resuming at half way doesn't post the
                // 0.25 track.
                if ((manager != null && !manager.getCurrent().isAdvertising() && !isADVPlaying()) && startTimeMillis == -1 && duration != -1) {
                    Log.d("CWISE", "playerPosition: " + position);
                    startTimeMillis = position;
                    refreshOldVisionFactorsStatus();
                }
                // Later content ticks post at most one newly crossed factor each, and none during
                // a drag.
                if (startTimeMillis != -1 && !seeking && getPlaylistManager() != null && getPlaylistManager().getCurrent() != null && !getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying()) {
                    nextVisionFactor(position);
                }
                startTime.setText(DateUtils.msToHHmmss(position));

                // A negative duration, as for a stream whose length is unknown, shows zero.
                if (duration >= 0) {
                    endTime.setText(DateUtils.msToHHmmss(duration));
                } else {
                    endTime.setText(DateUtils.msToHHmmss(0));
                }
                // The seek bar uses milliseconds as units; the buffered position fills the
                // secondary progress.
                vodSeekbar.setMax((int) duration);
                vodSeekbar.setProgress((int) position);
                vodSeekbar.setSecondaryProgress((int) getBufferedPosition());

                // Re-applied on every tick because the footer can be rebuilt by setMovieItem.
                if (isLive()) {
                    vodSeekbar.setVisibility(View.GONE);
                    chromecast_vod_seekbar.setVisibility(View.GONE);
                    startTime.setVisibility(View.GONE);
                    chromecast_start_time.setVisibility(View.GONE);
                    liveSeekbar.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.GONE);
                    chromecast_end_time.setVisibility(View.GONE);
                } else {
                    liveSeekbar.setVisibility(View.GONE);
                }
                // For a live programme, title and subtitle follow the current programme and the
                // live bar shows its elapsed time over its duration.
                if (live != null) {
                    title.setText(live.getTitle());
                    subtitle.setText(live.getSubtitle());
                    liveSeekbar.setMax((int) live.getCurrent().getDuration());
                    liveSeekbar.setProgress((int) live.getCurrent().getElapsed());
                }

                // The remaining steps matter only with a cast session and a remote client.
                if (mCastSession == null)
                    return;

                if (mCastSession.getRemoteMediaClient() == null)
                    return;

                // While the remote client plays or pauses the same video, local playback is paused
                // again on every tick so the two don't play together.
                if ((mCastSession.getRemoteMediaClient().isPlaying() || mCastSession.getRemoteMediaClient().isPaused()) && OnlineHomeActivity.chromeSameVideo == true) {
                    pause();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Reacts to local player events: icon state, analytics pauses, error dialogs with Crashlytics
     * details, per-item start bookkeeping and end-of-video resets.
     */
    private final PlayerListener playerListener = new PlayerListenerAdapter() {
        @Override
        public void onVideoPaused() {
            OnlineHomeActivity.isVideoPlaying = false;
            barPlayPause.setSelected(true);
            middlePlayPause.setSelected(true);

            boolean isChromeCastOn = ((mCastSession != null) && mCastSession.isConnected() && (mCastSession.getRemoteMediaClient() != null) && mCastSession.getRemoteMediaClient().isPlaying());

            if (!hasSkippedAdv && !isChromeCastOn) {
                hasSkippedAdv = false;
            }

            // Each local pause sends Comscore and Nielsen pauses with the last position.
            ComscoreManager.sendPauseEvent((isLive() && (!(current instanceof Advertising))), playerPos);
            NielsenManager.sendPause();
        }
        @Override
        public void onVideoResumed() {
            Log.d("CHROMECAST", "ON VIDEO RESUMED");
            OnlineHomeActivity.isVideoPlaying = true;
            barPlayPause.setSelected(false);
            middlePlayPause.setSelected(false);
        }

        // Chooses an error dialog, then records content, player and connection details as
        // Crashlytics keys before logging the exception.
        @Override
        public void onError(Exception e) {
            try {
                Logger.error(e.getMessage());
                // A message containing "Unable to connect" shows the no-connection dialog; a
                // message-less exception throws at this check, and the catch only logs it, so no
                // dialog appears.
                if (e.getMessage().contains("Unable to connect")) {
                    Crashlytics.setString("msg_shown", "OpsFragment.newInstanceForNoConnection()");
                    OpsFragment.newInstanceForNoConnection().show(getContext());
                    closeSubAndAudioDialogifShowing();
                } else if (e.getCause() instanceof BehindLiveWindowException && isLive()) {
                    if (AndroidUtils.hasInternetConnection()) {
                        // A live stream behind its window is prepared again only when the network
                        // is up and the probe reaches its host within the timeout; the probe
                        // blocks the calling thread for up to that time.
                        if (!internetConnectionAvailable(TIME_AGAIN_HASINTERNETCONNECTED)) {
                            Crashlytics.setString("msg_shown", "OpsFragment.newInstanceForNoConnection()");
                            OpsFragment.newInstanceForNoConnection().show(getContext());
                            closeSubAndAudioDialogifShowing();

                        } else {
                            preparePlayer(true);
                        }
                    } else {
                        Crashlytics.setString("msg_shown", "OpsFragment.newInstanceForNoConnection()");
                        OpsFragment.newInstanceForNoConnection().show(getContext());
                        closeSubAndAudioDialogifShowing();
                    }
                } else {
                    Crashlytics.setString("msg_shown", "OpsFragment.newInstanceForNoVideo()");
                    OpsFragment.newInstanceForNoVideo().show(getContext());
                    closeSubAndAudioDialogifShowing();
                }
            } catch (NullPointerException ex) {
                Crashlytics.logException(ex);
                e.printStackTrace();
                ex.printStackTrace();
            }

            // Crashlytics keys are set after the dialog branch and before logging, so the logged
            // exception carries them.
            Crashlytics.setString("content_TYPE", isLive() ? "LIVE" : "VOD");

            if (movieItem != null) {
                Crashlytics.setString("movie_item_ID", movieItem.getId());
                Crashlytics.setString("movie_item_TITLE", movieItem.getTitle());
                Crashlytics.setString("movie_item_SUBTITLE", movieItem.getSubtitle());
                Crashlytics.setString("movie_item_URL", movieItem.getVideoUrl());
            } else {
                Crashlytics.setString("movie_item_ID", "movieItem == null");
            }

            if (getPlayer() != null) {
                Crashlytics.setString("player_STATE", getPlayer().getPlaybackState() + "");
                Crashlytics.setLong("player_DURATION", getPlayer().getDuration());
                Crashlytics.setLong("player_POSITION", getPlayer().getCurrentPosition());
            } else {
                Crashlytics.setString("player_STATE", "getPlayer() == null");
            }

            Crashlytics.setString("connection_TYPE", SystemUtils.connectionType());
            Crashlytics.setString("connection_SUBTYPE", SystemUtils.connectionSubType());

            Crashlytics.logException(e);
        }

        // Runs at the start of each playlist item: updates icons and current item bookkeeping,
        // records content duration, hands a connected cast session to the session listener,
        // restores a pending cast position, sends plays and saves a seek record for episodes.
        @Override
        public void onVideoStarted() {
            super.onVideoStarted();

            // The cast placeholder is hidden while an ad plays so it doesn't cover the ad.
            if (getPlaylistManager() != null && getPlaylistManager().getCurrent() != null && (getPlaylistManager().getCurrent().isAdvertising() || isADVPlaying())) {
                chromecastPHRoot.setVisibility(View.GONE);
            }

            Log.d("CHROMECAST", "ON VIDEO STARTED");

            OnlineHomeActivity.isVideoPlaying = true;

            middlePlayPause.setSelected(!isPlaying());
            barPlayPause.setSelected(!isPlaying());

            if (getPlaylistManager() == null || getPlaylistManager().getCurrent() == null)
                return;
            // currentIndex is one-based; each Midroll that becomes current raises midrollIndex.
            current = getPlaylistManager().getCurrent();
            currentIndex = getPlaylistManager().getIndex()+1;
            if (getPlaylistManager().getCurrent() instanceof Midroll) {
                midrollIndex++;
            }

            // Only content durations are stored, so onSessionEnding seeks near the end of the
            // content and not of an ad.
            if (!getPlaylistManager().getCurrent().isAdvertising()) {
                OnlineHomeActivity.videoDuration = getVideoDuration();
            }

            // A cast session may take over only while content is the current item.
            OnlineHomeActivity.considerPlaylist = !getPlaylistManager().getCurrent().isAdvertising();

            Log.d("CHROMECAST", "ON VIDEO STARTED - OnlineHomeActivity.avviaChromecast: " + OnlineHomeActivity.avviaChromecast);
            Log.d("CHROMECAST", "ON VIDEO STARTED - getPlaylistManager().getCurrent().isAdvertising(): " + getPlaylistManager().getCurrent().isAdvertising());
            Log.d("CHROMECAST", "ON VIDEO STARTED - imaAdvIsPlayng: " + isADVPlaying());
            Log.d("CHROMECAST", "ON VIDEO STARTED - mCastSession: " + mCastSession);
            Log.d("CHROMECAST", "ON VIDEO STARTED - OnlineHomeActivity.chromeSameVideo: " + OnlineHomeActivity.chromeSameVideo);

            if (mCastSession != null) {
                Log.d("CHROMECAST", "ON VIDEO STARTED - mCastSession.isConnected(): " + mCastSession.isConnected());
            }

            // When content starts with casting enabled, a session already connected is passed to
            // onSessionStarted, which moves playback to the remote device.
            if (OnlineHomeActivity.avviaChromecast && !getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying()) {
                mCastContext = OnlineHomeActivity.mCastContext;
                mCastSession = OnlineHomeActivity.mCastSession;

                if (null != mCastSession && mCastSession.isConnected()) {
                    Log.d("CHROMECAST", "ON VIDEO STARTED - mSessionManagerListener.onSessionStarted");
                    mSessionManagerListener.onSessionStarted(mCastSession, mCastSession.getSessionId());
                }
            }

            // && binds tighter than ||, so this is true with no session, or with one that isn't
            // connecting and is connected; a disconnected session gives false.
            boolean isCastNullORNotConnecting
                    = mCastSession == null || !mCastSession.isConnecting() && mCastSession.isConnected();
            if (!getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying() && isCastNullORNotConnecting) {
                if (resumeTimeFromChromecast != -1) {
                    Log.d("CHROMECAST", "resumeTimeFromChromecast");
                    seekTo(resumeTimeFromChromecast, false);
                }
                resumeTimeFromChromecast = -1;
            }

            // Plays are sent unless the app came back from background and onAppForeground already
            // sent them; foregroundPlaySent is cleared either way for the next item.
            if (!comesFromBackGround && !foregroundPlaySent) {
                sendComscorePlay(comesFromBackGround);
                sendNielsenPlay(comesFromBackGround);
                comesFromBackGround = false;
            }
            foregroundPlaySent = false;

            // Duration for the seek record: getDurationSec times 1000 when positive, so 1500.0
            // gives 1500000 ms, otherwise the last tick duration.
            if (movieItem instanceof Episode) {
                long durationSec = ((Episode) movieItem).getDurationSec() > 0 ? (long) (((Episode) movieItem).getDurationSec() * 1000) : (long) duration;
                uSeek = new UserSeek(movieItem.getVideoUrl(), System.currentTimeMillis(), PlayerActivityRefactoring.getInstance().getPlayerPosition(), durationSec, movieItem.getId());
                Application.getMediaSessionStore().saveSharePreferenceSeekItem(uSeek);
            }
        }

        // Resets per-video state: the playing flags, the seek store and callbacks, the cast
        // same-video flag and startTimeMillis so the next item anchors its vision factors again; a
        // Comscore end is sent.
        @Override
        public void onVideoFinished() {
            super.onVideoFinished();
            //need to reset the value of the caldalinLastFileInit
            caldalinLastFileInit = "";
            Log.d("CHROMECAST", "ON VIDEO FINISHED");
            OnlineHomeActivity.isVideoPlaying = false;
            Application.getMediaSessionStore().setSeek();
            OnlineHomeActivity.chromeSameVideo = false;
            startTimeMillis = -1;
            ComscoreManager.sendEndEvent();
            Application.getMediaSessionStore().removeSeekCallbacks();
        }
    };

    /**
     * The parent fragment must implement this; onSwitchToNextVideo and onPlaylistEnded cast the
     * parent to it.
     */
    public interface OnPlayListListener {
        void onPlaylistSwitchToNextVideo();

        void onPlayListEnded();
    }

    /**
     * Seek-bar progress in milliseconds at the start and end of the last drag; the vision-factor
     * checks turn them into fractions of the duration.
     */
    private long startSeek;
    private long endSeek;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * Marks a drag in progress, sends a Comscore seek start and refreshes the seek record with the
     * current time and last position, dropping pending seek callbacks before saving it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        startSeek = seekBar.getProgress();
        seeking = true;

        ComscoreManager.sendSeekStartEvent();

        if (null != uSeek) {
            uSeek.setOpTimestamp(System.currentTimeMillis());
            uSeek.setCurrentTime(playerPos);

            Application.getMediaSessionStore().removeSeekCallbacks();
            Application.getMediaSessionStore().saveSharePreferenceSeekItem(uSeek);
        }
    }

    /**
     * A forward drag posts tracks for factors jumped over; a backward drag re-arms the factors
     * between the two points. Both need a configuration.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        endSeek = seekBar.getProgress();
        if (Application.getInstance().getConfiguration() != null) {
            // Example with duration 1200000: dragging from 300000 to 900000 covers 0.25 to 0.75
            // and posts 0.5 if configured; dragging back from 900000 to 300000 re-arms 0.25
            // through 0.75 inclusive.
            if (endSeek > startSeek) {
                callCWiseTrackSkipped();
            } else {
                refreshVisionFactorsStatus();
            }
        }
        seeking = false;
        // The released thumb position becomes the last position, so the ten-second buttons work
        // from it before the next tick.
        playerPos = seekBar.getProgress();

        // Plays are resent after a drag only while playing content, not during an ad.
        if(isPlaying() && !getPlayer().isPlayingAd())  {
            sendComscorePlay(comesFromBackGround);
            sendNielsenPlay(comesFromBackGround);
        }
    }

    /**
     * Identifier sent with each recommendation track; empty until set through setTrackID.
     */
    private String trackID = "";

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    /**
     * Posts one track per factor inside the forward-skipped range and marks each as posted; the
     * range is computed from the configuration list for the typology.
     */
    private void callCWiseTrackSkipped() {
        Log.d("RECCOMENDATION", "checkCWiseTrackSkipped()");

        if (movieItem instanceof Episode) {
            List<Double> visionFactorSkipped = checkVisionFactorSkipped(((Episode) movieItem).getTypology());
            for (Double visionFactor : visionFactorSkipped) {
                visionFactorStatus.put(visionFactor, true);
                Log.d("RECCOMENDATION", "checkCWiseTrackSkipped() - " + visionFactor);
                RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.play, null, Constant.CWISE_TYPE.execute, movieItem.getId(), ((Episode) movieItem).getTypology(), ((Episode) movieItem).getForma(), visionFactor);
            }
        }

    }

    /**
     * Gathers factors from every configuration model whose genre matches the typology ignoring
     * case; if none match, from the models named "default". A null typology matches nothing and
     * falls back to the defaults, and a configuration without factors gives an empty list.
     */
    private List<Double> retrieveVisionFactor(String typology) {
        List<Double> tmpVisionFactorList = new ArrayList<Double>();
        if (Application.getInstance().getConfiguration() != null && Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseVideoFactor() != null && Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseVideoFactor().size() != 0) {
            for (VideoFactorModel model : Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseVideoFactor()) {
                if (model.getGenere().equalsIgnoreCase(typology))
                    tmpVisionFactorList.addAll(model.getFactors());
            }
            if(tmpVisionFactorList.isEmpty()) {
                for(VideoFactorModel model : Application.getInstance().getConfiguration().getUserServices().getRaiSsoCwiseVideoFactor()) {
                    if(model.getGenere().equalsIgnoreCase("default"))
                        tmpVisionFactorList.addAll(model.getFactors());
                }
            }
        }
        return tmpVisionFactorList;
    }

    /**
     * Both range ends are inclusive, so a factor equal to the start or end fraction counts as
     * skipped.
     */
    private List<Double> checkVisionFactorSkipped(String typology) {
        List<Double> tmpVisionFactorList = retrieveVisionFactor(typology);
        List<Double> visionFactorSkipped = new ArrayList<Double>();
        double startSeekPercentual = (double) startSeek / duration;
        double endSeekPercentual = (double) endSeek / duration;
        for (Double visionFactor : tmpVisionFactorList) {
            if (visionFactor >= startSeekPercentual && visionFactor <= endSeekPercentual)
                visionFactorSkipped.add(visionFactor);
        }
        return visionFactorSkipped;
    }

    /**
     * Walks the ascending list and posts the first factor that is unposted and at or below the
     * current fraction; at 0.6 with 0.25 and 0.5 unposted, one tick posts 0.25 and the next posts
     * 0.5.
     */
    private void nextVisionFactor(long playerPosition) {
        if (movieItem instanceof Episode) {
            for (Double visionFactor : visionFactorList) {
                double playerPositionPercentual = (double) playerPosition / duration;
                if (!visionFactorStatus.get(visionFactor) && (playerPositionPercentual >= visionFactor)) {
                    visionFactorStatus.put(visionFactor, true);
                    RecommendedManager.postTrack(trackID, Constant.CWISE_VERB.play, null, Constant.CWISE_TYPE.execute, movieItem.getId(), ((Episode) movieItem).getTypology(), ((Episode) movieItem).getForma(), visionFactor);
                    // one vision factor per tick
                    break;
                }
            }
        }
    }

    /**
     * Marks factors between the end and start fractions of a backward drag as unposted, so they
     * are posted again when playback crosses them.
     */
    private void refreshVisionFactorsStatus() {
        double startSeekPercentual = (double) startSeek / duration;
        double endSeekPercentual = (double) endSeek / duration;
        for (Double visionFactor : visionFactorList) {
            if (visionFactor >= endSeekPercentual && visionFactor <= startSeekPercentual)
                visionFactorStatus.put(visionFactor, false);
        }
    }

    /**
     * Marks every factor at or below the starting fraction as posted; with a start at 600000 of
     * 1200000, factors up to 0.5 are treated as already seen.
     */
    private void refreshOldVisionFactorsStatus() {

        double playerPositionPercentual = (double) startTimeMillis / duration;
        for (Double visionFactor : visionFactorList) {
            if (visionFactor <= playerPositionPercentual) {
                visionFactorStatus.put(visionFactor, true);
            }
        }
    }

    // Caldalin Facade
    private int playlistLength = 1;
    /**
     * Key of the last item handed to refreshTrackManagerForCaldalin, compared case-insensitively
     * with the next one.
     */
    private String lastCaldalinStart = "";
    /**
     * Set on the first content start; it stays set for the life of this fragment instance.
     */
    private boolean caldalinContentAlreadyStarted = false;

    /**
     * Buffering start and stop are reported to Comscore streaming analytics; other states send
     * neither.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        super.onPlayerStateChanged(playWhenReady, playbackState);

        isBuffering = false;
        // isBuffering is true only while buffering.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                ComscoreManager.getStreamingAnalytics().notifyBufferStart();
                isBuffering = true;
                break;
            case Player.STATE_READY:
                ComscoreManager.getStreamingAnalytics().notifyBufferStop();
                break;
        }
    }

    /**
     * Reads the first timeline period's ad groups to tell whether an ad or content is playing; an
     * ad becomes a Preroll, Midroll or Postroll with its duration, wrapped by the Caldalin facade,
     * and content uses the playlist's current item with the key "content".
     */
    private void caldalinSwitchVideo() {
        if (getPlayer() != null) {
            if (getPlayer().getCurrentTimeline() != null && getPlayer().getCurrentTimeline().getPeriodCount() > 0) {
                Timeline.Period period = getPlayer().getCurrentTimeline().getPeriod(0, new Timeline.Period());
                // number of the ad group of the related preroll/midroll/postroll: could be more than one
                int currentAdGroupNumber = period.getAdGroupCount();
                /// playlist size
                if (currentAdGroupNumber < 2) {
                    // Playlist length from ad group count: zero or one group gives count plus one,
                    // so one group gives 2.
                    playlistLength = currentAdGroupNumber + 1;
                } else {
                    // Two or more groups give 2n - 1, so 3 groups give 5, counting content parts
                    // between the ads.
                    playlistLength = currentAdGroupNumber - 1 + currentAdGroupNumber;
                }
                // get current ad group index to know if a preroll, middroll or postroll is playing
                int beforePlayerCurrentAdGroupIndex = getPlayer().getCurrentAdGroupIndex();
                // get the current ad index in current group
                int beforePlayerCurrentAdIndexInAdGroup = getPlayer().getCurrentAdIndexInAdGroup();
                // is advertising
                if (beforePlayerCurrentAdGroupIndex != C.INDEX_UNSET && beforePlayerCurrentAdGroupIndex < currentAdGroupNumber) {
                    // An ad group at time 0 is a preroll, one at end of source a postroll, any
                    // other a midroll.
                    long adTimeUs = period.getAdGroupTimeUs(beforePlayerCurrentAdGroupIndex);
                    long durationUs = period.getAdDurationUs(beforePlayerCurrentAdGroupIndex, beforePlayerCurrentAdIndexInAdGroup);
                    // Ad durations come in microseconds; 15000000 becomes 15000 ms.
                    long durationMs = durationUs / 1000;
                    //set the ad event (preroll or midroll or postroll)
                    Advertising item;
                    String countKey;
                    if (adTimeUs == 0) {
                        item = new Preroll();
                        item.setDuration(durationMs);
                        // The key joins group index and ad index as digits, so group 0 ad 1 gives
                        // "preroll01". refreshTrackManagerForCaldalin compares it with the last
                        // key to send a start once per ad.
                        countKey = "preroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        Application.getCaldaLinFacade().wrapForDfp(movieItem, (Preroll)item);
                        refreshTrackManagerForCaldalin(item, countKey);

                    } else if (adTimeUs == C.TIME_END_OF_SOURCE) {
                        // A postroll hides the controls before it is tracked.
                        controlsListener.onHideControls();
                        item = new Postroll();
                        item.setDuration(durationMs);
                        countKey = "postroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        Application.getCaldaLinFacade().wrapForDfp(movieItem, (Postroll)item);
                        refreshTrackManagerForCaldalin(item, countKey);

                    } else {
                        // Midroll items here always get index 0; the group and ad index live only
                        // in the key.
                        item = new Midroll(0);
                        item.setDuration(durationMs);
                        countKey = "midroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        Application.getCaldaLinFacade().wrapForDfp(movieItem, (Midroll)item);
                        refreshTrackManagerForCaldalin(item, countKey);

                    }
                } else {
                    // An unset ad group index means content, tracked with the key "content".
                    refreshTrackManagerForCaldalin(getPlaylistManager().getCurrent(), "content");
                }
            } else {
                refreshTrackManagerForCaldalin(getPlaylistManager().getCurrent(), "content");
            }
        }
    }

    /**
     * Key of the last Comscore play: "content", a plain ad kind in the adagio path, or kind plus
     * group and ad index in the dfp path; it decides end events and content-part counting.
     */
    private String lastPlay = "";
    /**
     * Content part counter reported to Comscore; it rises after each midroll and restartVideo sets
     * it back to 1.
     */
    private int contentPartNumber = 1;
    /**
     * One-based index of the current playlist item.
     */
    private int currentIndex = 1;
    /**
     * True until the first onPause; refreshCaldalinForLive does nothing while it is set.
     */
    private boolean isFirstTime = true;

    private void refreshTrackManagerForCaldalin(PlaylistItem item, String key) {
        // The old tracking manager is removed from both listener lists before its replacement is
        // added, so events aren't counted twice; a new manager is made on every call, even for the
        // same key.
        getListenerAdapter().remove(trackingManagerForDfp);
        getControlsManager().removeListener(trackingManagerForDfp);
        trackingManagerForDfp = new TrackingManager(item);
        getListenerAdapter().add(trackingManagerForDfp);
        getControlsManager().addListener(trackingManagerForDfp);
        //Send caldalin play event just one time for each Preroll, Midroll and Postroll or one time fo Content, if there are not ads in the playlist
        if (!lastCaldalinStart.equalsIgnoreCase(key)) {
            // A start goes out only when the key differs from the last one. Ad keys start again at
            // each change. "content" starts at most once for this fragment, because
            // caldalinContentAlreadyStarted is never cleared here.
            if (key.equals("content")) {
                if (!caldalinContentAlreadyStarted) {
                    caldalinContentAlreadyStarted = true;
                    trackingManagerForDfp.sendStartEvent();
                }
            } else {
                trackingManagerForDfp.sendStartEvent();
            }

        }
        // Stored after the send, so repeating a key sends nothing until another key comes in
        // between.
        lastCaldalinStart = key;
    }

    // end Caldalin Facade

    // Nielsen
    private String lastNielsenPlay = "";
    /**
     * True until sendNielsenPlay sends its first content play; passed so the first content play
     * can be flagged.
     */
    private boolean isFirstContentPlayForNielsen = true;
    /**
     * For ads, builds an ad id and loads ad metadata once per ad key, sending end of file before
     * the first postroll ad; for content sends a play with the live programme's show id or the
     * item id.
     */
    private void sendNielsenPlay(boolean comesFromBackGround) {
        if (getPlayer() != null) {
            if (getPlayer().getCurrentTimeline() != null && getPlayer().getCurrentTimeline().getPeriodCount() > 0) {

                String nielsenContentItemId;
                // get live content and content id
                if(isLive()) {
                    nielsenContentItemId = (live != null && !TextUtils.isEmpty(live.getCurrent().getTvShowId()) ? live.getCurrent().getTvShowId() : movieItem.getId());
                }
                else {
                    nielsenContentItemId = movieItem.getId();
                }

                // Ad group count and playlist length are derived the same way as in
                // caldalinSwitchVideo.
                Timeline.Period period = getPlayer().getCurrentTimeline().getPeriod(0, new Timeline.Period());
                // number of the ad group of the related preroll/midroll/postroll: could be more than one
                int currentAdGroupNumber = period.getAdGroupCount();
                /// playlist size
                if (currentAdGroupNumber < 2) {
                    playlistLength = currentAdGroupNumber + 1;
                } else {
                    playlistLength = currentAdGroupNumber - 1 + currentAdGroupNumber;
                }
                // get current ad group index to know if a preroll, middroll or postroll is playing
                int beforePlayerCurrentAdGroupIndex = getPlayer().getCurrentAdGroupIndex();
                // get the current ad index in current group
                int beforePlayerCurrentAdIndexInAdGroup = getPlayer().getCurrentAdIndexInAdGroup();
                // is advertising
                if (beforePlayerCurrentAdGroupIndex != C.INDEX_UNSET && beforePlayerCurrentAdGroupIndex < currentAdGroupNumber) {
                    long adTimeUs = period.getAdGroupTimeUs(beforePlayerCurrentAdGroupIndex);
                    long durationUs = period.getAdDurationUs(beforePlayerCurrentAdGroupIndex, beforePlayerCurrentAdIndexInAdGroup);
                    long durationMs = durationUs / 1000;
                    //set the ad event (preroll or midroll or postroll)
                    String countKey;
                    String keyForNielsenADMetadata;

                    // Group at time 0: preroll.
                    if (adTimeUs == 0) {

                        // "ContentItem-" or "contentitem-" is stripped from the content id and a
                        // prefix added: "ContentItem-abc" becomes "AD-PRE-abc".
                        nielsenContentItemId = "AD-PRE-" + nielsenContentItemId.replace("ContentItem-", "").replace("contentitem-", "");

                        countKey = "AD-PRE-" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        // The metadata key is the id cut to at most 40 characters.
                        keyForNielsenADMetadata = nielsenContentItemId.substring(0, Math.min(40, nielsenContentItemId.length()));

                        if (!lastNielsenPlay.equalsIgnoreCase(countKey)) {
                            NielsenManager.adLoadMetadata(NielsenManager.AdType.preroll, keyForNielsenADMetadata);
                        }
                    } else if (adTimeUs == C.TIME_END_OF_SOURCE) {

                        // Group at end of source: postroll, with the "AD-POS-" prefix.
                        nielsenContentItemId = "AD-POS-" + nielsenContentItemId.replace("ContentItem-", "").replace("contentitem-", "");

                        countKey = "AD-POS-" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        keyForNielsenADMetadata = nielsenContentItemId.substring(0, Math.min(40, nielsenContentItemId.length()));

                        // The end-of-file event goes out only when the previous Nielsen key wasn't
                        // already a postroll, so a run of postroll ads sends it once.
                        if (!lastNielsenPlay.startsWith("AD-POS-")) {
                            //Send end of video of the content before postroll
                            NielsenManager.sendEoF();
                        }

                        if (!lastNielsenPlay.equalsIgnoreCase(countKey)) {
                            NielsenManager.adLoadMetadata(NielsenManager.AdType.postroll, keyForNielsenADMetadata);
                        }
                    } else {

                        // Midroll ids also carry the ad index: ad 1 of "ContentItem-abc" becomes
                        // "AD-MID-1abc".
                        nielsenContentItemId = "AD-MID-" + beforePlayerCurrentAdIndexInAdGroup + nielsenContentItemId.replace("ContentItem-", "").replace("contentitem-", "");

                        countKey = "AD-MID-" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        keyForNielsenADMetadata = nielsenContentItemId.substring(0, Math.min(40, nielsenContentItemId.length()));

                        if (!lastNielsenPlay.equalsIgnoreCase(countKey)) {
                            NielsenManager.adLoadMetadata(NielsenManager.AdType.midroll, keyForNielsenADMetadata);
                        }
                    }

                    // Remembered so metadata for the same ad isn't loaded twice on repeated track
                    // changes.
                    lastNielsenPlay = countKey;

                } else {
                    // Content inside a timeline with periods: play is sent with the live programme
                    // when live, and the first-play flag is cleared.
                    if(isLive()) {
                        NielsenManager.sendPlay(live, (live != null && !TextUtils.isEmpty(live.getCurrent().getTvShowId()) ? live.getCurrent().getTvShowId() : movieItem.getId()), isFirstContentPlayForNielsen);
                    } else {
                        NielsenManager.sendPlay(movieItem, movieItem.getId(), isFirstContentPlayForNielsen);
                    }
                    isFirstContentPlayForNielsen = false;
                }
            } else {
                // No timeline yet: the same content play is sent.
                if(isLive()) {
                    NielsenManager.sendPlay(live, (live != null && !TextUtils.isEmpty(live.getCurrent().getTvShowId()) ? live.getCurrent().getTvShowId() : movieItem.getId()), isFirstContentPlayForNielsen);
                } else {
                    NielsenManager.sendPlay(movieItem, movieItem.getId(), isFirstContentPlayForNielsen);
                }
                isFirstContentPlayForNielsen = false;
            }
        }
    }
    // end Nielsen

    // Comscore
    private void sendComscorePlay(boolean comesFromBackGround) {
        // dfp reads ads from the player timeline; adagio and no-ad playback read them from the
        // playlist items.
        if (advActive == PlayerActivityRefactoring.AdvType.dfp) {
            sendComscorePlayDfp(comesFromBackGround);
        } else {
            sendComscorePlayAdAgio(comesFromBackGround);
        }
    }

    private void sendComscorePlayDfp(boolean comesFromBackGround) {
        if (getPlayer() != null) {
            // Ad detection matches caldalinSwitchVideo; each ad kind ends a previous different
            // play and then sends a DFP play with the ad item and part number 1.
            if (getPlayer().getCurrentTimeline() != null && getPlayer().getCurrentTimeline().getPeriodCount() > 0) {
                Timeline.Period period = getPlayer().getCurrentTimeline().getPeriod(0, new Timeline.Period());
                // number of the ad group of the related preroll/midroll/postroll: could be more than one
                int currentAdGroupNumber = period.getAdGroupCount();
                /// playlist size
                if (currentAdGroupNumber < 2) {
                    playlistLength = currentAdGroupNumber + 1;
                } else {
                    playlistLength = currentAdGroupNumber - 1 + currentAdGroupNumber;
                }
                // get current ad group index to know if a preroll, middroll or postroll is playing
                int beforePlayerCurrentAdGroupIndex = getPlayer().getCurrentAdGroupIndex();
                // get the current ad index in current group
                int beforePlayerCurrentAdIndexInAdGroup = getPlayer().getCurrentAdIndexInAdGroup();
                // is advertising
                if (beforePlayerCurrentAdGroupIndex != C.INDEX_UNSET && beforePlayerCurrentAdGroupIndex < currentAdGroupNumber) {
                    long adTimeUs = period.getAdGroupTimeUs(beforePlayerCurrentAdGroupIndex);
                    long durationUs = period.getAdDurationUs(beforePlayerCurrentAdGroupIndex, beforePlayerCurrentAdIndexInAdGroup);
                    long durationMs = durationUs / 1000;
                    //set the ad event (preroll or midroll or postroll)
                    Advertising item;
                    String countKey;
                    if (adTimeUs == 0) {
                        item = new Preroll();
                        item.setDuration(durationMs);
                        // The key holds kind, group and ad index, so "preroll00" and "preroll01"
                        // are separate plays.
                        countKey = "preroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        //Send stop event to Comscore if I've already send a play for midroll or postroll
                        checkComscoreDfpEnd(countKey);
                        ComscoreManager.sendPlayEventDFP(isLive(), "preroll", item, movieItem, playerPos, playlistLength, 1, comesFromBackGround);
                        lastPlay = countKey;

                    } else if (adTimeUs == C.TIME_END_OF_SOURCE) {
                        item = new Postroll();
                        item.setDuration(durationMs);
                        countKey = "postroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        //Send stop event to Comscore if I've already send a play for midroll or preroll
                        checkComscoreDfpEnd(countKey);
                        ComscoreManager.sendPlayEventDFP(isLive(), "postroll", item, movieItem, getPlayer().getCurrentPosition(), playlistLength, 1, comesFromBackGround);
                        lastPlay = countKey;

                    } else {
                        item = new Midroll(0);
                        item.setDuration(durationMs);
                        countKey = "midroll" + beforePlayerCurrentAdGroupIndex + beforePlayerCurrentAdIndexInAdGroup;
                        //Send stop event to Comscore if I've already send a play for preroll or postroll
                        checkComscoreDfpEnd(countKey);
                        ComscoreManager.sendPlayEventDFP(isLive(), "midroll", item, movieItem, getPlayer().getCurrentPosition(), playlistLength, 1, comesFromBackGround);
                        lastPlay = countKey;
                    }
                } else {
                    //count the midroll.size() parts of the content, example for 2 midroll  content1 (content1.1, content1.3), midroll, content2 (content2.2, content2.4)
                    if (!TextUtils.isEmpty(lastPlay) && lastPlay.length() >= 7 &&  lastPlay.substring(0, 7).equalsIgnoreCase("midroll")) {
                        // In the dfp path lastPlay is "midroll" plus indexes, so only its first
                        // seven characters are compared: "midroll10" counts as a midroll.
                        contentPartNumber = contentPartNumber + 1;
                    }
                    //Send stop event to Comscore if I've already send a play for midroll, preroll or postroll
                    checkComscoreDfpEnd("content");
                    // Content is reported with the live programme when one is attached, otherwise
                    // the item, with the current part number.
                    ComscoreManager.sendPlayEventDFP(isLive(), null, null, (live == null) ? movieItem : live, getPlayer().getCurrentPosition(), playlistLength, contentPartNumber, comesFromBackGround);
                    lastPlay = "content";
                }
            } else {

                //count the midroll.size() parts of the content, example for 2 midroll  content1 (content1.1, content1.3), midroll, content2 (content2.2, content2.4)
                if (lastPlay.length() >= 7 && lastPlay.substring(0, 7).equalsIgnoreCase("midroll")) {
                    // Same counting when the timeline has no periods.
                    contentPartNumber = contentPartNumber + 1;
                }
                //Send stop event to Comscore if I've already send a play for midroll, preroll or postroll
                checkComscoreDfpEnd("content");
                ComscoreManager.sendPlayEventDFP(isLive(), null, null, (live == null) ? movieItem : live, getPlayer().getCurrentPosition(), playlistLength, contentPartNumber, comesFromBackGround);
                lastPlay = "content";

            }
        }
        // Each play path clears the background marker once it has sent with it.
        this.comesFromBackGround = false;
    }
    //Send stop event to Comscore if I've already send a play for midroll, preroll or postroll
    private void checkComscoreDfpEnd(String currentPlay){
        // An end event goes out only when something was played before and the new play differs:
        // "preroll00" then "content" sends one, "content" then "content" does not.
        if(!TextUtils.isEmpty(lastPlay) && !lastPlay.equalsIgnoreCase(currentPlay)){
            ComscoreManager.sendEndEvent();
        }
    }
    private void sendComscorePlayAdAgio(boolean comesFromBackGround) {
        // The length here is the playlist size, unlike the dfp path, which counts ad groups.
        int playlistLength = getPlaylistManager().getPlaylist().size();
        // The ad kind comes from the class of the current playlist item; preroll and postroll
        // reset the midroll counter.
        if (current instanceof Advertising) {
            if (current instanceof Preroll) {
                ComscoreManager.sendPlayEvent(isLive(), "preroll", current, movieItem, playerPos, playlistLength, 1, comesFromBackGround);
                lastPlay = "preroll";
                midrollIndex = 0;
            } else if (current instanceof Midroll) {
                ComscoreManager.sendPlayEvent(isLive(), "midroll", current, movieItem, getPlayer().getCurrentPosition(), playlistLength, 1, comesFromBackGround);
                lastPlay = "midroll";
            } else if (current instanceof Postroll) {
                midrollIndex = 0;
                ComscoreManager.sendPlayEvent(isLive(), "postroll", current, movieItem, getPlayer().getCurrentPosition(), playlistLength, 1, comesFromBackGround);
                lastPlay = "postroll";
            }
        } else {
            //count the midroll.size() parts of the content, example for 2 midroll  content1 (content1.1, content1.3), midroll, content2 (content2.2, content2.4)
            if (lastPlay.equalsIgnoreCase("midroll")) {
                // A content play right after a midroll starts a new content part: parts 1, 2, 3
                // for two midrolls.
                contentPartNumber = contentPartNumber + 1;
            }
            ComscoreManager.sendPlayEvent(isLive(), null, null, (live == null) ? movieItem : live, playerPos, playlistLength, contentPartNumber, comesFromBackGround);
            lastPlay = "content";
        }
        this.comesFromBackGround = false;
    }
    // end Comscore

    public boolean isCurrentNull(){
        // True until a playlist has loaded or a video has started and set the current item.
        return current == null ? true : false;
    }

    /**
     * Reports the skip to Comscore with the last position and flags that an ad was skipped.
     */
    @Override
    protected void onAdvSkip() {
        super.onAdvSkip();
        Log.d("CHROMECAST", "ON ADV SKIP");
        ComscoreManager.sendSkipAvdEvent(playerPos);
        hasSkippedAdv = true;
    }

    /**
     * Acts only with a connected session that has a remote client; otherwise nothing is sent.
     */
    private void resetChromecast() {
        Log.d("CHROMECAST", "RESET");

        if (mCastSession != null && mCastSession.isConnected() && mCastSession.getRemoteMediaClient() != null) {
            MediaInfo mediaInfo = new MediaInfo.Builder("").setStreamType(MediaInfo.STREAM_TYPE_INVALID).build();

            MediaLoadOptions.Builder builder = new MediaLoadOptions.Builder();
            builder.setAutoplay(false);
            builder.setPlayPosition(0);
            mCastSession.getRemoteMediaClient().load(mediaInfo, builder.build());
        }
    }

    /**
     * Without Play services the fullscreen cast button is made invisible; otherwise its visibility
     * follows the cast state, resolving the cast context from the home activity or the Chromecast
     * helper first.
     */
    public void refreshCastButton() {
        try {
            int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity());
            if (errorCode != ConnectionResult.SUCCESS) {
                mediaRouteButtonFullscreen.setVisibility(View.INVISIBLE);
            } else {
                if (mCastContext == null) {
                    mCastContext = OnlineHomeActivity.mCastContext != null ? OnlineHomeActivity.mCastContext : Chromecast.getCastContext(getActivity());
                }
                if (null != mCastContext) {
                    // Connecting, not connected and connected show the button in fullscreen only
                    // and leave it as it is otherwise; no devices hides it.
                    switch (mCastContext.getCastState()) {
                        case CastState.CONNECTING:
                        case CastState.NOT_CONNECTED:
                        case CastState.CONNECTED:
                            if (isFullscreen())
                                mediaRouteButtonFullscreen.setVisibility(View.VISIBLE);
                            break;
                        case CastState.NO_DEVICES_AVAILABLE:
                            mediaRouteButtonFullscreen.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        super.onTracksChanged(tracks);
        // An ad that arrives with play-when-ready off is started, so an ad never waits paused.
        if( getPlayer() != null &&  !getPlayer().getPlayWhenReady() && getPlayer().isPlayingAd()) {
            getPlayer().setPlayWhenReady(true);
        }
        // Each track change reports the current ad or content again to all three analytics paths; Comscore's DFP path
        // (the player's ad groups) and Caldalin's tracker only without adagio, whose playlist items onVideoStarted
        // (sendComscorePlay) and switchVideo's tracker already report.
        sendNielsenPlay(false);
        // The dfp Comscore path and the Caldalin tracker run here except in adagio mode.
        if (advActive != PlayerActivityRefactoring.AdvType.adagio) {
            sendComscorePlayDfp(false);
            caldalinSwitchVideo();
        }
    }

    /**
     * Timeline changes are given an empty handler here; ad and content changes are handled through
     * onTracksChanged.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    /**
     * Flags the ad, hides the controls and records whether the ad group sits at time 0; onImaEnded
     * uses that to start casting after a preroll. A failure reading the timeline is printed and
     * leaves the flag unchanged.
     */
    @Override
    public void onImaAdPlay() {
        setAdvState(true);
        if (null != controlsManager) {
            controlsManager.hide();
        }

        try {
            long adTimeUs = getPlayer().getCurrentTimeline().getPeriod(0, new Timeline.Period()).getAdGroupTimeUs(getPlayer().getCurrentAdGroupIndex());

            if(0 == adTimeUs) {
                lastAdIsPreroll = true;
            } else {
                lastAdIsPreroll = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onImaAdPause() {

    }

    /**
     * A resumed ad flags the ad state again and hides the controls.
     */
    @Override
    public void onImaResume() {
        setAdvState(true);
        if (null != controlsManager) {
            controlsManager.hide();
        }
    }

    /**
     * On smartphones the middle icon is synced after a midroll; the ad state is cleared, and after
     * a preroll with casting enabled startChromecastWithDfp runs once.
     */
    @Override
    public void onImaEnded() {
        if (Application.isSmartphone() && lastPlay.contains("midroll")) {
            middlePlayPause.setSelected(!isPlaying());
        }
        setAdvState(false);

        if(OnlineHomeActivity.avviaChromecast && lastAdIsPreroll) {
            startChromecastWithDfp();
            lastAdIsPreroll = false;
        }
    }

    /**
     * Clears the ad state so isADVPlaying returns false and the controls and cast take-over work
     * again.
     */
    @Override
    public void onImaError() {
        setAdvState(false);
    }

    /**
     * Fetches the configuration and chooses the mode: "dfp" and "adagio" match ignoring case, a
     * null or other value means no ads.
     */
    private void switchAdv() {
        getConnectivityManager().getConfiguration(
                new Response.Listener<Configuration>() {
                    @Override
                    public void onResponse(Configuration response) {
                        String advType = response.getAdvType();
                        if (null == advType) {
                            advActive = PlayerActivityRefactoring.AdvType.none;
                            startWithoutAdv();
                        } else if (advType.equalsIgnoreCase("dfp")) {
                            advActive = PlayerActivityRefactoring.AdvType.dfp;
                            startDfpAdv();
                        } else if (advType.equalsIgnoreCase("adagio")) {
                            advActive = PlayerActivityRefactoring.AdvType.adagio;
                            startAdAgioAdv();
                        } else {
                            advActive = PlayerActivityRefactoring.AdvType.none;
                            startWithoutAdv();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A missing connection falls back to the no-ad playlist; any other error
                        // shows the no-content dialog and loads nothing.
                        if(!(error instanceof NoConnectionError)) {
                            OpsFragment.newInstanceForNoContent(new VolleyError("EMPTY URL")).show(getActivity());
                        } else {
                            advActive = PlayerActivityRefactoring.AdvType.none;
                            startWithoutAdv();
                        }
                    }
                }
        );
    }

    /**
     * Loads the DFP playlist, fills the placeholders of the IMA ad URL, starts the first item,
     * initialises Comscore analytics and then decides between play and pause.
     */
    private void startDfpAdv() {
        getConnectivityManager().getPlaylistForDfp(movieItem, new RaiListenerAdapter<Playlist>(getClass(), getContext()) {
            @Override
            public void onResponse(Playlist g) {
                setPlaylistManager(new RaiPlaylistManager(movieItem, g));

                // An item without an IMA ad URL skips the placeholder handling.
                final String imaDidDfp = getPlaylistManager().getMovieItem().getImaAdUrl();
                if(null != imaDidDfp && !imaDidDfp.isEmpty()) {
                    if (isLive()) {
                        getConnectivityManager().getConfiguration(
                                new Response.Listener<Configuration>() {
                                    @Override
                                    public void onResponse(Configuration response) {
                                        // Grace time comes in seconds: 300 gives 300000 ms.
                                        final long confLiveDfpGraceTimeMillis = response.getImaAdvertisingConfiguration().getLiveDfpGraceTimeSs() * 1000;
                                        // "[noadv_live]" becomes "false" on the first live start
                                        // and whenever more than the grace time has passed since
                                        // the recorded live time, which is then reset; inside the
                                        // window it becomes "true". With a 300 s grace, a second
                                        // start after 120 s gets "true", after 400 s "false".
                                        final long currentTimeMillis = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
                                        // init lastLiveTime
                                        if (Application.lastLiveTime == -1) {
                                            Application.lastLiveTime = currentTimeMillis;
                                            getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[noadv_live]", "false"));
                                        } else {
                                            if ((currentTimeMillis - Application.lastLiveTime) > confLiveDfpGraceTimeMillis) {
                                                // lastLiveTime too old
                                                Application.lastLiveTime = currentTimeMillis;
                                                getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[noadv_live]", "false"));
                                            } else {
                                                getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[noadv_live]", "true"));
                                            }
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // init lastLiveTime
                                        Application.lastLiveTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
                                        // On a configuration error the live clock restarts and the
                                        // placeholder becomes "false".
                                        getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[noadv_live]", "false"));
                                    }
                                }
                        );
                    } else {
                        // reset lastLiveTime
                        Application.lastLiveTime = -1L;

                        // Clears the live clock so the next live start counts as a first one; with
                        // no midroll breaks the "[allcues]" placeholder is removed.
                        if (g.getMidrollBreaks().isEmpty()) {
                            getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[allcues]", ""));
                        } else {
                            String tempAllcues = "";

                            // Integer break times in seconds become milliseconds joined by commas;
                            // zero and non-integer entries are skipped, so [600, 0, 1200] gives
                            // "600000,1200000".
                            for (Object cueTime : g.getMidrollBreaks()) {
                                int time = 0;
                                if (cueTime instanceof Integer) {
                                    time = (int) (cueTime) * 1000;
                                }

                                if (time != 0) {
                                    if (!tempAllcues.isEmpty()) {
                                        tempAllcues = tempAllcues + ",";
                                    }
                                    tempAllcues = tempAllcues + time;
                                }
                            }

                            final String finalAllcues = tempAllcues;

                            getConnectivityManager().getConfiguration(
                                    new Response.Listener<Configuration>() {
                                        @Override
                                        public void onResponse(Configuration response) {
                                            // The configured prefix goes in front of the cue list;
                                            // on error "&allcues=" is used instead.
                                            String prefix = response.getImaAdvertisingConfiguration().getAllcues();
                                            getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[allcues]", prefix + finalAllcues));
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            getPlaylistManager().getMovieItem().setImaAdUrl(imaDidDfp.replace("[allcues]", "&allcues=" + finalAllcues));
                                        }
                                    }
                            );
                        }
                    }
                }

                // Playback of the first item starts right after the template handling.
                switchToNextVideo();

                // Comscore labels are set with the playlist size and current part number.
                ComscoreManager.initStreamingAnalytics();
                current = getPlaylistManager().getCurrent();
                currentIndex = getPlaylistManager().getIndex() +1;
                ComscoreManager.setLabelsEvent(isLive(), null, (live == null) ? movieItem : live, playerPos, getPlaylistManager().getPlaylist().size(), contentPartNumber, comesFromBackGround);

                if (getPlaylistManager().getCurrent() instanceof Midroll) {
                    midrollIndex++;
                }

                // With a connected session and content current, local playback is left to the cast
                // listener when the cast URL differs or the device holds the same video; every
                // other case plays, or pauses while the next-video fragment is added.
                if (OnlineHomeActivity.avviaChromecast) {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        if (!current.isAdvertising() && !isADVPlaying()) {
                            OnlineHomeActivity activity = (OnlineHomeActivity) getActivity();

                            // onPlay holds the URL last sent to casting; a different item URL
                            // means this playlist belongs to another video than the one on the
                            // device.
                            if (OnlineHomeActivity.onPlay.compareTo(movieItem.getVideoUrl()) != 0 || OnlineHomeActivity.chromeSameVideo) {
                                Log.d("CHROMECAST", "SET MOVIE ITEM - onSessionStarted");
                            } else {
                                    Fragment nextFragment = getFragmentManager().findFragmentByTag(NEXTVIDEOFRAGMENT);
                                    if (nextFragment != null && nextFragment.isAdded()) {
                                        pause();
                                    } else {
                                        play();
                                    }
                            }
                        } else {
                            Fragment nextFragment = getFragmentManager().findFragmentByTag(NEXTVIDEOFRAGMENT);
                            if (nextFragment != null && nextFragment.isAdded()) {
                                pause();
                            } else {
                                play();
                            }
                        }
                    } else {
                        Fragment nextFragment = getFragmentManager().findFragmentByTag(NEXTVIDEOFRAGMENT);
                        if (nextFragment != null && nextFragment.isAdded()) {
                            pause();
                        } else {
                            play();
                        }
                    }
                } else {
                    Fragment nextFragment = getFragmentManager().findFragmentByTag(NEXTVIDEOFRAGMENT);
                    if (nextFragment != null && nextFragment.isAdded()) {
                        pause();
                    } else {
                        play();
                    }
                }
            }
        });
    }

    /**
     * Same start sequence as startDfpAdv without URL templating, and playback starts without
     * checking for the next-video fragment.
     */
    private void startAdAgioAdv() {
        getConnectivityManager().getPlaylist(movieItem, new RaiListenerAdapter<Playlist>(getClass(), getContext()) {
            @Override
            public void onResponse(Playlist g) {
                setPlaylistManager(new RaiPlaylistManager(movieItem, g));
                switchToNextVideo();

                ComscoreManager.initStreamingAnalytics();
                current = getPlaylistManager().getCurrent();
                currentIndex = getPlaylistManager().getIndex() +1;
                ComscoreManager.setLabelsEvent(isLive(), null, (live == null) ? movieItem : live, playerPos, getPlaylistManager().getPlaylist().size(), contentPartNumber, comesFromBackGround);

                if (getPlaylistManager().getCurrent() instanceof Midroll) {
                    midrollIndex++;
                }

                // The cast decision matches startDfpAdv: local playback is left to the cast
                // listener only when the device already belongs to this session's flow.
                if (OnlineHomeActivity.avviaChromecast) {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        if (!current.isAdvertising() && !isADVPlaying()) {
                            OnlineHomeActivity activity = (OnlineHomeActivity) getActivity();

                            if (OnlineHomeActivity.onPlay.compareTo(movieItem.getVideoUrl()) != 0 || OnlineHomeActivity.chromeSameVideo)
                                Log.d("CHROMECAST", "SET MOVIE ITEM - onSessionStarted");
                            else {
                                play();
                            }
                        } else {
                            play();
                        }
                    } else {
                        play();
                    }
                } else {
                    play();
                }
            }
        });
    }

    /**
     * Same as startAdAgioAdv with the no-ad playlist; no midroll counting is needed.
     */
    private void startWithoutAdv() {
        getConnectivityManager().getPlaylistWithoutAdv(movieItem, new RaiListenerAdapter<Playlist>(getClass(), getContext()) {
            @Override
            public void onResponse(Playlist g) {
                setPlaylistManager(new RaiPlaylistManager(movieItem, g));
                switchToNextVideo();

                ComscoreManager.initStreamingAnalytics();
                current = getPlaylistManager().getCurrent();
                currentIndex = getPlaylistManager().getIndex() +1;
                ComscoreManager.setLabelsEvent(isLive(), null, (live == null) ? movieItem : live, playerPos, getPlaylistManager().getPlaylist().size(), contentPartNumber, comesFromBackGround);

                if (OnlineHomeActivity.avviaChromecast) {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        if (!current.isAdvertising() && !isADVPlaying()) {
                            OnlineHomeActivity activity = (OnlineHomeActivity) getActivity();

                            if (OnlineHomeActivity.onPlay.compareTo(movieItem.getVideoUrl()) != 0 || OnlineHomeActivity.chromeSameVideo)
                                Log.d("CHROMECAST", "SET MOVIE ITEM - onSessionStarted");
                            else {
                                play();
                            }
                        } else {
                            play();
                        }
                    } else {
                        play();
                    }
                } else {
                    play();
                }
            }
        });
    }

    /**
     * Restarting resets the content part counter to 1 and sends fresh Comscore labels.
     */
    @Override
    public void restartVideo() {
        super.restartVideo();

        //reset counter for restart Play
        contentPartNumber = 1;
        ComscoreManager.setLabelsEvent(isLive(), null, (live == null) ? movieItem : live, playerPos, getPlaylistManager().getPlaylist().size(), contentPartNumber, comesFromBackGround);

    }

    /**
     * Keeps the controls manager and isADVPlaying in agreement about whether an IMA ad plays.
     */
    private void setAdvState(boolean state) {
        controlsManager.setAdvIsPlaying(state);
        imaAdvIsPlayng = state;
    }

    /**
     * Set by onImaAdPlay for an ad group at time 0, cleared by onImaEnded after it triggers
     * casting.
     */
    boolean lastAdIsPreroll = false;
    /**
     * Repeats the content-start steps of onVideoStarted after an IMA preroll ends, so a connected
     * session takes over once the content begins; unlike onVideoStarted it doesn't check
     * foregroundPlaySent.
     */
    private void startChromecastWithDfp() {
        if (getPlaylistManager() != null && getPlaylistManager().getCurrent() != null && (getPlaylistManager().getCurrent().isAdvertising() || isADVPlaying())) {
            chromecastPHRoot.setVisibility(View.GONE);
        }
        Log.d("CHROMECAST", "startChromecastWithDfp");

        OnlineHomeActivity.isVideoPlaying = true;

        middlePlayPause.setSelected(!isPlaying());

        if (getPlaylistManager() == null || getPlaylistManager().getCurrent() == null)
            return;

        Log.d("CHROMECAST", "ON VIDEO STARTED - OnlineHomeActivity.avviaChromecast: " + OnlineHomeActivity.avviaChromecast);
        Log.d("CHROMECAST", "ON VIDEO STARTED - getPlaylistManager().getCurrent().isAdvertising(): " + getPlaylistManager().getCurrent().isAdvertising());
        Log.d("CHROMECAST", "ON VIDEO STARTED - imaAdvIsPlayng: " + isADVPlaying());
        Log.d("CHROMECAST", "ON VIDEO STARTED - mCastSession: " + mCastSession);
        Log.d("CHROMECAST", "ON VIDEO STARTED - OnlineHomeActivity.chromeSameVideo: " + OnlineHomeActivity.chromeSameVideo);

        // A connected session reached through the home activity is handed to onSessionStarted,
        // which pauses locally and casts.
        if (OnlineHomeActivity.avviaChromecast && !getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying()) {
            mCastContext = OnlineHomeActivity.mCastContext;
            mCastSession = OnlineHomeActivity.mCastSession;

            if (null != mCastSession && mCastSession.isConnected()) {
                Log.d("CHROMECAST", "ON VIDEO STARTED - mSessionManagerListener.onSessionStarted");
                mSessionManagerListener.onSessionStarted(mCastSession, mCastSession.getSessionId());
            }
        }

        // A pending cast resume position is applied when no session is connecting, then cleared.
        if (!getPlaylistManager().getCurrent().isAdvertising() && !isADVPlaying() && (mCastSession == null || !mCastSession.isConnecting() && mCastSession.isConnected())) {
            if (resumeTimeFromChromecast != -1) {
                Log.d("CHROMECAST", "resumeTimeFromChromecast");
                seekTo(resumeTimeFromChromecast, false);
            }
            resumeTimeFromChromecast = -1;
        }

        // Plays are sent only when the app didn't just come back from background.
        if (!comesFromBackGround) {
            sendComscorePlay(comesFromBackGround);
            sendNielsenPlay(comesFromBackGround);
            comesFromBackGround = false;
        }
    }

    /**
     * Runs one HTTP request to a fixed public host on a single-thread executor and waits up to the
     * timeout; true only when the content fetch completes, while timeout, interruption or I/O
     * failure give false.
     */
    private static boolean internetConnectionAvailable(int timeoutMilliseconds) {
        Boolean internet = false;

        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // The request reports to the instrumentation callbacks before sending, after sending
            // and on a network error, which is rethrown so the outer catch returns false.
            final Future<Boolean> res = executor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    try {
                        URL connection = new URL("http://www.google.com");
                        HttpURLConnection urlc = (HttpURLConnection) connection.openConnection();

                        InstrumentationCallbacks.requestAboutToBeSent(urlc);

                        try {
                            urlc.getContent();
                            InstrumentationCallbacks.requestSent(urlc);
                        } catch (IOException exx) {
                            InstrumentationCallbacks.networkError(urlc, exx);
                            throw exx;
                        }
                        InstrumentationCallbacks.requestHarvestable(urlc);
                    } catch (UnknownHostException unknownHostException) {
                        unknownHostException.printStackTrace();
                        return false;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
            });

            // Waits on the calling thread; a timeout leaves internet false.
            internet = res.get(timeoutMilliseconds, TimeUnit.MILLISECONDS);

            // libero risorse
            res.cancel(true);

        } catch (InterruptedException e) {
            Log.d(TAG, "InterruptException");
        } catch (ExecutionException e) {
            Log.d(TAG, "ExecutionException");
        } catch (TimeoutException e) {
            Log.d(TAG, "TimeoutException");
        } finally {
            // Shutting down with interrupt stops a request still running after a timeout.
            executor.shutdownNow();
        }

        return internet;
    }

    /**
     * Keeps the toggle and isInPicture in step with the activity's picture-in-picture state.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        pictinpictButton.setChecked(isInPictureInPictureMode);
        isInPicture = isInPictureInPictureMode;
    }

    /**
     * True only when the picture-in-picture app op is MODE_ALLOWED for this app; below KitKat it
     * returns false.
     */
    public boolean canEnterPiPMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE,
                    getContext().getApplicationInfo().uid,
                    getContext().getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;

        }
        return false;
    }

    /**
     * Moves ten seconds ahead, clamped to 50 ms before the end: at 595000 of 600000 the target
     * 605000 becomes 599950. Paused playback is resumed.
     */
    private final View.OnClickListener foward10OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long pos = playerPos + SEEK_BUTTON_GAP_10_SECONDS;
            if (pos > duration) {
                seekTo((long) duration - 50, false);
            } else {
                seekTo(pos, false);
            }
            if (getPlayer() != null && !getPlayer().getPlayWhenReady()) {
                tooglePlayPause();
            }
        }
    };
    /**
     * Moves ten seconds back, clamped at zero: from 4000 it seeks to 0. Paused playback is
     * resumed.
     */
    private final View.OnClickListener back10OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            long pos = playerPos - SEEK_BUTTON_GAP_10_SECONDS;
            if (pos < 0) {
                seekTo(0, false);
            } else {
                seekTo(pos, false);
            }
            if (getPlayer() != null && !getPlayer().getPlayWhenReady()) {
                tooglePlayPause();
            }
        }
    };

    /**
     * Shared by the middle and bar play/pause buttons.
     */
    private final View.OnClickListener playPauseOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            tooglePlayPause();
        }

    };

    /**
     * On live, applies the attached programme again through onLiveChange, which drops and re-adds
     * this fragment as its listener.
     */
    private class RewindButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            if (isLive()) {
                System.out.println("RewindOnClick");
                PlaylistManager m = getPlaylistManager();
                PlaylistItem item = m.getCurrent();
                onLiveChange(live);
            }
        }
    }

    /**
     * Checking asks the parent to show highlights and, on smartphones, forces sensor landscape and
     * fullscreen with the orientation listener armed to release it; unchecking hides them. The
     * parent must implement HighlightsListener.
     */
    private final CompoundButton.OnCheckedChangeListener highlightOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (b) {
                highlightsButton.setPressed(true);

                if (Application.isSmartphone()) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        userOrientationRequested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        if (Application.isSmartphone() && null != orientationEventListener) {
                            orientationEventListener.enable();
                        }
                        setFullscreen(true);
                    }
                }
                ((HighlightsListener) getParentFragment()).showHighlights();
            } else {
                highlightsButton.setPressed(false);
                ((HighlightsListener) getParentFragment()).hideHighlights();
            }
        }
    };

    /**
     * Checking hides the toggle and returns to the live edge; unchecking does nothing.
     */
    private final CompoundButton.OnCheckedChangeListener backToLiveOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                backToLiveButton.setVisibility(View.GONE);
                seekToNow();
            }
        }
    };

    /**
     * Tablets switch fullscreen directly and close highlights when leaving; smartphones flip the
     * requested orientation instead, landscape to portrait or portrait to landscape, arming the
     * orientation listener.
     */
    private final CompoundButton.OnCheckedChangeListener fullscreenListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            if (Application.isTablet()) {
                setFullscreen(b);

                if (!b) {
                    highlightsButton.setPressed(false);
                    ((HighlightsListener) getParentFragment()).hideHighlights();
                }
            } else {
                if (Application.isSmartphone()) {
                    if (getActivity() != null) {
                        boolean landscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
                        if (landscape) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            userOrientationRequested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                            if (Application.isSmartphone() && null != orientationEventListener) {
                                orientationEventListener.enable();
                            }
                        } else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            userOrientationRequested = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                            if (Application.isSmartphone() && null != orientationEventListener) {
                                orientationEventListener.enable();
                            }
                        }
                        // setFullscreen receives the orientation measured before the new request.
                        setFullscreen(landscape);
                    }
                }
            }
        }
    };

    /**
     * The checked value is ignored; when not already in picture-in-picture, fullscreen is left
     * through the button, the controls hidden and the activity enters picture-in-picture. Needs
     * API 24.
     */
    private final CompoundButton.OnCheckedChangeListener pictinpictListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (Build.VERSION.SDK_INT >= 24) {
                if (!isInPicture) {
                    if (isFullscreen()) {
                        fullscreenButton.performClick();
                    }
                    controlsListener.onHideControls();
                    getActivity().enterPictureInPictureMode();
                }
            }

        }
    };

    /**
     * Orientation forced by the user, or -1 when the sensor decides.
     */
    private int userOrientationRequested = -1;
    private OrientationEventListener orientationEventListener;

    /**
     * A volume change shows the controls, checks the volume toggle and refreshes the icon.
     */
    private final VolumePopup.Listener volumeListener = new VolumePopup.Listener() {
        @Override
        public void onVolumeChange(int max, int current) {
            showControls();
            if (null != volumeButton) {
                volumeButton.setChecked(true);
                setVolumeIconWithCurrentAudioVolume(max, current);
            }
        }
    };

    /**
     * The volume popup opens or closes with the toggle, except while the player is in an ad.
     */
    private final CompoundButton.OnCheckedChangeListener volumeOnClickListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            if(null != getPlayer() && !getPlayer().isPlayingAd()) {
                volumePopup.setVisible(buttonView, isChecked);
            }
        }
    };

    /**
     * The cast seek bar seeks the remote client on release, in milliseconds; userSeek blocks
     * progress updates during the drag.
     */
    private SeekBar.OnSeekBarChangeListener chromecastSeekbarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeek = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mCastSession != null && mCastSession.getRemoteMediaClient() != null) {
                mCastSession.getRemoteMediaClient().seek(seekBar.getProgress());
            }
            userSeek = false;
        }
    };

    /**
     * Remote progress every 1000 ms fills the cast seek bar and times, and also the local seek bar
     * while casting hides it; updates are skipped during a drag.
     */
    private RemoteMediaClient.ProgressListener chromecastProgressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long progress, long duration) {
            if(!userSeek) {
                if (chromecast_vod_seekbar != null) {
                    chromecast_vod_seekbar.setMax((int) duration);
                    chromecast_vod_seekbar.setProgress((int) progress);
                }
                if (chromecast_start_time != null)
                    chromecast_start_time.setText(DateUtils.msToHHmmss(progress));
                if (chromecast_end_time != null)
                    chromecast_end_time.setText(DateUtils.msToHHmmss(duration));

                if (vodSeekbar != null && View.VISIBLE != vodSeekbar.getVisibility()) {
                    vodSeekbar.setMax((int) duration);
                    vodSeekbar.setProgress((int) progress);
                }
            }
        }
    };

    /**
     * Destroys the popup and hides its frame; it does nothing when no popup exists.
     */
    public void hideVolumePopup() {
        if (null != volumePopup) {
            volumePopup.destroy();
            if (null != volumeFrame) {
                volumeFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads fresh levels into the popup before choosing the icon.
     */
    public void setVolumePopUpProgressAndAudioIconImage() {
        if (null != volumePopup) {
            volumePopup.refreshMaxAndAudioValues();
            setVolumeIconWithCurrentAudioVolume(volumePopup.getMaxVolume(), volumePopup.getCurrentVolume());
        }
    }

    /**
     * Refreshes volume state only while visible on a tablet layout.
     */
    @Override
    public void refreshVolumeState() {
        if (isVisible() && Application.isTablet() && !Application.isSmartphone()) {
            setVolumePopUpProgressAndAudioIconImage();
        }
    }
}
