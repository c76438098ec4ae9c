/*
 * Loads a movie item's or channel's playlist into a TV player fragment, plays it, and reports each
 * playback change to ComscoreManager analytics. setMovieItem asks for the playlist, builds a
 * RaiPlaylistManager from the response and starts its first item. The player listener set up in
 * onViewCreated then refreshes current, currentIndex and the static midrollIndex each time an item
 * starts. Pause, seek, ad skip, buffering and app background or foreground each send a matching
 * event, using the last position that controlsListener stores in playerPos. sendComscorePlay and
 * tooglePlayPause read the playlist size without a null check, so they need the playlist response
 * to have arrived first.
 */
package it.evrinex.playrai.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.tordevel.android.exoplayer.demo.ControlsManager;
import com.caldalin.webtrekksdk.CaldaLinFacade;

import it.evrinex.advertising.Advertising;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.advertising.Preroll;
import it.evrinex.fragments.PlayerFragmentWithPlaylistWithoutFocus;
import it.evrinex.media.exo.PlayerListenerAdapter;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.activity.HomeActivityForTv;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.event.OnBackgroundListener;
import it.evrinex.playrai.event.DradeLixCaldaLinPlaylistBuilder;
import it.evrinex.playrai.media.RaiPlaylistManager;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.palimpsest.Live;
import it.evrinex.playrai.util.ComscoreManager;
import it.evrinex.playrai.util.RaiListenerAdapter;
import it.evrinex.util.ListenerAdapter;

