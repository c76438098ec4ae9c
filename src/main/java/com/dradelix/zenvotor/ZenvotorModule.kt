/*
 * Exposes an ad SDK's VMAP playlist and ad slot to JavaScript as a React Native module, with an
 * ExoPlayerFacade as the player the SDK connects to. setup builds the chain on the IO scope: it
 * tears down any earlier session, connects SmartClientCore to the facade, takes the playlist and
 * slot APIs from its setup result, wires a ZenvotorEventManager and initialises the playlist. Most
 * other bridge methods then act on those nullable fields through safe calls. setup, cleanup and
 * setup's error recovery all run under one mutex, and isInitialized records whether the last setup
 * finished. Events reach JavaScript only while listenerCount is positive and eventLocked is false,
 * and each carries metadata read from the current ad.
 */
package com.dradelix.zenvotor

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerHelper
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose
import com.dradelix.NativeZenvotorSpec
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.GlobalConfig
import tv.zenvotor.smartclientcore.IdType
import tv.zenvotor.smartclientcore.InitException
import tv.zenvotor.smartclientcore.Timeouts
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.vmap.SmartClientCore
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreak
import tv.zenvotor.smartclientcore.vmap.interfaces.AdBreakPositionSetup
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface
import tv.zenvotor.smartclientcore.vmap.interfaces.VASTMacros
import tv.zenvotor.smartclientcore.vmap.interfaces.VMAPInstanceInterface

/**
 * Native module that bridges the Zenvotor ad SDK to JavaScript. It owns the ExoPlayerFacade, the
 * slot and playlist APIs and the event manager, and it follows the host lifecycle through
 * LifecycleEventListener.
 */
@ReactModule(name = ZenvotorModule.NAME)
class ZenvotorModule(val reactContext: ReactApplicationContext) : NativeZenvotorSpec(reactContext), LifecycleEventListener {
  /**
   * Resolved on first use, so the JS module is looked up only when an event is actually emitted,
   * not while the module is being constructed.
   */
  internal val eventEmitter: DeviceEventManagerModule.RCTDeviceEventEmitter by lazy {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
  }
  /**
   * Created by setup once the slot and playlist APIs exist, and set back to null by cleanup, by
   * setup's reset block and by both of setup's error paths.
   */
  internal var zenvotorEventManager: ZenvotorEventManager? = null
  /**
   * SupervisorJob keeps one failed child coroutine from cancelling the other launched calls. Both
   * scopes are cancelled only in invalidate.
   */
  private val moduleScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
  /**
   * Used only by setup, so its mutex-guarded work starts off the main thread.
   */
  private val ioScope by lazy { CoroutineScope(Dispatchers.IO + SupervisorJob()) }

  // Core components
  internal var exoPlayerFacade: ExoPlayerFacade? = ExoPlayerFacade(reactContext)
  /**
   * These fields are filled in by setup and cleared to null on teardown; callers reach them with
   * safe calls, so most bridge methods do nothing, warn or reject when setup has not run.
   */
  internal var adSlotAPI: AdSlotAPIInterface? = null
  internal var adPlaylistAPI: AdPlaylistAPIInterface? = null
  internal var smartclientcore: VMAPInstanceInterface? = null

  // Synchronized state
  private val isInitialized = AtomicBoolean(false)
  /**
   * While true, EventHandler drops incoming SDK events without reading any metadata.
   */
  private val eventLocked = AtomicBoolean(false)
  /**
   * Counts JS subscriptions: addListener adds one and removeListeners subtracts the given count;
   * both EventHandler and sendEvent emit only while this is above zero.
   */
  internal val listenerCount = AtomicInteger(0)
  /**
   * Last metadata sent to JS; setup's reset block and both of its error paths clear it, while
   * cleanup leaves it as it is.
   */
  internal var latestAdMetadata: AdMetadata? = null

  // Ad click-through state
  private val adPausedForClickThrough = AtomicBoolean(false)

  // Mutex for setup/cleanup to prevent race conditions
  private val setupCleanupMutex = Mutex()

  /**
   * Registers for host pause, resume and destroy callbacks; invalidate removes this registration.
   */
  init {
    reactContext.addLifecycleEventListener(this)
  }

