/*
 * Helpers around ExoPlayer that list and switch tracks, build online and offline media sources,
 * load bitmaps, fill ad URL placeholders and read the DRM security level. Track handling goes
 * through the DefaultTrackSelector's currentMappedTrackInfo: getTracks reads it to build labelled
 * entries, and applyOptions and clearOptions write selection overrides back for the same renderer.
 * Each of the three picks the renderer the same way, so an ExoPlayerTrack's group and track
 * indices from getTracks line up with what applyOptions overrides. Until the selector has mapped
 * tracks, getTracks returns an empty list and applyOptions returns without changes. Both media
 * source builders choose a factory from inferContentType, which looks only at the URI path.
 */
package it.evrinex.ui.player.exoplayer

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.RendererCapabilities
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.CmcdConfiguration
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.utils.recordException
import it.evrinex.apiclient.getFixedLocalDate
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmcd.OkHttpDataSourceFactory
import it.evrinex.core.GlideApp
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.ui.player.playerinterface.ExoPlayerTrack
import it.evrinex.ui.player.playerinterface.Track
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient

const val ID_TEXT_EXTERNAL = "id_txt_external"
private const val SRT_EXT = ".srt"
private const val VTT_EXT = ".vtt"
const val ITALIAN_LANGUAGE = "it"

/**
 * Matches the extension anywhere in the URL, so query strings do not block it, and ".srt" wins
 * when both extensions appear; with neither it returns an empty string.
 */
fun getMimeTypes(url : String): String {
    return if(url.contains(SRT_EXT)){
        MimeTypes.APPLICATION_SUBRIP
    }else if(url.contains(VTT_EXT)){
        MimeTypes.TEXT_VTT
    }else
        ""
}

/**
 * Builds the tracks of the given renderer type, skipping generic or unsupported entries, keeping
 * one track per label and sorting the result. It returns an empty list when the selector, the
 * mapped info, a matching renderer or the context is missing.
 */