/**
 * requestVisibleBehind, used in onPause and onDestroyView, only exists from API 21, which is
 * Lollipop.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PlayraiPlayerFragmentForTv extends PlayerFragmentWithPlaylistWithoutFocus<RaiConnectivityManager> implements Live.Listener, ControlsManager.OnSeekListener, OnBackgroundListener {

    private PlaylistItem current;
    private Live live;
    private PlayRaiMovieItem movieItem;
    /**
     * Static, so it is shared by every instance; onPlayerStateChanged sets it true only while
     * ExoPlayer is buffering.
     */
    public static boolean isBuffering;
    /**
     * Static count of midrolls started. It goes up whenever a Midroll becomes current, and a
     * preroll or postroll play event resets it to 0.
     */
    public static int midrollIndex;
    /**
     * One-based position of the current item, so playlist index 0 is reported as 1.
     */
    private int currentIndex = 1;
    /**
     * Cleared by the first onPause, so the onResume that follows the first creation skips
     * refreshCaldalinForLive.
     */
    private boolean isFirstTime = true;
    /**
     * True from onAppForeground until the next sendComscorePlay, which passes it on and then
     * clears it.
     */
    private boolean comesFromBackGround = false;
    /**
     * Set after onAppForeground has already sent a play event, so the next onVideoStarted does not
     * send a second one.
     */
    private boolean foregroundPlaySent = false;
    /**
     * Last position reported by the controls tick; it stays 0 until the first tick.
     */
    private long playerPos = 0;
    /**
     * Starts true, so the first seekTo sends a pause event. onVideoSeek arms it again, giving one
     * pause and one play event per seek.
     */
    private boolean isSeeking = true;

    public PlayraiPlayerFragmentForTv() {
        super();
        // Playback is driven through ControlsManager rather than native controls, which is why
        // controlsListener is registered in onViewCreated.
        setUseNativeMediaControls(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((VideoFragmentForTv) getParentFragment()).getPlaybackOverlayFragment().addListenersToPlayer(this);
        getControlsManager().addListener(controlsListener);
        getListenerAdapter().add(new PlayerListenerAdapter() {
            @Override
            public void onVideoStarted() {
                HomeActivityForTv.isVideoPlaying = true;
                current = getPlaylistManager().getCurrent();
                currentIndex = getPlaylistManager().getIndex() + 1;

                // The new current item is checked here, so each midroll start adds one to the
                // shared count.
                if (getPlaylistManager().getCurrent() instanceof Midroll) {
                    midrollIndex++;
                }
                if (!foregroundPlaySent) {
                    sendComscorePlay();
                }
                // Clearing the flag here means it suppresses only the single start that follows a
                // foreground event.
                foregroundPlaySent = false;
            }

            @Override
            public void onVideoFinished() {
                super.onVideoFinished();
                HomeActivityForTv.isVideoPlaying = false;
                ComscoreManager.sendEndEvent();
            }

            @Override
            public void onVideoPaused() {
                super.onVideoPaused();
                HomeActivityForTv.isVideoPlaying = false;
                // The live flag is true only for live content that is not an advert, so a paused
                // ad is always reported as non-live.
                ComscoreManager.sendPauseEvent(isLive() && !(current instanceof Advertising), playerPos);
            }

            @Override
            public void onVideoSeek() {
                super.onVideoSeek();
                isSeeking = true;
                // A completed seek counts as playback resuming, so a play event is sent with the
                // refreshed flag.
                sendComscorePlay();
            }

            @Override
            public void onVideoResumed() {
                super.onVideoResumed();
                HomeActivityForTv.isVideoPlaying = true;
            }
        });
    }

    @Override
    protected View.OnClickListener getAdvSkipListener() {
        return super.getAdvSkipListener();
    }

    /**
     * Starts two asynchronous requests. A Channel also fetches its Live and registers for changes,
     * and onDestroyView unregisters it. The playlist manager exists only once the playlist
     * response arrives, which then plays its first item; getCurrentPlayListItem returns null
     * before that.
     */
    public void setMovieItem(final PlayRaiMovieItem movieItem) {
        this.movieItem = movieItem;
        if (movieItem instanceof Channel) {
            getConnectivityManager().getLive((Channel) movieItem, new ListenerAdapter<Live>(getClass()) {
                @Override
                public void onResponse(Live live) {
                    PlayraiPlayerFragmentForTv.this.live = live;
                    PlayraiPlayerFragmentForTv.this.live.addListener(PlayraiPlayerFragmentForTv.this);
                }
            });
        }
        // The ad type is set before the playlist request so it is already in place when the first
        // item plays.
        advActive = AdvType.adagio;
        getConnectivityManager().getPlaylist(movieItem, new ListenerAdapter<Playlist>(getClass()) {
            @Override
            public void onResponse(Playlist playlist) {
                setPlaylistManager(new RaiPlaylistManager(movieItem, playlist));
                // Plays the first item before analytics is initialised and before current and
                // currentIndex are read.
                switchToNextVideo();
                ComscoreManager.initStreamingAnalytics();
                current = getPlaylistManager().getCurrent();
                currentIndex = getPlaylistManager().getIndex() + 1;
                if (getPlaylistManager().getCurrent() instanceof Midroll) {
                    midrollIndex++;
                }
            }
        });
    }

    public PlaylistItem getCurrentPlayListItem() {
        // Returns null until the playlist response has created the manager.
        return getPlaylistManager() != null ? getPlaylistManager().getCurrent() : null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        PlaylistItem item = getCurrentPlayListItem();
        isFirstTime = false;
        // Asks to keep the video visible behind another activity only when real content is
        // playing; adverts and the no-item case release the request.
        if (isPlaying() &&
                item != null &&
                !item.isAdvertising()) {
            getActivity().requestVisibleBehind(true);
        } else {
            getActivity().requestVisibleBehind(false);
        }
        super.onPause();
    }

    /**
     * Only onTick has a body. It records the position that every analytics event sends.
     */
    private final ControlsManager.Listener controlsListener = new ControlsManager.Listener() {
        @Override
        public void onHideControls() {
        }

        @Override
        public void onShowControls() {
        }

        @Override
        public void onTick(long playerPos, long totalSeekLen) {
            PlayraiPlayerFragmentForTv.this.playerPos = playerPos;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the visible-behind request made in onPause, then ends the analytics session with
        // the last known position.
        getActivity().requestVisibleBehind(false);
        if (live != null) {
            live.removeListener(this);
        }
        ComscoreManager.sendEndEvent(playerPos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPlaylistEnded() {
        // The parent fragment must implement OnPlayListEndedListener, or the cast on the next line
        // throws.
        super.onPlaylistEnded();
        ((OnPlayListEndedListener) getParentFragment()).onPlayListEnded();
    }

    @Override
    public void onLiveChange(Live live) {
        // Keeps the newest Live pushed by the listener that setMovieItem registered.
        this.live = live;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshCaldalinForLive();
    }

    /**
     * Runs only after a pause has happened and only for live content. It fetches the live playlist
     * again and wraps it for Caldalin when an activity is still attached.
     */
    private void refreshCaldalinForLive() {
        // Both checks are needed: at least one pause must have happened and a Live must have been
        // received.
        if (!isFirstTime && live != null) {
            getConnectivityManager().getPlaylist(live, new RaiListenerAdapter<Playlist>(getClass(), getContext()) {
                @Override
                public void onResponse(Playlist playlist) {
                    if (getActivity() != null) {
                        final CaldaLinFacade facade = new CaldaLinFacade(getActivity().getApplication(), DradeLixCaldaLinPlaylistBuilder.class);
                        facade.wrap(live, playlist);
                    }
                    // Runs even when no activity is attached and needs the playlist manager to
                    // exist already.
                    current = getPlaylistManager().getCurrent();
                    currentIndex = getPlaylistManager().getIndex() + 1;
                    if (getPlaylistManager().getCurrent() instanceof Midroll) {
                        midrollIndex++;
                    }
                }
            });
        }
    }

    @Override
    public void seekTo(long position, boolean fromUser) {
        super.seekTo(position, fromUser);
        // After the first call the flag stays false until onVideoSeek sets it again, so repeated
        // seekTo calls send only one pause event.
        if (isSeeking) {
            isSeeking = false;
            ComscoreManager.sendPauseEvent(isLive() && !(current instanceof Advertising), playerPos);
        }
    }

    public boolean isLive() {
        // Any of the three conditions marks the content as live, even before the Live response has
        // arrived.
        return live != null || movieItem instanceof Channel || movieItem instanceof Live;
    }

    @Override
    public void tooglePlayPause() {
        super.tooglePlayPause();
        // Sends an event only when the toggle leaves the player playing; pausing is reported
        // through onVideoPaused instead.
        if (isPlaying()) {
            ComscoreManager.sendPlayEvent(isLive(), null, null, movieItem, playerPos, getPlaylistManager().getPlaylist().size(), currentIndex, comesFromBackGround);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Reset on every state change so the flag is true only while the buffering state is
        // current.
        isBuffering = false;
        super.onPlayerStateChanged(playWhenReady, playbackState);
        // Buffer start and stop are reported in pairs: buffering starts the count and the ready
        // state stops it.
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            ComscoreManager.getStreamingAnalytics().notifyBufferStart();
            isBuffering = true;
        } else if (playbackState == ExoPlayer.STATE_READY) {
            ComscoreManager.getStreamingAnalytics().notifyBufferStop();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    public boolean isCurrentNull() {
        return current == null;
    }

    @Override
    protected void onAdvSkip() {
        super.onAdvSkip();
        // Reports the skip with the position reached before the skip.
        ComscoreManager.sendSkipAvdEvent(playerPos);
    }

    @Override
    public void onAppBackground() {
        // Sends a pause event on going to the background, and clears the flag so that only a later
        // foreground can set it.
        comesFromBackGround = false;
        ComscoreManager.sendPauseEvent(isLive() && !(current instanceof Advertising), playerPos);
    }

    @Override
    public void onAppForeground() {
        comesFromBackGround = true;
        // The play event is sent with the flag true; sendComscorePlay then clears the flag and the
        // next line stops onVideoStarted from sending a duplicate.
        sendComscorePlay();
        foregroundPlaySent = true;
    }

    /**
     * Chooses the event label from the class of the current item. Preroll and postroll also reset
     * the midroll count. An Advertising item that is none of the three sends nothing. Content
     * sends no label and passes the Live when one is known, else the movie item.
     */
    private void sendComscorePlay() {
        // Needs the playlist manager to exist; this is read before any branch is taken.
        final int size = getPlaylistManager().getPlaylist().size();
        if (current instanceof Advertising) {
            if (current instanceof Preroll) {
                midrollIndex = 0;
                ComscoreManager.sendPlayEvent(isLive(), "preroll", current, movieItem, playerPos, size, currentIndex, comesFromBackGround);
            } else if (current instanceof Midroll) {
                ComscoreManager.sendPlayEvent(isLive(), "midroll", current, movieItem, playerPos, size, currentIndex, comesFromBackGround);
            } else if (current instanceof Postroll) {
                midrollIndex = 0;
                ComscoreManager.sendPlayEvent(isLive(), "postroll", current, movieItem, playerPos, size, currentIndex, comesFromBackGround);
            }
        } else {
            ComscoreManager.sendPlayEvent(isLive(), null, null, live == null? movieItem : live, playerPos, size, currentIndex, comesFromBackGround);
        }
        comesFromBackGround = false;
    }

    public interface OnPlayListEndedListener {
        void onPlayListEnded();
    }

    @Override
    public void onStop() {
        super.onStop();
        HomeActivityForTv.isVideoPlaying = false;
        // Stops the application SDK every time the fragment stops, not only when it is destroyed.
        Application.getInstance().getAppSdk().stop();
    }
}
