/*
 * Adapts an ExoPlayer to the PlayerInstance contract: an initialize method builds the player with
 * a DefaultTrackSelector and a load control tied to playerEventBus, then registers this object as
 * its listener so that state, track, metadata, playing, error and seek callbacks are re-sent as
 * PlayerEvent values. Online items go through loadMediaItems, which builds one media source per
 * item with optional DRM and merged sideloaded subtitles, while downloads go through
 * loadOfflineItem using the download data source factory. An initialize method must run before
 * loading. After stop clears the player, the calls that use safe calls on it do nothing, while
 * loadMediaItems fails its check. The window field is refilled on each transition to ready and
 * backs getLivePositionInfo, and track listing and track selection share one selector and the same
 * last-matching-renderer lookup.
 */
package com.brarira.exoplayer

import android.content.Context
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.view.ViewGroup
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.brarira.PlayerInstance
import it.evrinex.downloadold.model.RaiDownloadItem
import com.brarira.download.utils.DiUtils
import com.brarira.exoplayer.model.ExoPlayerTrack
import com.brarira.exoplayer.model.Track
import com.brarira.exoplayer.model.TrackNameProvider
import com.brarira.model.DrmInfo
import com.brarira.model.MediaItemBuilderInfo
import com.brarira.model.PositionInfo
import com.brarira.player_event.LoadControlDispatcher
import com.brarira.player_event.PlayerEvent
import java.util.Locale

/**
 * Acts both as the PlayerInstance implementation and as the Player.Listener registered on its own
 * player, so callbacks arrive here until stop removes it.
 */
class ExoPlayerInstance : PlayerInstance(), Player.Listener {

    /**
     * Set only by the initialize methods. setTrack reads it directly, so calling setTrack before
     * either initialize method throws an uninitialized property error.
     */
    private lateinit var trackSelector : DefaultTrackSelector

    /**
     * Null before initialization and after stop. Most methods use safe calls, so they quietly do
     * nothing or return defaults such as 0 or false while it is null.
     */
    private var player: ExoPlayer? = null


    override fun isPlayerInitialized(): Boolean = player != null

    /**
     * subscribeEvents runs after the listener is attached, so the caller subscribes only once a
     * player exists to produce events.
     */
    override fun initializePlayer(context: Context, subscribeEvents: () -> Unit) {
        trackSelector = DefaultTrackSelector(context)
        player =
            ExoPlayer.Builder(context).setTrackSelector(trackSelector)
                .setLoadControl(LoadControlDispatcher(playerEventBus)).build()
        player?.addListener(this)
        subscribeEvents.invoke()
    }

    /**
     * Differs from initializePlayer only in its media source factory, which reads through the
     * download data source so that items resolved by the download tracker can play offline.
     */
    override fun initializeOfflinePlayer(context: Context, subscribeEvents: () -> Unit) {
        trackSelector = DefaultTrackSelector(context)
        player =
            ExoPlayer.Builder(context).setTrackSelector(trackSelector)
                .setLoadControl(LoadControlDispatcher(playerEventBus)).setMediaSourceFactory(
                    DefaultMediaSourceFactory(context)
                        .setDataSourceFactory(DiUtils.getDataSourceFactory(context))
                ).build()
        player?.addListener(this)
        subscribeEvents.invoke()
    }

