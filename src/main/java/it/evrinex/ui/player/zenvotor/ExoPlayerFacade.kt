/*
 * Adapts an ExoPlayer to the ZenvotorPlayerFacade contract so the ad SDK can drive playback,
 * switch between ad URLs and the content media source, and receive events. setPlayer registers the
 * facade as a Player.Listener. The two listener hooks turn player callbacks into PLAYER_EVENT_MAP
 * and AdEventType callbacks, held in two maps, and also update playerState, which load waits on.
 * init must run before load or releaseContent will do anything. setMediaSource must run before
 * load, lockContent or releaseContent, because they read the lateinit content fields.
 */
package it.evrinex.ui.player.zenvotor

import android.content.res.Resources
import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose

import it.evrinex.analytics.utils.recordThrowable
import it.evrinex.zenvotor_core.ZenvotorPlayerFacade
import it.evrinex.zenvotor_core.model.AdEventType
import it.evrinex.zenvotor_core.model.AdFriendlyObstruction
import it.evrinex.zenvotor_core.model.ZenvotorStatus
import it.evrinex.ui.player.PlayerHelper

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect

import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.DeviceType
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError

/**
 * Acts as both the facade and the player listener, so the one object passed to player.addListener
 * in setPlayer is the one removed in dispose.
 */
class ExoPlayerFacade : ZenvotorPlayerFacade, Player.Listener {

    private val friendlyObstructionList : ArrayList<FriendlyObstruction> = ArrayList()
    /**
     * Holds one callback per event, so a second addEventListener for the same event replaces the
     * first; insertion order is kept but never used for lookup.
     */
    private val eventCallbackMap: LinkedHashMap<PLAYER_EVENT_MAP, (()->Unit)> = LinkedHashMap()
    /**
     * Filled by setAdEventCallbacks with putAll, so a later map overwrites earlier entries for the
     * same AdEventType.
     */
    private val adCallbackMap: LinkedHashMap<AdEventType, (()->Unit)> = LinkedHashMap()
    /**
     * At most one ticker runs, because launchTimeUpdateJob cancels the previous job before
     * starting a new one.
     */
    private var timeUpdateJob: Job? = null
    private var dataProvider: MobilePlayerDataProvider? = null

    private var player: ExoPlayer? = null
    /**
     * getPlayerElement and getPlayerSize throw UninitializedPropertyAccessException until
     * setPlayer has assigned this.
     */
    private lateinit var playerView : View

    var scope : LifecycleCoroutineScope? = null
    private lateinit var contentMediaSource: MediaSource
    /**
     * Set true by STATE_ENDED or when the ticker sees less than 250 ms left, and reset on
     * STATE_READY; while true, getCurrentTime reports the duration.
     */
    var hasFinished = false
    private lateinit var contentSource: ContentSource

    /**
     * Compared with refreshLicensedMediaSourceUniqueKey to decide whether the DRM license for the
     * content still needs refreshing in this slot.
     */
    override var lastSlotId: String = ""
    override var refreshLicensedMediaSourceUniqueKey: String = ""

    // FSM
    override var status: ZenvotorStatus = ZenvotorStatus.OFF

    /* ********************************************************************************************************************* */
    /** --------------------------------------------------- Zenvotor Facade functions */
    /* ********************************************************************************************************************* */

    fun init(scope: LifecycleCoroutineScope) {
        // Switching status to ON is what lets load and releaseContent act; while OFF both return
        // false at once.
        this.scope = scope
        status = ZenvotorStatus.ON
    }