  private fun logInfo(message: String) = Log.i(NAME, message)
  /**
   * Attaches the throwable to the log entry when one is given, otherwise logs the plain message.
   */
  private fun logWarn(message: String, e: Throwable? = null) = e?.let { Log.w(NAME, message, it) } ?: Log.w(NAME, message)
  private fun logError(message: String, e: Throwable? = null) = e?.let { Log.e(NAME, message, it) } ?: Log.e(NAME, message)
  /**
   * Discards its message, so the logDebug calls in this class produce no output, although their
   * interpolated strings are still built.
   */
  private fun logDebug(message: String) = Unit

  /**
   * Snapshot of the current ad sent to JS; type is the caller's event label, and adBreakPosition
   * stays null when the BREAKPOSITION macro is missing or not an integer.
   */
  internal data class AdMetadata(
    val type: String,
    val totalAds: Int,
    val currentAd: Int,
    val hasClickThrough: Boolean,
    val isSkippable: Boolean,
    val skipOffset: Int,
    val universalAdId: String,
    val creativeId: String,
    val duration: Int,
    val adBreakPosition: Int?
  )

  /**
   * Receives SDK events and checks the lock and the listener count before any metadata work
   * starts.
   */
  inner class EventHandler {
    fun handle(smEvent: ZenvotorEvent, logType: String, adEventData: AdEvent) {
      if (!eventLocked.get() && listenerCount.get() > 0) {
        logDebug("Event received: ${smEvent.eventName}")
        // Metadata is read inside a coroutine because getAdMetadata suspends while awaiting the
        // slot's ad; when that read fails and returns null, the event is dropped and
        // latestAdMetadata keeps its old value.
        moduleScope.launch {
          val metadata = getAdMetadata(logType)
          if (metadata != null) {
            latestAdMetadata = metadata
            sendEvent(smEvent.eventName, createWritableMapFromMetadata(metadata))
          }
        }
      }
    }
  }

  private val eventHandler = EventHandler()

  /**
   * Checks the listener count again, because it may have reached zero between EventHandler's check
   * and the end of the metadata read.
   */
  private fun sendEvent(eventName: String, params: WritableMap?) {
    if (listenerCount.get() > 0) {
      eventEmitter.emit(eventName, params)
    }
  }

  @ReactMethod
  override fun addListener(eventName: String) {
    listenerCount.incrementAndGet()
  }

  @ReactMethod
  override fun removeListeners(count: Double) {
    // React Native passes the count as a double; toInt truncates it, so 2.0 removes two
    // subscriptions.
    listenerCount.addAndGet(-count.toInt())
  }

  /**
   * Awaits the slot API's current ad on the default dispatcher and maps it to AdMetadata,
   * substituting 0, an empty string or false for each missing field; with no slot API every field
   * takes its default. Any exception while awaiting or reading yields null instead of propagating.
   */
  internal suspend fun getAdMetadata(eventType: String): AdMetadata? {
    return try {
      withContext(Dispatchers.Default) {
        val ad = adSlotAPI?.getAd()?.await()
        val total = ad?.info?.totalPlayableClips?.toInt() ?: 0
        // Clamped to the total, so currentClip 5 with totalPlayableClips 3 reports currentAd 3.
        val current = (ad?.info?.currentClip?.toInt() ?: 0).coerceAtMost(total)
        val adBreakPos = ad?.macroList?.get("BREAKPOSITION")?.toString()?.toIntOrNull()
        // Prefers the last entry of ids, then the last value of a multiple adId, then a single
        // adId; a trailing :0 is stripped, so creative42:0 becomes creative42, and no match gives
        // an empty string.
        val adId = when {
          !ad?.ids.isNullOrEmpty() && ad?.ids?.lastOrNull() != null -> ad?.ids?.lastOrNull()
          ad?.adId is IdType.Multiple -> (ad.adId as IdType.Multiple).values?.lastOrNull()
          ad?.adId is IdType.Single -> (ad.adId as IdType.Single).value
          else -> null
        }?.removeSuffix(":0") ?: ""
        AdMetadata(
          type = eventType,
          totalAds = total,
          currentAd = current,
          hasClickThrough = ad?.hasClickThrough == true,
          isSkippable = ad?.isSkippable == true,
          skipOffset = ad?.skipOffset?.toInt() ?: 0,
          universalAdId = ad?.info?.universalAdId?.idValue ?: "",
          creativeId = adId,
          duration = ad?.info?.duration?.toInt() ?: 0,
          adBreakPosition = adBreakPos
        )
      }
    } catch (e: Exception) {
      logError("Failed to get ad metadata for type: $eventType", e)
      null
    }
  }

