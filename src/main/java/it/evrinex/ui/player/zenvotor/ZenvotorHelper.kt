/*
 * Connects a VMAP ad engine to an ExoPlayer-based player. initializeZenvoTorCore sets up
 * ExoPlayerFacade, connects the core under a timeout, registers the `listeners` map on the ad slot
 * and initializes the playlist. After that, playZenvotorAds starts or toggles the ads. Ad events
 * drive the shared state: ON_AD_SLOT_START classifies the slot and creates adsData, ON_AD_START
 * and adStarted fill in the current ad and its index, and ON_AD_FINISHED and adEnded close it,
 * while a coroutine refreshes the ad widgets once per second. Each ad's playback start is reported
 * to the analytics managers and facades, and release undoes the setup once and marks the helper
 * RELEASED.
 */
package it.evrinex.ui.player.zenvotor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import it.evrinex.R
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.comscore.ComscoreManager
import it.evrinex.analytics.comscore.StreamSubType
import it.evrinex.analytics.nielsen.NielsenManager
import it.evrinex.analytics.raianalytics.RaiAnalyticsFacade
import it.evrinex.analytics.zenvotor.models.UniversalId
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.analytics.caldalin.model.toTrackInfo
import it.evrinex.commonui.utils.isNotNullOrEmpty
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.PlayerStatus
import it.evrinex.player.utils.durationMinSec
import it.evrinex.player.utils.getCountdownAsString
import it.evrinex.services.utils.extensions.isLiveTVType
import it.evrinex.zenvotor_core.PlayerAdUi
import it.evrinex.zenvotor_core.exceptions.WebViewTimeoutException
import it.evrinex.zenvotor_core.model.AdEventType
import it.evrinex.zenvotor_core.model.AdFriendlyObstruction
import it.evrinex.zenvotor_core.model.AdFriendlyObstructionType
import it.evrinex.zenvotor_core.model.AdFriendlyObstructionType as ADS
import it.evrinex.zenvotor_core.model.AdsData
import it.evrinex.zenvotor_core.model.hasNoAd
import it.evrinex.zenvotor_core.model.isLastAd
import it.evrinex.zenvotor_core.model.AdsType
import it.evrinex.zenvotor_core.model.ZenvotorStatus
import it.evrinex.login.presentation.utils.SingleLiveEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.IdType
import tv.zenvotor.smartclientcore.UniversalAdID
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreak
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreakPositionSetup
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VASTMacros
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

/**
 * Bridges Zenvotor VMAP advertising with the player's [ExoPlayer]. It delegates most of the actual work
 * to [ExoPlayerFacade], but the event listeners, ad tracking and analytics
 * dispatching all live here.
 */
