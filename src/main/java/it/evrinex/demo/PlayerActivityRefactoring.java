/*
 * A Fragment that plays one video with ExoPlayer, adding optional DRM, sideloaded SRT/VTT
 * subtitles, IMA ads and Akamai analytics for live streams. Callers hand over content through
 * replaceVideo, which splits the URL, stores every argument for a later reload and calls
 * preparePlayer. initializePlayer then builds the player, track selector and event logger unless a
 * player already exists, builds a media source by content type, merges subtitle sources, wraps
 * everything in an ad source when an ad tag is set, and prepares it. On API 24+ the player lives
 * from onStart to onStop, and on older levels from onResume to onPause; releasePlayer sets player,
 * trackSelector and eventLogger back to null. Player callbacks drive the spinner, the track
 * button, external listeners and an Akamai state machine, and an error whose source message
 * contains "403" replays the stored replaceVideo call.
 */
package it.evrinex.demo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.akamai.android.analytics.AnalyticsPlugin;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.base.Ascii;
import com.tordevel.android.exoplayer.demo.CustomAspectRatioFrameLayout;

import it.evrinex.BaseApplication;
import it.evrinex.library.R;
import it.evrinex.media.exo.Listener;
import it.evrinex.media.exo.PlayerListenerDispatcher;
import it.evrinex.media.model.Subtitle;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * A fragment that plays media using {@link SimpleExoPlayer}.
 */
