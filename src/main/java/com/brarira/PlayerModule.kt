/*
 * Bridges a React Native screen to one native media player: methods exposed to JavaScript become
 * commands that run on the main thread against a single player instance, and player events come
 * back as device events with the current position attached. Commands that need a view, such as
 * loading an item or attaching a view, first resolve the React tag to a PlayerView and only act
 * when that view exists. Two separate event subscriptions run side by side: one created at
 * construction keeps the system media session in step with playback, and one created on each start
 * reports to JavaScript. The second is held in a single job field, so each restart cancels the
 * previous subscription before starting the new one. Track, quality and speed changes are reported
 * back as lists of id, label and isActive entries.
 */
package com.brarira

import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerModule
import com.google.android.exoplayer2.C
import com.brarira.download.model.toRaiDownloadItem
import com.brarira.download.utils.DiUtils
import com.brarira.exoplayer.ExoPlayerInstance
import com.brarira.exoplayer.model.Track
import com.brarira.model.Audio
import com.brarira.model.DrmInfo
import com.brarira.model.ExternalSubtitle
import com.brarira.model.MediaItemBuilderInfo
import com.brarira.model.PositionInfo
import com.brarira.model.Quality
import com.brarira.model.ReactCommand
import com.brarira.model.ReactCommand.GoLive
import com.brarira.model.ReactCommand.Init
import com.brarira.model.ReactCommand.LoadItem
import com.brarira.model.ReactCommand.LoadOfflineItem
import com.brarira.model.ReactCommand.Mute
import com.brarira.model.ReactCommand.Pause
import com.brarira.model.ReactCommand.Play
import com.brarira.model.ReactCommand.Release
import com.brarira.model.ReactCommand.Seek
import com.brarira.model.ReactCommand.SeekToPosition
import com.brarira.model.ReactCommand.SetView
import com.brarira.model.ReactCommand.StartPip
import com.brarira.model.ReactCommand.StopPip
import com.brarira.model.ReactCommand.Unmute
import com.brarira.model.Subtitle
import com.brarira.player_event.PlayerEvent
import com.brarira.player_event.PlayerEvent.Buffering
import com.brarira.player_event.PlayerEvent.BufferingEnd
import com.brarira.player_event.PlayerEvent.Ended
import com.brarira.player_event.PlayerEvent.OnIsPlayingChanged
import com.brarira.player_event.PlayerEvent.OnPlayerError
import com.brarira.player_event.PlayerEvent.OnPrepared
import com.brarira.player_event.PlayerEvent.OnReady
import com.brarira.player_event.PlayerEvent.OnRelease
import com.brarira.player_event.PlayerEvent.OnSeek
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Registered under PLAYER_MODULE_NAME, the same value getName returns, so JavaScript finds the
 * module by that string.
 */