fun ExoPlayer.getTracks(
    context: Context?,
    trackSelector: DefaultTrackSelector?,
    rendererType: Int, checkTrackSelection: Boolean = true
): List<Track<ExoPlayerTrack>> {

    val trackList = mutableListOf<Track<ExoPlayerTrack>>()

    if (trackSelector == null){
        return trackList
    }

    val mappedTrackInfo = trackSelector.currentMappedTrackInfo

    if (mappedTrackInfo == null){
        return trackList
    }

    val rendererCount = mappedTrackInfo.rendererCount
    var rendererIndex : Int = -1

    // There is no break, so when several renderers share the type the last one is used;
    // applyOptions and clearOptions pick it the same way.
    for (i in 0 until rendererCount) {
        if (getRendererType(i) == rendererType) {
            rendererIndex = i
        }
    }

    if (rendererIndex == -1){
        return trackList
    }

    if (context != null) {
        val trackNameProvider = TrackNameProvider(context.resources)
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        val trackSelectionParameters = trackSelector.parameters

        for (i in 0 until trackGroupArray.length) {
            val trackGroup = trackGroupArray[i]

            for (j in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(j)
                val trackName = trackNameProvider.getTrackName(format)

                if (trackName.isNotEmpty()) {
                    // Channel-layout names and "unknown" names, in English and Italian, give no
                    // useful choice to the user, so those tracks are left out.
                    if (trackName.equals("stereo", true) || trackName.equals("mono", true) || trackName.equals("sconosciuto", true)
                        || trackName.equals("sconosciuta", true) || trackName.equals("unknown", true) ) {
                        continue
                    }
                    // Only tracks the renderer reports as FORMAT_HANDLED are listed; exceeding or
                    // unsupported formats are dropped.
                    val support = mappedTrackInfo.getTrackSupport(rendererIndex, i, j)

                    if (support == RendererCapabilities.FORMAT_HANDLED ) {

                        // An explicit override in the parameters wins. Otherwise a track counts as
                        // selected only when the active selection holds a track with the same
                        // non-null format id.
                        var selectionOverride = if (trackSelectionParameters.getSelectionOverride(rendererIndex, trackGroupArray) != null){
                            trackSelectionParameters.getSelectionOverride(rendererIndex, trackGroupArray)
                        }else{
                            if (checkTrackSelection) {
                                val currentTrackSelections = currentTrackSelections
                                // The player may hold fewer selections than renderers, so the
                                // index is checked before reading.
                                if (currentTrackSelections.length > rendererIndex) {
                                    val currentTrackSelection = currentTrackSelections[rendererIndex]

                                    if (currentTrackSelection != null && trackGroup.getFormat(j).id != null && (0 until currentTrackSelection.length()).any { currentTrackSelection.getFormat(it).id == trackGroup.getFormat(j).id }) {
                                        DefaultTrackSelector.SelectionOverride(i, j)
                                    } else {
                                        null
                                    }
                                } else {
                                    null
                                }
                            }else{
                                null
                            }

                        }


                        // A track is selected only when the override's group is this group and it
                        // contains this track; with an override of group 1, track 2, only the
                        // entry at i = 1, j = 2 is marked.
                        val isTrackSelected = selectionOverride?.groupIndex == i && selectionOverride.containsTrack(j)
                        // trackName is non-empty here, so substring(0, 1) is in range; "english"
                        // becomes "English".
                        val label : String = "${trackName.substring(0, 1).uppercase(Locale.getDefault())}${trackName.substring(1)}"
                        trackList.add(Track(label, ExoPlayerTrack(trackGroup.getFormat(j), i, j), isTrackSelected))
                    }
                }
            }
        }
    }

    // Keeps the first track seen for each label, so when two tracks share a label only the earlier
    // one, and its selected flag, survives.
    val tracks = HashMap<String, Track<ExoPlayerTrack>>()
    trackList.forEach {
        if (!tracks.containsKey(it.label))
            tracks[it.label] = it
    }

    val result = tracks.values.toMutableList()

    try {
        // A video label such as "1080p" sorts as 1080, so ["720p", "1080p"] becomes ["1080p",
        // "720p"]. Other types sort by label text in descending order.
        if (rendererType == C.TRACK_TYPE_VIDEO) {
            // Video labels carry the resolution before the "p" (e.g. "720p"): highest first
            result.sortByDescending { it.label.lowercase(Locale.getDefault()).split("p").first().toInt() }
        } else {
            result.sortByDescending { it.label }
        }
    }catch (ex:Exception){
        // A label with no leading number makes toInt throw, so the failure is recorded and the
        // list falls back to plain descending label order.
        ex.recordException()
        result.sortByDescending { it.label }
    }

    return result

}
/**
 * Sets a selection override on the renderer of the given type for the track's group and track
 * index, tied to that renderer's current TrackGroupArray.
 */
fun DefaultTrackSelector.applyOptions(exoPlayer: ExoPlayer?, track: ExoPlayerTrack?, rendererType: Int) {


    val mappedTrackInfo = currentMappedTrackInfo

    val rendererCount = mappedTrackInfo?.rendererCount ?: 0
    var rendererIndex : Int = -1

    for (i in 0 until rendererCount) {
        if (exoPlayer?.getRendererType(i) == rendererType) {
            rendererIndex = i
        }
    }

    // Nothing changes when the player is null, the mapped info is missing or no renderer has the
    // type.
    if (rendererIndex == -1) return

    val selectionParameters  = buildUponParameters()

    mappedTrackInfo?.let {

        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)

        trackGroupArray?.let {
            // A null track stores a null override for the renderer rather than removing it;
            // clearOptions is the call that removes overrides.
            val selectionOverride  = if (track == null) {
                null
            } else {
                DefaultTrackSelector.SelectionOverride(track.groupIndex, track.trackIndex)
            }

            selectionParameters.setSelectionOverride(rendererIndex, trackGroupArray, selectionOverride)
            setParameters(selectionParameters)

        }


    }


}

/**
 * Removes every selection override for the renderer of the given type, so getTracks then reports
 * selection from the player's active tracks.
 */
fun DefaultTrackSelector.clearOptions(exoPlayer: ExoPlayer?, rendererType: Int) {


    val mappedTrackInfo = currentMappedTrackInfo

    val rendererCount = mappedTrackInfo?.rendererCount ?: 0
    var rendererIndex : Int = -1

    for (i in 0 until rendererCount) {
        if (exoPlayer?.getRendererType(i) == rendererType) {
            rendererIndex = i
        }
    }

    val selectionParameters  = buildUponParameters()
    selectionParameters.clearSelectionOverrides(rendererIndex)
    setParameters(selectionParameters)


}
/**
 * Suspends until Glide reports the bitmap, resuming with null on failure instead of throwing.
 */