public class PlayerActivityRefactoring extends Fragment implements View.OnClickListener, Player.Listener,
        PlayerControlView.VisibilityListener, View.OnKeyListener, SurfaceHolder.Callback, SubAndAudioTrackSelectionView.TrackSelectionInterface, EventLoggerRefactoring.EventLoggerInterface {

    /**
     * A single static meter shared by every instance; it goes to the player builder and to each
     * data source factory built with useBandwidthMeter set to true.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter.Builder(null).build();

    public static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";

    /**
     * Installed as the process-wide CookieHandler in onCreate; the static block configures it to
     * accept cookies only from the server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    /**
     * Assigned to rendererBuildingState when a new player is built and after an error that does
     * not trigger a reload.
     */
    private static final int RENDERER_BUILDING_STATE_IDLE = 1;

    /**
     * Prefix for the ids of sideloaded subtitle tracks: list entries get "_" plus their index (for
     * example id_txt_external_0), while a single textUrl uses the bare prefix.
     */
    public static final String ID_TEXT_EXTERNAL = "id_txt_external";

    private EventLoggerRefactoring eventLogger;

    private View shutterView;
    private PlayerView playerView;
    private View spinner;

    private DataSource.Factory mediaDataSourceFactory;
    private SimpleExoPlayer player;
    private FrameworkMediaDrm mediaDrm;
    private DrmSessionManager drmSessionManager;

    private DefaultTrackSelector trackSelector;

    /**
     * Set true by onPlayerError and cleared at the end of every initializePlayer;
     * onPositionDiscontinuity reads it to decide whether to save the resume position.
     */
    private boolean inErrorState;
    /**
     * Compared by reference in onTracksChanged, so the unsupported-track toasts appear once per
     * new track group array; reset to null whenever a new player is built.
     */
    private TrackGroupArray lastSeenTrackGroupArray;

    private boolean shouldAutoPlay;
    private boolean useNativeMediaControls;
    private MediaController mediaController;
    protected CustomAspectRatioFrameLayout videoFrame;
    private int rendererBuildingState;

    /**
     * Written by updateResumePosition and clearResumePosition; the start position that
     * initializePlayer seeks to comes from playerPosition through getResumePosition, not from
     * these two fields.
     */
    private int resumeWindow;
    private long resumePosition;
    private Uri contentUri;
    private int contentType;
    /**
     * Start position for the next initializePlayer: -1 selects the default position, and any other
     * value is a seek target in milliseconds. replaceVideo and releasePlayer write it.
     */
    private long playerPosition;
    /**
     * Holds the first part of the last split video URL; replaceVideo swaps content only when that
     * part differs, and checkAndReloadContent sets it to null to force a swap.
     */
    private Uri mediapolisUri;
    /**
     * These ...ForReload fields keep the arguments of the latest replaceVideo call, so
     * checkAndReloadContent can replay it after a 403 error.
     */
    private String videoUrlForReload;
    private String drmLicenseUrlForReload;
    private String textUrlForReload;
    private List<Subtitle> textUrlListForReload;
    private String advUrlForReload;

    private boolean playerNeedsPrepare;
    private MediaSource videoSource;

    private String textUrl;
    private List<Subtitle> textUrlList;
    private Uri advUri;
    private String advUrl;
    private String userAgent;
    protected boolean fullscreen;
    private ToggleButton btnAvailableTracks;
    /**
     * The track dialog paired with its selection views, keyed by C.TRACK_TYPE_AUDIO and
     * C.TRACK_TYPE_TEXT as showSubAndAudioTrack fills them.
     */
    private Pair<android.app.Dialog, SparseArray<SubAndAudioTrackSelectionView>> dialogPair;

    private boolean useNativeSpinner = true;

    private boolean enableBackgroundAudio;
    /**
     * A copy-on-write list, so callbacks that iterate it are not disturbed when a listener is
     * added or removed during dispatch.
     */
    private final CopyOnWriteArrayList<Listener> listeners;
    /**
     * Last values passed to listeners; maybeReportPlayerState compares against them so an
     * unchanged state is not reported twice.
     */
    private boolean lastReportedPlayWhenReady;
    @Player.State
    private int lastReportedPlaybackState;

    /**
     * Akamai session phase, advanced in onPlayerStateChanged, onPositionDiscontinuity and
     * onPlayerError; it starts at Empty, so the first buffering event opens the session.
     */
    private AkamaiPlayerState currentState = AkamaiPlayerState.Empty;
    private AnalyticsPlugin mAkaPlugin;
    protected AkamaiInfo akamaiInfo;
    private AkamaiCallBackHandler callBackHandler = null;
    public AdvType advActive;
    private ImaAdsLoader imaAdsLoader;
    /**
     * Content position saved by releasePlayer; initializePlayer applies it once before preparing
     * an ad source and then sets it back to the -1 sentinel.
     */
    private Long contentPosition = -1L;
    /**
     * Ad tag used to build the current ImaAdsLoader; a new loader is built only when advUrl
     * differs from it, ignoring case.
     */
    private String lastAdvUrl = "";
    private boolean dfpIsPlaying = false;

    /**
     * Points to the most recently created instance (set in onCreate) and is returned by
     * getInstance.
     */
    private static PlayerActivityRefactoring playerActivity;
    private long seekToForReload;
    private int videoTypeForReload;
    private boolean captionEnabled;

    private ImaAdCallback imaAdCallback;
    private VolumeCallBack volumeCallBack;
    /**
     * Captured in onPause; checkAndReloadContent uses it to drop the ad loader and overlay before
     * reloading.
     */
    private boolean isPlayingAdBeforeBkg = false;
    private String drmLicenseUrl = "";
    private boolean multiSession = false;
    /**
     * Scheme name resolved to a UUID through Util.getDrmUuid when a license URL is present.
     */
    private String drmScheme = "widevine";
    /**
     * Reset to false by each initializePlayer and set true only by buildDrmSessionManagerV18 when
     * the license URL is non-empty.
     */
    private boolean isDrm = false;
    private final String TAG_MEDIA_SESSION = "DradeLixMediaSession";
    private MediaSessionCompat mMediaSession;
    /**
     * Both extensions are matched with contains, so they are found anywhere in the URL, including
     * its query string.
     */
    private final String SRT_EXT = ".srt";
    private final String VTT_EXT = ".vtt";
    private SubtitleView subtitleView;


    static {
        // Runs once per class load, so every fragment instance shares the same cookie store.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    // Activity lifecycle

    public PlayerActivityRefactoring() {
        // The list must exist before onCreate because initializePlayer and the callbacks add to it
        // and iterate it.
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published for getInstance; a later instance replaces the reference.
        playerActivity = this;

        shouldAutoPlay = true;
        // Resume fields start unset; a freshly created fragment has no earlier position to return
        // to.
        clearResumePosition();
        // Requires an attached activity whose Application is a BaseApplication, because
        // buildDataSourceFactory casts to it.
        mediaDataSourceFactory = buildDataSourceFactory(true);
        // Replaces the default handler only when it differs, so repeated onCreate calls do not
        // reinstall it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        // The media session exists only on API 24+; on older levels mMediaSession stays null, and
        // every later use checks for null.
        if (Build.VERSION.SDK_INT >= 24) {
            mMediaSession = new MediaSessionCompat(getActivity().getApplicationContext(), TAG_MEDIA_SESSION);
            mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS | MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS);
            mMediaSession.setActive(true);
            // Binds the session's controller to the host activity, so media keys reach the session
            // while it is active.
            MediaControllerCompat.setMediaController(getActivity(), mMediaSession.getController());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.player_activity, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playerView = view.findViewById(R.id.player_view);
        spinner = view.findViewById(R.id.spinner);
        shutterView = view.findViewById(R.id.shutter);
        videoFrame = view.findViewById(R.id.video_frame);

        subtitleView = (SubtitleView) view.findViewById(R.id.my_subtitle_view);

        // The PlayerView controller stays off; visible controls come from the MediaController
        // created below.
        playerView.setControllerAutoShow(false);
        playerView.setUseController(false);
        // Must run after subtitleView is looked up, because configureSubtitleView styles that
        // view.
        configureSubtitleView();

        // The spinner starts hidden; onPlayerStateChanged shows it only during buffering.
        setSpinnerVisibility(false);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();


        view.setOnKeyListener(this);
        // The key-aware MediaController anchors to the root view; onKey forwards key events to it.
        mediaController = new KeyCompatibleMediaController(getActivity());
        mediaController.setAnchorView(view);
        // ACTION_DOWN toggles the controls and ACTION_UP triggers performClick; returning true
        // consumes every touch, so the PlayerView's own touch handling never runs.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    toggleControlsVisibility();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.performClick();
                }
                return true;
            }
        });
        playerView.setFocusableInTouchMode(true);

        playerView.setOnKeyListener(this);
        // Registers this fragment's onClick, which does nothing, through the instrumentation
        // wrapper rather than setOnClickListener.
        InstrumentationCallbacks.setOnClickListenerCalled(playerView, this);
    }

    @Override
    public void onStart() {
        // On API 24+ the player is created here and released in onStop, so it survives onPause.
        super.onStart();
        if (Util.SDK_INT > 23) {
            initializePlayer();
            if (null != mMediaSession) {
                mMediaSession.setActive(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below this is the creation point; on newer levels it also retries when
        // onStart left the player null, for example because contentUri was not yet set.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer();
            if (null != mMediaSession) {
                mMediaSession.setActive(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Record whether an ad was on screen before leaving, for use by checkAndReloadContent.
            isPlayingAdBeforeBkg = player.isPlayingAd();
        } else {
            isPlayingAdBeforeBkg = false;
        }

        // On older levels the player lifetime ends in onPause, matching creation in onResume.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }

        // Closes an open track dialog, whose views were built against the current trackSelector.
        if (dialogPair != null && dialogPair.first != null) {
            if (dialogPair.first.isShowing()) {
                dialogPair.first.dismiss();
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // API 24+ always releases here; older levels release here only when background audio is
        // off. releasePlayer tolerates a null player and then only releases the media DRM.
        if (Util.SDK_INT > 23) {
            releasePlayer();
        } else if (enableBackgroundAudio == false) {
            releasePlayer();
        }

        // The shutter covers the surface until onVideoSizeChanged hides it for the next video.
        shutterView.setVisibility(View.VISIBLE);

        if (null != mMediaSession) {
            mMediaSession.setActive(false);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad loader and resets its saved content position and URL to their sentinels,
        // so a later player does not reuse old ad state.
        if (imaAdsLoader != null) {
            imaAdsLoader.release();
            imaAdsLoader = null;
            contentPosition = Long.valueOf(-1L);
            lastAdvUrl = "";


        }
        super.onDestroy();
        // Clears the dispatcher's own state and removes it from listeners before the fragment goes
        // away.
        externalListener.clear();
        removeListener(externalListener);
        if (mMediaSession != null) {
            mMediaSession.release();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first result is checked; a denial shows a toast and finishes the whole host
        // activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer();
            // Location support is enabled only for an existing plugin and a live stream.
            if (mAkaPlugin != null && isLive()) {
                mAkaPlugin.enableLocationSupport();
            }
        } else {
            showToast(R.string.storage_permission_denied);
            getActivity().finish();
        }
    }

    public void setBtnSubtitleAndAudio(ToggleButton btnAvailableTracks) {
        // Must be set before the player reaches READY, because checkForSubtitleAndAudio returns
        // early while this button is null.
        this.btnAvailableTracks = btnAvailableTracks;
    }

    /**
     * On phones (R.bool.isSmartphone) the activity is forced into sensor landscape before the
     * dialog opens; onDismiss puts it back to sensor orientation.
     */
    View.OnClickListener subtitleListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() != null && getActivity().getResources().getBoolean(R.bool.isSmartphone))
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            showSubAndAudioTrack();
        }
    };

    /**
     * Shows the button and wires subtitleListener when the text renderer has any named track or
     * the audio renderer has more than one; otherwise hides it and clears the click listener.
     */
    private void checkForSubtitleAndAudio() {
        if (btnAvailableTracks == null)
            return;
        if (checkForTrackProperty(C.TRACK_TYPE_TEXT) || checkForTrackProperty(C.TRACK_TYPE_AUDIO)) {
            btnAvailableTracks.setVisibility(View.VISIBLE);
            InstrumentationCallbacks.setOnClickListenerCalled(btnAvailableTracks, subtitleListener);
        } else {
            btnAvailableTracks.setVisibility(View.GONE);
            InstrumentationCallbacks.setOnClickListenerCalled(btnAvailableTracks, null);
        }
    }

    /**
     * Finds the first renderer of trackType, gathers display names from DefaultTrackNameProvider
     * and drops empty names and the generic labels listed below. For audio, the names "English"
     * and "Italiano" give two entries and true, while a lone "English" gives false; for text, one
     * name is enough.
     */
    private Boolean checkForTrackProperty(int trackType) {
        if (trackSelector == null)
            return false;
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
            int rendererIndex = -1;

            // Renderer types come from the player, so a null player means no tracks are reported.
            for (int e = 0; e < mappedTrackInfo.getRendererCount(); ++e) {
                if (player == null)
                    return false;
                if (player.getRendererType(e) == trackType) {
                    rendererIndex = e;
                    break;
                }
            }

            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (trackGroups == null)
                return false;
            List<String> trackNameList = new ArrayList<>();

            for (int i = 0; i < trackGroups.length; i++) {
                @SuppressLint("Range") TrackGroup trackGroup = trackGroups.get(i);
                DefaultTrackNameProvider defaultTrackNameProvider = new DefaultTrackNameProvider(getResources());

                for (int j = 0; j < trackGroup.length; j++) {
                    String trackName = defaultTrackNameProvider.getTrackName(trackGroup.getFormat(j));
                    // Empty names and channel-layout or unknown labels do not count as a choice
                    // the user could make.
                    if (!TextUtils.isEmpty(trackName) && !trackName.equalsIgnoreCase("stereo") && !trackName.equalsIgnoreCase("mono") && !trackName.equalsIgnoreCase("sconosciuto") && !trackName.equalsIgnoreCase("sconosciuta") && !trackName.equalsIgnoreCase("unknown")) {
                        trackNameList.add(defaultTrackNameProvider.getTrackName(trackGroup.getFormat(j)));
                    }
                }
            }

            if (trackType == C.TRACK_TYPE_AUDIO) {
                // Audio needs at least two named tracks before the button is worth showing; a
                // single track offers no choice.
                return !trackNameList.isEmpty() && trackNameList.size() > 1;
            } else {
                return !trackNameList.isEmpty();
            }

        }

        return false;
    }

    /**
     * Builds and shows the audio and subtitle dialog from the current mapped track info; does
     * nothing while that info is null.
     */
    private void showSubAndAudioTrack() {

        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();

        if (mappedTrackInfo != null) {
            int audioRendererIndex = -1;
            int textRendererIndex = -1;

            // The loop does not break, so when several renderers share a type, the last one's
            // index is kept.
            for (int e = 0; e < mappedTrackInfo.getRendererCount(); ++e) {
                if (player == null)
                    return;
                if (player.getRendererType(e) == C.TRACK_TYPE_AUDIO) {
                    audioRendererIndex = e;
                } else if (player.getRendererType(e) == C.TRACK_TYPE_TEXT) {
                    textRendererIndex = e;
                }
            }

            // The dialog opens when at least one of the two renderer kinds exists.
            if (audioRendererIndex != -1 || textRendererIndex != -1) {
                int audioRendererType = mappedTrackInfo.getRendererType(audioRendererIndex);
                // A video renderer always allows adaptive selection; an audio renderer allows it
                // only when there is no video track at all.
                boolean audio_allowAdaptiveSelections =
                        audioRendererType == C.TRACK_TYPE_VIDEO
                                || (audioRendererType == C.TRACK_TYPE_AUDIO
                                && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                == MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
                int textRendererType = mappedTrackInfo.getRendererType(textRendererIndex);
                boolean allowAdaptiveSelectionsText =
                        textRendererType == C.TRACK_TYPE_VIDEO
                                || (textRendererType == C.TRACK_TYPE_AUDIO
                                && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                                == MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);

                TrackSelectionArray currentTrackSelections = player.getCurrentTrackSelections();

                // The dialog receives both renderer indices, the fullscreen flag and the current
                // selections, so it can mark what is already playing.
                dialogPair =
                        SubAndAudioTrackSelectionView.getDialog(
                                getActivity(),
                                trackSelector,
                                audioRendererIndex,
                                textRendererIndex, fullscreen, currentTrackSelections
                        );

                // Registered statically, so this fragment receives onDismiss and
                // refreshTrackAvailability from the view.
                SubAndAudioTrackSelectionView.setTrackSelectionInterface(this);

                // The views are keyed by track type, and each offers a disable option, which lets
                // the user turn subtitles or audio off.
                dialogPair.second.get(C.TRACK_TYPE_AUDIO).setShowDisableOption(true);
                dialogPair.second.get(C.TRACK_TYPE_AUDIO).setAllowAdaptiveSelections(audio_allowAdaptiveSelections, currentTrackSelections);

                dialogPair.second.get(C.TRACK_TYPE_TEXT).setShowDisableOption(true);
                dialogPair.second.get(C.TRACK_TYPE_TEXT).setAllowAdaptiveSelections(allowAdaptiveSelectionsText, currentTrackSelections);

                // Opened last, after both views have their options, so the dialog appears fully
                // configured.
                dialogPair.first.show();
            }
        }
    }

    // Internal methods

    public void preparePlayer(boolean shouldAutoPlayIn) {
        // The autoplay flag is stored before initializePlayer, which applies it through
        // setPlayWhenReady only when it builds a new player.
        shouldAutoPlay = shouldAutoPlayIn;
        initializePlayer();
    }

    /**
     * Returns without doing anything until contentUri is set. When a player already exists, only
     * the media source is rebuilt and prepared again; trackSelector, eventLogger, DRM and
     * analytics stay as they are.
     */
    private void initializePlayer() {
        if (contentUri == null) {
            return;
        }
        // Cleared on every call and set again only inside buildDrmSessionManagerV18.
        isDrm = false;
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {

            UUID drmSchemeUuid = null;
            // The error shown depends on where DRM setup stops: below API 18 DRM is unsupported,
            // an unresolvable scheme gives the unsupported-scheme message, and an
            // UnsupportedDrmException maps by its reason code.
            int errorStringId = R.string.error_drm_unknown;
            drmSessionManager = null;
            if (!TextUtils.isEmpty(drmLicenseUrl)) {
                if (Util.SDK_INT < 18) {
                    errorStringId = R.string.error_drm_not_supported;
                } else {
                    try {
                        drmSchemeUuid = Util.getDrmUuid(drmScheme);
                        if (drmSchemeUuid == null) {
                            errorStringId = R.string.error_drm_unsupported_scheme;
                        } else {
                            drmSessionManager = buildDrmSessionManagerV18(drmSchemeUuid, drmLicenseUrl, multiSession);
                        }
                    } catch (UnsupportedDrmException e) {
                        errorStringId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown;
                    }
                }
            }

            // The track selector and logger are created before the player and before the DRM check
            // below, so they exist even when that check aborts.
            ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            trackSelector = new DefaultTrackSelector(getContext(), trackSelectionFactory);
            lastSeenTrackGroupArray = null;


            // A new Akamai plugin is created with every new player and handed to the event logger.
            initAkamaiAnalytics();

            eventLogger = new EventLoggerRefactoring(trackSelector, mAkaPlugin, this);


            // When a license URL was given but no session manager could be built, the chosen error
            // is shown and no player is created; player stays null, so the next call tries again.
            if (!TextUtils.isEmpty(drmLicenseUrl)) {
                if (drmSessionManager == null) {
                    showToast(errorStringId);
                    return;
                }
            }


            // Extension renderers are off, so only the platform's built-in decoders are used.
            @DefaultRenderersFactory.ExtensionRendererMode
            int extensionRendererMode =
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;


            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getContext()).setExtensionRendererMode(extensionRendererMode);
            // The player uses the adaptive track selector built above and the shared bandwidth
            // meter.
            player = new SimpleExoPlayer.Builder(getContext(), renderersFactory).setTrackSelector(trackSelector).setBandwidthMeter(BANDWIDTH_METER).build();

            if (null != mMediaSession) {
                // The connector maps media session transport controls onto this player.
                MediaSessionConnector mediaSessionConnector = new MediaSessionConnector(mMediaSession);
                mediaSessionConnector.setPlayer(player);
            }

            // Reset so that the first real state change after creation differs from the stored
            // value and reaches listeners.
            lastReportedPlaybackState = Player.STATE_IDLE;
            rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
            player.addListener(this);
            player.addAnalyticsListener(eventLogger);
            // The external dispatcher joins listeners with each new player; releasePlayer removes
            // it again.
            listeners.add(externalListener);
            // getResumePosition returns playerPosition: -1 starts at the window's default
            // position, and 30000 starts 30 s in.
            if (getResumePosition() == -1L) {
                player.seekToDefaultPosition();
            } else {
                player.seekTo(getResumePosition());
            }


            playerView.setPlayer(player);
            player.setPlayWhenReady(shouldAutoPlay);
            // Must follow player and trackSelector creation, because setCaptionEnabled reads both.
            setCaptionEnabled(captionEnabled);

            // Akamai callBack Handler
            callBackHandler = new AkamaiCallBackHandler(player, this);
            // The viewer ids and metadata are pushed only for live playback, and only when
            // akamaiInfo was provided; the last call sends akamaiInfo's custom key with its
            // platform value.
            if (isLive()) {
                AnalyticsPlugin.enableDebug();
                if (this.akamaiInfo != null) {
                    AnalyticsPlugin.setViewerId(this.akamaiInfo.uid);
                    AnalyticsPlugin.setViewerDiagnosticsId(this.akamaiInfo.uid);
                    mAkaPlugin.setData("title", this.akamaiInfo.title);
                    mAkaPlugin.setData("eventName", this.akamaiInfo.title);
                    mAkaPlugin.setData("deliveryType", "T");
                    mAkaPlugin.setData(this.akamaiInfo.akamaiAnalyticsKey, this.akamaiInfo.akamaiPlatform);
                }
            }
        }

        // One URI with a null extension, so the type is inferred from the URI path and the
        // concatenating branch is not taken.
        Uri[] uris = new Uri[]{contentUri};
        String[] extensions = new String[]{null};
        MediaSource[] mediaSources = new MediaSource[uris.length];

        for (int i = 0; i < uris.length; i++) {
            mediaSources[i] = buildMediaSource(uris[i], extensions[i]);
        }

        MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0] : new ConcatenatingMediaSource(mediaSources);
        // A subtitle list takes priority over the single textUrl. Each entry whose URL names .srt
        // or .vtt becomes a SingleSampleMediaSource merged into the content; for [a.srt, b.txt,
        // c.vtt], ids _0 and _2 are added and b.txt is skipped.
        if (textUrlList != null && !textUrlList.isEmpty()) {

            for (int i = 0; i < textUrlList.size(); i++) {
                final String fileUrl = textUrlList.get(i).getUrl();
                String mimeTypes = getMimeTypes(fileUrl);
                if (!"".equals(mimeTypes)) {
                    // Build the subtitle MediaSource.

                    Uri subtitleUri = Uri.parse(fileUrl);
                    MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                            .setId(ID_TEXT_EXTERNAL + "_" + i).setMimeType(mimeTypes).setLanguage(textUrlList.get(i).getLanguage()).build();
                    MediaSource subtitleMediaSource =
                            new SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                                    .createMediaSource(subtitle, C.TIME_UNSET);

                    // Each merge wraps the previous result, so all accepted subtitle tracks end up
                    // beside the content.
                    mediaSource = new MergingMediaSource(mediaSource, subtitleMediaSource);
                }
            }
        } else if (!TextUtils.isEmpty(textUrl) && !"".equals(getMimeTypes(textUrl))) {
            // Build the subtitle MediaSource.

            Uri subtitleUri = Uri.parse(textUrl);
            // The single-URL subtitle always gets the bare id and the fixed language "it".
            MediaItem.SubtitleConfiguration subtitle = new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                    .setId(ID_TEXT_EXTERNAL).setMimeType(getMimeTypes(textUrl)).setLanguage("it").build();
            MediaSource subtitleMediaSource =
                    new SingleSampleMediaSource.Factory(mediaDataSourceFactory)
                            .createMediaSource(subtitle, C.TIME_UNSET);

            mediaSource = new MergingMediaSource(mediaSource, subtitleMediaSource);
        }

        // Routes subtitle cues to the custom SubtitleView that configureSubtitleView styled.
        player.addListener(new SubtitleListener());

        if (advUri != null) {
            // The IMA loader is reused across prepares unless the ad URL changed; Italian is set
            // as its SDK language.
            if (imaAdsLoader == null || !lastAdvUrl.equalsIgnoreCase(advUrl)) {

                ImaSdkSettings imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings();
                imaSdkSettings.setLanguage("it");
                ImaAdsLoader.Builder builder = new ImaAdsLoader.Builder(getContext());
                builder.setImaSdkSettings(imaSdkSettings);
                imaAdsLoader = builder
                        .buildForAdTag(advUri);
                lastAdvUrl = advUrl;
            }
            // The callbacks and listeners are registered on every call, and the loader is bound to
            // the current player before the ad source is built.
            imaAdsLoader.addCallback(videoAdPlayerCallback);
            imaAdsLoader.getAdsLoader().addAdErrorListener(adErrorListener);
            imaAdsLoader.getAdsLoader().addAdsLoadedListener(adsLoadedListener);
            imaAdsLoader.setPlayer(player);
            // The ad source wraps the content source, requests the ad tag through advUri, and uses
            // playerView as the ad view provider.
            AdsMediaSource adsMediaSource = new AdsMediaSource(mediaSource, new DataSpec(advUri), advUri, new DefaultMediaSourceFactory(mediaDataSourceFactory), imaAdsLoader, playerView);
            // A content position saved by releasePlayer is applied once and then set back to -1.
            if (contentPosition.longValue() != -1) {
                player.seekTo(contentPosition.longValue());
                contentPosition = -1L;
            }
            // resetPosition and resetState are false, so the seeks made above survive prepare.
            player.prepare(adsMediaSource, false, false);

        } else {
            player.prepare(mediaSource, false, false);
        }

        // The error flag is cleared once a prepare has been issued.
        inErrorState = false;
        updateButtonVisibilities();
    }

    /**
     * Returns "" when the URL names neither extension; .srt is tested first, so "x.vtt?f=.srt"
     * maps to SubRip.
     */
    private String getMimeTypes(String fileUrl) {
        String mimeTypes = "";
        if (fileUrl.contains(SRT_EXT)) {
            mimeTypes = MimeTypes.APPLICATION_SUBRIP;
        } else if (fileUrl.contains(VTT_EXT)) {
            mimeTypes = MimeTypes.TEXT_VTT;
        }
        return mimeTypes;
    }

    /**
     * The DRM provider lambda reads drmSessionManager when the source asks for it, and maps null
     * to DRM_UNSUPPORTED. DASH and SmoothStreaming load manifests through a factory without the
     * meter and load chunks through the metered factory.
     */
    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        int type = inferContentType(uri, overrideExtension);
        MediaItem mediaItem = MediaItem.fromUri(uri);
        DrmSessionManagerProvider drm = item -> drmSessionManager != null ? drmSessionManager : DrmSessionManager.DRM_UNSUPPORTED;
        switch (type) {
            case C.TYPE_DASH:
                Log.d("DRM", "TYPE_DASH");
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManagerProvider(drm)
                        .createMediaSource(mediaItem);
            case C.TYPE_SS:
                Log.d("DRM", "TYPE_SS");
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory),
                        buildDataSourceFactory(false))
                        .setDrmSessionManagerProvider(drm)
                        .createMediaSource(mediaItem);
            case C.TYPE_HLS:
                Log.d("DRM", "TYPE_HLS");
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(drm)
                        .createMediaSource(mediaItem);
            case C.TYPE_OTHER:
                Log.d("DRM", "TYPE_OTHER");
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .setDrmSessionManagerProvider(drm)
                        .createMediaSource(mediaItem);
            default:
                // inferContentType only returns the four handled types, so this branch is not
                // reached from this class's own inference.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * A non-empty extension such as "mp4" is tested as ".mp4"; otherwise the URI path decides.
     */
    public static int inferContentType(Uri uri, String fileExtension) {
        return TextUtils.isEmpty(fileExtension) ? inferContentType(uri)
                : inferContentType("." + fileExtension);
    }

    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        // A URI without a path counts as progressive media.
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    public static int inferContentType(String fileName) {

        // Matching is done on the lowercased name, so ".MPD" and ".mpd" both map to DASH.
        fileName = Ascii.toLowerCase(fileName);

        if (fileName.endsWith(".mpd") || fileName.contains("format=mpd")) {
            return C.TYPE_DASH;
        } else if (fileName.endsWith(".m3u8") || fileName.contains("format=m3u8")) {
            return C.TYPE_HLS;
        } else if (fileName.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        } else {
            return C.TYPE_OTHER;
        }
    }

    /**
     * Every value is read from the player before release, because the reads need a live player;
     * afterwards player, trackSelector and eventLogger are null until the next initializePlayer.
     * The media DRM is released even when no player exists.
     */
    private void releasePlayer() {
        if (player != null) {
            // Kept for the next ad prepare, where initializePlayer seeks to it.
            contentPosition = player.getContentPosition();
            shouldAutoPlay = player.getPlayWhenReady();
            updateResumePosition();

            //AKAMAI
            if (mAkaPlugin != null && isLive()) {
                mAkaPlugin.handleEnterBackground();
            }
            // The next initializePlayer seeks here through getResumePosition, so a lifecycle
            // restart continues from the same spot.
            playerPosition = player.getCurrentPosition();

            player.release();
            player = null;
            trackSelector = null;
            eventLogger = null;
            // Releases the dispatcher's state and removes it, matching the add in
            // initializePlayer.
            externalListener.release();
            removeListener(externalListener);
        }
        releaseMediaDrm();
    }

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }

    private void updateResumePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // Negative content positions are clamped to 0.
        resumePosition = Math.max(0, player.getContentPosition());
    }

    private void clearResumePosition() {
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }


    /**
     * Returns a new DataSource factory.
     *
     * @param useBandwidthMeter Whether to set {@link #BANDWIDTH_METER} as a listener to the new
     *                          DataSource factory.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        // Delegates to BaseApplication, passing the shared meter only when one is wanted; the host
        // activity's Application must be a BaseApplication.
        return ((BaseApplication) getActivity().getApplication()).buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    // Player.EventListener implementation

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // Uses the player's current groups rather than the callback argument, so the reference
        // check below sees the same array instance across calls.
        TrackGroupArray trackGroups = player.getCurrentTrackGroups();

        updateButtonVisibilities();
        if (trackGroups != lastSeenTrackGroupArray) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // Toasts appear only when a video or audio track exists but no renderer supports
                // it.
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_video);
                }
                if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    showToast(R.string.error_unsupported_audio);
                }
            }
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    /**
     * Runs in order: report to listeners, show controls at the end, set the spinner, check the
     * track button on READY, then advance the Akamai state for live streams.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        maybeReportPlayerState();

        //END STATE
        if (playbackState == Player.STATE_ENDED)
            showControls();
        if (playbackState == Player.STATE_ENDED) {
            showControls();
        }

        switch (playbackState) {
            case Player.STATE_IDLE:
                setSpinnerVisibility(false);
                break;
            case Player.STATE_BUFFERING:
                setSpinnerVisibility(true);
                break;
            case Player.STATE_READY:
                // The logger learns whether the stream is live once it is READY, when the duration
                // is known.
                if (eventLogger != null)
                    eventLogger.setLive(isLive());
                setSpinnerVisibility(false);
                checkForSubtitleAndAudio();
                break;
            case Player.STATE_ENDED:
                setSpinnerVisibility(false);
                break;
            default:
                setSpinnerVisibility(false);
                break;
        }

        updateButtonVisibilities();

        // Live-only state machine. BUFFERING from Empty opens the session (Init), from Seek is
        // ignored, and otherwise starts a rebuffer. READY with play closes the pending phase and
        // becomes Playing, while READY without play becomes Pause. For example, Empty → BUFFERING
        // → Init → READY → handlePlay → Playing, and a later BUFFERING → Rebuffer → READY →
        // handleBufferEnd.
        if (mAkaPlugin != null && isLive()) {
            switch (playbackState) {
                case Player.STATE_BUFFERING: {
                    if (currentState == AkamaiPlayerState.Seek) {
                        Log.d("Log", "Seek Buffer, Ignore this");
                    } else if (currentState == AkamaiPlayerState.Empty) {
                        currentState = AkamaiPlayerState.Init;
                        mAkaPlugin.handleSessionInit(callBackHandler, true);
                    } else {
                        currentState = AkamaiPlayerState.Rebuffer;
                        mAkaPlugin.handleBufferStart();
                    }
                }
                break;
                case Player.STATE_READY:
                    if (!playWhenReady) {
                        //Pause detection
                        mAkaPlugin.handlePause();
                        currentState = AkamaiPlayerState.Pause;
                        break;
                    }

                    // Only the phase that was open is closed, so each start call gets exactly one
                    // matching end call.
                    if (currentState == AkamaiPlayerState.Rebuffer) {
                        mAkaPlugin.handleBufferEnd();
                    } else if (currentState == AkamaiPlayerState.Pause) {
                        mAkaPlugin.handleResume(false);
                    } else if (currentState == AkamaiPlayerState.Seek) {
                        mAkaPlugin.handleSeekEnd(player.getCurrentPosition());
                    } else if (currentState == AkamaiPlayerState.Init) {
                        mAkaPlugin.handlePlay();
                        currentState = AkamaiPlayerState.Playing;
                    }
                    currentState = AkamaiPlayerState.Playing;
                    break;

                case Player.STATE_ENDED:
                    currentState = AkamaiPlayerState.End;
                    mAkaPlugin.handlePlayEnd("Play_End_Detected");
                    break;

                default:
                    Log.d("Log", "Unsupported player event, Player State =  " + currentState);
                    break;
            }
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    /**
     * An error with a message reaches Akamai only for live streams. A 403 reload stops here;
     * otherwise listeners are notified, and a behind-live-window error restarts at the default
     * position, while any other error saves the position and shows the controls.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        ExoPlaybackException e = (ExoPlaybackException) error;


        if (mAkaPlugin != null) {
            if (isLive() && e != null && (!TextUtils.isEmpty(e.getMessage()))) {
                currentState = AkamaiPlayerState.Error;
                mAkaPlugin.handleError(e.getMessage());
            }
        }

        if (checkAndReloadContent(e)) {
            return;
        }

        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;

        // Notify internal listeners
        for (Listener listener : listeners) {
            listener.onError(e);
        }

        inErrorState = true;
        // initializePlayer reuses the existing player and prepares a fresh source; with the resume
        // position cleared, playback rejoins the live window.
        if (isBehindLiveWindow(e)) {
            clearResumePosition();
            initializePlayer();
        } else {
            updateResumePosition();
            updateButtonVisibilities();
            showControls();
        }
    }

    @Override
    @SuppressWarnings("ReferenceEquality")
    public void onPositionDiscontinuity(int reason) {
        if (inErrorState) {
            // This will only occur if the user has performed a seek whilst in the error state. Update the
            // resume position so that if the user then retries, playback will resume from the position to
            // which they seeked.
            updateResumePosition();
        }

        //AKAMAI
        if (mAkaPlugin != null && currentState != AkamaiPlayerState.Init && isLive()) {
            // Every position discontinuity after Init on a live stream is reported as a seek
            // start, with no check of the reason; the next READY closes it with handleSeekEnd.
            currentState = AkamaiPlayerState.Seek;
            mAkaPlugin.handleSeekStart(player.getCurrentPosition());
        } else {
            Log.v("Log", "Android SDK instance is not created.");
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    public void onSeekProcessed() {
    }

    // User controls

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onVisibilityChange(int visibility) {
    }

    /**
     * Returns early without a player or mapped track info; nothing else follows these checks.
     */
    private void updateButtonVisibilities() {
        if (player == null) {
            return;
        }

        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            return;
        }
    }

    private void showToast(int messageId) {
        showToast(getString(messageId));
    }

    private void showToast(String message) {
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * getSourceException is valid only for TYPE_SOURCE, hence the type check first; the cause
     * chain is walked, so a BehindLiveWindowException wrapped in another exception is still found.
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException e) {
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    // Misc events

    public long getVideoDuration() {
        // Returns 0 without a player; with a player the value can be C.TIME_UNSET while the
        // duration is unknown.
        if (player == null) {
            return 0;
        }

        return player.getDuration();
    }

    public long getCurrentPosition() {
        if (player == null) {
            return 0;
        }

        return player.getCurrentPosition();
    }

    // Hide/Show controls

    public void setUseNativeMediaControls(boolean enabled) {
        this.useNativeMediaControls = enabled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Keys are handled only when native controls are on; back, escape and menu are never
        // consumed, so the activity still receives them.
        if (!useNativeMediaControls)
            return false;
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }
        return mediaController.dispatchKeyEvent(event);
    }

    /**
     * Pauses playback.
     */
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Starts playback.
     */
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    @CallSuper
    public void toggleControlsVisibility() {
        // With native controls off, the controller is kept hidden.
        if (!useNativeMediaControls) {
            mediaController.hide();
            return;
        }
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            showControls();
        }
    }

    @CallSuper
    public void showControls() {
        if (useNativeMediaControls) {
            // show(0) keeps the controller visible until it is explicitly hidden.
            mediaController.show(0);
        } else {
            mediaController.hide();
        }
    }

    public void seekTo(long milliseconds, boolean isContinues) {
        try {
            if (player != null) {
                // A false isContinues marks the final seek of a gesture, so the dispatcher is told
                // the seek ended; continuous updates skip that call. Failures are only printed.
                if (!isContinues)
                    externalListener.endSeek();
                player.seekTo(milliseconds);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected long getResumePosition() {
        // Returns playerPosition, the value initializePlayer seeks to, not the resumePosition
        // field.
        return playerPosition;
    }

    protected void setResumePosition(long position) {
        this.playerPosition = position;
    }

    public void setContentUri(String url) {
        // Unlike replaceVideo, the URL is used as is, without splitting and without releasing the
        // current player.
        contentUri = Uri.parse(url);
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void replaceVideo(String videoUrl, int videoType, String drmUrl, long seekTo) {
        // The short overloads pass null for both subtitle arguments.
        replaceVideo(videoUrl, null, null, videoType, drmUrl, seekTo);
    }

    public void replaceVideo(String videoUrl, int videoType, long seekTo, String advUrl, String drmUrl) {
        replaceVideo(videoUrl, null, null, videoType, seekTo, advUrl, drmUrl);
    }

    /**
     * Always stores the reload arguments and the seek position, but replaces content, subtitles,
     * DRM URL and type only when the first URL part changed; otherwise the same content is
     * prepared again at the new position. For "A||||||B", B plays and A is remembered; for a plain
     * "C", both parts are C.
     */
    public void replaceVideo(final String videoUrl, final String textUrl, List<Subtitle> textUrlList, final int videoType, final String drmUrl, final long seekTo) {
        // Salvataggio dei parametri per il video corrente
        videoUrlForReload = videoUrl;
        drmLicenseUrlForReload = drmUrl;
        textUrlForReload = textUrl;
        textUrlListForReload = textUrlList;
        videoTypeForReload = videoType;
        seekToForReload = seekTo;

        String[] urlArray = getSplittedUrls(videoUrl);
        Uri uri0 = Uri.parse(urlArray[0]);
        Uri uri1 = Uri.parse(urlArray[1]);

        Log.d("DRM", "url_0: " + urlArray[0]);
        Log.d("DRM", "url_1: " + urlArray[1]);

        if (!uri0.equals(mediapolisUri)) { //Check if it is Mediapolis
            // Released before the fields change, so the next initializePlayer builds a new player
            // with the new DRM settings.
            releasePlayer(); //Stop Player
            contentUri = uri1; //Set new Url
            mediapolisUri = uri0;

            this.textUrl = textUrl;
            this.textUrlList = textUrlList;
            this.drmLicenseUrl = drmUrl;
            this.contentType = videoType;
        }

        // Set after releasePlayer, which would otherwise overwrite it with the old player's
        // position; when detached, preparing waits for onStart or onResume.
        playerPosition = seekTo;
        if(isAdded()){
            preparePlayer(true);
        }
    }

    /**
     * Same as the overload above, but the ad URL is stored for reloads and is applied as advUri
     * only when the content changes.
     */
    public void replaceVideo(final String videoUrl, final String textUrl, List<Subtitle> textUrlList, final int videoType, final long seekTo, String advUrl, final String drmUrl) {
        // Salvataggio dei parametri per il video corrente
        videoUrlForReload = videoUrl;
        drmLicenseUrlForReload = drmUrl;
        textUrlForReload = textUrl;
        textUrlListForReload = textUrlList;
        videoTypeForReload = videoType;
        seekToForReload = seekTo;
        advUrlForReload = advUrl;

        String[] urlArray = getSplittedUrls(videoUrl);
        Uri uri0 = Uri.parse(urlArray[0]);
        Uri uri1 = Uri.parse(urlArray[1]);
        Uri adv = Uri.parse(advUrl);

        Log.d("DRM", "advUrl: " + advUrl);
        Log.d("DRM", "url_0: " + urlArray[0]);
        Log.d("DRM", "url_1: " + urlArray[1]);

        if (!uri0.equals(mediapolisUri)) { //Check if it is Mediapolis
            releasePlayer(); //Stop Player
            contentUri = uri1; //Set new Url
            advUri = adv;
            this.advUrl = advUrl;
            mediapolisUri = uri0;
            this.textUrl = textUrl;
            this.textUrlList = textUrlList;
            this.drmLicenseUrl = drmUrl;
            this.contentType = videoType;
        }

        // As in the other overload, the position is written after any release, and preparing
        // happens only while attached.
        playerPosition = seekTo;
        if (isAdded())
            preparePlayer(true);
    }

    @TargetApi(23)
    private boolean maybeRequestPermission() {
        if (requiresPermission(contentUri)) {
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE}, 0);
            return true;
        } else {
            return false;
        }
    }

    @TargetApi(23)
    private boolean requiresPermission(Uri uri) {
        // Permission is needed only for a local file URI on API 23+ whose read permission has not
        // been granted yet.
        return uri != null
                && Util.SDK_INT >= 23
                && Util.isLocalFileUri(uri)
                && getActivity().checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Splits on the literal six-pipe separator (Pattern.quote, since "|" is a regex
     * metacharacter): "a||||||b" gives ["a", "b"], and a URL without it gives the same URL twice.
     * Callers read indices 0 and 1.
     */
    private String[] getSplittedUrls(String videoUrl) {
        String[] urlArray;
        if (videoUrl.contains("||||||")) {
            urlArray = videoUrl.split(Pattern.quote("||||||"));
        } else {
            urlArray = new String[]{videoUrl, videoUrl}; //No Mediapolis
        }

        return urlArray;
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio);
    }

    /**
     * Hides the shutter and sets width × pixel ratio / height: 1280×720 at ratio 1.0 gives about
     * 1.778, and a height of 0 falls back to 1. Listeners receive the raw values.
     */
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        shutterView.setVisibility(View.GONE);
        videoFrame.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);

        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    public PlayerListenerDispatcher getListenerAdapter() {
        return externalListener;
    }


    public void resumePlayer() {
        preparePlayer(true);
    }

    public void tooglePlayPause() {
        if (player != null) {
            // Flips playWhenReady; has no effect while no player exists.
            if (player.getPlayWhenReady()) {
                player.setPlayWhenReady(false);
            } else {
                player.setPlayWhenReady(true);
            }
        }
    }

    public void setEnableBackgroundAudio(boolean enableBackgroundAudio) {
        this.enableBackgroundAudio = enableBackgroundAudio;
    }

    private void setSpinnerVisibility(boolean shown) {
        // The spinner shows only when it is requested and native spinners are enabled.
        spinner.setVisibility(useNativeSpinner && shown ? View.VISIBLE : View.GONE);
    }

    /**
     * @param useNativeSpinner Imposta se utilizzare lo spinner di default
     */
    public void setUseNativeSpinner(boolean useNativeSpinner) {
        this.useNativeSpinner = useNativeSpinner;
        // Enabling the spinner shows it immediately, even when nothing is buffering; disabling
        // hides it.
        setSpinnerVisibility(useNativeSpinner);
    }

    // SurfaceHolder.Callback implementation

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // These surface callbacks act only while a player exists; a surface created before the
            // player is not attached later by this code.
            player.setVideoSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            player.clearVideoSurface();
        }
    }

    // Listener methods

    public boolean isPlaying() {
        // True whenever playWhenReady is set, including while buffering or after the end.
        return player != null && player.getPlayWhenReady();
    }

    public long getBufferedPosition() {
        if (player == null)
            return 0L;
        return player.getBufferedPosition();
    }

    public long getBufferedPercentage() {
        if (player == null)
            return 0L;
        return player.getBufferedPercentage();
    }

    /**
     * Notifies listeners only when playWhenReady or the playback state differs from the last
     * reported pair, then stores the new pair.
     */
    private void maybeReportPlayerState() {
        if (player != null) {
            boolean playWhenReady = player.getPlayWhenReady();
            int playbackState = player.getPlaybackState();
            if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
                for (Listener listener : listeners) {
                    listener.onStateChanged(playWhenReady, playbackState);
                }
                lastReportedPlayWhenReady = playWhenReady;
                lastReportedPlaybackState = playbackState;
            }
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * On API 19+ the user's system caption style and font scale are applied; older levels use the
     * default style at scale 1.0.
     */
    private void configureSubtitleView() {
        float scale;
        CaptionStyleCompat style;
        if (Util.SDK_INT >= 19) {
            style = getUserCaptionStyleV19();
            scale = getUserCaptionFontScaleV19();
        } else {
            style = CaptionStyleCompat.DEFAULT;
            scale = 1.0f;
        }
        subtitleView.setStyle(style);
        subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * scale);
    }

    @TargetApi(19)
    private float getUserCaptionFontScaleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return captioningManager.getFontScale();
    }

    @TargetApi(19)
    private CaptionStyleCompat getUserCaptionStyleV19() {
        CaptioningManager captioningManager =
                (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);
        return CaptionStyleCompat.createFromCaptionStyle(captioningManager.getUserStyle());
    }

    /**
     * Captions can be on only when subtitle sources exist; with none, a true argument still turns
     * them off. Needs non-null player and trackSelector.
     */
    public void setCaptionEnabled(boolean isChecked) {
        if (isChecked)
            if (!TextUtils.isEmpty(textUrl) || (textUrlList != null && !textUrlList.isEmpty()))
                captionEnabled = true;
            else
                captionEnabled = false;
        else
            captionEnabled = false;

        // The first renderer of text type is the one that gets enabled or disabled.
        int textRenderer = C.INDEX_UNSET;
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                textRenderer = i;
                break;
            }
        }

        // No text renderer found: fall back to renderer index 3
        if (textRenderer == C.INDEX_UNSET) {
            textRenderer = 3;
        }

        // A fresh builder starts from default parameters and clears overrides, so choices made
        // earlier in the track dialog are dropped.
        DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder();
        builder.setRendererDisabled(textRenderer, !captionEnabled);
        builder.clearSelectionOverrides();
        trackSelector.setParameters(builder);
    }

    public boolean isPlayerNull() {
        return this.player == null;
    }

    public SimpleExoPlayer getPlayer() {
        return this.player;
    }

    public void setImaAdCallback(ImaAdCallback imaAdCallback) {
        this.imaAdCallback = imaAdCallback;
    }

    public void setVolumeCallBack(VolumeCallBack volumeCallBack) {
        this.volumeCallBack = volumeCallBack;
    }

    /**
     * Implemented by the host to follow IMA ad playback; the playback callbacks and the ad error
     * listener below invoke it when it is set.
     */
    public interface ImaAdCallback {
        public void onImaAdPlay();

        public void onImaAdPause();

        public void onImaResume();

        public void onImaEnded();

        public void onImaError();
    }

    /**
     * Bridges IMA playback events to imaAdCallback and to the Akamai plugin; onPlay sends the ad
     * classification before reporting the ad start.
     */
    private VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback = new VideoAdPlayer.VideoAdPlayerCallback() {
        @Override
        public void onPlay() {
            Log.d("DFP", "VideoAdPlayerCallback - onPlay");
            if (imaAdCallback != null) {
                imaAdCallback.onImaAdPlay();
            }
            if (mAkaPlugin != null) {
                akamaiAdvSetInfo();
                mAkaPlugin.handleAdStarted();
            }
        }

        @Override
        public void onVolumeChanged(int i) {
            Log.d("DFP", "VideoAdPlayerCallback - onVolumeChanged");
        }

        @Override
        public void onPause() {
            Log.d("DFP", "VideoAdPlayerCallback - onPause");
            if (imaAdCallback != null) {
                imaAdCallback.onImaAdPause();
            }
            if (mAkaPlugin != null) {
                mAkaPlugin.handleAdStopped();
            }
        }

        @Override
        public void onResume() {
            Log.d("DFP", "VideoAdPlayerCallback - onResume");
            if (imaAdCallback != null) {
                imaAdCallback.onImaResume();
            }
        }

        @Override
        public void onEnded() {
            Log.d("DFP", "VideoAdPlayerCallback - onEnded");
            if (imaAdCallback != null) {
                imaAdCallback.onImaEnded();
            }
            if (mAkaPlugin != null) {
                mAkaPlugin.handleAdComplete();
            }
        }

        @Override
        public void onError() {
            Log.d("DFP", "VideoAdPlayerCallback - onError");
            if (imaAdCallback != null) {
                imaAdCallback.onImaError();
            }
            if (mAkaPlugin != null) {
                mAkaPlugin.handleAdError(new HashMap<String, String>());
            }
        }

        @Override
        public void onLoaded() {
            Log.d("DFP", "VideoAdPlayerCallback - onLoaded");
        }

        // Reads ad position from period 0: group time 0 means preroll, C.TIME_END_OF_SOURCE means
        // postroll, and anything else is midroll. The duration is converted from µs to ms, so
        // 15,000,000 µs is sent as "15000". Out-of-range or unset group indices send nothing.
        private void akamaiAdvSetInfo() {
            try {
                if (player != null && player.getCurrentTimeline() != null && player.getCurrentTimeline().getPeriodCount() > 0) {
                    Timeline.Period period = player.getCurrentTimeline().getPeriod(0, new Timeline.Period());

                    int adGroupCount = period.getAdGroupCount();
                    int currentAdGroupIndex = player.getCurrentAdGroupIndex();
                    int currentAdIndexInAdGroup = player.getCurrentAdIndexInAdGroup();

                    if (currentAdGroupIndex == C.INDEX_UNSET || currentAdGroupIndex >= adGroupCount) {
                        return;
                    }

                    long adGroupTimeUs = period.getAdGroupTimeUs(currentAdGroupIndex);
                    long adDurationMs = period.getAdDurationUs(currentAdGroupIndex, currentAdIndexInAdGroup) / (1000);
                    if (adGroupTimeUs == 0) {
                        setAkamaiADVInfo("preroll", Long.toString(adDurationMs), "dfp");
                    } else if (adGroupTimeUs == C.TIME_END_OF_SOURCE) {
                        setAkamaiADVInfo("postroll", Long.toString(adDurationMs), "dfp");
                    } else {
                        setAkamaiADVInfo("midroll", Long.toString(adDurationMs), "dfp");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * IMA load errors reach the host only through onImaError; Akamai is not told.
     */
    private AdErrorEvent.AdErrorListener adErrorListener = new AdErrorEvent.AdErrorListener() {
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            Log.d("DFP", "onAdError - Error: " + adErrorEvent.getError());
            if (imaAdCallback != null) {
                imaAdCallback.onImaError();
            }
        }
    };

    private AdsLoader.AdsLoadedListener adsLoadedListener = new AdsLoader.AdsLoadedListener() {
        @Override
        public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
            Log.d("DFP", "AdsLoader.AdsLoadedListener - adsLoadedListener");
        }
    };

    /**
     * Marks the content as DRM, releases any earlier media DRM, then opens a new one for the
     * scheme. The license URL's query parameters become key request parameters: a URL ending in
     * ?token=abc&id=1 yields {token=abc, id=1}. The true argument makes the callback always use
     * this license URL.
     */
    private DefaultDrmSessionManager buildDrmSessionManagerV18(
            UUID uuid, String licenseUrl, boolean multiSession) throws UnsupportedDrmException {


        Log.d("DRM", "drmLicenseUrl: " + licenseUrl);
        if (licenseUrl != null && !TextUtils.isEmpty(licenseUrl)) {
            isDrm = true;
        }

        HttpDataSource.Factory licenseDataSourceFactory = buildHttpDataSourceFactory();
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(licenseUrl, true, licenseDataSourceFactory);

        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);

        // The license URL query parameters are sent as optional key request parameters
        Uri drmUrl = !TextUtils.isEmpty(licenseUrl) ? Uri.parse(licenseUrl) : null;
        HashMap<String, String> optionalKeyRequestParameters = null;
        if (drmUrl != null && !drmUrl.getQueryParameterNames().isEmpty()) {
            optionalKeyRequestParameters = new HashMap<>();

            for (String key : drmUrl.getQueryParameterNames()) {
                optionalKeyRequestParameters.put(key, drmUrl.getQueryParameter(key));
            }
        }


        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, new ExoMediaDrm.AppManagedProvider(mediaDrm))
                .setKeyRequestParameters(optionalKeyRequestParameters).setMultiSession(multiSession).build(drmCallback);
    }

    /**
     * Returns a new {@link HttpDataSource.Factory}.
     *
     * @return A new HttpDataSource factory.
     */
    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Uses the agent from setUserAgent; before that call the agent is null.
        return new DefaultHttpDataSource.Factory().setUserAgent(userAgent);
    }


    public static PlayerActivityRefactoring getInstance() {
        return playerActivity;
    }

    public long getPlayerPosition() {
        return playerPosition;
    }

    /**
     * Acts only while attached and only on a source error whose message contains "403". It resumes
     * at the stored seek position, or at the current position for a seekable live window past 0.
     * Clearing the URL makes replaceVideo swap content, an ad that was playing before pause has
     * its loader dropped, and the overload matching the stored ad URL is replayed. Other error
     * types make getSourceException throw, which the catch turns into false.
     */
    private boolean checkAndReloadContent(ExoPlaybackException e) {
        if (isAdded() == false)
            return false;

        try {
            if (!TextUtils.isEmpty(e.getSourceException().getMessage()) && e.getSourceException().getMessage().contains("403")) {
                long pos = seekToForReload;

                if ((player.isCurrentWindowSeekable() && player.isCurrentWindowDynamic()) && player != null && player.getCurrentPosition() > 0)
                    pos = player.getCurrentPosition();

                // Forzo il reload
                mediapolisUri = null;

                if (isPlayingAdBeforeBkg) {
                    if (playerView != null && playerView.getOverlayFrameLayout() != null) {
                        playerView.getOverlayFrameLayout().removeAllViews();
                    }
                    imaAdsLoader.release();
                    imaAdsLoader = null;
                }
                // Resume della riproduzione a fine advert
                if (imaAdCallback != null) {
                    imaAdCallback.onImaEnded();
                }
                Log.d("Mediapolis", "RELOAD after 403");
                if (TextUtils.isEmpty(advUrlForReload)) {
                    replaceVideo(videoUrlForReload, textUrlForReload, textUrlListForReload, videoTypeForReload, drmLicenseUrlForReload, pos);
                } else {
                    replaceVideo(videoUrlForReload, textUrlForReload, textUrlListForReload, videoTypeForReload, pos, advUrlForReload, drmLicenseUrlForReload);
                }
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return false;
    }

    public void resetImaAdsOverlayFrameLayout() {
        // Removes views left in the ad overlay, such as IMA's, from the player view.
        if (playerView != null && playerView.getOverlayFrameLayout() != null) {
            playerView.getOverlayFrameLayout().removeAllViews();
        }
    }

    /**
     * Akamai
     */

    public class AkamaiInfo {
        private String title;
        private String uid;
        private String akamaiAnalyticsKey;
        private String akamaiPlatform;

        /**
         * Inner, non-static class, so an instance needs an enclosing fragment; initializePlayer
         * reads uid, title, key and platform from akamaiInfo for live streams.
         */
        public AkamaiInfo(String title, String uid, String akamaiAnalyticsKey, String akamaiPlatform) {
            this.title = title;
            this.uid = uid;
            this.akamaiAnalyticsKey = akamaiAnalyticsKey;
            this.akamaiPlatform = akamaiPlatform;
        }
    }

    /**
     * Beacon configuration that the Akamai plugin loads when it is created.
     */
    private final String AKAMAI_CONFIG_URL = "http://ma688-r.analytics.edgesuite.net/config/beacon-8001.xml";


    private static final String ITALIAN_LANGUAGE = "it";


    private void initAkamaiAnalytics() {
        // A new plugin with every call; the previous one is simply replaced.
        mAkaPlugin = new AnalyticsPlugin(getContext().getApplicationContext(), AKAMAI_CONFIG_URL);
    }

    public enum AdvType {
        dfp, adagio, none
    }

    /**
     * Phases of the Akamai session; onPlayerStateChanged uses them to pair start and end calls.
     */
    private enum AkamaiPlayerState {
        Empty,
        Init,
        Playing,
        Pause,
        Rebuffer,
        Seek,
        End,
        Error
    }

    /**
     * These statistics delegate to eventLogger, which is null before the first player is built and
     * after releasePlayer, so callers need a live player.
     */
    public float fps() {

        return eventLogger.fps();
    }

    public int frameDropped() {
        return eventLogger.frameDropped();
    }

    public String videoSize() {
        return eventLogger.videoSize();
    }

    public long bytesDownloaded() {
        return eventLogger.bytesDownloaded();
    }

    public String getVideoUrl() {
        // Returns the first part of the last replaceVideo URL; it needs a prior replaceVideo call.
        return getSplittedUrls(videoUrlForReload)[0];
    }

    private boolean isLive() {
        if (this.player != null) {
            // Live means a dynamic window or an unknown duration.
            return this.player.isCurrentWindowDynamic() || this.player.getDuration() == C.TIME_UNSET;
        }
        return false;
    }


    private void setAkamaiADVInfo(String ad, String length, String server) {
        // Sends ad type, duration in ms and server name as one map; nothing is sent without a
        // plugin.
        if (mAkaPlugin != null) {
            HashMap<String, String> adInfo = new HashMap<>();
            adInfo.put("adTitle", ad);
            adInfo.put("adDuration", length);
            adInfo.put("adServer", server);
            mAkaPlugin.handleAdLoaded(adInfo);
        }
    }

    public Pair<android.app.Dialog, SparseArray<SubAndAudioTrackSelectionView>> getDialogPair() {
        return dialogPair;
    }

    /**
     * Called when the track dialog closes: unchecks the button, refreshes the host's volume state,
     * and on phones restores sensor orientation when a different one is set.
     */
    @Override
    public void onDismiss() {
        if (btnAvailableTracks != null)
            btnAvailableTracks.setChecked(false);
        if (volumeCallBack != null)
            volumeCallBack.refreshVolumeState();
        if (getActivity() != null && getActivity().getResources().getBoolean(R.bool.isSmartphone))
            if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR)
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void refreshTrackAvailability() {
        // Recomputes the button visibility after the dialog may have changed the tracks.
        checkForSubtitleAndAudio();
    }


    public class SubtitleListener implements Player.Listener {
        @Override
        public void onCues(CueGroup cueGroup) {
            if (subtitleView != null) {
                // Cues go straight to the custom SubtitleView; nothing is rendered while that view
                // is null.
                subtitleView.setCues(cueGroup.cues);
            }
        }
    }

    public interface RendererBuilder {
        void buildRenderers(SimpleExoPlayer player);

        void cancel();
    }

    /**
     * Field initializers run before the constructor body, so the dispatcher exists before any
     * lifecycle callback despite its position.
     */
    private final PlayerListenerDispatcher externalListener = new PlayerListenerDispatcher();

    public boolean isDrm() {
        return isDrm;
    }

    /**
     * {@link MediaController} that handles fast-forward and rewind key events.
     */
    private static final class KeyCompatibleMediaController extends MediaController {

        /**
         * Captured in setMediaPlayer; dispatchKeyEvent seeks through it.
         */
        private MediaController.MediaPlayerControl playerControl;

        public KeyCompatibleMediaController(Context context) {
            super(context);
        }

        @Override
        public void setMediaPlayer(MediaController.MediaPlayerControl playerControl) {
            super.setMediaPlayer(playerControl);
            this.playerControl = playerControl;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Media fast-forward and rewind move 15 s forward and 5 s back. Both key actions are
            // consumed, but only the key-down seeks.
            Integer keyCode = event.getKeyCode();
            if (playerControl.canSeekForward() && keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // For example, at 40 s fast-forward seeks to 55 s and rewind seeks to 35 s.
                    playerControl.seekTo(playerControl.getCurrentPosition() + 15000); // milliseconds
                    show();
                }
                return true;
            } else if (playerControl.canSeekBackward() && keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    playerControl.seekTo(playerControl.getCurrentPosition() - 5000); // milliseconds
                    show();
                }
                return true;
            }

            // Keys other than fast-forward and rewind, or a direction in which seeking is not
            // allowed, get the default MediaController handling.
            return super.dispatchKeyEvent(event);
        }
    }

    public interface VolumeCallBack {
        /**
         * Called by onDismiss so the host can refresh its volume display after the track dialog
         * closes.
         */
        void refreshVolumeState();
    }

}