@ReactModule(name = PlayerModule.PLAYER_MODULE_NAME)
class PlayerModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * The constant serves as the module name and as the log tag for every Log call in this class.
     */
    companion object {
        const val PLAYER_MODULE_NAME = "BrariraViewManager"
    }

    /**
     * Holds -1 until loadItem first stores the React tag of the view that loaded an item.
     */
    var lastViewId = -1
    /**
     * Holds -1 until setToActive stores the tag of the view most recently attached to the player.
     */
    var lastViewActiveId = -1

    /**
     * Sentinel id placed at the head of the emitted subtitle list; setSubtitle expects it back to
     * turn subtitles off.
     */
    private val OFF_SUBTITLE_KEY = "OFF"
    private val AUTO_QUALITY_KEY = "AUTO"

    /**
     * Quality id last chosen from JavaScript; sendQualityTrackEvent compares it with each track's
     * format id to mark the active entry, and loadItem resets it to AUTO for every new item.
     */
    private var qualitySelectedId: String = AUTO_QUALITY_KEY

    private lateinit var coroutineScope: CoroutineScope
    /**
     * Holds the JavaScript event subscription; lateinit, so unsubscribePlayerEventsIfSubscribed
     * checks isInitialized before touching it.
     */
    private lateinit var job: Job
    /**
     * Assigned in init and cancelled only in invalidate, so it lives for the whole module
     * lifetime, independent of item loads.
     */
    private lateinit var mediaSessionJob: Job

    val mediaSessionHelper = MediaSessionHelper.instance()

    /**
     * Last title sent to the media session; setMetadata ignores a call whose title equals it, and
     * it is never cleared, so the same title sent again for another item is also ignored.
     */
    private var metadataTitle: String? = null

    /**
     * The init block below subscribes to this instance, so it must stay declared above init;
     * Kotlin runs property initializers and init blocks in source order.
     */
    val playerInstance: PlayerInstance =
        ExoPlayerInstance()

    /**
     * React Native lifecycle hook with no arguments, separate from the JavaScript
     * initialize(reactTag) overload; the media session is built around playerInstance before any
     * item loads.
     */
    override fun initialize() {
        super.initialize()
        Log.d(PLAYER_MODULE_NAME, "create media session")
        mediaSessionHelper.createMediaSession(reactContext, playerInstance)
    }

    /**
     * Teardown order is session release first, then on the main thread the media-session
     * subscription is cancelled and the player stopped; the stop callback uses the IfSubscribed
     * variant because job is unset when nothing was ever started.
     */
    override fun invalidate() {
        super.invalidate()
        Log.d(PLAYER_MODULE_NAME, "release media session")
        mediaSessionHelper.release()
        CoroutineScope(Dispatchers.Main).launch {
            playerInstance.unsubscribeEvents(mediaSessionJob)
            playerInstance.stop(::unsubscribePlayerEventsIfSubscribed)
        }
    }

    init {
        // This subscription is separate from subscribePlayerEvents(). It is cancelled in
        // invalidate(), and it only drives the media session state. Events sent to JS go through
        // the job that subscribePlayerEvents() creates.
        mediaSessionJob = playerInstance.subscribeEvents(CoroutineScope(Dispatchers.Main)) { event ->

            val position =
                if (playerInstance.isLive()) 0L else playerInstance.getOnDemandPositionInfo().currentPosition

            // For live streams the position passed with every state is 0, since the on-demand
            // position is read only when isLive is false.
            when (event) {
                is OnIsPlayingChanged -> {
                    mediaSessionHelper.setPlayerState(
                        if (!event.isPlaying) PlaybackStateCompat.STATE_PAUSED else PlaybackStateCompat.STATE_PLAYING,
                        position
                    )
                }

                // Buffering maps to STATE_BUFFERING and BufferingEnd maps back to STATE_PLAYING,
                // whether or not playback was paused before buffering began.
                Buffering -> {
                    mediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_BUFFERING, position)
                }

                BufferingEnd -> {
                    mediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_PLAYING, position)
                }

                Ended -> {
                    mediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_STOPPED, position)
                }

                is OnPlayerError -> {
                    mediaSessionHelper.setPlayerState(PlaybackStateCompat.STATE_ERROR, position)
                }

                // The connector is attached only once the player reports it is prepared and only
                // if the helper already holds a session; a null session skips it silently.
                OnPrepared -> {
                    mediaSessionHelper.mediaSession?.let {
                        playerInstance.connectMediaSessionConnector(it)
                    }
                }

                OnRelease -> {

                }

                else -> {

                }
            }
        }
    }

    /**
     * Last selected track reported for each list; a send method emits again only when the
     * selection differs or the field is null, and loadItem nulls all three so the first OnReady of
     * a new item always reports.
     */
    private var qualities: Track? = null
    private var subtitles: Track? = null
    private var audios: Track? = null

    /**
     * Sends Init, which starts the player without an item and subscribes JavaScript events;
     * reactTag is not used.
     */
    @ReactMethod
    fun initialize(reactTag: Int) {
        sendCommandToPlayer(Init)
    }

    /**
     * Loads a streaming URL into the view for reactTag, resetting the per-item track and quality
     * state first so lists from the previous item are not treated as already reported.
     */
    @ReactMethod
    fun loadItem(url: String, drmData: ReadableMap, externalSubtitles: ReadableArray?, reactTag: Int) {
        Log.d(PLAYER_MODULE_NAME, "load item with drmData: $drmData")
        qualitySelectedId = AUTO_QUALITY_KEY
        lastViewId = reactTag
        subtitles = null
        audios = null
        qualities = null
        val externalSubs = mutableListOf<ExternalSubtitle>()
        // A null array gives a length of -1, so the range 0 until -1 is empty and the !! below is
        // never reached.
        val length = externalSubtitles?.size() ?: -1
        (0 until length).forEach { index ->
            val item = externalSubtitles!!.getMap(index)
            Log.d(PLAYER_MODULE_NAME, "load item with external subtitle: $item")
            // Missing id, label or url keys become empty strings rather than failing the load.
            externalSubs.add(
                ExternalSubtitle(
                    item.getString("id") ?: "",
                    item.getString("label") ?: "",
                    item.getString("url") ?: ""
                ),
            )
        }
        // drmData url and operator may be null; setUrl turns a null operator into no DRM.
        sendCommandToView(
            reactTag,
            LoadItem(url, drmData.getString("url"), drmData.getString("operator"), externalSubs)
        )
    }

    /**
     * Sends title, program and image to the media session; duration is 0 for live content and
     * otherwise the on-demand duration read when the coroutine runs on the main thread.
     */
    @ReactMethod
    fun setMetadata(metadata: ReadableMap, reactTag: Int) {
        val title = metadata.getString("title")
        val program = metadata.getString("program")
        val image = metadata.getString("image")
        val isLive = metadata.getBoolean("isLive")
        // Example: two calls with title "A" update the session once; a call with a null title
        // always passes this check.
        if (metadataTitle != null && metadataTitle == title) {
            return
        }
        metadataTitle = title
        Log.d(PLAYER_MODULE_NAME, "setting metadata $title - $program - $image - $isLive")
        CoroutineScope(Dispatchers.Main).launch {
            val duration =
                if (playerInstance.isLive()) 0L else playerInstance.getOnDemandPositionInfo().duration
            mediaSessionHelper.setMetaData(MetaDataItem(title, program, image), duration)
        }
    }

    /**
     * Converts the JavaScript map to a download item, looks up its stored copy through the
     * download tracker and plays it in the view for reactTag.
     */
    @ReactMethod
    fun loadDownloadedItem(item: ReadableMap, reactTag: Int) {
        sendCommandToView(
            reactTag,
            LoadOfflineItem(
                DiUtils.getDownloadTracker(reactContext).getStoredItem(item.toRaiDownloadItem())
            )
        )
    }

    /**
     * Remembers the tag and attaches the player to that view; nothing happens if the tag does not
     * resolve to a PlayerView.
     */
    @ReactMethod
    fun setToActive(reactTag: Int) {
        lastViewActiveId = reactTag
        sendCommandToView(reactTag, SetView)
    }

    @ReactMethod
    fun play(reactTag: Int) {
        sendCommandToPlayer(Play)
    }

    @ReactMethod
    fun pause(reactTag: Int) {
        sendCommandToPlayer(Pause)
    }

    /**
     * increment arrives as a JavaScript number and toLong truncates toward zero, so 10.9 becomes
     * 10 and -10.9 becomes -10.
     */
    @ReactMethod
    fun seek(reactTag: Int, increment: Double) {
        sendCommandToPlayer(Seek(increment.toLong()))
    }

    @ReactMethod
    fun seekToPosition(reactTag: Int, position: Double) {
        // Truncated the same way as seek; the player receives the absolute position.
        sendCommandToPlayer(SeekToPosition(position.toLong()))
    }

    @ReactMethod
    fun goToLiveHead(reactTag: Int) {
        sendCommandToPlayer(GoLive)
    }

    @ReactMethod
    fun mute(reactTag: Int) {
        sendCommandToPlayer(Mute)
    }

    @ReactMethod
    fun unmute(reactTag: Int) {
        sendCommandToPlayer(Unmute)
    }

    /**
     * Stops the player and cancels the JavaScript event subscription via unsubscribePlayerEvents.
     */
    @ReactMethod
    fun release(reactTag: Int) {
        sendCommandToPlayer(Release)
    }

    /**
     * Called by the JavaScript event emitter when listeners are added; it only logs, and events
     * are emitted whether or not any listener registered.
     */
    @ReactMethod
    fun addListener(eventName: String) {
        Log.d(PLAYER_MODULE_NAME, "--------> addListener $eventName")
    }

    /**
     * Counterpart of addListener; only logs, no subscription state changes.
     */
    @ReactMethod
    fun removeListeners(count: Int) {
        Log.d(PLAYER_MODULE_NAME, "--------> removeListener")
    }

    /**
     * The id is matched against the language of each text track, the same value sendSubtitleEvent
     * emits as id, so ids round-trip from the emitted list.
     */
    @ReactMethod
    fun setSubtitle(subtitle: ReadableMap, reactTag: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            // OFF clears the text track; any other id without a matching language also passes null
            // to setTrack.
            if (subtitle.getString("id") != OFF_SUBTITLE_KEY) {
                val trackSelected =
                    playerInstance.getTracks(reactContext, C.TRACK_TYPE_TEXT).firstOrNull {
                        it.trackInfo.format.language == subtitle.getString("id")
                    }
                playerInstance.setTrack(reactContext, trackSelected?.trackInfo, C.TRACK_TYPE_TEXT)
            } else {
                playerInstance.setTrack(reactContext, null, C.TRACK_TYPE_TEXT)
            }
            // Re-emits the subtitle list after the change; it is sent only if the selected track
            // now differs from the one last reported.
            sendSubtitleEvent()
        }
    }

    /**
     * Selects the audio track whose language equals the given id; no match passes null to
     * setTrack, and no audio list is re-emitted here.
     */
    @ReactMethod
    fun setAudio(audio: ReadableMap, reactTag: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val trackSelected = playerInstance.getTracks(reactContext, C.TRACK_TYPE_AUDIO)
                .firstOrNull { it.trackInfo.format.language == audio.getString("id") }
            Log.d(PLAYER_MODULE_NAME, "settrack: $trackSelected")
            playerInstance.setTrack(reactContext, trackSelected?.trackInfo, C.TRACK_TYPE_AUDIO)
        }
    }

    /**
     * The stored selection updates before the track changes so the next quality list marks the
     * chosen entry active.
     */
    @ReactMethod
    fun setQuality(quality: ReadableMap, reactTag: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val trackId = quality.getString("id")
            qualitySelectedId = trackId ?: AUTO_QUALITY_KEY
            // AUTO hands selection back to the player via setAutoQuality; any other id is matched
            // against video format ids, the ids emitted by sendQualityTrackEvent.
            if (trackId != AUTO_QUALITY_KEY) {
                val trackSelected = playerInstance.getTracks(reactContext, C.TRACK_TYPE_VIDEO)
                    .firstOrNull { it.trackInfo.format.id == trackId }
                Log.d(PLAYER_MODULE_NAME, "settrack: $trackSelected")
                playerInstance.setTrack(reactContext, trackSelected?.trackInfo, C.TRACK_TYPE_VIDEO)
            } else {
                playerInstance.setAutoQuality(reactContext)
            }
        }
    }

    /**
     * The speed event echoes the requested value after setSpeed returns; it does not read the
     * speed back from the player.
     */
    @ReactMethod
    fun setSpeed(speed: Float, reactTag: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            playerInstance.setSpeed(speed)
            sendSpeedEvent(speed)
        }
    }

    @ReactMethod
    fun startPip(reactTag: Int) {
        sendCommandToPlayer(StartPip)
    }

    @ReactMethod
    fun stopPip(reactTag: Int) {
        sendCommandToPlayer(StopPip)
    }

    /**
     * Commands that need a view go through invokePlayerTask, so each runs only if reactTag
     * resolves to a PlayerView; any other command type is ignored here.
     */
    private fun sendCommandToView(
        reactTag: Int,
        command: ReactCommand
    ) {
        Log.d(PLAYER_MODULE_NAME, "send command to view: $command")
        reactContext.let {
            invokePlayerTask(reactTag) { view ->
                when (command) {
                    is LoadItem -> {
                        setUrl(
                            command.url,
                            command.drmLicenseUrl,
                            command.drmOperator,
                            command.externalSubtitles,
                            view
                        )
                    }

                    is LoadOfflineItem -> {
                        // The previous JavaScript subscription is cancelled before the offline
                        // start hands subscribePlayerEvents to the player, since that call
                        // replaces job.
                        unsubscribePlayerEventsIfSubscribed()
                        playerInstance.startOfflineContent(
                            reactContext,
                            command.item,
                            ::subscribePlayerEvents,
                            view
                        )
                    }

                    is SetView -> {
                        playerInstance.setPlayerView(view)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Each command runs in its own main-thread coroutine; commands needing a view are not handled
     * here and fall into else.
     */
    private fun sendCommandToPlayer(
        command: ReactCommand
    ) {
        Log.d(PLAYER_MODULE_NAME, "send command to player: $command")
        CoroutineScope(Dispatchers.Main).launch {
            when (command) {
                is Init -> {
                    playerInstance.start(reactContext, ::subscribePlayerEvents)
                }

                is Play -> {
                    playerInstance.play()
                }

                is Pause -> {
                    playerInstance.pause()
                }

                is Mute -> {
                    playerInstance.mute()
                }

                is Unmute -> {
                    playerInstance.unMute()
                }

                is Seek -> {
                    playerInstance.seekTo(command.increment)
                }

                is SeekToPosition -> {
                    playerInstance.seekToPosition(command.position)
                }

                is GoLive -> {
                    playerInstance.goLive()
                }

                is Release -> {
                    // Release passes the plain unsubscribe, which reads job directly, while
                    // invalidate passes the IfSubscribed variant.
                    playerInstance.stop(::unsubscribePlayerEvents)
                }

                is StartPip -> {
                    playerInstance.startPip()
                }

                is StopPip -> {
                    playerInstance.stopPip()
                }

                else -> {}
            }
        }
    }

    /**
     * The UI manager is read on the calling thread, but the view is resolved and the task run on
     * the main thread.
     */
    private fun invokePlayerTask(
        reactTag: Int,
        task: (PlayerView) -> Unit
    ) {
        val uiManager =
            reactContext
                .getNativeModule(UIManagerModule::class.java)
        CoroutineScope(Dispatchers.Main).launch {
            // resolve the native view registered for the given React tag
            val playerView = uiManager?.resolveView(reactTag) as? PlayerView
            // A tag with no view, or a view of another type, makes the cast yield null and the
            // task is skipped without error.
            playerView?.let(task)
        }
    }

    // native logic
    internal fun setUrl(
        url: String,
        drmLicenseUrl: String?,
        drmOperator: String?,
        externalSubtitles: List<ExternalSubtitle>,
        playerView: PlayerView
    ) {
        Log.d(PLAYER_MODULE_NAME, "$externalSubtitles")
        // A null operator means no DRM; the one named operator value gets a token read from the
        // Authorization query parameter; every other operator passes all query parameters of the
        // license URL.
        val drmInfo: DrmInfo = if (drmOperator == null) {
            DrmInfo.NoDrm
        } else if (drmOperator == "nagra") {
            DrmInfo.NagraDrm(drmLicenseUrl ?: "", getDrmToken(drmLicenseUrl))
        } else {
            DrmInfo.QueryParamDrm(drmLicenseUrl ?: "", getDrmLicenseQueryParams(drmLicenseUrl))
        }
        // Stop with unsubscribe runs before start with subscribe because job holds only one
        // subscription and subscribePlayerEvents overwrites it; without this the previous
        // subscription could no longer be reached through job.
        playerInstance.stop(::unsubscribePlayerEvents)
        playerInstance.start(
            reactContext,
            MediaItemBuilderInfo.transform(url, drmInfo, externalSubtitles, ""),
            ::subscribePlayerEvents
        )
        // Playback is requested right after start, then the view is attached, so loading an item
        // always autoplays.
        playerInstance.play()
        playerInstance.setPlayerView(playerView)
    }

    /**
     * Example: a license URI whose query is a=1&b=2 yields the map {a=1, b=2}; an empty or null
     * URI, or one without a query, yields an empty map.
     */
    private fun getDrmLicenseQueryParams(uri: String?): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (!TextUtils.isEmpty(uri)) {
            val licenseUri = Uri.parse(uri)
            if (licenseUri.queryParameterNames.isNotEmpty()) {
                // Only the value returned by getQueryParameter is stored per name, so a repeated
                // name contributes one value, and absent values are skipped.
                licenseUri.queryParameterNames.forEach { key ->
                    licenseUri.getQueryParameter(key)?.let { params[key] = it }
                }
            }
        }
        return params
    }

    /**
     * Returns the Authorization query value of the license URI, or an empty string when that
     * parameter is absent.
     */
    private fun getDrmToken(uri: String?): String {
        return Uri.parse(uri).getQueryParameter("Authorization") ?: ""
    }

    /**
     * Passed as a callback to the player's start methods; each call creates a fresh
     * Default-dispatcher scope and replaces job with the new subscription.
     */
    internal fun subscribePlayerEvents() {
        coroutineScope = CoroutineScope(Dispatchers.Default)
        job = playerInstance.subscribeEvents(coroutineScope) { event ->
            val eventData = when (event) {
                is OnPrepared -> {
                    Pair("initialized", "onPlayerInstanceStateChanged")
                }

                is OnReady -> {
                    // Readiness is also when track lists become available, so the three list
                    // events are sent before the ready state is reported.
                    sendSubtitleEvent()
                    sendAudioTrackEvent()
                    sendQualityTrackEvent()
                    Pair("ready", "onPlayerStateChanged")
                }

                is OnIsPlayingChanged -> {
                    Pair(if (event.isPlaying) "play" else "pause", "onIsPlayingChanged")
                }

                is PlayerEvent.PositionInfo -> {
                    Pair("timeUpdate", "onTimeUpdate")
                }

                is PlayerEvent.LivePositionInfo -> {
                    Pair("timeLiveUpdate", "onTimeUpdate")
                }

                is OnSeek -> {
                    Pair("seekEnd", "onSeekEnd")
                }

                is Buffering -> {
                    Pair("bufferStart", "onBufferStateChanged")
                }

                is BufferingEnd -> {
                    Pair("bufferEnd", "onBufferStateChanged")
                }

                is OnPlayerError -> {
                    Pair("error", "onError")
                }

                is Ended -> {
                    Pair("end", "onPlayerStateChanged")
                }

                is OnRelease -> {
                    Pair("release", "onPlayerInstanceStateChanged")
                }

                else -> {
                    null
                }
            }
            // Each mapped event becomes a pair of state string and JavaScript event name; unmapped
            // events, such as those falling into else, produce null and emit nothing.
            eventData?.let {
                onReceiveNativeEvent(it.first, it.second)
            }
        }
    }

    /**
     * Reads job directly, so it relies on subscribePlayerEvents having run at least once.
     */
    internal fun unsubscribePlayerEvents() {
        playerInstance.unsubscribeEvents(job)
    }

    private fun unsubscribePlayerEventsIfSubscribed() {
        if (::job.isInitialized) unsubscribePlayerEvents()
    }

    /**
     * Hops to the main thread so player info is read there; the payload carries the state string
     * under type and a position snapshot under info.
     */
    private fun onReceiveNativeEvent(event: String, callback: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val payload = Arguments.createMap().apply {
                putString("type", event)
                putMap("info", getPlayerInfo(playerInstance.isLive()))
            }
            reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit(
                    callback,
                    payload
                )
        }
    }

    /**
     * Live content reports current and live date-times; on-demand reports duration, current and
     * buffered positions; both report isDvr. Long values are written as doubles because
     * WritableMap has no long setter.
     */
    private fun getPlayerInfo(isLive: Boolean): WritableMap {
        val positionInfo = Arguments.createMap()
        if (isLive) {
            val livePositionInfo = PositionInfo.getLivePosition(playerInstance)
            positionInfo.putDouble("currentDateTime", livePositionInfo.currentDateTime.toDouble())
            positionInfo.putDouble("liveDateTime", livePositionInfo.liveDateTime.toDouble())
            positionInfo.putBoolean("isDvr", playerInstance.isDvr())
        } else {
            val positionInfoOnDemand = PositionInfo.getOnDemandPosition(playerInstance)
            positionInfo.putDouble("duration", positionInfoOnDemand.duration.toDouble())
            positionInfo.putDouble(
                "currentPosition",
                positionInfoOnDemand.currentPosition.toDouble()
            )
            positionInfo.putDouble(
                "bufferedPosition",
                positionInfoOnDemand.bufferedPosition.toDouble()
            )
            positionInfo.putBoolean("isDvr", playerInstance.isDvr())
        }
        return positionInfo
    }

    /**
     * Emits the subtitle list only when the selected text track differs from the last one
     * reported; with no selection and subtitles still null, it emits on every call.
     */
    internal fun sendSubtitleEvent() {
        CoroutineScope(Dispatchers.Main).launch {
            val tracks = playerInstance.getTracks(reactContext, C.TRACK_TYPE_TEXT)
            val selectedTrack = tracks.firstOrNull { it.isSelected }
            if (subtitles == null || subtitles != selectedTrack) {
                subtitles = selectedTrack
                Log.d(PLAYER_MODULE_NAME, "subtitles tracks $tracks")
                val subtitlesWithOffAction = tracks.map {
                    Subtitle(
                        it.trackInfo.format.language ?: it.label,
                        it.label,
                        it.isSelected
                    )
                }.toMutableList()
                // Example: tracks it (selected) and en give [OFF false, it true, en false]; if
                // neither is selected, OFF is active. With no tracks, no OFF entry is added and an
                // empty array is emitted.
                if (subtitlesWithOffAction.isNotEmpty()) {
                    val hasActiveTrack = subtitlesWithOffAction.firstOrNull { it.isActive } != null
                    subtitlesWithOffAction.add(
                        0,
                        Subtitle(OFF_SUBTITLE_KEY, "Disattivati", !hasActiveTrack),
                    )
                }
                reactContext.run {
                    val subtitlesResult = Arguments.createArray().apply {
                        subtitlesWithOffAction.forEach {
                            pushMap(
                                Arguments.createMap().apply {
                                    putString("id", it.id)
                                    putString("label", it.label)
                                    putBoolean("isActive", it.isActive)
                                }
                            )
                        }
                    }
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("onSubtitleChanged", subtitlesResult)
                }
            }
        }
    }

    /**
     * Same change check as subtitles, but there is no off entry; the language, or the label when
     * language is null, serves as id.
     */
    private fun sendAudioTrackEvent() {
        CoroutineScope(Dispatchers.Main).launch {
            val tracks = playerInstance.getTracks(reactContext, C.TRACK_TYPE_AUDIO)
            val selectedTrack = tracks.firstOrNull { it.isSelected }
            if (audios == null || audios != selectedTrack) {
                audios = selectedTrack
                Log.d(PLAYER_MODULE_NAME, "audio tracks $tracks")
                val audioTracks = tracks.map {
                    Audio(
                        it.trackInfo.format.language ?: it.label,
                        it.label,
                        it.isSelected
                    )
                }.toMutableList()
                reactContext.run {
                    val audiosResult = Arguments.createArray().apply {
                        // Entries are pushed only when more than one audio track exists, so a
                        // single track produces an empty array, still emitted as onAudioChanged.
                        if (audioTracks.size > 1) audioTracks.forEach {
                            pushMap(
                                Arguments.createMap().apply {
                                    putString("id", it.id)
                                    putString("label", it.label)
                                    putBoolean("isActive", it.isActive)
                                }
                            )
                        }
                    }
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("onAudioChanged", audiosResult)
                }
            }
        }
    }

    /**
     * Change detection uses the selected video track, while the active flag comes from
     * qualitySelectedId, so the list reflects the user's choice rather than the track the player
     * is currently playing.
     */
    private fun sendQualityTrackEvent() {
        CoroutineScope(Dispatchers.Main).launch {
            val tracks = playerInstance.getTracks(reactContext, C.TRACK_TYPE_VIDEO, false)
            val selectedTrack = tracks.firstOrNull { it.isSelected }
            if (qualities == null || qualities != selectedTrack) {
                qualities = selectedTrack
                Log.d(PLAYER_MODULE_NAME, "quality tracks $tracks")
                val qualitiesWithAutoQuality = tracks.map {
                    val id = it.trackInfo.format.id ?: it.label
                    // The emitted id falls back to the label, but isActive compares the raw format
                    // id, so an entry without a format id can only be active if qualitySelectedId
                    // matches it directly.
                    Quality(id, it.label, it.trackInfo.format.id == qualitySelectedId)
                }.toMutableList()
                if (qualitiesWithAutoQuality.isNotEmpty()) {
                    // Example: format ids 1 and 2 with AUTO selected give [AUTO true, 1 false, 2
                    // false]; after setQuality with 2 they give [AUTO false, 1 false, 2 true].
                    val isAutoQualityActive = qualitySelectedId == AUTO_QUALITY_KEY
                    qualitiesWithAutoQuality.add(
                        0,
                        Quality(AUTO_QUALITY_KEY, "Auto", isAutoQualityActive),
                    )
                }
                reactContext.run {
                    val qualitiesResult = Arguments.createArray().apply {
                        qualitiesWithAutoQuality.forEach {
                            pushMap(
                                Arguments.createMap().apply {
                                    putString("id", it.id)
                                    putString("label", it.label)
                                    putBoolean("isActive", it.isActive)
                                }
                            )
                        }
                    }
                    reactContext
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                        .emit("onQualityChanged", qualitiesResult)
                }
            }
        }
    }

    /**
     * Emits the bare speed number rather than a map, unlike the other list events.
     */
    private fun sendSpeedEvent(newSpeed: Float) {
        CoroutineScope(Dispatchers.Main).launch {
            reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                .emit("onSpeedChanged", newSpeed)
        }
    }

    override fun getName(): String {
        return PLAYER_MODULE_NAME
    }
}