    override fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        eventCallbackMap[event] = callback
    }



    override fun getCurrentContentSource(): ContentSource  = contentSource

    override fun getCurrentTime(): Double {
        // Converts milliseconds to seconds; a negative position becomes 0.0. For example, 12500 ms
        // gives 12.5.
        val currentPos = player?.currentPosition?.takeIf { it >= 0L }?.toDouble()?.div(1000) ?: 0.0
        // Once finished, reports the full duration, so a position a few milliseconds short of the
        // end still reads as the end.
        return if (hasFinished) getDuration()
        else currentPos
    }

    override fun getDuration(): Double {
        // Uses the player duration if it is non-negative, else the data provider's value, else 0;
        // both are then divided by 1000, so a player duration of 90000 gives 90.0.
        val duration = player?.duration?.takeIf { it >= 0L }?.toDouble() ?: dataProvider?.getDuration() ?: 0.0
        val out = (duration/1000)
        Log.i("ZENVOTOR_ADEVENT_","getDuration : $out")
        return out
    }

    override fun getEnvironmentVars(adBreakType: String): EnvironmentVars = EnvironmentVars(
        deviceType = DeviceType.MOBILE,
    )

    override fun getError(): MediaError = MediaError(0, "")

    override fun getFriendlyObstructions(): Array<FriendlyObstruction> = friendlyObstructionList.toTypedArray()

    override fun getPlayerElement(): View = playerView

    /**
     * Uses the view's current pixel size, so it is 0x0 until the view has been laid out.
     */
    override fun getPlayerSize(): ElementSize = ElementSize(
        rect = Rect(0,0, playerView.width,  playerView.height),
        orientation = "normal"
    )

    /**
     * The viewport is the whole display size, taken from the system metrics rather than from the
     * view.
     */
    override fun getViewportSize(): ElementSize = ElementSize(
        rect = Rect(0,0, Resources.getSystem().displayMetrics.widthPixels,  Resources.getSystem().displayMetrics.heightPixels),
        orientation = "normal"
    )

    override fun getVolume(): Double = 1.0

    override fun handshakeVersion(apiFacade: String): String = "3.2"

    override fun isMuted(): Boolean {
        // True only at exactly zero volume; with no player, null == 0f gives false.
        return player?.volume == 0f
    }

    override fun isPaused(): Boolean {
        // With no player, null == true is false, so a missing player never counts as paused.
        return player?.isPlaying?.not() == true
    }

    /**
     * Mirrors the last state passed to onPlaybackStateChanged; load collects it to learn when the
     * player is ready.
     */
    internal val playerState = MutableStateFlow(Player.STATE_IDLE)

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean {

        Log.i("ZENVOTOR_FACADE", "load - $url")
        // Reading contentMediaSource here requires setMediaSource to have run first.
        Log.i("ZENVOTOR_FACADE", "contentMediaSource - $contentMediaSource")
        Log.i("ZENVOTOR_MAIN_EVENTS", "on Facade ${this} - load - $url")

        if (status == ZenvotorStatus.OFF)
            return false

        // A URL equal to the content source URL means returning to content; any other URL is
        // played as an ad media item.
        player?.let { p ->
            if (url == contentSource.url) {
                // If the content item is already loaded, it returns false without preparing or
                // waiting.
                if (p.currentMediaItem == contentMediaSource.mediaItem)
                    return false
                else {
                    // check if we need to renew DRM
                    // 1 - Are we playing a licensed content?
                    checkAndRefreshDrmLicense()

                    // Sets the content source again, possibly replaced by the DRM refresh, and
                    // only then fires the LOAD ad callback.
                    p.setMediaSource(contentMediaSource)
                    adCallbackMap.get(AdEventType.LOAD)?.invoke()
                }
            } else {
                Log.i("ZENVOTOR_FACADE_AD", "adsType : $lastSlotId")
                // lastSlotId is only logged here; the ad URL itself becomes a MediaItem through
                // PlayerHelper.
                p.setMediaItem(PlayerHelper.getMediaItem(url))
            }

            p.playWhenReady = autoPlay
         }

        // With no player these calls do nothing, and the wait below still runs.
        player?.prepare()
        if (autoPlay)
            player?.play()


        // wait up to 3 seconds for the player to become ready
        var deferred = CompletableDeferred<Boolean>()
        // playerState is a StateFlow, so its current value is delivered first: a player already in
        // STATE_READY resolves true at once. Otherwise withTimeout throws after 3000 ms and the
        // catch resolves false.
        var job = CoroutineScope(Dispatchers.Main).launch {
            try {
                kotlinx.coroutines.withTimeout(3000) {
                    playerState.collect { newStateValue ->
                        if (newStateValue == Player.STATE_READY)
                            // Only the first completion counts; later READY emissions are ignored.
                            deferred.complete(true)
                    }
                }
            } catch (ex: Throwable) {
                deferred.complete(false)
            }
        }
        try {
            return deferred.await()
        } finally {
            // Cancels the collector, which never ends by itself, whether await returned or the
            // caller was cancelled.
            job.cancel()
        }
    }

    private fun checkAndRefreshDrmLicense() {
        // Refreshes only when the content is licensed and this slot has not been marked;
        // setMediaSource writes the mark, and this method does not.
        dataProvider?.let { ad ->
            if (ad.contentIsUnderLicense() && refreshLicensedMediaSourceUniqueKey != lastSlotId) {
                val newMediasource = ad.refreshMediaSource(true)
                // A null result keeps the previous content source.
                if (newMediasource != null)
                    contentMediaSource = newMediasource
            }
        }
    }

    /**
     * Saves the current time in seconds as the resume offset; at 42.3 s of content, offset becomes
     * 42.3.
     */
    override suspend fun lockContent(): ContentSource {
        // curr position to go back to
        contentSource = ContentSource(
            url = contentSource.url,
            offset = getCurrentTime()
        )

        return contentSource
    }

    override fun mute() {
    }

    override fun pause() {
        player?.pause()
    }

    override fun play() {
        player?.play()
    }

    override suspend fun releaseContent(): Boolean {
        Log.i("ZENVOTOR_FACADE", "releaseContent")
        Log.i("ZENVOTOR_MAIN_EVENTS", "on Facade ${this} - releaseContent")
        if (status == ZenvotorStatus.OFF)
            return false
        // The result of load is ignored, so this returns true whenever status is ON.
        load(contentSource.url, true, false)
        return true
    }

    override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        // Removes whatever callback is stored for the event, even if it differs from the one
        // passed in.
        eventCallbackMap.remove(event)
    }

    override fun seek(offset: Double) {
    }


    override fun setAdEventCallbacks(callbacks: Map<AdEventType, () -> Unit>) {
        adCallbackMap.putAll(callbacks)
    }

    override fun setContentSource(contentSource: ContentSource) {
        Log.i("ZENVOTOR_MAIN_EVENTS", "on Facade ${this} - setContentSource with ${contentSource.url}")
        this.contentSource = contentSource
    }

    override fun setFriendlyObstructions(friendlyObstructionsViews: List<AdFriendlyObstruction>) {
        // Views that are null are skipped, and each added obstruction is marked VIDEO_CONTROLS.
        // The list is only appended to, so repeated calls add duplicates.
        friendlyObstructionsViews.forEach {
            it.view?.let { v->
                friendlyObstructionList += FriendlyObstruction(v, FriendlyObstructionPurpose.VIDEO_CONTROLS)
            }
        }
    }

    fun setPlayer(player: ExoPlayer, view: View) {
        this.player = player
        this.playerView = view
        // Registering here is what routes playback callbacks into the listener hooks below.
        player.addListener(this)
    }

    override fun setVolume(volume: Double) {}

    override fun stopTimeUpdateJob() {
        timeUpdateJob?.cancel()
    }

    override fun launchTimeUpdateJob() {
        Log.v("ZENVOTOR_TIME", "launchTimeUpdateJob()")
        stopTimeUpdateJob()
        // launchWhenStarted suspends the loop while the lifecycle is below STARTED; with no scope,
        // the job stays null and nothing ticks.
        timeUpdateJob = scope?.launchWhenStarted {
            Log.i("ZENVOTOR_EVENTS", "timeUpdateJob")
            while (isActive) {
                player?.let { player ->
                    if (player.isPlaying) {
                        fireEvent(PLAYER_EVENT_MAP.TIME_UPDATE)
                        // player playing, but do we have finished??
                        val durationLong: Int = (player.duration).toInt()
                        val currentPositionLong: Int = (player.currentPosition).toInt()
                        // The non-negative duration check skips an unknown duration. For example,
                        // duration 30000 and position 29800 leave 200 < 250, which sets
                        // hasFinished.
                        if (player.duration >= 0L && durationLong - currentPositionLong < 250)
                            hasFinished = true
                    }
                }
                // Ticks every 200 ms, so TIME_UPDATE fires about five times a second while
                // playing.
                delay(200)
            }
        }
    }

    override fun unmute() {
    }

    override fun dispose() {
        Log.i("ZENVOTOR_MAIN_FLOW", "facade :  $this disposed")
        try {
            // If shutOff throws, removeListener is skipped; the exception is recorded rather than
            // rethrown.
            shutOff()
            player?.removeListener(this)
        } catch (e: Exception) {
            recordThrowable(e)
        }
    }

    /* ********************************************************************************************************************* */
    /** --------------------------------------------------- Zenvotor Facade functions */
    /* ********************************************************************************************************************* */

    override fun fireEvent(event: PLAYER_EVENT_MAP) {
        // Does nothing when no callback is registered for the event.
        eventCallbackMap[event]?.invoke()
    }

    override fun fireRaiEvent(event: AdEventType) {
        adCallbackMap[event]?.invoke()
    }


    /* ********************************************************************************************************************* */
    /** ---------------------------------------------------  Player Events hooks */
    /* ********************************************************************************************************************* */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        Log.i("ZENVOTOR_PLAYER_fcd", "onIsPlayingChanged : $isPlaying")
        super.onIsPlayingChanged(isPlaying)
        // Any change to not playing, including buffering or reaching the end, stops the ticker and
        // reports a pause.
        if (isPlaying) {
            launchTimeUpdateJob()
            fireRaiEvent(AdEventType.PLAY)
            fireEvent(PLAYER_EVENT_MAP.PLAYER_PLAY)
        } else {
            stopTimeUpdateJob()
            fireRaiEvent(AdEventType.PAUSE)
            fireEvent(PLAYER_EVENT_MAP.PLAYER_PAUSE)
        }
    }


    override fun onPlaybackStateChanged(playbackState: Int) {
        Log.i("ZENVOTOR_FACADE", "onPlaybackStateChanged - $playbackState")
        // The state is published before the callbacks run, so a load waiting for STATE_READY sees
        // it first.
        playerState.value = playbackState
        when (playbackState) {
            Player.STATE_READY -> {
                // Clears the end flag whenever a new item is ready, such as content after an ad.
                hasFinished = false
                fireEvent(PLAYER_EVENT_MAP.LOADED_DATA)
                fireRaiEvent(AdEventType.START)
            }
            Player.STATE_ENDED -> {
                hasFinished = true
                fireEvent(PLAYER_EVENT_MAP.ENDED)
                fireRaiEvent(AdEventType.END)

            }
        }
    }

    /* ********************************************************************************************************************* */
    /** ---------------------------------------------------  Player Events hooks */
    /* ********************************************************************************************************************* */

    public fun setMediaSource(mediaSource: MediaSource, startTimeInMillis: Long) {
        Log.i("ZENVOTOR_MAIN_EVENTS", "on Facade ${this} - setMediaSource with ${mediaSource.mediaItem.localConfiguration?.uri}")
        this.contentMediaSource = mediaSource

        // mark the current slot, so the DRM license is not refreshed again for it
        refreshLicensedMediaSourceUniqueKey = lastSlotId
        // The URL built here is the one load compares against to tell content from ads.
        setContentSource(PlayerHelper.getContentSource(url =  mediaSource.mediaItem.localConfiguration?.uri.toString(), startTimeInMs = startTimeInMillis))
    }


    /* ********************************************************************************************************************* */
    /* ______________________________________________________ DATA PROVIDER ______________________________________________-- */
    /* ********************************************************************************************************************* */

    public fun setDataProvider(dataProvider: MobilePlayerDataProvider?) {
        // Passing null removes both the fallback duration and the DRM refresh.
        this.dataProvider = dataProvider
    }


}