suspend fun Context.downloadImage(url: String?): Bitmap? {
    return suspendCancellableCoroutine { cancellableContinuation ->
        val futureTarget = GlideApp.with(this).asBitmap().load(url).listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                cancellableContinuation.resume(null)
                // Returning false leaves Glide's normal handling of the failure in place; the
                // listener only forwards the result.
                return false
            }
            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                cancellableContinuation.resume(resource)
                return false
            }
        }).submit()
        // Cancelling the coroutine cancels the Glide request, so a bitmap is not loaded for a
        // caller that has gone.
        cancellableContinuation.invokeOnCancellation { futureTarget.cancel(true) }
    }
}

/**
 * Streaming formats (DASH, SmoothStreaming, HLS) read through the OkHttp factory for manifests and
 * chunks, while progressive media reads through the metered DefaultDataSource factory.
 */
fun buildMediaSource(
    contentId: String,
    cmcdConfigurationFactory: CmcdConfiguration.Factory?,
    okHttpDataSourceFactory: OkHttpDataSourceFactory, defaultDataSourceFactoryWithMeter: DefaultDataSource.Factory,
    defaultDataSourceFactory: DefaultDataSource.Factory, uri: Uri, drmSessionManagerProvider: DrmSessionManagerProvider? = null, isCMCDConfigActive: Boolean): MediaSource {
    val type = inferContentType(uri)

    val factory: MediaSource.Factory = when (type) {
        C.CONTENT_TYPE_DASH -> {
            Log.d("CONTENT", "TYPE_DASH")
            DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(okHttpDataSourceFactory),
                    okHttpDataSourceFactory)
        }
        C.CONTENT_TYPE_SS -> {
            Log.d("CONTENT", "TYPE_SS")

            SsMediaSource.Factory(
                    DefaultSsChunkSource.Factory(okHttpDataSourceFactory),
                    okHttpDataSourceFactory)
        }
        C.CONTENT_TYPE_HLS -> {
            Log.d("CONTENT", "TYPE_HLS")
            HlsMediaSource.Factory(okHttpDataSourceFactory)
        }
        C.CONTENT_TYPE_OTHER -> {
            Log.d("CONTENT", "TYPE_OTHER")
            ProgressiveMediaSource.Factory(defaultDataSourceFactoryWithMeter)
        }
        else -> {
            Log.d("CONTENT", "UNSUPPORTED")
            throw IllegalStateException("Unsupported type: $type")
        }
    }

    // The DRM provider is set only when given; otherwise the factory keeps its own default.
    if(drmSessionManagerProvider != null)
        factory.setDrmSessionManagerProvider(drmSessionManagerProvider)

    // CMCD is attached only when the flag is on, a factory is given and the content is DASH, HLS
    // or SmoothStreaming, so progressive media never gets it.
    if(isCMCDConfigActive && (type == C.CONTENT_TYPE_DASH || type == C.CONTENT_TYPE_HLS || type == C.CONTENT_TYPE_SS) && cmcdConfigurationFactory != null)
        factory.setCmcdConfigurationFactory(cmcdConfigurationFactory)

    // contentId becomes the media id, so the built item carries it.
    val mediaItem = MediaItem.Builder()
        .setUri(uri)
        .setMediaId(contentId)
        .build()

    return factory.createMediaSource(mediaItem)
}

/**
 * Reads all content through the cache factory. The uri only picks the source type, while the
 * caller's MediaItem is what gets played; an unknown type returns null instead of throwing.
 */
fun buildOfflineMediaSource(cacheDataSourceFactory: CacheDataSource.Factory, uri: Uri, mediaItem : MediaItem): MediaSource? {  //URI offline

    val httpBuilder = OkHttpClient.Builder()
    val type = inferContentType(uri)
    val factory: MediaSource.Factory = when (type) {
        C.CONTENT_TYPE_DASH -> {
            DashMediaSource.Factory(
                    DefaultDashChunkSource.Factory(cacheDataSourceFactory),
                    cacheDataSourceFactory)
        }
        C.CONTENT_TYPE_SS -> {
            SsMediaSource.Factory(
                    DefaultSsChunkSource.Factory(cacheDataSourceFactory),
                    cacheDataSourceFactory)
        }
        C.CONTENT_TYPE_HLS -> {
            HlsMediaSource.Factory(cacheDataSourceFactory)
        }
        C.CONTENT_TYPE_OTHER -> {
            ProgressiveMediaSource.Factory(cacheDataSourceFactory)
        }
        else -> {
            Log.d("CONTENT", "UNSUPPORTED")
            return null
        }
    }
    return factory.createMediaSource(mediaItem)
}