    /**
     * Replaces the whole playlist and prepares it without starting playback, so a later play()
     * call is needed. Items are added in list order, so next and previous follow that order.
     */
    override fun loadMediaItems(context: Context, videos: List<MediaItemBuilderInfo>) {
        check(player != null) { "Player must be initialized before load items" }
        // One factory is shared by every video in the list. A DRM provider set on it while
        // handling one video stays on the factory for each later createMediaSource call.
        val factory = DefaultMediaSourceFactory(context)
        player?.clearMediaItems()
        videos.forEach { video ->
            val builder = MediaItem.Builder().setUri(video.url)
            val drm = getDrmProvider(context, video.drmInfo)
            if (drm != null) {
                factory.setDrmSessionManagerProvider { drm }
            }
            var mediaSource = factory.createMediaSource(builder.build())
            // Each supported subtitle wraps the current source in a new MergingMediaSource. With
            // two subtitles the result is Merging(Merging(main, sub1), sub2). Subtitles whose URL
            // has no .srt or .vtt get a blank MIME type and are skipped.
            video.externalSubtitle.forEach { i ->
                val mimeType = getMimeTypes(i.url)
                if (mimeType.isNotBlank()) {
                    val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(i.url))
                        .setMimeType(mimeType)
                        .setLanguage(i.id)
                        .setSelectionFlags(0)
                        .setRoleFlags(0)
                        .build()
                    val dataSourceFactory = DefaultDataSource.Factory(
                        context,
                        DefaultHttpDataSource.Factory()
                            .setConnectTimeoutMs(8_000)
                            .setReadTimeoutMs(8_000)
                            .setAllowCrossProtocolRedirects(true)
                    )
                    val subtitleMediaSource =
                        SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(subtitle, C.TIME_UNSET)

                    val mergedSource = MergingMediaSource(mediaSource, subtitleMediaSource)
                    mediaSource = mergedSource
                }
            }
            // The only use of advUrl here is this check. It throws after earlier videos in the
            // list have already been added to the player, so a failure can leave a partial
            // playlist.
            if (video.advUrl.isNotBlank()) {
                if (context !is AdViewProvider) {
                    throw IllegalStateException("Context must implements AdViewProvider to play ads")
                }
            }
            player?.addMediaSource(mediaSource)
        }
        // Setting playWhenReady to false before prepare keeps the player from starting on its own
        // once it is buffered.
        player?.playWhenReady = false
        player?.prepare()
    }

    /**
     * Returns silently if the download tracker has no media item for the download. Unlike
     * loadMediaItems, it uses player!!, so calling it without an initialized player throws a
     * NullPointerException. It also leaves playWhenReady unchanged.
     */
    override fun loadOfflineItem(
        context: Context,
        item: RaiDownloadItem
    ) {
        val mediaItem = DiUtils.getDownloadTracker(context).getMediaItem(context, item)
        if(mediaItem == null)  return
        // Subtitles here come from their local copies and are read through the same download data
        // source factory as the video.
        var mediaSource: MediaSource = DefaultMediaSourceFactory(DiUtils.getDataSourceFactory(context)).createMediaSource(mediaItem)
        item.downloadSubtitleList.forEach { i ->
            val mimeType = getMimeTypes(i.localUrl)
            if (mimeType.isNotBlank()) {
                val subtitle = MediaItem.SubtitleConfiguration.Builder(Uri.parse(i.localUrl))
                    .setMimeType(mimeType)
                    .setLanguage(i.language)
                    .setSelectionFlags(0)
                    .setRoleFlags(0)
                    .build()
                val subtitleMediaSource =
                    SingleSampleMediaSource.Factory(DiUtils.getDataSourceFactory(context))
                        .createMediaSource(subtitle, C.TIME_UNSET)
                val mergedSource = MergingMediaSource(mediaSource, subtitleMediaSource)
                mediaSource = mergedSource
            }
        }
        // setMediaSource replaces any existing playlist with this single source.
        player!!.setMediaSource(mediaSource)
        player!!.prepare()
    }

    /**
     * Throws for any ViewGroup that is not a StyledPlayerView.
     */
    override fun setPlayerView(view: ViewGroup, useDefaultController: Boolean) {
        if(view !is StyledPlayerView) {
            throw IllegalStateException("In ExoPlayer implementation, view must be a StyledPlayerView")
        }
        // Clearing the player first detaches the view from whatever it was showing before the
        // current player is attached.
        view.player = null
        view.player = player
        view.useController = useDefaultController
    }

    /**
     * The listener is removed before release, so no further callbacks reach this object.
     * unsubscribeEvents runs only if a player existed, and nulling the field makes
     * isPlayerInitialized return false.
     */
    override fun stop(unsubscribeEvents: () -> Unit) {
        player?.apply {
            removeListener(this@ExoPlayerInstance)
            release()
            unsubscribeEvents.invoke()
        }
        player = null
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    override fun next() {
        player?.seekToNextMediaItem()
    }

    override fun previous() {
        player?.seekToPreviousMediaItem()
    }

    /**
     * Seeks relative to the current position. With currentPosition 30_000 and increment -10_000,
     * the target is 20_000 ms.
     */
    override fun seekTo(increment: Long) {
        player?.apply {
            seekTo(currentPosition + increment)
        }
    }

    override fun seekToPosition(position: Long) {
        player?.seekTo(position)
    }

    /**
     * Jumps to the default position of the current item, which is the live edge for a live window.
     */
    override fun goLive() {
        player?.seekToDefaultPosition()
    }

    /**
     * Each field falls back to 0 without a player. With a player, duration can be C.TIME_UNSET
     * while it is still unknown.
     */
    override fun getOnDemandPositionInfo(): PositionInfo.OnDemandPositionInfo {
        return PositionInfo.OnDemandPositionInfo(
            player?.duration ?: 0,
            player?.currentPosition ?: 0,
            player?.bufferedPosition ?: 0
        )
    }

    /**
     * Uses the window captured on the last transition to ready. With windowStartTimeMs 1_000_000
     * and currentPosition 5_000, the first value is 1_005_000, the wall-clock time of the
     * playhead. The second value is the wall-clock time of the window's default position.
     */
    override fun getLivePositionInfo(): PositionInfo.LivePositionInfo {
        return PositionInfo.LivePositionInfo(
            window.windowStartTimeMs + (player?.currentPosition ?: 0),
            window.windowStartTimeMs + window.defaultPositionMs
        )
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Relies on lastState, which the listener keeps, rather than querying the player.
     */
    override fun playerIsReady(): Boolean {
        return lastState == Player.STATE_READY
    }

    override fun isAdvPlaying(): Boolean {
        return player?.isPlayingAd ?: false
    }

    /**
     * Returns null for a null or unrecognized DrmInfo, and loadMediaItems then leaves the
     * factory's DRM provider unchanged.
     */
    private fun getDrmProvider(context: Context, drmInfo: DrmInfo?): DefaultDrmSessionManager? {
        return when (drmInfo) {
            is DrmInfo.QueryParamDrm -> buildQueryParamDrm(context, drmInfo)
            is DrmInfo.NagraDrm -> buildNagraDrm(context, drmInfo)
            else -> null
        }
    }

    /**
     * Sends the token as the nv-authorizations header on each license request. Both builders use a
     * single session.
     */
    private fun buildNagraDrm(context: Context, drmInfo: DrmInfo.NagraDrm): DefaultDrmSessionManager {
        val drmCallback =
            buildDrmCallback(
                context = context,
                licenseUrl = drmInfo.licenseUrl,
                userAgent = drmInfo.userAgent
            )
        drmCallback.setKeyRequestProperty("nv-authorizations", drmInfo.token)
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmInfo.uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setMultiSession(false)
            .build(drmCallback)
    }

    /**
     * Uses drmInfo.param as key request parameters in place of a header.
     */
    private fun buildQueryParamDrm(
        context: Context,
        drmInfo: DrmInfo.QueryParamDrm
    ): DefaultDrmSessionManager {
        val drmCallback = buildDrmCallback(
            context = context,
            licenseUrl = drmInfo.licenseUrl,
            userAgent = drmInfo.userAgent
        )
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(drmInfo.uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .setKeyRequestParameters(drmInfo.param)
            .setMultiSession(false)
            .build(drmCallback)
    }

    /**
     * The true flag makes the callback always use licenseUrl, even if the media carries its own
     * license URL. Util.getUserAgent combines the app's name and version with the given string.
     */
    private fun buildDrmCallback(
        context: Context,
        licenseUrl: String?,
        userAgent: String
    ): HttpMediaDrmCallback {
        val factory = DefaultHttpDataSource.Factory()
            .setUserAgent(Util.getUserAgent(context, userAgent))
            .setConnectTimeoutMs(8_000)
            .setReadTimeoutMs(8_000)
            .setAllowCrossProtocolRedirects(true)
        return HttpMediaDrmCallback(licenseUrl, true, factory)
    }

    /**
     * Holds the volume saved by mute. It starts at 0f, so unMute without an earlier mute sets the
     * volume to 0.
     */
    private var lastVolume: Float = 0f

    /**
     * Records the previous playback state so the READY branch can tell whether buffering just
     * ended.
     */
    private var lastState = Player.STATE_IDLE

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
        // STATE_IDLE is not handled, and only the three listed states emit events.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                playerEventBus.sendEvent(PlayerEvent.Buffering)
            }

            Player.STATE_READY -> {
                // Fills the shared window with the last window of the timeline.
                // getLivePositionInfo reads it later.
                player?.apply {
                    currentTimeline.getWindow(
                        currentTimeline.getLastWindowIndex(false),
                        window
                    )
                }
                // BufferingEnd is sent only when READY follows BUFFERING directly, so each one
                // pairs with an earlier Buffering event.
                if (lastState == Player.STATE_BUFFERING) {
                    playerEventBus.sendEvent(PlayerEvent.BufferingEnd)
                }
                playerEventBus.sendEvent(PlayerEvent.OnReady)
                positionRunnable.run()
            }

            Player.STATE_ENDED -> {
                playerEventBus.sendEvent(PlayerEvent.Ended)
            }
        }
        // Updated last, so the check above sees the state from before this change.
        lastState = playbackState
    }

    /**
     * A single Timeline.Window reused across ready transitions. It stays empty until the first
     * STATE_READY.
     */
    val window = Timeline.Window()

    override fun onTracksChanged(tracks: Tracks) {
        super.onTracksChanged(tracks)
        playerEventBus.sendEvent(PlayerEvent.OnTrackChanged(tracks))
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
        playerEventBus.sendEvent(PlayerEvent.OnMetadataChanged(mediaMetadata))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        playerEventBus.sendEvent(PlayerEvent.OnIsPlayingChanged(isPlaying))
    }

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        playerEventBus.sendEvent(PlayerEvent.OnPlayerError(error))
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        // Only seek-caused jumps are forwarded. The reported position is the player's position
        // after the seek, and other reasons such as auto-transition are ignored.
        when (reason) {
            Player.DISCONTINUITY_REASON_SEEK -> {
                playerEventBus.sendEvent(PlayerEvent.OnSeek(player?.currentPosition ?: 0))
            }
        }
    }

    override fun isLive(): Boolean {
        return player?.isCurrentMediaItemDynamic ?: false
    }

    /**
     * Calling mute twice in a row saves 0 as lastVolume, so unMute then leaves the player silent.
     */
    override fun mute() {
        lastVolume = player?.volume ?: 0f
        player?.volume = 0f
    }

    override fun unMute() {
        player?.volume = lastVolume
    }

    /**
     * Returns an empty list when there is no player or no mapped track info yet.
     */
    override fun getTracks(context: Context, rendererType: Int, checkTrackSelection: Boolean): List<Track> {
        player?.let {
            val tracks = it.getTracks(context, trackSelector, rendererType, checkTrackSelection)
            if (tracks != null) {
                return tracks
            }
        }
        return arrayListOf()
    }

    override fun setTrack(context: Context, track: ExoPlayerTrack?, rendererType: Int) {
        // A null track is passed on as a null selection override for the matching renderer.
        trackSelector.applyOptions(player, track, rendererType)
    }

    /**
     * Removes any manual override on the video renderer so the selector picks the quality again.
     */
    override fun setAutoQuality(context: Context) {
        trackSelector.clearOptions(player, C.TRACK_TYPE_VIDEO)
    }

    override fun setSpeed(speed: Float) {
        player?.setPlaybackParameters(PlaybackParameters(speed))
    }

    /**
     * Creates a new connector on each call, and nothing here keeps a reference to it.
     */
    override fun connectMediaSessionConnector(mediaSession: MediaSessionCompat) {
        MediaSessionConnector(mediaSession).setPlayer(player)
    }

    /**
     * Non-live content always counts as DVR. Live content counts only with a duration over 60_000
     * ms, so a live duration of 120_000 gives true, while C.TIME_UNSET, a large negative number,
     * gives false.
     */
    override fun isDvr(): Boolean {
        return !isLive() || (player?.duration ?: 0) > 60_000
    }

    override fun startPip() {}

    override fun stopPip() {}


    /**
     * Matches the extension anywhere in the URL, so "sub.vtt?x=1" gives "text/vtt". The .srt check
     * runs first, and an empty result marks the subtitle as unsupported.
     */
    fun getMimeTypes(url: String): String {
        return when {
            url.contains(".srt") -> {
                "application/x-subrip"
            }
            url.contains(".vtt") -> {
                "text/vtt"
            }
            else -> ""
        }
    }

    fun DefaultTrackSelector.applyOptions(
        exoPlayer: ExoPlayer?,
        track: ExoPlayerTrack?,
        rendererType: Int
    ) {
        val mappedTrackInfo = currentMappedTrackInfo
        val rendererCount = mappedTrackInfo?.rendererCount ?: 0
        var rendererIndex = -1
        // Keeps the last renderer of the requested type. With renderers [video, audio, text,
        // audio] and the audio type, rendererIndex ends as 3.
        for (r in 0..<rendererCount) {
            if (exoPlayer?.getRendererType(r) == rendererType) {
                rendererIndex = r
            }
        }
        // Nothing changes when tracks are not mapped yet or no renderer matches.
        if (rendererIndex == -1) return
        buildUponParameters().run {
            mappedTrackInfo?.getTrackGroups(rendererIndex)?.also { trackGroups ->
                setSelectionOverride(
                    rendererIndex, trackGroups,
                    if (track == null) null
                    else DefaultTrackSelector.SelectionOverride(
                        track.groupIndex,
                        track.trackIndex
                    )
                )
                // Inside run, this is the parameters builder, so setParameters resolves to the
                // selector's own method and applies the edited builder.
                setParameters(this)
            }
        }
    }

    fun DefaultTrackSelector.clearOptions(
        exoPlayer: ExoPlayer?,
        rendererType: Int
    ) {
        val mappedTrackInfo = currentMappedTrackInfo
        val rendererCount = mappedTrackInfo?.rendererCount ?: 0
        var rendererIndex = -1
        // Uses the same last-match lookup as applyOptions. Unlike applyOptions, it goes on to the
        // parameter update even when no renderer matched.
        for (r in 0..<rendererCount) {
            if (exoPlayer?.getRendererType(r) == rendererType) {
                rendererIndex = r
            }
        }
        buildUponParameters().run {
            clearSelectionOverrides(rendererIndex)
            setParameters(this)
        }
    }

    /**
     * Lists the playable tracks of one renderer type with display names and selection flags. It
     * keeps one track per label and sorts the result, with video ordered by resolution.
     */
    private fun ExoPlayer.getTracks(
        context: Context?,
        trackSelector: DefaultTrackSelector?,
        rendererType: @C.TrackType Int,
        checkTrackSelection: Boolean = true
    ): List<Track> {
        val list = mutableListOf<Track>()
        trackSelector?.currentMappedTrackInfo?.let { trackInfo ->
            val rendererIndex = (0..<trackInfo.rendererCount).lastOrNull {
                getRendererType(it) == rendererType
            } ?: return list
            // With no context or resources, the list stays empty but still passes through the
            // dedup and sort below.
            context?.resources?.let { resources ->
                val nameProvider = TrackNameProvider(resources)
                val groups = trackInfo.getTrackGroups(rendererIndex)
                val parameters = trackSelector.parameters
                for (groupIndex in 0 until groups.length) {
                    val group = groups[groupIndex]
                    for (trackIndex in 0 until group.length) {
                        val format = group.getFormat(trackIndex)
                        var name = nameProvider.getTrackName(format)
                        if (name.isEmpty()) continue
                        // These labels are compared case-insensitively and dropped from the list,
                        // as are empty names.
                        if(name.equals("stereo", true) ||
                            name.equals("mono", true) ||
                            name.equals("sconosciuto", true) ||
                            name.equals("sconosciuta", true) ||
                            name.equals("unknown", true)) continue
                        // Only tracks the device can handle are listed.
                        if (trackInfo.getTrackSupport(
                                rendererIndex,
                                groupIndex,
                                trackIndex
                            ) == C.FORMAT_HANDLED
                        ) {
                            // An explicit override for this renderer takes precedence. Otherwise,
                            // when checkTrackSelection is set, a track in the player's current
                            // selection gets a one-track override built for it, so it counts as
                            // selected.
                            val override = if(parameters.getSelectionOverride(rendererIndex, groups) != null) {
                                parameters.getSelectionOverride(rendererIndex, groups)
                            } else if (checkTrackSelection) {
                                val currentTrackSelection = this@getTracks.currentTrackSelections
                                if (currentTrackSelection.length > rendererIndex) {
                                    val ts = currentTrackSelection[rendererIndex]
                                    if(ts != null && ts.indexOf(group.getFormat(trackIndex)) != C.INDEX_UNSET) {
                                        DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                                    } else null
                                } else null
                            } else null
                            // A track is marked selected only when the override names its group
                            // and contains its track index.
                            val isSelected = override != null &&
                                    override.groupIndex == groupIndex &&
                                    override.containsTrack(trackIndex)
                            name = name.replaceFirstChar { it.uppercase(Locale.getDefault()) }
                            list.add(Track(name, ExoPlayerTrack(format, groupIndex, trackIndex), isSelected))
                        }
                    }
                }
            }
            // Keep only the first track found for each label
            val dict = hashMapOf<String, Track>()
            // Duplicates later in the list are dropped along with their isSelected flag. HashMap
            // values have no set order, so the sort below decides the final order.
            list.forEach { track ->
                if(!dict.containsKey(track.label))
                    dict[track.label] = track
            }
            val tracks = dict.values.toMutableList()
            try {
                if(rendererType == C.TRACK_TYPE_VIDEO) {
                    // Video labels start with the resolution, e.g. "720p"
                    if(tracks.size > 1) {
                        // Sorts descending by the number before the first "p": "1080p" splits to
                        // "1080" and comes before "720p".
                        tracks.sortWith { t1, t2 ->
                            compareValues(
                                t2.label.lowercase(Locale.getDefault()).split("p")
                                    .first().toInt(),
                                t1.label.lowercase(Locale.getDefault()).split("p")
                                    .first().toInt()
                            )
                        }
                    }
                } else {
                    if(tracks.size > 1) {
                        // Other track types are ordered by label, descending.
                        tracks.sortWith { t1, t2 ->
                            compareValues(
                                t2.label,
                                t1.label
                            )
                        }
                    }
                }
            }catch (ex: Exception) {
                // A label with no leading number, such as "Auto", makes toInt throw. The list then
                // falls back to descending label order, where "720p" sorts before "1080p".
                if(tracks.size > 1) {
                    tracks.sortWith { t1, t2 ->
                        compareValues(
                            t2.label,
                            t1.label
                        )
                    }
                }
            }
            return tracks
        }
        return list
    }
}