  /**
   * Nests the ad fields under metadata beside the type label, giving JS { type, metadata: {
   * totalAds, ... } }; adBreakPosition is omitted rather than sent as null when absent.
   */
  internal fun createWritableMapFromMetadata(metadata: AdMetadata): WritableMap {
    val adMap = Arguments.createMap().apply {
      putInt("totalAds", metadata.totalAds)
      putInt("currentAd", metadata.currentAd)
      putBoolean("hasClickThrough", metadata.hasClickThrough)
      putBoolean("isSkippable", metadata.isSkippable)
      putInt("skipOffset", metadata.skipOffset)
      putString("universalAdId", metadata.universalAdId)
      putString("creativeId", metadata.creativeId)
      putInt("duration", metadata.duration)
      metadata.adBreakPosition?.let { putInt("adBreakPosition", it) }
    }

    return Arguments.createMap().apply {
      putString("type", metadata.type)
      putMap("metadata", adMap)
    }
  }

  override fun getName(): String = NAME

  /**
   * This and removeZenvotorEventListeners delegate to the current event manager and do nothing
   * while it is null.
   */
  internal fun setupZenvotorEventListeners() {
    zenvotorEventManager?.addListeners()
  }

  internal fun removeZenvotorEventListeners() {
    zenvotorEventManager?.removeListeners()
  }

  /**
   * Holds the setup mutex for the whole teardown, so a concurrent setup waits until the player is
   * released. Each SDK stop or dispose call is wrapped on its own, so one failure still lets the
   * next call run and the references get cleared. The facade is released last on the main thread
   * after a 300 ms pause, and setup creates a new one when it finds null.
   */
  internal suspend fun cleanup() = setupCleanupMutex.withLock {
    // Cleared before teardown, so a setup that acquires the mutex afterwards skips its own reset
    // block.
    isInitialized.set(false)

    withContext(Dispatchers.IO) {
      removeZenvotorEventListeners()

      try { adPlaylistAPI?.stopAdPlaylist() } catch (e: Throwable) { logError("Error stopping ad playlist during cleanup", e) }
      try { adSlotAPI?.stopAdSlot() } catch (e: Throwable) { logError("Error stopAdSlot during cleanup", e) }
      try { adSlotAPI?.dispose() } catch (e: Throwable) { logError("Error disposing slot API during cleanup", e) }

      // Clear references
      zenvotorEventManager = null
      adSlotAPI = null
      adPlaylistAPI = null
      smartclientcore = null
    }

    withContext(Dispatchers.Main) {
      delay(300)
      // Release the player
      exoPlayerFacade?.cleanup()
      exoPlayerFacade = null
    }
  }

