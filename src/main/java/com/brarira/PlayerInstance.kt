/*
 * Defines the abstract base for a media player: subclasses supply the playback engine, and the
 * base adds shared flows on top of it. The start overloads and startOfflineContent set the call
 * order: first initialise the player, then load media, and for offline content also play and
 * attach a view. Events travel through the bus returned by PlayerEventBus.getInstance. Listeners
 * join it with subscribeEvents and leave with unsubscribeEvents, and positionRunnable feeds it
 * position ticks. Media-session callbacks are routed back into the abstract playback methods.
 */
package com.brarira

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.view.ViewGroup
import it.evrinex.downloadold.model.RaiDownloadItem
import com.brarira.exoplayer.model.ExoPlayerTrack
import com.brarira.exoplayer.model.Track
import com.brarira.model.MediaItemBuilderInfo
import com.brarira.model.PositionInfo
import com.brarira.player_event.PlayerEvent
import com.brarira.player_event.PlayerEventBus
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

abstract class PlayerInstance : MediaSessionCompat.Callback() {

    /**
     * Position ticks are sent on this bus, and subscribeEvents and unsubscribeEvents register and
     * drop listeners on it.
     */
    protected val playerEventBus = PlayerEventBus.getInstance()

    abstract fun initializePlayer(context: Context, subscribeEvents: () -> Unit)

    abstract fun initializeOfflinePlayer(context: Context, subscribeEvents: () -> Unit)

    abstract fun setSpeed(speed: Float)
    /**
     * checkTrackSelection defaults to true; its effect is defined by each subclass.
     */
    abstract fun getTracks(
        context: Context,
        rendererType: Int,
        checkTrackSelection: Boolean = true
    ): List<Track>

    abstract fun setTrack(context: Context, track: ExoPlayerTrack?, rendererType: Int)
    abstract fun setAutoQuality(context: Context)

    abstract fun isPlayerInitialized(): Boolean
    abstract fun loadMediaItems(context: Context, videos: List<MediaItemBuilderInfo>)
    abstract fun loadOfflineItem(context: Context, item: RaiDownloadItem)

    //playback events
    abstract fun play()
    abstract fun pause()
    abstract fun stop(unsubscribeEvents: () -> Unit)
    abstract fun next()
    abstract fun previous()

    abstract fun isPlaying(): Boolean
    abstract fun playerIsReady(): Boolean
    abstract fun isAdvPlaying(): Boolean
    abstract fun isLive(): Boolean
    abstract fun isDvr(): Boolean
    /**
     * seekToPosition takes an absolute position, while seekTo takes a signed offset, as the rewind
     * and fast-forward callbacks below show with plus or minus 30 seconds.
     */
    abstract fun seekToPosition(position: Long)
    abstract fun seekTo(increment: Long)
    abstract fun goLive()
    abstract fun setPlayerView(
        view: ViewGroup,
        useDefaultController: Boolean = false
    )

    /**
     * Returns the Job of the listener registered in scope; keep it, because unsubscribeEvents
     * needs it to remove that listener.
     */
    fun subscribeEvents(scope: CoroutineScope, onEmit: (PlayerEvent) -> Unit): Job {
        return playerEventBus.registerPlayerEvent(scope, onEmit)
    }

    fun unsubscribeEvents(job: Job) {
        playerEventBus.unregisterPlayerEvent(job)
    }

    /**
     * Initialisation always comes before loading. An empty list, as passed by the no-item
     * overload, only initialises the player. The subscribeEvents callback is handed to
     * initializePlayer, which decides when to call it.
     */
    fun start(context: Context, items: List<MediaItemBuilderInfo>, subscribeEvents: () -> Unit) {
        //initialize the player
        initializePlayer(context, subscribeEvents)
        //load the passed videos
        if (items.isNotEmpty()) loadMediaItems(context, items)
    }

    fun start(context: Context, item: MediaItemBuilderInfo, subscribeEvents: () -> Unit) {
        start(context, listOf(item), subscribeEvents)
    }

    fun start(context: Context, subscribeEvents: () -> Unit) {
        start(context, listOf(), subscribeEvents)
    }

    fun loadMediaItem(context: Context, item: MediaItemBuilderInfo) {
        loadMediaItems(context, listOf(item))
    }

    /**
     * Runs the offline path in a fixed order: prepare the offline player, load the downloaded
     * item, start playback, then bind the view with useDefaultController left at its default of
     * false.
     */
    fun startOfflineContent(
        context: Context,
        item: RaiDownloadItem,
        subscribeEvents: () -> Unit,
        view: PlayerView
    ) {
        initializeOfflinePlayer(context, subscribeEvents)
        loadOfflineItem(context,item)
        play()
        setPlayerView(view)
    }

    /**
     * Posts to the main looper, so each position check runs on the UI thread.
     */
    private val positionHandler = Handler(Looper.getMainLooper())
    // Sends a position event every 250 ms while playing and re-schedules itself
    protected val positionRunnable: Runnable = object : Runnable {
        // A tick emits an event only while the player is playing and ready, choosing the live or
        // on-demand position event. It re-posts itself every time, even when nothing is sent, so
        // the loop continues until its callbacks are removed from positionHandler.
        override fun run() {
            if (isPlaying() && playerIsReady()) playerEventBus.sendEvent(if (isLive()) PlayerEvent.LivePositionInfo else PlayerEvent.PositionInfo)
            positionHandler.postDelayed(this, 250L)
        }
    }

    //playback state
    abstract fun getOnDemandPositionInfo(): PositionInfo.OnDemandPositionInfo

    abstract fun getLivePositionInfo(): PositionInfo.LivePositionInfo

    //controls
    abstract fun mute()
    abstract fun unMute()

    //session
    abstract fun connectMediaSessionConnector(mediaSession: MediaSessionCompat)

    abstract fun startPip()

    abstract fun stopPip()


    //remote control
    override fun onPlay() {
        // Each remote-control callback first calls the MediaSessionCompat default, then forwards
        // to the matching abstract playback method.
        super.onPlay()
        play()
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onSeekTo(pos: Long) {
        super.onSeekTo(pos)
        seekToPosition(pos)
    }

    override fun onRewind() {
        super.onRewind()
        // Steps back 30 seconds: TimeUnit converts 30 seconds to 30000 ms, which is negated to
        // -30000 for the relative seekTo.
        seekTo(-TimeUnit.SECONDS.toMillis(30))
    }

    override fun onFastForward() {
        super.onFastForward()
        seekTo(TimeUnit.SECONDS.toMillis(30))
    }
}
