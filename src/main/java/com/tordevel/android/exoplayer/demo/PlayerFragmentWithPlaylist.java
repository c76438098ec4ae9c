/*
 * Adds playlist handling to the player fragment. Finished, skipped or ended items advance through
 * switchToNextVideo, switchVideo, onSwitchToNextVideo and goToNextVideo, which hands URLs to
 * replaceVideo. Positions are saved to the media session store on stop, seek and switch, but only
 * for media longer than five minutes, and restored when an item starts unless it is live. A zero
 * date recorded when a video starts maps wall-clock times for highlights and "now" onto player
 * positions. setPlaylistManager uses the AdvManager created in onViewCreated, so it must be called
 * after the view exists.
 */
package com.tordevel.android.exoplayer.demo;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;

import it.evrinex.BaseApplication;
import it.evrinex.advertising.Midroll;
import it.evrinex.advertising.Postroll;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.events.TrackingManager;
import it.evrinex.media.MediaFormatHelper;
import it.evrinex.media.PlaylistManager;
import it.evrinex.media.exo.PlayerListener;
import it.evrinex.media.exo.PlayerListenerAdapter;
import it.evrinex.media.model.LocalMovieItem;
import it.evrinex.media.model.MovieCategory;
import it.evrinex.media.model.MovieItem;
import it.evrinex.media.model.Playlist;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.Video;
import it.evrinex.media.model.VideoPart;
import it.evrinex.model.Highlight;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.util.Logger;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PlayerFragmentWithPlaylist<T extends ConnectivityManager> extends PlayerFragment<T> {


    private PlaylistManager playlistManager;
    /**
     * Wall-clock milliseconds, from the connectivity manager's clock, that correspond to player
     * position 0 of the current video.
     */
    private long videoZeroDate;
    private boolean restoreFromPlayerPosition = true;
    private AdvManager advManager;
    private TrackingManager trackingManager;
    /**
     * Public; inside this class it is only read, to destroy it in onDestroyView.
     */
    public TrackingManager trackingManagerForDfp;
    /**
     * Pause always pauses. Play resumes only when a playlist exists and the current item is not a
     * Video.
     */
    private final PhoneManager phoneManager = new PhoneManager() {
        @Override
        protected void pause() {
            PlayerFragmentWithPlaylist.this.pause();
        }

        @Override
        protected void play() {
            if (getPlaylistManager() != null && !(getPlaylistManager().getCurrent() instanceof Video)) {
                PlayerFragmentWithPlaylist.this.play();
            }
        }
    };
    private final PlayerListener playerListener = new PlayerListenerAdapter() {

        @Override
        public void onVideoStarted() {
            Logger.debug("Position onVideoStarted:" +  getCurrentPosition());
            // Example: a clock time of 10:00:05.000 at position 5000 ms gives a zero date of
            // 10:00:00.000.
            videoZeroDate = getConnectivityManager().currentTimeMillis() - getCurrentPosition();
            Logger.debug("VideoZeroDate: " + new Date(videoZeroDate));
            PlaylistItem item = getPlaylistManager().getCurrent();
            if (item instanceof VideoPart) {
                VideoPart videoPart = (VideoPart) item;
                // Integer.MAX_VALUE marks an open-ended part. When the part's end reaches the real
                // duration, every item after the current index except Postrolls is removed.
                // Removal goes from the last index down, so lower indexes stay valid; with size 5
                // and index 2, indexes 4 and 3 are checked.
                if (videoPart.getEnd() != Integer.MAX_VALUE) {
                    if(videoPart.getEnd() >= getVideoDuration())  {
                        int currentIdx = getPlaylistManager().getIndex();
                        for (int cnt = getPlaylistManager().size() - 1; cnt != currentIdx; cnt--) {
                            if (!(getPlaylistManager().getPlaylist().get(cnt) instanceof Postroll)) {
                                getPlaylistManager().getPlaylist().remove(cnt);
                            }
                        }

                        getPlaylistManager().refreshAdvertisingDurations();
                    }
                }
            }
        }

        @Override
        public void onVideoFinished() {
            // Dropping the stored session means this item starts from zero next time.
            BaseApplication.getMediaSessionStore().removeSession(playlistManager.getCurrent());
            switchToNextVideo();
        }
    };
    private final ControlsManager.Listener controlsListener = new ControlsManager.Listener() {
        @Override
        public void onShowControls() {

        }

        @Override
        public void onHideControls() {

        }

        // Ends a VideoPart at its end mark, but not while the user is dragging the seek bar. For
        // example, with end 60000 a tick at 60200 switches to the next item.
        @Override
        public void onTick(long currentTime, long totalTime) {
            /*
             * Controllo di stop al fine video
             */
            if (!getControlsManager().isSeeking() && playlistManager != null && getPlaylistManager().getCurrent() instanceof VideoPart) {

                if (currentTime > ((VideoPart) getPlaylistManager().getCurrent()).getEnd()) {
                    switchToNextVideo();
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player listener is registered before AdvManager is built on the same listener
        // adapter and controls manager.
        getListenerAdapter().add(playerListener);
        advManager = new AdvManager(getControlsManager(), getListenerAdapter());
        getControlsManager().addListener(controlsListener);
        phoneManager.start();
    }

    public AdvManager getAdvManager() {
        return advManager;
    }

    protected final void switchToNextVideo() {
        // The position is saved first, while the player still reflects the outgoing item. next()
        // is then called until switchVideo accepts an item; a null item ends the playlist.
        saveLastPlaybackPosition();

        while (true) {
            final PlaylistItem item = playlistManager.next();
            if (item == null) {
                break;
            }

            if (switchVideo(item)) {
                return;
            }
        }
        onPlaylistEnded();
    }

    protected void onPlaylistEnded() {
    }

    /**
     * Requires setPlaylistManager to have been called.
     */
    public int size() {
        return playlistManager.size();
    }

    /**
     * Returns true when playback started or an empty Midroll was auto-skipped. Inactive items, and
     * active non-Midroll items without a URL, return false so the caller moves on. In adagio ad
     * mode the old tracking manager is detached first, and each active item gets a new one.
     */
    private boolean switchVideo(PlaylistItem item) {

        if (PlayerActivityRefactoring.getInstance() != null &&
                PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio)
        {
            getListenerAdapter().remove(trackingManager);
            getControlsManager().removeListener(trackingManager);
        }

        if (item.isActive()) {


            if (PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio) {
                trackingManager = new TrackingManager(item);
                getListenerAdapter().add(trackingManager);
                getControlsManager().addListener(trackingManager);
            }

            final String url = item.getUrl();
            if (!TextUtils.isEmpty(url)) {
                final MovieItem movieItem = playlistManager.getMovieItem();
                final long startPositionMs = getLastPlaybackPositionFor(movieItem, item);
                // The playlist manager may map the restored position onto a different item
                // covering it; that item is played if returned.
                final PlaylistItem i = playlistManager.seekTo(startPositionMs, false);
                final PlaylistItem it = (i != null) ? i : item;
                System.out.println(playlistManager.getIndex() + " Class: " + it.getClass());
                final int videoType = MediaFormatHelper.getVideoTypeForUrl(movieItem, it);
                // Seek controls are enabled only for Video items, so they are off while ads play.
                getControlsManager().setEnabled(it instanceof Video);
                onSwitchToNextVideo(it, videoType, startPositionMs);
                return true;
            } else {
                // Automatic skip
                if (item instanceof Midroll) {
                    ((Midroll) playlistManager.getCurrent()).consume();
                    // Consumes the current Midroll and treats it as finished, which re-enters
                    // switchToNextVideo.
                    playerListener.onVideoFinished();
                    return true;
                }
            }
        }
        return false;
    }

    @CallSuper
    protected void onSwitchToNextVideo(final PlaylistItem item, int videoType, final long startPositionMs) {
        if (item instanceof Video) {
            if (playlistManager.getMovieItem() instanceof LocalMovieItem) {

                String mediaUrl = ((Video) item).getMediapolisRootUrl() + "||||||" + item.getUrl();

                goToNextVideo(item, mediaUrl, videoType, startPositionMs);

            } else {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    String url = item.getUrl();
                    String mediaUrl = ((Video) item).getMediapolisRootUrl() + "||||||" + item.getUrl();
                    videoType = MediaFormatHelper.getVideoTypeForUrl(playlistManager.getMovieItem(), item);

                    String fileName = url;
                    if(fileName.lastIndexOf('?') > 0) {
                        fileName = url.substring(0, url.lastIndexOf('?'));
                    }
                    if(fileName.lastIndexOf('.') > 0) {
                        fileName = fileName.substring(fileName.lastIndexOf('.'));
                    }
                    if(".mp4".equals(fileName) || ".mp3".equals(fileName)) {
                        videoType = 3;
                    }
                    goToNextVideo(item, mediaUrl, videoType, startPositionMs);
                } else {

                    // Without a URL the token is refreshed first, and goToNextVideo runs only from
                    // the callback, with the same extension rule applied to the returned content
                    // URL.
                    getConnectivityManager().refreshTokenMediapolis(((Video) item).getMediapolisRootUrl(), getPlaylistManager().getMovieItem().getUserAgent(),new ListenerAdapter<Playlist>(getClass()) {

                        @Override
                        public void onResponse(Playlist playlist) {
                            String url = playlist.getContent().getUrl();
                            String mediaUrl = ((Video) item).getMediapolisRootUrl() + "||||||" + playlist.getContent().getUrl();
                            int videoType = MediaFormatHelper.getVideoTypeForUrl(playlistManager.getMovieItem(), item);

                            String fileName = url;
                            if(fileName.lastIndexOf('?') > 0) {
                                fileName = url.substring(0, url.lastIndexOf('?'));
                            }
                            if(fileName.lastIndexOf('.') > 0) {
                                fileName = fileName.substring(fileName.lastIndexOf('.'));
                            }
                            if(".mp4".equals(fileName) || ".mp3".equals(fileName)) {
                                videoType = 3;
                            }
                            goToNextVideo(item, mediaUrl, videoType, startPositionMs);
                        }
                    });
                }
            }
        } else {
            goToNextVideo(item, item.getUrl(), videoType, startPositionMs);
        }
    }

    private void goToNextVideo(PlaylistItem item, String url, int videoType, long startPositionMs) {

        // In DFP ad mode with an IMA URL, "[timestamp]" is replaced with the current time in
        // milliseconds, and the ad-aware replaceVideo overload is used.
        String imaAdUrl = getPlaylistManager().getMovieItem().getImaAdUrl();
        if (advActive == PlayerActivityRefactoring.AdvType.dfp && imaAdUrl != null) {

            String currentTime = Calendar.getInstance(Locale.getDefault()).getTimeInMillis() + "";

            String mediaMetaUrl = imaAdUrl.replace("[timestamp]", currentTime);

            replaceVideo(url, item.getTextUrl(), item.getTextUrlList(), videoType, startPositionMs, mediaMetaUrl, item.getDrmLicenseUrl());

        } else {
            replaceVideo(url, item.getTextUrl(), item.getTextUrlList(), videoType, item.getDrmLicenseUrl(), startPositionMs);
        }

        // A Midroll is marked consumed once its playback has been handed to the player.
        if (playlistManager.getCurrent() instanceof Midroll) {
            ((Midroll) playlistManager.getCurrent()).consume();
        }

        onSwitchToNextVideo(item);
    }

    protected void onSwitchToNextVideo(PlaylistItem item) {

    }

    public void restartVideo() {

        // The seek counts as a user seek so the playlist manager does not route position 0 to
        // another item.
        switchVideo(getPlaylistManager().gotoContent());
        seekTo(0, true);

    }

    @Override
    public void resumePlayer() {

        // Remote Video content gets a fresh token and content URI before preparing. Local movies
        // and non-Video items prepare directly.
        if (getPlaylistManager() != null && !(getPlaylistManager().getMovieItem() instanceof LocalMovieItem)
                && getPlaylistManager().getCurrent() instanceof Video) {

            // Refresh token mediapolis
            final Video currentVideo = (Video) getPlaylistManager().getCurrent();
            getConnectivityManager().refreshTokenMediapolis(currentVideo.getMediapolisRootUrl(), getPlaylistManager().getMovieItem().getUserAgent(),new ListenerAdapter<Playlist>(getClass()) {
                @Override
                public void onResponse(Playlist playlist) {
                    setContentUri(playlist.getContent().getUrl());
                    preparePlayer(true);

                }
            });
        } else {
            preparePlayer(true);
        }
    }

    protected long getLastPlaybackPositionFor(MovieItem movieItem, PlaylistItem item) {
        // Returns 0 for LIVE movies or when restoring is turned off.
        return restoreFromPlayerPosition && (movieItem.getMovieCategory() != MovieCategory.LIVE) ? BaseApplication.getMediaSessionStore().getLastPlaybackPosition(item) : 0;
    }

    public final boolean isRestoreFromPlayerPosition() {
        return restoreFromPlayerPosition;
    }

    public final void setRestoreFromPlayerPosition(boolean restoreFromPlayerPosition) {
        this.restoreFromPlayerPosition = restoreFromPlayerPosition;
    }

    @Override
    protected final long getResumePosition() {
        // Live Video items report -1 instead of the stored position; the parent's network receiver
        // seeks there when the current position is 0.
        if (playlistManager != null) {
            PlaylistItem item = playlistManager.getCurrent();
            MovieCategory category = playlistManager.getMovieItem().getMovieCategory();
            if (item != null && category == MovieCategory.LIVE && item instanceof Video) {
                return -1;
            }
        }
        return super.getResumePosition();
    }

    @Override
    public void onStop() {
        Logger.debug("PlayerFragWithPlayList onStop");
        // Saved before the parent stops, while position and duration are still readable.
        saveLastPlaybackPosition();
        super.onStop();

    }

    private void saveLastPlaybackPosition() {
        if (playlistManager != null) {
            final MovieItem movieItem = playlistManager.getMovieItem();
            long MIN_SEEK_FORWARD_MS = 300000;
            // Only media longer than 300000 ms (five minutes) gets its position stored.
            if (getVideoDuration() > MIN_SEEK_FORWARD_MS) {
                BaseApplication.getMediaSessionStore().setLastPlaybackPosition(movieItem, playlistManager.getCurrent(),
                        getCurrentPosition(), getVideoDuration(), movieItem.getIDSeek());
            }
        }
    }

    public void seekTo(Highlight highlight, long startTime) {
        // The highlight's offset is measured against the zero date shifted by startTime. The seek
        // is non-user, so the playlist may switch items.
        seekTo(highlight.seekDelta(videoZeroDate - startTime), false);
    }

    public void seekTo(Highlight highlight) {
        seekTo(highlight.seekDelta(videoZeroDate), false);
    }

    public void seekToNow() {
        // Now minus the zero date gives the live position plus 1 ms. For example, zero at 10:00:00
        // and now at 10:02:00 gives 120001. This uses BaseApplication's connectivity manager, not
        // the cached one.
        seekTo(BaseApplication.getConnectivityManager().currentTimeMillis() - videoZeroDate + (1l), false);
    }

    @Override
    public void seekTo(long progress, boolean fromUser) {
        // Direction is taken before the parent seeks, because the current position changes
        // afterwards.
        final boolean forward = progress > getCurrentPosition();

        super.seekTo(progress, fromUser);
        saveLastPlaybackPosition();
        // Only programmatic seeks ask the playlist manager which item covers the target; a
        // non-null answer switches to that item.
        if (playlistManager != null && !fromUser) {

            PlaylistItem item = playlistManager.seekTo(progress, forward);
            if (item != null) {
                switchVideo(item);
            }
        }
    }

    public PlaylistManager getPlaylistManager() {
        return playlistManager;
    }

    public void setPlaylistManager(PlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
        // advManager exists only after onViewCreated, so calling this earlier throws.
        advManager.setPlaylistManager(playlistManager);
        setUserAgent(playlistManager.getMovieItem().getUserAgent());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks also reach the tracking manager when one is attached.
        if(null != trackingManager)
            trackingManager.onClick(view);
    }

    @Override
    public void onDestroy() {
        // Stops the phone manager that onViewCreated started.
        phoneManager.stop();
        Logger.debug("PlayerFragWithPlayList onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Tracking managers are destroyed before the parent tears the view down.
        if (trackingManager != null) {
            trackingManager.onDestroy();
        }

        if (trackingManagerForDfp != null) {
            trackingManagerForDfp.onDestroy();
        }

        super.onDestroyView();
    }

    protected View.OnClickListener getAdvSkipListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A skip notifies tracking, pauses, runs the hook, then advances the playlist.
                trackingManager.onAdvSkip();
                pause();
                onAdvSkip();
                switchToNextVideo();
            }
        };
    }

    /**
     * Hook that runs after the pause and before the next item is chosen.
     */
    protected void onAdvSkip() {

    }
}