  /**
   * Returns at once and does the work on the IO scope; the promise resolves only after the
   * playlist has been initialised and otherwise rejects with PLAYER_NOT_INITIALIZED,
   * ZENVOTOR_INIT_ERROR or UNEXPECTED_AD_ERROR. A second call tears down the finished session
   * first.
   */
  @ReactMethod
  override fun setup(url: String, debugMode: Boolean, promise: Promise) {
    logDebug("setup called with URL: $url and debugMode: $debugMode")
    ioScope.launch {
      try {
        setupCleanupMutex.withLock {
          // 1. Cleanup previous state if necessary

          if (isInitialized.get()) {
              // Same teardown steps as cleanup, except that the player facade is kept for reuse
              // and the metadata is cleared; a 100 ms pause follows before new SDK objects are
              // created.
              isInitialized.set(false)
              withContext(Dispatchers.Main) {
                  latestAdMetadata = null
              }
              withContext(Dispatchers.IO) {
                  removeZenvotorEventListeners()
                  try {
                    adPlaylistAPI?.stopAdPlaylist()
                  } catch (e: Throwable) {
                      logError("Error stopping ad playlist during cleanup", e)
                  }
                  try {
                    adSlotAPI?.stopAdSlot()
                  } catch (e: Throwable) {
                      logError("Error stopAdSlot during cleanup", e)
                  }
                  try {
                    adSlotAPI?.dispose()
                  } catch (e: Throwable) {
                      logError("Error disposing slot API during cleanup", e)
                  }
                  zenvotorEventManager = null
                  adSlotAPI = null
                  adPlaylistAPI = null
                  smartclientcore = null
              }
              delay(100)
          }

          // 2. Initialize ExoPlayerFacade on the main thread
          if (exoPlayerFacade == null) {
            // Needed after cleanup, which sets the facade to null; the facade is constructed on
            // the main thread.
            withContext(Dispatchers.Main) {
                exoPlayerFacade = ExoPlayerFacade(reactContext)
            }
          }

          // Copied to a local so Kotlin can smart-cast it to non-null for the remaining steps,
          // which a mutable property does not allow.
          val currentPlayerFacade = exoPlayerFacade
          if (currentPlayerFacade == null) {
            promise.reject("PLAYER_NOT_INITIALIZED", "Failed to initialize ExoPlayer")
            // Leaves the launch coroutine directly; withLock is inline and releases the mutex in
            // its finally block, so the lock is not left held.
            return@launch
          }

          currentPlayerFacade.debug = debugMode

          // 3. Create ZenvoTorCore and configure playlist
          val configuration = AdBreakPositionSetup(
            _manifestUrl = url,
            preRollBreak = AdBreak(maxAds = 3),
            midRollBreak = AdBreak(maxAds = 3),
            postRollBreak = AdBreak(maxAds = 3),
            keepAdBreakMetadata = true
          )
          
          // The content URL for the VAST macros comes from the facade's current content source,
          // while the url argument is used only as the manifest URL above.
          val macros = VASTMacros(
            contentUrl = currentPlayerFacade.getCurrentContentSource().url,
            apiFrameworks = arrayOf(7)
          )
          // The local name shadows the property, which is assigned through this@ZenvotorModule
          // further down; a null connect result becomes a plain Exception and goes to the generic
          // error handler.
          val smartclientcore = SmartClientCore.connect(currentPlayerFacade)
              ?: throw Exception("Failed to connect to SmartClientCore")

          // 4. Setup global config and create APIs
          val globalConfig = GlobalConfig(
            debugMode = debugMode,
            timeouts = Timeouts(2, 4, trackers = 4)
          )

          // The setup result is destructured as playlist API first and slot API second.
          val (apAPI, asAPI) = smartclientcore.setup(globalConfig)

          // 5. Assign to class properties
          adSlotAPI = asAPI
          adPlaylistAPI = apAPI
          zenvotorEventManager = ZenvotorEventManager(
            reactContext = reactContext,
            adSlotAPI = asAPI,
            adPlaylistAPI = apAPI
          )
          zenvotorEventManager?.let { currentPlayerFacade.setEventManager(it) }

          // 6. Setup event listeners, now that all properties are assigned
          withContext(Dispatchers.Main) {
              // Attached on the main thread only after all three fields are assigned and before
              // the playlist is initialised.
              setupZenvotorEventListeners()
          }
          this@ZenvotorModule.smartclientcore = smartclientcore
          
          // 7. Initialize the playlist if the API is ready
          adPlaylistAPI?.initAdPlaylist(configuration, macros)

          // Set only once every step has succeeded; the next setup reads it to decide whether to
          // tear this session down first.
          isInitialized.set(true)
          promise.resolve("Ad playlist Created.")
        }
      } catch (e: InitException) {
        // Recovery here stops the playlist and disposes the slot but leaves smartclientcore and
        // the facade in place; the next setup reuses the facade and overwrites smartclientcore.
        logError("Zenvotor InitException during ad playlist start: ${e.message}", e)
        // Run recovery under the setup mutex before rejecting, so a retried setup starts after it
        setupCleanupMutex.withLock {
          isInitialized.set(false)
          withContext(Dispatchers.IO) {
            removeZenvotorEventListeners()
            try {adPlaylistAPI?.stopAdPlaylist() } catch (e: Throwable) { logError("Error stopping ad playlist on error", e) }
            try {adSlotAPI?.dispose() } catch (e: Throwable) { logError("Error disposing slot API on error", e) }
          }
          withContext(Dispatchers.Main) {
            latestAdMetadata = null
            zenvotorEventManager = null
            adSlotAPI = null
            adPlaylistAPI = null
          }
        }
        promise.reject("ZENVOTOR_INIT_ERROR", "Zenvotor initialization failed: ${e.message}", e)
      } catch (e: Exception) {
        // Also reached for the null connect result above; unlike the InitException path it calls
        // stopAdSlot too, and its SDK calls run directly on the IO scope's thread.
        logError("Unexpected error during ad playlist start: ${e.message}", e)
        // Run recovery under the setup mutex before rejecting, so a retried setup starts after it
        setupCleanupMutex.withLock {
          isInitialized.set(false)
          removeZenvotorEventListeners()
          try {adPlaylistAPI?.stopAdPlaylist() } catch (e: Throwable) { logError("Error stopping ad playlist on unexpected error", e) }
          try {adSlotAPI?.stopAdSlot() } catch (e: Throwable) { logError("Error stopping ad slot on unexpected error", e) }
          try {adSlotAPI?.dispose() } catch (e: Throwable) { logError("Error disposing slot API on unexpected error", e) }
          // Cleanup properties on main thread
          withContext(Dispatchers.Main) {
            zenvotorEventManager = null
            adSlotAPI = null
            adPlaylistAPI = null
            latestAdMetadata = null
          }
        }
        promise.reject("UNEXPECTED_AD_ERROR", "An unexpected error occurred: ${e.message}", e)
      }
    }
  }

