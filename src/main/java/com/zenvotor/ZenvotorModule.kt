/*
 * Connects a React Native screen to an ad-playback layer. JS calls the annotated methods, which
 * act on one shared ExoPlayer, the ad slot and playlist handles, and a stack of attached views.
 * setup must come first: it clears earlier state, builds a new player bound to the view named by
 * reactTag, and wraps that player in an anonymous ZenvotorPlayer whose callbacks read this
 * module's fields. JS pushes content time and duration in, while ad time is read from the player,
 * and clear tears everything down, including when the last view is removed.
 */
package com.zenvotor

import android.content.res.Resources
import android.graphics.Rect
import android.util.Log
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.UIManagerModule
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose
import com.zenvotor.core.model.AdFriendlyObstructionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.vmap.interfaces.AdPlaylistAPIInterface

@ReactModule(name = ZenvotorModule.ZENVOTOR_MODULE_NAME)
class ZenvotorModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  companion object {
    const val ZENVOTOR_MODULE_NAME = "ZenvotorViewManager"
  }

  /**
   * Null until setup's view task runs, and reset to null by clear, so every use goes through a
   * safe call.
   */
  var zenvotorPlayer: ZenvotorPlayer? = null
  /**
   * Built in init so this non-null field holds a value before setup runs; setup replaces it, and
   * clear releases whichever instance it holds at that moment.
   */
  var player: ExoPlayer
  var adSlotAPI: AdSlotAPIInterface? = null
  var adPlaylistAPI: AdPlaylistAPIInterface? = null

  init {
    val trackSelector = DefaultTrackSelector(reactContext)
    player = ExoPlayer.Builder(reactContext).setTrackSelector(trackSelector).build()
  }

  /**
   * Ordered stack of attached views; the last entry is treated as the player element and is used
   * to measure the player size.
   */
  var currentView: MutableList<ZenvotorView> = ArrayList()
  /**
   * Chooses whether the time and duration callbacks read the ExoPlayer or the JS-supplied content
   * values, and blocks TIME_UPDATE forwarding in setCurrentTime while true.
   */
  var isAdvPlaying: Boolean = false
  /**
   * Listeners are kept here so clear can detach each one from its handle before the handle is
   * dropped.
   */
  private val registeredListener: MutableMap<EVENT, EventListener<AdEvent>> = mutableMapOf()
  private val registeredPlaylistListener: MutableMap<tv.zenvotor.smartclientcore.vmap.EVENT, EventListener<AdEvent>> = mutableMapOf()

  var currentPosition: Int = 0
  var duration: Int = 0
  var zenvotorIsInitialized = false
  /**
   * Keyed by type, so registering a second view of the same type replaces the first.
   */
  var friendlyObstructions: MutableMap<AdFriendlyObstructionType, View> = mutableMapOf()
  var playerState: MutableStateFlow<Int> = MutableStateFlow(Player.STATE_IDLE)

  override fun getName(): String {
    return ZENVOTOR_MODULE_NAME
  }

  @ReactMethod
  fun setup(timeouts: ReadableMap, debug: Boolean, reactTag: Int) {
    // Clearing first detaches listeners, releases the old player and drops the ad handles from any
    // earlier setup before new ones are made.
    clear()
    invokeViewTask(reactTag) {
      // Initialize the player
      val trackSelector = DefaultTrackSelector(reactContext)
      player = ExoPlayer.Builder(reactContext).setTrackSelector(trackSelector).build()
      // The view becomes a player listener and receives the player before the ZenvotorPlayer
      // wrapper is built around it.
      player.addListener(it)
      it.setPlayer(player)

      // Create the ZenvotorPlayer instance
      zenvotorPlayer = object : ZenvotorPlayer(player, playerState) {
        override fun getPlayerElement(): View {
          return currentView.last()
        }

        // JS receives ON_LOCK_CONTENT with empty metadata before the base lockContent runs, and
        // releaseContent below follows the same pattern with ON_RELEASE_CONTENT.
        override suspend fun lockContent(): ContentSource {
          val event = Arguments.createMap().apply {
            putString("type", "ON_LOCK_CONTENT")
            putMap("metadata", Arguments.createMap())
          }
          reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onAdEvent", event)
          return super.lockContent()
        }

        override suspend fun releaseContent(): Boolean {
          val event = Arguments.createMap().apply {
            putString("type", "ON_RELEASE_CONTENT")
            putMap("metadata", Arguments.createMap())
          }
          reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onAdEvent", event)
          return super.releaseContent()
        }

        // With no attached view this reports a 0×0 size and launches releaseContent on the main
        // thread, without waiting for it.
        override fun getPlayerSize(): ElementSize {
          return if (currentView.isNotEmpty()) {
            val view = currentView.last()
            ElementSize(Rect(0, 0, view.width, view.height), "normal")
          } else {
            CoroutineScope(Dispatchers.Main).launch {
              this@ZenvotorModule.zenvotorPlayer?.releaseContent()
            }
            ElementSize(Rect(0, 0, 0, 0), "normal")
          }
        }

        // Uses the whole device display in pixels from system resources, independent of the view's
        // size.
        override fun getViewportSize(): ElementSize {
          val width = Resources.getSystem().displayMetrics.widthPixels
          val height = Resources.getSystem().displayMetrics.heightPixels
          return ElementSize(Rect(0, 0, width, height), "normal")
        }

        // For example, with isAdvPlaying false and 5000 last sent by JS, this returns 5000.0
        // whatever the player position is.
        override fun getCurrentTime(): Double {
          return if (isAdvPlaying) this@ZenvotorModule.player.currentPosition.toDouble() else this@ZenvotorModule.currentPosition.toDouble()
        }

        override fun getDuration(): Double {
          return if (isAdvPlaying) this@ZenvotorModule.player.duration.toDouble() else this@ZenvotorModule.duration.toDouble()
        }

        override fun getFriendlyObstructions(): Array<FriendlyObstruction> {
          // Each map entry becomes one obstruction: LAYER maps to NOT_VISIBLE, and every other
          // type maps to VIDEO_CONTROLS.
          val obs = this@ZenvotorModule.friendlyObstructions.map { (type, view) ->
            FriendlyObstruction(view, mapFriendlyObstruction(type))
          }.toTypedArray()
          Log.d(ZENVOTOR_MODULE_NAME, "print obstructions - ${obs.map { it.purpose }.joinToString(" - ")}")
          return obs
        }
      }

      // Runs on the view's scope only after zenvotorPlayer has been assigned above.
      it.viewDefaultScope.launch {
        setupCoroutine(timeouts, reactContext, debug)
      }
    }
  }

  @ReactMethod
  fun show(reactTag: Int) {
    Log.w(ZENVOTOR_MODULE_NAME, "show $reactTag")
    invokeViewTask(reactTag, showTask)
  }

  @ReactMethod
  fun hide(reactTag: Int) {
    Log.w(ZENVOTOR_MODULE_NAME, "hide $reactTag")
    invokeViewTask(reactTag, hideTask)
  }

  /**
   * play, pause and skip ignore reactTag and do nothing until adSlotAPI has been set.
   */
  @ReactMethod
  fun play(reactTag: Int) {
    adSlotAPI?.resumeAd()
  }

  @ReactMethod
  fun pause(reactTag: Int) {
    adSlotAPI?.pauseAd()
  }

  @ReactMethod
  fun skip(reactTag: Int) {
    adSlotAPI?.skipAd()
  }

  @ReactMethod
  fun startPlaylist(adTag: String, reactTag: Int) {
    invokeViewTask(reactTag, startPlaylistTask(adTag, this))
  }

  @ReactMethod
  fun setIsPipActive(isActive: Boolean, reactTag: Int) {
  }

  @ReactMethod
  fun setCurrentTime(pos: Int, reactTag: Int) {
    currentPosition = pos
    // The position is always stored, but the update goes to the ad layer only during content
    // playback and after initialization.
    if (!isAdvPlaying && zenvotorIsInitialized) {
      zenvotorPlayer?.fireEvent(PLAYER_EVENT_MAP.TIME_UPDATE)
    }
  }

  @ReactMethod
  fun setDuration(duration: Int, reactTag: Int) {
    this.duration = duration
  }

  @ReactMethod
  fun destroy(reactTag: Int) {
    Log.w(ZENVOTOR_MODULE_NAME, "destroy $reactTag")
    // Content release is launched without waiting, and the view is only hidden, not removed from
    // currentView.
    CoroutineScope(Dispatchers.Main).launch {
      zenvotorPlayer?.releaseContent()
    }
    invokeViewTask(reactTag) {
      it.visibility = View.INVISIBLE
    }
  }

  /**
   * Listeners are detached while the handles are still non-null, then the slot and playlist are
   * stopped and the handles nulled. On a repeated call the maps and handles are already empty.
   */
  fun clear() {
    Log.i(ZENVOTOR_MODULE_NAME, "DESTROY")
    registeredListener.entries.forEach { ele ->
      adSlotAPI?.removeEventListener(ele.key, ele.value)
    }
    registeredPlaylistListener.entries.forEach { ele ->
      adPlaylistAPI?.removeEventListener(ele.key, ele.value)
    }
    friendlyObstructions.clear()
    // The release is deferred to the main thread, and the player field still points at the
    // released instance until setup builds a new one.
    CoroutineScope(Dispatchers.Main).launch {
      player.release()
    }
    adSlotAPI?.stopAdSlot()
    adPlaylistAPI?.stopAdPlaylist()
    adSlotAPI?.dispose()
    registeredListener.clear()
    registeredPlaylistListener.clear()
    adPlaylistAPI = null
    adSlotAPI = null
    zenvotorIsInitialized = false
    zenvotorPlayer = null
  }

  @ReactMethod
  fun notifyContentFinished(reactTag: Int) {
    zenvotorPlayer?.fireEvent(PLAYER_EVENT_MAP.ENDED)
  }

  @ReactMethod
  fun infoButtonTapped(reactTag: Int) {
    invokeViewTask(reactTag) {
      it.viewDefaultScope.launch {
        infoButtonTappedCoroutine(reactContext)
      }
    }
  }

  @ReactMethod
  fun registerFriendlyObstruction(obstructionTag: Int, type: String, reactTag: Int) {
    val uiManager: UIManagerModule? = reactContext.getNativeModule(UIManagerModule::class.java)
    CoroutineScope(Dispatchers.Main).launch {
      registerFriendlyObstructionCoroutine(uiManager, obstructionTag, this@ZenvotorModule, type)
    }
  }

  /**
   * The previous top view loses the player so only one view renders it. A view that is already
   * present keeps its position, so it gets the player but may not become last().
   */
  fun addView(view: ZenvotorView) {
    currentView.lastOrNull()?.setPlayer(null)
    if (!currentView.contains(view)) {
      currentView.add(view)
    }
    view.setPlayer(player)
  }

  /**
   * The player is not handed back to the new top view, and an empty list triggers a full clear.
   */
  fun removeView(view: ZenvotorView) {
    currentView.remove(view)
    view.setPlayer(null)
    if (currentView.isEmpty()) {
      clear()
    }
  }

  /**
   * Only LAYER is singled out; any other value falls to VIDEO_CONTROLS.
   */
  fun mapFriendlyObstruction(type: AdFriendlyObstructionType): FriendlyObstructionPurpose {
    return if (type == AdFriendlyObstructionType.LAYER) {
      FriendlyObstructionPurpose.NOT_VISIBLE
    } else {
      FriendlyObstructionPurpose.VIDEO_CONTROLS
    }
  }

  /**
   * The UIManager is looked up on the calling thread, and the tag and task are then passed to
   * invokeViewTaskCoroutine on the main dispatcher.
   */
  private fun invokeViewTask(reactTag: Int, task: (ZenvotorView) -> Unit) {
    val uiManager: UIManagerModule? = reactContext.getNativeModule(UIManagerModule::class.java)
    CoroutineScope(Dispatchers.Main).launch {
      invokeViewTaskCoroutine(uiManager, reactTag, task)
    }
  }

}