class ZenvotorHelper(
    internal val playerStatus: PlayerStatus,
    internal val playerMetaDataHelper: PlayerMetaDataHelper,
    private val caldalinFacade: CaldalinFacade,
    private val raiAnalyticsFacade: RaiAnalyticsFacade,
    internal val exoPlayerFacade: ExoPlayerFacade,
    private val nielsenManager: NielsenManager
) {

    /**
     * VMAP instance; once set, the core is considered initialized.
     */
    internal var smartclientcore: VMAPInstanceInterface? = null

    /**
     * Ad playlist API of the VMAP instance.
     */
    internal var adPlaylistAPI: AdPlaylistAPIInterface? = null

    /**
     * Ad slot API of the VMAP instance.
     */
    internal var adSlotAPI: AdSlotAPIInterface? = null

    /**
     * Data of the ad slot currently playing (current ad, index, total ads and type).
     */
    internal var adsData: AdsData? = null

    /**
     * Kept only to resolve the ad counter format string in manageAdsUI; release sets it back to
     * null.
     */
    private var context: Context? = null
    /**
     * Scope used for every coroutine launched here: adCount and ad lookups, and the progress loop.
     * It stays null until initializeComponents runs, so launches before that are skipped.
     */
    private var scope: LifecycleCoroutineScope? = null

    /**
     * Switches between the ad UI (adStarted) and the content UI (slot complete, adEnded).
     */
    private var uiSwitcher: PlayerAdUi? = null
    /**
     * OFF until initialization finishes, ON afterwards, RELEASED after release. playZenvotorAds
     * ignores calls while OFF, and release returns early once RELEASED.
     */
    var status: ZenvotorStatus = ZenvotorStatus.OFF

    /**
     * Carries pre-roll lifecycle events (slot start, first ad start, last ad finished, slot
     * complete, error). These are posted only when the slot was classified as PRE.
     */
    val advEndPreRollEvent = SingleLiveEvent<EVENT>()

    /**
     * Ad widgets looked up by type (skip, click, progress, counters). A missing entry simply
     * leaves that widget untouched.
     */
    private var friendlyObstructionViews: Map<AdFriendlyObstructionType, AdFriendlyObstruction> = emptyMap()
    /**
     * Content position captured at each ad slot start. The -1 default and any value of 0 or less
     * prevent the LOAD callback from seeking.
     */
    internal var currentPosition: Long = -1
    /**
     * Becomes true on the first playZenvotorAds call after initialization, which starts the
     * playlist. Later calls pause or resume instead.
     */
    private var playerWasStarted = false
    /**
     * Supplies a fresh media source when licensed content must be reloaded after the last ad.
     */
    private var dataProvider: MobilePlayerDataProvider? = null

    /** event listeners */
    private val registeredListener = mutableMapOf<EVENT, EventListener<AdEvent>>()
    /**
     * Handlers keyed by ad event. In initializeZenvoTorCore, each one is registered on adSlotAPI,
     * and the returned listener is stored in registeredListener so that release can remove it.
     */
    private val listeners = mapOf<EVENT, ((AdEvent) -> Unit)>(
        EVENT.ON_AD_SLOT_START to { event ->
            currentPosition = playerStatus.exoPlayer?.currentPosition ?: -1
            // Classify the slot before anything reads adsType. Every later handler uses it to
            // decide whether to post pre-roll events.
            adsType = decodeAd()

            if (adsType == AdsType.PRE) advEndPreRollEvent.postValue(EVENT.ON_AD_SLOT_START)

            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_SLOT_START - $event on adSlot $adSlotAPI")

            // adsData is set at once with no ad count. The count is applied when adCount resolves
            // (at once when it already has), only while this slot's data is still current.
            val slotData = AdsData(type = adsType, totalAds = 0)
            // Any later slot start or slot complete replaces this object. The identity check below
            // then stops a late adCount result from writing into another slot's data.
            adsData = slotData
            // If adSlotAPI is null or adCount yields null, totalAds is set to 0, which can make an
            // ad count as the last one early.
            scope?.launch {
                val count = adSlotAPI?.adCount?.await() ?: 0
                if (adsData === slotData) adsData = slotData.copy(totalAds = count)
            }
            // Lets the facade know which kind of break just began.
            exoPlayerFacade.updateLastAd(adsType)
            // Starts the once-per-second widget refresh; ON_AD_SLOT_COMPLETE and release cancel
            // it.
            startAdProgressUpdateRoutine()
        },
        EVENT.ON_AD_START to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_START -  $event on adSlot $adSlotAPI")
            // isFirstOnAdStartCall is cleared by the first ON_AD_FINISHED and never set back, so
            // this post happens at most once for this helper.
            if (adsType == AdsType.PRE && isFirstOnAdStartCall) advEndPreRollEvent.postValue(EVENT.ON_AD_START)
            // isPlayingAd gates resumeAd, the error handling in ON_AD_ERROR and
            // shouldSmartlipManageTheError.
            playerStatus.isPlayingAd = true
            // Shows the ad UI and then fetches the ad asynchronously, so adsData.currentAd is
            // updated after this handler returns.
            adStarted()
        },
        EVENT.ON_AD_SLOT_COMPLETE to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_SLOT_COMPLETE - $event on adSlot $adSlotAPI")
            if (adsType == AdsType.PRE) advEndPreRollEvent.postValue(EVENT.ON_AD_SLOT_COMPLETE)
            // Stops the widget loop and drops the slot data. A pending adCount result for this
            // slot then fails its identity check.
            adProgressUpdateJob?.cancel()
            adsData = null
            uiSwitcher?.showUi()
            Log.i("ZENVOTOR_POSITION", "currentPositionPlayer => ${playerStatus.exoPlayer?.currentPosition}")
        },
        EVENT.ON_AD_FINISHED to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_FINISHED - $event on adSlot $adSlotAPI")
            playerStatus.isPlayingAd = false
            isFirstOnAdStartCall = false
            if (adsType == AdsType.PRE) {
                // currentAdIndex is advanced once per ad in adStarted, so the end event is posted
                // when the index reaches the slot's ad count. Example: with totalAds 3, this
                // happens after the third ad.
                if (adsData?.currentAdIndex == adsData?.totalAds?.toInt()) {
                    advEndPreRollEvent.postValue(EVENT.ON_AD_FINISHED)
                }
            }
            // Restores the content UI, closes the ad measurement and clears currentAd.
            adEnded()
        },
        EVENT.ON_AD_SKIPPABLE_STATE_CHANGE to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_SKIPPABLE_STATE_CHANGE - $event on adSlot $adSlotAPI")
            // The engine reports the ad can now be skipped, so the countdown is swapped for the
            // skip button.
            showSkip()
        },
        EVENT.ON_AD_SKIPPED to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_SKIPPED - $event on adSlot $adSlotAPI")
            playerStatus.isPlayingAd = false
            // Ends the ad the same way as a normal finish, but isFirstOnAdStartCall is not cleared
            // here.
            adEnded()
        },
        EVENT.ON_AD_CLICKED to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_CLICKED - $event on adSlot $adSlotAPI")
        },
        EVENT.ON_AD_ERROR to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_ERROR - $event on adSlot $adSlotAPI")
            if (adsType == AdsType.PRE) advEndPreRollEvent.postValue(EVENT.ON_AD_ERROR)
            // adEnded runs only if an ad had actually started. An error before ON_AD_START
            // therefore triggers no UI switch and no end event.
            val wasPlayingAd = playerStatus.isPlayingAd
            playerStatus.isPlayingAd = false
            if (wasPlayingAd) {
                adEnded()
            }
        },
        EVENT.ON_AD_PLAYBACK_START to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_AD_PLAYBACK_START - $event on adSlot $adSlotAPI")
            // Ad analytics are sent when the engine reports playback start, not at ad start.
            sendAdvTracking()
        },
        EVENT.ON_PLAYBACK_FINISHED to { event ->
            Log.i("ZENVOTOR_ADEVENT_CALLBACK", "ON_PLAYBACK_FINISHED - $event on adSlot $adSlotAPI")
            // Runs on the engine's playback finished event and closes the current measurement.
            sendComscoreEndAd()
        }
    )

    /**
     * Slot kind from decodeAd; it stays NONE until the first slot starts.
     */
    internal var adsType: AdsType = AdsType.NONE
    /**
     * Lets ON_AD_START post the pre-roll event only for the first ad this helper plays.
     */
    private var isFirstOnAdStartCall = true

    /**
     * Boots the Zenvotor stack, wires up the ExoPlayer facade,
     * registers the ad event listeners and initializes the ad playlist.
     */
    suspend fun initializeZenvoTorCore(
        coroutineScope: LifecycleCoroutineScope,
        context: Context,
        player: ExoPlayer,
        styledPlayerView: View,
        uiSwitcher: PlayerAdUi,
        mediaSource: MediaSource,
        startTimeInMillis: Long,
        adTag: String,
        friendlyObstructionViews: Map<AdFriendlyObstructionType, AdFriendlyObstruction> = emptyMap(),
        dataProvider: MobilePlayerDataProvider
    ) {
        // init
        initializeComponents(context, coroutineScope, uiSwitcher, friendlyObstructionViews, dataProvider)
        // initializeComponents has already handed the scope to the facade. That scope is needed by
        // the LOAD callback's launch below.
        Log.i("ZENVOTOR_ADS", "calling initializeZenvoTorCore")

        // The facade is configured (player, content, obstructions, data provider, callbacks) on
        // every call, including the early return path below.
        exoPlayerFacade.setPlayer(player, styledPlayerView)
        exoPlayerFacade.setMediaSource(mediaSource, startTimeInMillis)
        exoPlayerFacade.setFriendlyObstructions(this.friendlyObstructionViews.values.toList())
        exoPlayerFacade.setDataProvider(this.dataProvider)
        exoPlayerFacade.setAdEventCallbacks(mapOf(
            AdEventType.LOAD to {
                Log.i("ZENVOTOR_EVENTS", "LOADED_DATA - url -> ${exoPlayerFacade.getCurrentContentSource()} @ ${playerStatus.exoPlayer?.currentPosition}, ad - ${adsData?.currentAd}")
                // When loaded data arrives with no ad in play during main content, the content is
                // returned to the position saved at slot start. Example: a mid-roll starting at
                // 600000 ms seeks back to 600000 once content loads again.
                if (adsData.hasNoAd() && playerMetaDataHelper.currentItem?.currentPlayedVideoTypology == AnalyticsMetaDataInterface.VideoTypology.MAIN) {
                        exoPlayerFacade.scope?.launch {
                            // back to the content position saved when the ad slot started
                            if (currentPosition > 0) playerStatus.exoPlayer?.seekTo(currentPosition)
                        }
                    }
            }
        ))

        // A set smartclientcore means an earlier call already connected. Only the ad is resumed,
        // so listeners are not registered again and the playlist is not initialized again.
        if (smartclientcore != null) {
            adSlotAPI?.resumeAd()
            return
        }

        // The connection runs on the IO dispatcher. withTimeout cancels it after 15000 ms.
        withContext(Dispatchers.IO) {
            try {
                withTimeout(15000) {
                    ZenvotorConnector(this@ZenvotorHelper).connect()
                }
            } catch (exception: Throwable) {
                // Every failure, not just the timeout, reaches callers as WebViewTimeoutException,
                // and status stays OFF.
                throw WebViewTimeoutException()
            }
        }

        // If adSlotAPI is still null after connecting, the safe call registers nothing and release
        // has nothing to remove.
        listeners.forEach { (key, value) ->
            adSlotAPI?.addEventListener(key, value)?.let { listener ->
                registeredListener[key] = listener
            }
        }

        Log.i("ZENVOTOR_ADEVENT", "tag: $adTag")

        // The ad tag is the only variable input here; all the other arguments are fixed.
        val position = AdBreakPositionSetup(
            adTag,
            null,
            null,
            AdBreak(null, null, null, 5),
            AdBreak(null, null, null, 5),
            AdBreak(null, null, null, 5),
            AdBreak(null, null, null, 5)
        )

        // The current content source's URL is passed as the page URL macro.
        adPlaylistAPI?.initAdPlaylist(
            position,
            VASTMacros(apiFrameworks = arrayOf(7), contentPageUrl = exoPlayerFacade.getCurrentContentSource().url)
        )

        Log.i("ZENVOTOR_ADS", "end initializeZenvoTorCore")
        Log.i("ZENVOTOR_EVENT", "end initializeZenvoTorCore with adTag : $adTag")
        // Set only after the playlist is initialized, so playZenvotorAds does nothing until this
        // point.
        status = ZenvotorStatus.ON
        Log.i("ZENVOTOR_MAIN_EVENTS", "Zenvotor $this initialized on content ${mediaSource.mediaItem.localConfiguration?.uri} and adTag : $adTag")
        Log.i("ZENVOTOR_MAIN_EVENTS", "Zenvotor $this initialized with $adSlotAPI/$adPlaylistAPI")
    }

    /**
     * Pauses or resumes the current ad according to the player state,
     * or starts the ad playlist on the first call.
     */
    fun playZenvotorAds(isPlaying: Boolean = false) {
        Log.i("ZENVOTOR_EVENT", "playOrPauseAd: $isPlaying")
        // While OFF no ad call is made. After release, status is RELEASED and the API references
        // are null, so the branches below do nothing.
        if (status == ZenvotorStatus.OFF) {
            Log.i("ZENVOTOR_EVENT", "$this > ZenvotorStatus.OFF")
        } else {
            // When the player reports it is playing, the ad is paused; when it is not, the ad is
            // resumed. The default false therefore resumes once started.
            if (playerWasStarted && isPlaying) {
                Log.i("ZENVOTOR_EVENT", "$this > playerWasStarted && isPlaying")
                adSlotAPI?.pauseAd()
            } else if (playerWasStarted && !isPlaying) {
                Log.i("ZENVOTOR_EVENT", "$this > playerWasStarted && !isPlaying")
                adSlotAPI?.resumeAd()
            } else if (!playerWasStarted) {
                Log.i("ZENVOTOR_ADEVENT", "starting")
                Log.i("ZENVOTOR_EVENT", "$this > !playerWasStarted")
                // First call only: starting the playlist causes the slot and ad events handled by
                // `listeners`.
                adPlaylistAPI?.startAdPlaylist()
                playerWasStarted = true
            }
        }
    }

    /**
     * Helps to open the default browser and navigate to the ad's click-through URL.
     */
    suspend fun clickThrough(context: Context) {
        // Nothing happens unless the current ad declares a click-through.
        val currentAd = adsData?.currentAd
        if (currentAd != null && currentAd.hasClickThrough) {
            try {
                // The URL is awaited from the ad slot. A null result opens nothing and leaves the
                // ad playing.
                val url = adSlotAPI?.clickThrough(true)?.await()

                url?.let {

                    // The ad is paused before the browser opens so it does not keep running in the
                    // background.
                    adSlotAPI?.pauseAd()

                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url.toString())
                        )
                    )
                }
            } catch (e: Exception) {
                // On any failure, the click widget is hidden so it cannot be tried again for this
                // ad, and playback resumes.
                Log.e("Exception", Log.getStackTraceString(e))
                friendlyObstructionViews[ADS.CLICK]?.view?.visibility = View.GONE
                adSlotAPI?.resumeAd()
            }
        }
    }

    /**
     * Skips the current ad.
     */
    fun skipAd() {
        adSlotAPI?.skipAd()
    }

    /**
     * Removes the listeners and releases the facade, the ad slot and the playlist.
     */
    fun release() {

        Log.i("ZENVOTOR_MAIN_FLOW", "release with adslotApi :  $adSlotAPI")
        Log.i("ZENVOTOR_MAIN_EVENTS", "release and dispose called on ${adSlotAPI}")

        // A second release returns here, so listeners are not removed twice and the slot is not
        // disposed twice.
        if (status == ZenvotorStatus.RELEASED) return

        // The listener handles saved at initialization are removed before the slot is disposed.
        registeredListener.forEach { (key, value) ->
            adSlotAPI?.removeEventListener(key, value)
        }

        exoPlayerFacade.dispose()

        // The slot is stopped, then the playlist is stopped, and only then is the slot disposed.
        adSlotAPI?.stopAdSlot()
        adPlaylistAPI?.stopAdPlaylist()
        adSlotAPI?.dispose()

        adsData = null
        context = null
        adPlaylistAPI = null
        adSlotAPI = null
        // Cleared so shouldSmartlipManageTheError and resumeAd see no ad after release.
        playerStatus.isPlayingAd = false
        adProgressUpdateJob?.cancel()

        status = ZenvotorStatus.RELEASED
    }

    /**
     * Resumes ad playback if an ad is playing.
     */
    fun resumeAd() {
        // Only acts during an ad; the play event is re-sent using the current slot type.
        if (playerStatus.isPlayingAd) {
            adSlotAPI?.resumeAd()
            sendComscoreAd()
        }
    }

    /**
     * Signals if we should bail out of a playback failure because an ad is playing.
     */
    fun shouldSmartlipManageTheError(): Boolean {
        // True only while Zenvotor is ON and an ad is playing; then a playback failure belongs to
        // the ad.
        return status == ZenvotorStatus.ON && playerStatus.isPlayingAd
    }


    /*
     * ********************
     * PRIVATE
     * ********************
     */

    private var adProgressUpdateJob: Job? = null

    /**
     * Runs until cancelled. Widgets are updated only while the player is playing; otherwise the
     * loop just waits another second.
     */
    private fun startAdProgressUpdateRoutine() {
        adProgressUpdateJob = scope?.launch {
            while (isActive) {
                Log.i("ZENVOTOR_PROGRESS", "adProgressUpdateJob : $adProgressUpdateJob -> duration : ${playerStatus.exoPlayer?.duration?.toInt()}, position : ${playerStatus.exoPlayer?.currentPosition?.toInt()}")
                if (playerStatus.exoPlayer != null && playerStatus.exoPlayer?.isPlaying == true) {
                    // The safe call leaves null when the widget is absent, and the type check then
                    // skips it.
                    friendlyObstructionViews[ADS.PROGRESS]?.view.let {
                        if (it is SeekBar) {
                            // Duration and position are in milliseconds, so the bar's range and
                            // value are set in ms.
                            it.max = playerStatus.exoPlayer?.duration?.toInt() ?: 0
                            it.progress = playerStatus.exoPlayer?.currentPosition?.toInt() ?: 0
                        }
                    }

                    friendlyObstructionViews[ADS.AD_COUNTDOWN]?.view.let {

                        if (it is TextView) {
                            // Remaining time is duration minus position. Example: 30000 - 12000
                            // gives 18000 ms, which is then formatted by durationMinSec.
                            playerStatus.exoPlayer?.let { multiPlayer ->
                                it.text = durationMinSec(
                                    multiPlayer.duration - (playerStatus.exoPlayer?.currentPosition
                                        ?: 0L)
                                ).getCountdownAsString()
                            }
                        }
                    }

                    friendlyObstructionViews[ADS.SKIP_COUNTDOWN]?.view.let {
                        if (it is TextView) {
                            try {
                                // Seconds left before skipping: skipOffset minus whole elapsed
                                // seconds. Example: offset 5 at position 2300 ms gives 5 - 2 = 3.
                                val i = (adsData?.currentAd?.skipOffset?.toInt() ?: -1).toLong() - ((playerStatus.exoPlayer?.currentPosition ?: 0) / 1000)

                                it.text = i.toString()
                            } catch (e: Exception) {
                                Log.e("Parsing", e.toString())
                            }
                        }
                    }
                }
                delay(1000)
            }
        }
    }

    /**
     * Picks one stream subtype and sends it to all three analytics targets, so they report the
     * same break kind.
     */
    private fun sendAdvTracking() {
        // Live TV content is always reported as ADV_PRE. Otherwise the slot type is used, and a
        // missing type falls back to ADV_PRE.
        val adType = if (playerMetaDataHelper.currentItem?.isLiveTVType() == true) {
            StreamSubType.ADV_PRE
        } else {
            when (adsData?.type) {
                AdsType.PRE -> StreamSubType.ADV_PRE
                AdsType.POST -> StreamSubType.ADV_POST
                AdsType.MID -> StreamSubType.ADV_MID
                else -> StreamSubType.ADV_PRE
            }
        }

        nielsenManager.setLastADVPlayed(adType.toString())
        sendComscoreAd(adType)
        sendCaldalinAd(adType)
    }

    private fun sendCaldalinAd(adType: StreamSubType) {

        // Converts the subtype to a label. Any subtype other than ADV_PRE or ADV_POST, including
        // ADV_MID, becomes "midroll".
        val adTrekkType = when(adType) {
            StreamSubType.ADV_PRE -> "preroll"
            StreamSubType.ADV_POST -> "postroll"
            else -> "midroll"
        }

        // Sends the ad index, the label, the current item and the player's duration, position and
        // volume.
        caldalinFacade.mediaPlayAd(
            adsData?.currentAdIndex ?: 0,
            adTrekkType,
            playerMetaDataHelper.currentItem,
            playerStatus.exoPlayer?.duration,
            playerStatus.exoPlayer?.currentPosition,
            playerStatus.exoPlayer?.volume
        )

        // getUniversalAdId returns "-2" unless the id value passes checkCUSVAdEvent.
        val universalAdId = getUniversalAdId(adsData?.currentAd?.info?.universalAdId).let {
            if (it.isBlank()) "-2" else it
        }
        val creativeId = extractCreativeId()

        // Receives the same values as above, plus the item's track info, the universal ad id and
        // the creative id.
        raiAnalyticsFacade.mediaPlayAd(
            adsData?.currentAdIndex ?: 0,
            adTrekkType,
            playerMetaDataHelper.currentItem,
            playerStatus.exoPlayer?.duration,
            playerStatus.exoPlayer?.currentPosition,
            playerStatus.exoPlayer?.volume,
            playerMetaDataHelper.currentItem?.caldaLinTrackInfo?.toTrackInfo(),
            universalAdId,
            creativeId
        )
    }

    private fun sendComscoreEndAd(adType: StreamSubType? = null) {

        // If no type is passed, it is derived from the slot type, the same way as in
        // sendComscoreAd.
        val adType = adType ?: when (adsData?.type) {
            AdsType.PRE -> StreamSubType.ADV_PRE
            AdsType.POST -> StreamSubType.ADV_POST
            AdsType.MID -> StreamSubType.ADV_MID
            else -> StreamSubType.ADV_PRE
        }

        val streamId = "$adType${adsData?.currentAdIndex}${adsData?.totalAds}"

        // Closes the current measurement. It is called from adEnded after every ad and from the
        // playback finished event.
        ComscoreManager.comscoreEnd()
    }

    private fun sendComscoreAd(adType: StreamSubType? = null) {
        // With no argument, as when called from resumeAd, the subtype comes from the slot type and
        // defaults to ADV_PRE.
        val adType = adType ?: when (adsData?.type) {
            AdsType.PRE -> StreamSubType.ADV_PRE
            AdsType.POST -> StreamSubType.ADV_POST
            AdsType.MID -> StreamSubType.ADV_MID
            else -> StreamSubType.ADV_PRE
        }

        // Joins subtype, ad index and ad count into one id. Example: index 1 of 3 appends "1" then
        // "3" to the subtype text.
        val streamId = "$adType${adsData?.currentAdIndex}${adsData?.totalAds}"

        // The first argument is true only when the last recorded player state was STATE_ENDED. The
        // ad duration defaults to 0 when no ad is set.
        ComscoreManager.sendADVPlay(
            playerStatus.lastPlaybackState == Player.STATE_ENDED,
            playerMetaDataHelper.currentItem,
            adType,
            streamId,
            playerStatus.exoPlayer?.currentPosition,
            playerStatus.exoPlayer?.duration,
            it.evrinex.analytics.zenvotor.models.AdEvent(
                adsData?.currentAd?.duration?.toLong() ?: 0L,
                adType,
                UniversalId(adsData?.currentAd?.info?.universalAdId?.idRegistry, adsData?.currentAd?.info?.universalAdId?.idValue)
            )
        )
    }

    /**
     * Initializes all helpers and object references.
     */
    private fun initializeComponents(
        context: Context,
        scope: LifecycleCoroutineScope,
        uiSwitcher: PlayerAdUi,
        friendlyObstructionViews: Map<AdFriendlyObstructionType, AdFriendlyObstruction>,
        dataProvider: MobilePlayerDataProvider
    ) {
        this.context = context
        this.uiSwitcher = uiSwitcher
        this.friendlyObstructionViews = friendlyObstructionViews
        this.scope = scope
        this.dataProvider = dataProvider
        // Gives the facade the same lifecycle scope; it must be set before the facade's callbacks
        // launch anything.
        exoPlayerFacade.init(scope)
    }

    /**
     * Refreshes the UI state for ad-specific controls based on the current ad.
     * For example, the ad's skip button or click-through widgets.
     */
    private fun manageAdsUI() {

        friendlyObstructionViews[ADS.SKIP]?.view?.let {
            // Skip and click widgets are shown only when the current ad supports them; otherwise
            // they are hidden.
            it.visibility = if (adsData?.currentAd?.isSkippable == true) View.VISIBLE else View.GONE
        }
        friendlyObstructionViews[ADS.CLICK]?.view?.let {
            it.visibility = if (adsData?.currentAd?.hasClickThrough == true) View.VISIBLE else View.GONE
        }

        friendlyObstructionViews[ADS.ADS]?.view.let {
            // The counter is filled only while slot data exists, using the format string with
            // index and total, such as ad 2 of 3.
            if (it is TextView && adsData != null) {
                val text = String.format(
                    context?.getString(R.string.zenvotor_ads_number) ?: "",
                    adsData?.currentAdIndex,
                    adsData?.totalAds
                )
                it.text = text
            }
        }

        friendlyObstructionViews[ADS.SKIP_COUNTDOWN]?.view.let {
            if (it is TextView && adsData?.currentAd != null) {
                // The countdown is visible only when the ad is not yet skippable and has a skip
                // offset of 0 or more. Its text starts at that offset.
                it.visibility = if (adsData?.currentAd?.isSkippable?.not() == true && (adsData?.currentAd?.skipOffset?.toInt() ?: -1) > -1) View.VISIBLE else View.GONE
                it.text = adsData?.currentAd?.skipOffset.toString()
            }
        }
    }

    private fun showSkip() {

        // The skip button replaces the countdown the moment the engine reports the skippable
        // state.
        friendlyObstructionViews[ADS.SKIP]?.view?.visibility = View.VISIBLE
        friendlyObstructionViews[ADS.SKIP_COUNTDOWN]?.view?.visibility = View.GONE
    }

    /**
     * Live TV content is always PRE. Otherwise, a position more than 4000 ms past both zero and
     * the item's initial start counts as MID while it is still before the duration, and as POST
     * once it reaches the duration. Example: start 0, position 60000, duration 1800000 gives MID.
     * With no player, the position is 0, giving PRE.
     */
    private fun decodeAd(): AdsType =
        if (playerMetaDataHelper.currentItem?.isLiveTVType() == true) {
            AdsType.PRE
        } else {
            if (playerStatus.exoPlayer?.currentPosition ?: 0 > 4000 && playerStatus.exoPlayer?.currentPosition ?: 0 > (playerMetaDataHelper.currentItem?.initialStartTimeInMillis ?: 0) + 4000) {
                if ((playerStatus.exoPlayer?.currentPosition ?: 0) < (playerStatus.exoPlayer?.duration
                        ?: 0)
                ) {
                    AdsType.MID
                } else {
                    AdsType.POST
                }
            } else {
                AdsType.PRE
            }
        }

    /**
     * The ad UI is shown at once; the ad details are filled in after adSlotAPI.ad resolves.
     */
    private fun adStarted() {
        uiSwitcher?.showAdUI()
        scope?.launch {
            val ad = adSlotAPI?.ad?.await()
            ad?.let {
                // If the slot data was cleared or replaced before the ad resolved, the ad is
                // written to whatever adsData holds now, or is dropped if it is null.
                adsData?.let { data ->
                    data.currentAd = it
                    // The index is advanced once per started ad. ON_AD_FINISHED and the counter
                    // widget compare it to totalAds.
                    data.currentAdIndex = adsData?.currentAdIndex?.plus(1) ?: 0

                    manageAdsUI()

                    Log.i("RENEW", "it.isLastAd() : ${data.isLastAd()} / ${playerMetaDataHelper.currentItem?.needsLicense()} ")
                    // During the last ad, content that needs a license gets a fresh media source
                    // so it can resume after the break.
                    if (data.isLastAd() && playerMetaDataHelper.currentItem?.needsLicense() == true) {
                        refreshLicensedMediaSource()
                    }
                }
            }

            Log.i("ZENVOTOR_MAIN_EVENTS", "ad - ${adsData?.type} - ${adsData?.currentAd}")
        }
    }

    private fun refreshLicensedMediaSource() {
        // Nothing is reloaded when there is no provider or the provider returns no source.
        val newMediaSource = dataProvider?.refreshMediaSource() ?: return

        // The content is restarted from the item's start time, or from 0 when none is set.
        exoPlayerFacade.setMediaSource(
            newMediaSource,
            playerMetaDataHelper.currentItem?.startTimeInMillis ?: 0L
        )
    }

    private fun adEnded() {
        uiSwitcher?.showUi()
        sendComscoreEndAd()
        // The session is ended only after the last ad of a post-roll slot.
        if (adsData?.isLastAd() == true) {
            if (adsData?.type == AdsType.POST) ComscoreManager.endSession()
        }

        // Clearing currentAd makes clickThrough and the widget updates treat the helper as having
        // no ad until the next adStarted.
        adsData?.currentAd = null
    }

    private fun getUniversalAdId(universalAdID: UniversalAdID?): String {
        // Only an id value that passes checkCUSVAdEvent is returned; any other value, or a missing
        // id, becomes "-2".
        return universalAdID?.takeIf { checkCUSVAdEvent(it.idValue) }?.idValue ?: "-2"
    }

    private fun checkCUSVAdEvent(universalAdIdValue: String?): Boolean {
        // Requires exactly 14 characters, with the first six and the last one all ASCII letters.
        // Example: "ABCDEF1234567G" passes, but "ABC1EF1234567G" fails.
        if (universalAdIdValue?.length == 14) {
            val first6Elem = universalAdIdValue.take(6)

            val pattern = "^[a-zA-Z]*$"
            val regex = pattern.toRegex()

            if (regex.matches(first6Elem)) {
                val lastElem = universalAdIdValue.last()
                if (regex.matches(lastElem.toString())) {
                    return true
                }
            }
        }
        return false
    }

    private fun extractCreativeId(): String? {
        // Returns null only when no ad is current. Otherwise a string is always returned, possibly
        // empty.
        val ad = adsData?.currentAd ?: return null
        val ids = ad.ids
        // The last entry of the ad's ids list takes precedence over adId.
        if (ids.isNotNullOrEmpty() && ids?.last() != null) return ids.last()

        val adId = ad.adId
        var singleValue = ""

        // Next comes the last value of a multiple adId. A single adId has a trailing ":0" removed,
        // so "12345:0" becomes "12345".
        if (adId is IdType.Multiple && adId.values.isNotNullOrEmpty() && adId.values?.last() != null) return adId.values?.last() ?: ""
        if (adId is IdType.Single && !adId.value.isNullOrEmpty()) singleValue = adId.value ?: ""
        return singleValue.removeSuffix(":0")
    }

    object INIT {
        fun canBeInitialiazed(adv: String?, playerView: View?, player: Player?): Boolean {
            // True only when the ad tag is non-empty and both the view and the player are present.
            return adv?.isNotEmpty() == true && playerView != null && player != null
        }
    }
}