  @ReactMethod
  override fun startAdvPlaylist(url: String, promise: Promise) {
    // Starts the playlist that setup configured, and rejects when setup has not yet created the
    // playlist API.
    if (adPlaylistAPI == null) {
      promise.reject("AD_PLAYLIST_NOT_INITIALIZED", "Ad playlist not initialized")
      return
    }
    try {
      adPlaylistAPI?.startAdPlaylist()
      promise.resolve(null)
    } catch (e: Exception) {
      logError("Error starting ad playlist", e)
      promise.reject("Ad playlist start", e.message, e)
    }
  }

  @ReactMethod
  fun stopAd(promise: Promise) {
    try {
      // Resolves even when there is no playlist API; only an exception thrown by the SDK rejects.
      adPlaylistAPI?.stopAdPlaylist()?: logWarn("Playlist API not available to stop.")
      promise.resolve("Ad playlist stopped if active.")
    } catch (e: Throwable) {
      logError("Error stopping ad playlist", e)
      promise.reject("AD_STOP_ERROR", e.message, e)
    }
  }

  @ReactMethod
  override fun skipAd() {
    try {
      // Errors are only logged, since this method has no promise to report them to.
      adSlotAPI?.skipAd() ?: logWarn("Slot API not available to skip.")
    } catch (e: Throwable) {
      logError("Error skipping ad", e)
    }
  }

  @ReactMethod
  override fun onInfoTapped() {
    // Awaits the click-through URL on the main scope; when one arrives the ad is paused and an
    // ACTION_VIEW handler is opened, and if no handler exists or any step throws, the ad is
    // resumed.
    moduleScope.launch {
      try {
        val url = adSlotAPI?.clickThrough(true)?.await()
        if (url != null) {
          logDebug("ClickThrough URL received: $url")
          adSlotAPI?.pauseAd()
          adPausedForClickThrough.set(true)

          // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that
          // is not an Activity.
          val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

          // resolveActivity returns null when nothing can open the URL, and calling startActivity
          // in that case would throw ActivityNotFoundException.
          if (intent.resolveActivity(reactContext.packageManager) != null) {
            reactContext.startActivity(intent)
          } else {
            logError("No activity found to handle ACTION_VIEW for click-through URL.")
            // Resume ad if we can't handle the click
            adPausedForClickThrough.set(false)
            adSlotAPI?.resumeAd()
          }
        } else {
          logWarn("ClickThrough URL is null.")
        }
      } catch (e: Exception) {
        logError("Error in onInfoTapped", e)
        // Ensure ad resumes on error
        adPausedForClickThrough.set(false)
        adSlotAPI?.resumeAd()
      }
    }
  }