/**
 * A null uri or path counts as CONTENT_TYPE_OTHER and so plays as progressive media. Uri.path
 * excludes the query string, so only the path decides.
 */
fun inferContentType(uri: Uri?): Int {
    val path = uri?.path
    return if (path == null) C.CONTENT_TYPE_OTHER else inferContentType(path)
}

/**
 * Checks DASH, then HLS, then SmoothStreaming, case-insensitively: "/v/Show.MPD" gives DASH,
 * "/v/a.m3u8" gives HLS, "/v/a.ism/Manifest" matches the regex for SmoothStreaming and "/v/a.mp4"
 * falls through to OTHER.
 */
private fun inferContentType(path: String): Int {
        val lca = path.lowercase(Locale.US)
    return if (lca.endsWith(".mpd") || lca.contains("format=mpd")) {
        C.CONTENT_TYPE_DASH
    } else if (lca.endsWith(".m3u8") || lca.contains("format=m3u8")) {
        C.CONTENT_TYPE_HLS
    } else if (lca.matches(Regex(".*\\.ism(l)?(/manifest(\\(.+\\))?)?"))) {
        C.CONTENT_TYPE_SS
    } else {
        C.CONTENT_TYPE_OTHER
    }
}

/**
 * Replaces "[timestamp]" with the corrected local time in milliseconds. For live TV,
 * "[noadv_live]" becomes "true" when the time since the last live mark is between zero and the
 * grace time, otherwise "false"; with a grace of 60000 ms, a mark 30000 ms old gives "true".
 */
fun buildAdvUrl(url: String): String {
    val playerMetaDataInstance = PlayerMetaDataHelper.getInstance()
    var currentAdvUrl = url.replace("[timestamp]", getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis.toString())
    if (playerMetaDataInstance.getCurrentItem()?.type == MetaDataType.TYPE_LIVE_TV) {
        val startInMillis = PlayerMetaDataHelper.getLastLiveTime()
        val endInMillis = getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis
        val duration = endInMillis - startInMillis
        // Both branches move the last live mark to now, so each call starts a new grace window,
        // and a mark in the future gives a negative duration and "false".
        val value = if (duration in 0..PlayerMetaDataHelper.getDfpGraceTimeInMillis()) {
            PlayerMetaDataHelper.setLastLiveTime(getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis)
            "true"
        } else {
            PlayerMetaDataHelper.setLastLiveTime(getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis)
            "false"
        }
        currentAdvUrl = currentAdvUrl.replace("[noadv_live]", value)
    }
    Log.d("ADV", "ADV: $currentAdvUrl")
    return currentAdvUrl
}

/**
 * Returns the cached level when one is stored. Otherwise it asks Widevine for its securityLevel,
 * maps "L1" to "SLH" and anything else to "SLS", then stores the value.
 */
fun getSecurityLevel(sharedPreferences : SharedPreferencesRepository) : String {
    try{
         var level = sharedPreferences.getSecurityLevelDrm()
         if(level == null || level.isEmpty()) {
             val mediaDrm = FrameworkMediaDrm.newInstance(Util.getDrmUuid("widevine")!!)

             level = if (mediaDrm.getPropertyString("securityLevel") == "L1") {
                 "SLH"
             } else {
                 "SLS"
             }
             sharedPreferences.setSecurityLevelDrm(level)
             mediaDrm.release()
         }

        Log.d("DRM_LEVEL",level);
        return level
    } catch (ex:Exception) {
        Log.d("DRM_LEVEL","SLS");
        return "SLS"
    }
}

/**
 * With a null player or no current item, the uri is null and Kotlin's toString on null returns the
 * text "null", not null.
 */
fun ExoPlayer?.getCurrentUrl() : String {
    return this?.currentMediaItem?.localConfiguration?.uri.toString()
}
