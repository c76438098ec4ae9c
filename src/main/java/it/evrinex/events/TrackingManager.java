/*
 * Turns player, click and controls callbacks into tracking calls on a playlist item's events: each
 * handler fetches the event for one TrackingEventType and calls track() on it. Construction fires
 * IMPRESSION and CREATIVEVIEW at once. onTick forwards the playback position to the item, and the
 * started flag decides whether a start callback counts as a first start or as a resume.
 */
package it.evrinex.events;

import android.view.View;

import com.tordevel.android.exoplayer.demo.ControlsManager;

import it.evrinex.advertising.Advertising;
import it.evrinex.demo.PlayerActivityRefactoring;
import it.evrinex.media.exo.PlayerListener;
import it.evrinex.media.model.PlaylistItem;
import it.evrinex.media.model.PlaylistItemWithEvents;

public class TrackingManager implements PlayerListener, View.OnClickListener, ControlsManager.Listener {

    private final PlaylistItemWithEvents playlistItemWithEvents;
    private boolean started;

    public TrackingManager(PlaylistItem playlistItem) {
        // An item without events is replaced by a new Advertising, so every later event lookup
        // goes to that object instead.
        playlistItemWithEvents = (playlistItem instanceof PlaylistItemWithEvents)
                ? (PlaylistItemWithEvents) playlistItem
                : new Advertising();

        playlistItemWithEvents.getTrackingEvent(TrackingEventType.IMPRESSION).track();
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.CREATIVEVIEW).track();
    }

    @Override
    public void onVideoStarted() {
        // The first onVideoStarted only sets started; every later one is reported as RESUME
        // through onVideoResumed.
        if (started) {
            onVideoResumed();
        } else {
            started = true;
            // the start event is sent here only when the active advertising is adagio
            if(PlayerActivityRefactoring.getInstance() != null && PlayerActivityRefactoring.getInstance().advActive == PlayerActivityRefactoring.AdvType.adagio)
                sendStartEvent();
        }
    }

    /**
     * onVideoStarted calls this only when the activity instance exists and its advActive is
     * adagio; in any other case START is tracked only if a caller invokes this method directly.
     */
    public void sendStartEvent(){
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.START).track();
    }

    @Override
    public void onVideoPaused() {
        trackPauseEvent();
    }

    @Override
    public void onVideoResumed() {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.RESUME).track();
    }

    @Override
    public void onVideoBuffering(boolean firstBuffering) {
        if (firstBuffering) {
            playlistItemWithEvents.getTrackingEvent(TrackingEventType.START_BUFFERING).track();
        }
        else{
            playlistItemWithEvents.getTrackingEvent(TrackingEventType.START_FIRST_BUFFERING).track();
        }
    }

    @Override
    public void onVideoFinished() {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.COMPLETE).track();
    }

    @Override
    public void onVideoSeek() {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.SEEKTO).track();
    }

    @Override
    public void onError(Exception e) {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.ERROR).track();
    }

    @Override
    public void onShowControls() {

    }

    @Override
    public void onHideControls() {

    }


    @Override
    public void onEndFirstBuffering() {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.EOF_FIRST_BUFFERING).track();
    }

    @Override
    public void onEndBuffering(){
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.END_BUFFERING).track();
    }

    @Override
    public void onClick(View view) {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.VIDEOCLICK).track();
    }

    /**
     * Also callable directly; onVideoPaused goes through here too.
     */
    public void trackPauseEvent(){
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.PAUSE).track();
    }

    /**
     * Not a listener callback: SKIP here and CLOSE below are tracked only when the owner calls
     * these methods.
     */
    public void onAdvSkip(){
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.SKIP).track();
    }

    public void onDestroy() {
        playlistItemWithEvents.getTrackingEvent(TrackingEventType.CLOSE).track();
    }

    @Override
    public void onTick(long currentMillis, long totalMillis) {
        // Passes position and total length in milliseconds to the item so its events can follow
        // playback progress; no event is tracked here directly.
        playlistItemWithEvents.update(currentMillis, totalMillis);
    }
}
