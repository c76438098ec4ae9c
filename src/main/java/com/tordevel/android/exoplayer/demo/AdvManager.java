/*
 * Turns control ticks and video-start events into skip-button and remaining-ad-time calls on
 * registered AdvManager.Listener objects. The constructor subscribes to the ControlsManager and
 * PlayerListenerDispatcher it is given. On each tick the skip button is shown once the position
 * reaches skipOffset, and the remaining ad time is derived from the PlaylistManager. Without a
 * PlaylistManager, ticks can only report -1 and a video start changes nothing.
 */
package com.tordevel.android.exoplayer.demo;

import it.evrinex.media.PlaylistManager;
import it.evrinex.media.exo.PlayerListener;
import it.evrinex.media.exo.PlayerListenerAdapter;
import it.evrinex.media.exo.PlayerListenerDispatcher;
import it.evrinex.media.model.PlaylistItem;

import java.util.HashSet;

public class AdvManager {

    /**
     * Position from which the skip button is shown; refreshed from the current PlaylistItem
     * whenever a video starts.
     */
    private long skipOffset;
    private final HashSet<Listener> listeners = new HashSet<Listener>(1);
    private PlaylistManager playlistManager;

    public AdvManager(ControlsManager controlsManager, PlayerListenerDispatcher playerListenerDispatcher) {
        controlsManager.addListener(controlsListener);
        playerListenerDispatcher.add(playerListener);
    }

    public void setPlaylistManager(PlaylistManager playlistManager) {
        this.playlistManager = playlistManager;
    }

    public void setSkipOffset(long skipOffset) {
        this.skipOffset = skipOffset;
        // A synthetic tick at position 0 always hides the skip button, since 0 never reaches a
        // positive offset, and reports -1, resetting listeners for the new item.
        controlsListener.onTick(0, Integer.MAX_VALUE);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void setSkipVisible(boolean skipVisible) {
        for (Listener l : listeners) {
            if (skipVisible) {
                l.onShowSkip();
            } else {
                l.onHideSkip();
            }
        }
    }

    private void setAdvDuration(long duration) {
        for (Listener l : listeners) {
            l.onAdvDurationChanged(duration);
        }
    }

    private final ControlsManager.Listener controlsListener = new ControlsManager.Listener() {

        @Override
        public void onHideControls() {
        }

        @Override
        public void onTick(long currentPosition, long duration) {
            // A skipOffset of 0 or less means the skip button is never shown.
            setSkipVisible(skipOffset> 0 && currentPosition >= skipOffset);
            // Example: 30000 remaining and position 12000 report 18000; a missing manager, no
            // remaining ad time or position 0 report -1.
            long durationAdv = (playlistManager != null && playlistManager.getRemainingAdv() > 0 && currentPosition > 0) ? (playlistManager.getRemainingAdv() - currentPosition) : -1;
            setAdvDuration(durationAdv);
        }

        @Override
        public void onShowControls() {
        }
    };

    private final PlayerListener playerListener = new PlayerListenerAdapter() {

        @Override
        public void onVideoStarted() {
            if (playlistManager != null) {
                PlaylistItem current = playlistManager.getCurrent();
                setSkipOffset(current.getSkipOffset());
            }
        }
    };

    public interface Listener {
        void onShowSkip();

        void onHideSkip();

        void onAdvDurationChanged(long duration);
    }
}