  /**
   * Each entry must be a map with a numeric node tag and a purpose string naming a
   * FriendlyObstructionPurpose, matched case-insensitively, so video_controls maps to
   * VIDEO_CONTROLS. Entries that are null, have an unknown purpose, or resolve to no view or to a
   * detached view are skipped, and the facade is given the rest.
   */
  @ReactMethod
  override fun registerObstructions(reactTags: ReadableArray, promise: Promise) {
    // 1. Check if the CatalystInstance is available.
    if (!reactContext.hasActiveReactInstance()) {
      logError("CatalystInstance is not active in registerObstructions")
      // Resolves rather than rejects, so callers see no error while the React instance is gone.
      promise.resolve(null)
      return
    }

    // 2. Handle the edge case of clearing all obstructions early.
    val arraySize = reactTags.size()
    // An empty array clears the obstructions immediately without a trip to the UI thread.
    if (arraySize == 0) {
      exoPlayerFacade?.setFriendlyObstructions(emptyList())
      promise.resolve("Obstructions cleared (no tags).")
      return
    }

    // 3. Execute on the UI thread.
    UiThreadUtil.runOnUiThread {
      try {
        // 4. Get the UIManager for the current architecture (2 = Fabric, 1 = Legacy).
        val architectureType = if (DefaultNewArchitectureEntryPoint.fabricEnabled) {
          2
        } else {
          1
        }
        val uiManager = UIManagerHelper.getUIManager(reactContext, architectureType)

        if (uiManager == null) {
          logWarn("UIManager unavailable in registerObstructions")
          promise.resolve(null)
          return@runOnUiThread
        }

        val obstructions = ArrayList<FriendlyObstruction>(arraySize)

        // 5. Loop through the provided tags using standard indexing.
        for (i in 0 until arraySize) {
          // 6. Get each payload as a ReadableMap.
          val payload = reactTags.getMap(i)
          if (payload == null) continue

          // 7. Safely extract node and purpose.
          val nodeId = payload.getDouble("node").toInt()
          // The node read above sits outside the inner try, so a missing or non-numeric node key
          // rejects the whole call instead of skipping one entry.
          val purposeStr = payload.getString("purpose")
          val purpose = purposeStr?.let {
            // runCatching turns the IllegalArgumentException for an unknown name into null, so the
            // check below skips that entry.
            runCatching { FriendlyObstructionPurpose.valueOf(it.uppercase(Locale.ROOT)) }.getOrNull()
          }

          if (purpose == null) continue

          try {
            // 8. Resolve the view using the UIManager. This is the key step.
            val view = uiManager.resolveView(nodeId)
            // A tag that resolves to no view is skipped without logging, unlike a detached view.
            if (view != null) {
              if (view.isAttachedToWindow) {
                // 9. Add the obstruction if the view is valid.
                obstructions.add(FriendlyObstruction(view, purpose))
              } else {
                logWarn("View for nodeId: $nodeId not attached to window")
              }
            }
          } catch (e: Exception) {
            logWarn("Failed to resolve view for nodeId: $nodeId - ${e.message}")
            continue
          }
        }

        // 10. Pass the list to the facade.
        exoPlayerFacade?.setFriendlyObstructions(obstructions)

        logDebug("Processed ${obstructions.size} obstructions successfully")
        promise.resolve(null)

      } catch (e: Exception) {
        logError("Error in registerObstructions: ${e.message}")
        promise.reject("REGISTER_ERROR", e.message, e)
      }
    }
  }

  @ReactMethod
  override fun unregisterObstructions() {
    exoPlayerFacade?.setFriendlyObstructions(emptyList())
  }

