/*
 * Forwards Zenvotor ad slot and ad playlist events to React Native as JS device events.
 * addListeners registers one listener per event type on each API and keeps the returned handles in
 * two maps, which removeListeners uses to unregister them. Each fired event launches a coroutine
 * that reads the current ad's metadata under a mutex, turns the enum name into a PascalCase event
 * name and emits it with a "metadata" map. The lock and release events take the same mutex, so
 * they wait for any metadata read already in progress.
 */
package com.dradelix.zenvotor

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.IdType
import tv.zenvotor.smartclientcore.PublicAd
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.vmap.EVENT as VmapEVENT
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface

/**
 * ZenvotorEventManager - Handles event management for Zenvotor integration
 */
class ZenvotorEventManager(
    private val reactContext: ReactApplicationContext,
    private var adSlotAPI: AdSlotAPIInterface,
    private var adPlaylistAPI: AdPlaylistAPIInterface
) {
    /**
     * Lazy, so the JS module is looked up only when the first event is emitted, not when the
     * manager is built.
     */
    private val eventEmitter by lazy {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
    }

    /**
     * Handlers run here rather than on the SDK callback thread. Each event gets its own coroutine,
     * so events may reach JS in a different order than they fired.
     */
    private val eventScope = CoroutineScope(Dispatchers.Default)
    /**
     * Guards getAdMetadata calls and the LockContent/ReleaseContent emits, so only one of them
     * runs at a time.
     */
    private val metadataMutex = Mutex()

    /**
     * Maps each event type to the handle returned by addEventListener, and removeListeners passes
     * these handles back. Because the map is keyed by type, each type keeps at most one handle.
     */
    private val slotEventMap = mutableMapOf<EVENT, EventListener<AdEvent>>()
    private val playlistEventMap = mutableMapOf<VmapEVENT, EventListener<AdEvent>>()

    fun addListeners() {
        // Unregisters any earlier listeners first, so calling addListeners twice does not deliver
        // each event twice.
        removeListeners()

        val slotEvents = listOf(
            EVENT.ON_AD_CLICKED, EVENT.ON_AD_ERROR, EVENT.ON_AD_FINISHED,
            EVENT.ON_AD_LINEARITY_CHANGE, EVENT.ON_AD_MANIFEST_LOADED,
            EVENT.ON_AD_MANIFEST_LOAD_ERROR, EVENT.ON_AD_PLAYBACK_FINISHED,
            EVENT.ON_AD_SCHEDULED, EVENT.ON_AD_SKIPPED, EVENT.ON_AD_START,
            EVENT.ON_AD_STARTED, EVENT.ON_AD_FIRST_QUARTILE, EVENT.ON_AD_IMPRESSION,
            EVENT.ON_AD_CREATIVE_VIEW, EVENT.ON_AD_MID_POINT, EVENT.ON_AD_PAUSED,
            EVENT.ON_AD_PLAYBACK_START, EVENT.ON_AD_PLAYING, EVENT.ON_AD_THIRD_QUARTILE,
            EVENT.ON_AD_SIZE_CHANGED, EVENT.ON_AD_PROGRESS, EVENT.ON_AD_VOLUME_CHANGED,
            EVENT.ON_AD_UNMUTED, EVENT.ON_AD_MUTED, EVENT.ON_PLAYER_EXPAND,
            EVENT.ON_PLAYER_COLLAPSE, EVENT.ON_CLOSED_CAPTIONS_DETECTED,
            EVENT.ON_COMPANIONS_DETECTED, EVENT.ON_EXTENSIONS_DETECTED,
            EVENT.ON_NONLINEAR_DETECTED, EVENT.ON_VERIFICATION_DETECTED,
            EVENT.ON_ICONS_DETECTED, EVENT.ON_ICON_CLICKED, EVENT.ON_AD_SKIPPABLE_STATE_CHANGE,
            EVENT.ON_COMPANION_CREATIVE_VIEW, EVENT.ON_COMPANION_CLICKED,
            EVENT.ON_AD_NONLINEAR_FINISHED, EVENT.ON_AD_NONLINEAR_STOPPED,
            EVENT.ON_AD_SLOT_START, EVENT.ON_AD_SLOT_STARTED, EVENT.ON_AD_SLOT_FINISHED,
            EVENT.ON_AD_SLOT_COMPLETE, EVENT.ON_AD_SLOT_DURATION_CHANGE,
            EVENT.ON_AD_VIEWABLE, EVENT.ON_AD_NOT_VIEWABLE, EVENT.ON_AD_VIEWABLE_UNDETERMINED,
            EVENT.ON_PLAYBACK_FINISHED, EVENT.ON_AD_REINSERTION_ACTIVATION,
            EVENT.ON_HOMAD_PENALTY, EVENT.ON_GENERAL_ERROR, EVENT.ON_AD_WARNING
        )

        val playlistEvents = listOf(
            VmapEVENT.ON_AD_PLAYLIST_LOADED,
            VmapEVENT.ON_AD_PLAYLIST_START, VmapEVENT.ON_AD_PLAYLIST_STARTED,
            VmapEVENT.ON_AD_PLAYLIST_STOPPED, VmapEVENT.ON_AD_PLAYLIST_COMPLETE
        )

        // Each lambda captures its own eventType, so the handler knows which enum fired without
        // inspecting the AdEvent.
        slotEvents.forEach { eventType ->
            val listener: (AdEvent) -> Unit = { event ->
                eventScope.launch {
                    handleAdEvent(eventType, event)
                }
            }
            val eventListener = adSlotAPI.addEventListener(eventType, listener)
            slotEventMap[eventType] = eventListener
        }

        playlistEvents.forEach { eventType ->
            val listener: (AdEvent) -> Unit = { event ->
                eventScope.launch {
                    handlePlaylistEvent(eventType, event)
                }
            }
            val eventListener = adPlaylistAPI.addEventListener(eventType, listener)
            playlistEventMap[eventType] = eventListener
        }
    }

    fun removeListeners() {
        // Unregisters every stored handle, then clears the map so a later addListeners starts
        // empty.
        slotEventMap.forEach { (eventType, listener) ->
            adSlotAPI.removeEventListener(eventType, listener)
        }
        slotEventMap.clear()

        playlistEventMap.forEach { (eventType, listener) ->
            adPlaylistAPI.removeEventListener(eventType, listener)
        }
        playlistEventMap.clear()
    }

    private suspend fun handleAdEvent(eventType: EVENT, adEvent: AdEvent) {
        // The lock is held across the whole suspending fetch, including the await, so concurrent
        // events read ad metadata one after another.
        val metadata = metadataMutex.withLock {
            getAdMetadata()
        }
        val eventName = formatEventName(eventType.name)
        Log.d("ZenvotorEventManager", "Handling ad event: $eventName")
        // If the fetch failed and returned null, an empty map is sent instead, so JS still
        // receives the event with an empty metadata object.
        metadata?.let {
            sendEventToReactNative(eventName, it.toWritableMap())
        } ?: sendEventToReactNative(eventName, Arguments.createMap())
    }

    /**
     * Playlist events carry the same payload as slot events: the metadata still comes from the
     * slot API's current ad.
     */
    private suspend fun handlePlaylistEvent(eventType: VmapEVENT, adEvent: AdEvent) {
        val metadata = metadataMutex.withLock {
            getAdMetadata()
        }
        val eventName = formatEventName(eventType.name)
        Log.d("ZenvotorEventManager", "Handling playlist event: $eventName")
        metadata?.let {
            sendEventToReactNative(eventName, it.toWritableMap())
        } ?: sendEventToReactNative(eventName, Arguments.createMap())
    }

    /**
     * Returns null when anything in the fetch throws. If the ad itself is null, it instead returns
     * metadata filled with 0, false and "" defaults.
     */
    private suspend fun getAdMetadata(): AdMetadata? {
        return try {
            withContext(Dispatchers.Default) {
                val ad: PublicAd? = adSlotAPI.getAd().await()
                val totalPlayableClips: Int = ad?.info?.totalPlayableClips?.toInt() ?: 0
                val currentClip: Int = ad?.info?.currentClip?.toInt() ?: 0
                // The macro value goes through toString and then toIntOrNull, so a missing or
                // non-numeric BREAKPOSITION gives null rather than an error.
                val breakPosition: Int? = ad?.macroList?.get("BREAKPOSITION")?.toString()?.toIntOrNull()

                // Prefer the last entry of the id list, then fall back to the ad id
                val finalAdId: String? = ad?.ids?.let {
                    // Takes the last id in the list. An empty list gives null, which falls through
                    // to the adId branch: the last value for Multiple, the single value for
                    // Single.
                    if (it.isNotEmpty() && it.lastOrNull() != null) {
                        it.lastOrNull()
                    } else {
                        null
                    }
                } ?: when (ad?.adId) {
                    is IdType.Multiple -> {
                        (ad.adId as? IdType.Multiple)?.values?.lastOrNull()
                    }
                    is IdType.Single -> {
                        (ad.adId as? IdType.Single)?.value
                    }
                    else -> null
                }

                // currentAd is capped at totalAds, so currentClip 3 with totalPlayableClips 2
                // gives 2. creativeId drops only a trailing ":0", so "abc:0" becomes "abc" while
                // "abc:1" is left unchanged.
                AdMetadata(
                    totalAds = totalPlayableClips,
                    currentAd = currentClip.coerceAtMost(totalPlayableClips),
                    hasClickThrough = ad?.hasClickThrough ?: false,
                    isSkippable = ad?.isSkippable ?: false,
                    skipOffset = ad?.skipOffset?.toInt() ?: 0,
                    universalAdId = ad?.info?.universalAdId?.idValue ?: "",
                    creativeId = finalAdId?.removeSuffix(":0") ?: "",
                    duration = ad?.info?.duration?.toInt() ?: 0,
                    adBreakPosition = breakPosition
                )
            }
        } catch (e: Exception) {
            // Any failure is reduced to null and not logged, so callers cannot tell which step
            // failed.
            null
        }
    }

    /**
     * Wraps the payload under a "metadata" key, so JS receives { metadata: { ... } }. It is
     * public, so other code can emit custom events in the same shape.
     */
    fun sendEventToReactNative(eventName: String, payload: WritableMap) {
        val eventData: WritableMap = Arguments.createMap().apply {
            putMap("metadata", payload)
        }
        eventEmitter.emit(eventName, eventData)
    }

    /**
     * Returns at once. The emit happens later on eventScope, after any in-flight metadata read
     * releases the mutex.
     */
    fun sendLockEventToReactNative() {
        eventScope.launch {
            metadataMutex.withLock {
                eventEmitter.emit("LockContent", Arguments.createMap())
            }
        }
    }

    fun sendReleaseEventToReactNative() {
        eventScope.launch {
            metadataMutex.withLock {
                eventEmitter.emit("ReleaseContent", Arguments.createMap())
            }
        }
    }

    /**
     * Strips a leading "ON_" and PascalCases each underscore-separated part:
     * "ON_AD_FIRST_QUARTILE" becomes "AdFirstQuartile", and "ON_AD_PLAYLIST_LOADED" becomes
     * "AdPlaylistLoaded". A name without the prefix is converted whole.
     */
    private fun formatEventName(eventName: String): String {
        val nameWithoutPrefix = if (eventName.startsWith("ON_")) {
            eventName.substring(3)
        } else {
            eventName
        }
        return nameWithoutPrefix.split("_").joinToString("") {
            it.lowercase().replaceFirstChar { char -> char.uppercase() }
        }
    }
}