  /**
   * Finds the UIManager from the tag itself, then on the UI thread hands the resolved view to the
   * facade as the player container; a view that is not a ViewGroup rejects with INVALID_VIEW.
   */
  @ReactMethod
  override fun addView(reactTag: Double, promise: Promise) {
    val uiManager = UIManagerHelper.getUIManagerForReactTag(reactContext, reactTag.toInt())
    if (uiManager == null) {
      promise.reject("UI_MANAGER_UNAVAILABLE", "Fabric UIManager is not available")
      return
    }
    UiThreadUtil.runOnUiThread {
      val id = reactTag.toInt()
      try {
        val view = uiManager.resolveView(id)
        if (view is ViewGroup) {
          exoPlayerFacade?.setPlayerContainerView(view)
          promise.resolve("View added successfully.")
        } else {
          promise.reject("INVALID_VIEW", "The view with reactTag $reactTag is not a ViewGroup.")
        }
      } catch (e: Exception) {
        promise.reject("VIEW_NOT_FOUND", "The view with reactTag $reactTag could not be resolved.", e)
      }
    }
  }

  @ReactMethod
  override fun setCurrentTime(pos: Double, promise: Promise) {
    // This and the next two player methods run on the main scope and resolve true even when the
    // facade is null after cleanup, because the safe call skips the work.
    moduleScope.launch {
      try {
        exoPlayerFacade?.setCurrentTime(pos)
        promise.resolve(true)
      } catch (e: Exception) {
        logError("Error setting current time", e)
        promise.reject("SET_CURRENT_TIME_ERROR", e.message, e)
      }
    }
  }

  @ReactMethod
  override fun setDuration(duration: Double, promise: Promise) {
    moduleScope.launch {
      try {
        exoPlayerFacade?.setDuration(duration)
        promise.resolve(true)
      } catch (e: Exception) {
        logError("Error setting duration", e)
        promise.reject("SET_DURATION_ERROR", e.message, e)
      }
    }
  }

  @ReactMethod
  override fun notifyContentFinished(promise: Promise) {
    moduleScope.launch {
      try {
        exoPlayerFacade?.notifyContentFinished()
        promise.resolve(true)
      } catch (e: Exception) {
        logError("Error notifying content finished", e)
        promise.reject("NOTIFY_CONTENT_FINISHED_ERROR", e.message, e)
      }
    }
  }
  /**
   * Starts the playlist configured by setup, like startAdvPlaylist but without its null check, so
   * it resolves true even before setup.
   */
  @ReactMethod
  override fun setSrc(src: String, promise: Promise) {
      moduleScope.launch {
          try {
            adPlaylistAPI?.startAdPlaylist()
            promise.resolve(true)
          } catch (e: Exception) {
            logError("Error setting source", e)
            promise.reject("SET_SRC_ERROR", e.message, e)
          }
      }
  }

  @ReactMethod
  override fun cleanup(promise: Promise) {
      // Resolves only after the suspending cleanup has finished, including its 300 ms wait before
      // the player is released.
      moduleScope.launch {
        cleanup()
        promise.resolve(true)
      }
  }

  /**
   * Pauses the current ad when the host goes to the background; onHostResume resumes it without
   * consulting adPausedForClickThrough.
   */
  override fun onHostPause() {
    try { adSlotAPI?.pauseAd() } catch (e: Throwable) { logError("Error pausing ad in onHostPause", e) }
  }

  override fun onHostResume() {
    logDebug("onHostResume called. adPausedForClickThrough: ${adPausedForClickThrough.get()}")
    try { adSlotAPI?.resumeAd() } catch (e: Throwable) { logError("Error resuming ad in onHostResume", e) }
  }

  override fun onHostDestroy() {
    // The module and its scopes outlive the activity, so a later setup can rebuild everything.
    moduleScope.launch {
      cleanup()
    }
  }

  /**
   * Unregisters and releases everything here, because invalidate can run without onHostDestroy.
   */
  override fun invalidate() {
    reactContext.removeLifecycleEventListener(this)
    // The scopes are cancelled only after cleanup returns, so the teardown itself is not
    // interrupted by the cancellation.
    moduleScope.launch {
      cleanup()
      moduleScope.cancel()
      ioScope.cancel()
    }
    super.invalidate()
  }

  companion object {
    const val NAME = "ZenvotorModule"
  }
}
