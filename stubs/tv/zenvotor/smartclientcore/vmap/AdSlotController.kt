// Stand-in for the ad SDK (SmartClientCore 3.4.2): the ad slot that plays a break of built-in sample ads
// through the app's player facade. Each ad's media (built-in silence) is loaded into the facade's player,
// while the ad's events run on a main-looper clock, so tests under Robolectric drive it by idling the main looper.
package tv.zenvotor.smartclientcore.vmap

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tv.zenvotor.smartclientcore.EVENT
import tv.zenvotor.smartclientcore.IdType
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.PublicAd
import tv.zenvotor.smartclientcore.PublicAdSlot
import tv.zenvotor.smartclientcore.UniversalAdID
import tv.zenvotor.smartclientcore.bridge.EventListener
import tv.zenvotor.smartclientcore.interfaces.AdEvent
import tv.zenvotor.smartclientcore.interfaces.AdSlotAPIInterface
import tv.zenvotor.smartclientcore.interfaces.FacadeBase

/**
 * A break fires, in this order:
 * ON_AD_SLOT_START, facade.lockContent(), ON_AD_SLOT_STARTED, then for each ad
 * facade.load(media), ON_AD_START, ON_AD_IMPRESSION, ON_AD_PLAYBACK_START (0 s),
 * ON_AD_SKIPPABLE_STATE_CHANGE (at skipOffset, skippable ads only),
 * ON_AD_FIRST_QUARTILE, ON_AD_MID_POINT, ON_AD_THIRD_QUARTILE (1/4, 1/2, 3/4 of the duration),
 * ON_AD_PLAYBACK_FINISHED, ON_AD_FINISHED (at the duration),
 * then ON_AD_SLOT_FINISHED, facade.releaseContent(), ON_AD_SLOT_COMPLETE.
 * pauseAd fires ON_AD_PAUSED, resumeAd ON_AD_PLAYING, skipAd ON_AD_SKIPPED (in place of the
 * finish events) and a tracked clickThrough ON_AD_CLICKED. The facade's ENDED outside a break
 * (content finished) fires ON_PLAYBACK_FINISHED. A failing lockContent fires ON_AD_ERROR and ends
 * the break. All state changes and events run on the main thread.
 */
internal class AdSlotController(
  private val facade: FacadeBase,
  debug: Boolean
) : AdSlotAPIInterface {

  companion object {
    /** BREAKPOSITION macro of a pre-roll break. */
    const val PRE_ROLL = 1
    /** The most ads a break of the stand-in holds. */
    private const val BREAK_SIZE = 2
  }

  private class Slot(val ads: List<SampleAd>, val onDone: () -> Unit) {
    var index = -1
    @Volatile var ad: SampleAd? = null
    @Volatile var skippable = false
    var playedMs = 0L
    var resumedAt = 0L
    var paused = false
    var nextStep = 0
    var locked = false
    var ended = false
  }

  private val mainHandler = Handler(Looper.getMainLooper())
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
  private val events = EventHub<EVENT>(debug)
  @Volatile private var slot: Slot? = null
  @Volatile private var disposed = false

  private val tick = Runnable { slot?.let { step(it) } }
  private val contentEnded: () -> Unit = {
    onMain { if (slot == null) events.fire(EVENT.ON_PLAYBACK_FINISHED) }
  }

  init {
    facade.addEventListener(PLAYER_EVENT_MAP.ENDED, contentEnded)
  }

  /** Runs block on the main thread: now when called there, else posted. Nothing runs after dispose. */
  fun onMain(block: () -> Unit) {
    if (disposed) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
      block()
    } else {
      mainHandler.post { if (!disposed) block() }
    }
  }

  /** Plays a break of at most maxAds ads at the given BREAKPOSITION, then calls onDone. Main thread. */
  fun playBreak(position: Int, maxAds: Int?, onDone: () -> Unit) {
    if (slot != null) return
    val count = minOf(maxAds ?: BREAK_SIZE, BREAK_SIZE).coerceAtLeast(0)
    val s = Slot(List(count) { SampleAd(position, it + 1) }, onDone)
    slot = s
    events.fire(EVENT.ON_AD_SLOT_START)
    scope.launch {
      try {
        facade.lockContent()
        s.locked = true
      } catch (e: Exception) {
        Log.w(EventHub.TAG, "lockContent failed", e)
        events.fire(EVENT.ON_AD_ERROR)
        endSlot(s)
        return@launch
      }
      if (s.ended) return@launch
      events.fire(EVENT.ON_AD_SLOT_STARTED)
      startAd(s, 0)
    }
  }

  override fun getAd(): Deferred<PublicAd?> {
    val s = slot
    return completed(s?.ad?.toPublicAd(s.ads.size, s.skippable))
  }

  override fun getAdSlot(): Deferred<PublicAdSlot?> =
    completed(slot?.let { PublicAdSlot(it.ads.size, it.ads.size) })

  override fun getAdCount(): Deferred<Number> = completed(slot?.ads?.size ?: 0)

  override fun clickThrough(trackClick: Boolean): Deferred<String?> {
    val url = slot?.ad?.clickThroughUrl
    if (url != null && trackClick) onMain { events.fire(EVENT.ON_AD_CLICKED) }
    return completed(url)
  }

  override fun pauseAd() = onMain {
    val s = slot ?: return@onMain
    if (s.ad == null || s.paused) return@onMain
    s.playedMs = playedMs(s)
    s.paused = true
    mainHandler.removeCallbacks(tick)
    facade.pause()
    events.fire(EVENT.ON_AD_PAUSED)
  }

  override fun resumeAd() = onMain {
    val s = slot ?: return@onMain
    if (s.ad == null || !s.paused) return@onMain
    s.paused = false
    s.resumedAt = SystemClock.uptimeMillis()
    facade.play()
    events.fire(EVENT.ON_AD_PLAYING)
    schedule(s)
  }

  override fun skipAd() = onMain {
    val s = slot ?: return@onMain
    if (s.ad == null || !s.skippable) return@onMain
    mainHandler.removeCallbacks(tick)
    events.fire(EVENT.ON_AD_SKIPPED)
    nextAd(s)
  }

  override fun stopAdSlot() = onMain {
    slot?.let { endSlot(it) }
  }

  override fun dispose() = onMain {
    slot?.let { endSlot(it) }
    events.clear()
    facade.removeEventListener(PLAYER_EVENT_MAP.ENDED, contentEnded)
    disposed = true
  }

  override fun addEventListener(event: EVENT, listener: (AdEvent) -> Unit): EventListener<AdEvent> =
    events.add(event, listener)

  override fun removeEventListener(event: EVENT, listener: EventListener<AdEvent>) =
    events.remove(event, listener)

  private fun <T> completed(value: T): Deferred<T> = CompletableDeferred<T>().apply { complete(value) }

  private fun startAd(s: Slot, index: Int) {
    if (s.ended) return
    if (index >= s.ads.size) {
      endSlot(s)
      return
    }
    val ad = s.ads[index]
    s.index = index
    s.ad = ad
    s.skippable = false
    s.playedMs = 0
    s.resumedAt = SystemClock.uptimeMillis()
    s.paused = false
    s.nextStep = 0
    scope.launch {
      if (!facade.load(ad.mediaUrl, autoPlay = true, disableSeeking = true)) Log.w(EventHub.TAG, "ad media not loaded")
    }
    for (event in listOf(EVENT.ON_AD_START, EVENT.ON_AD_IMPRESSION, EVENT.ON_AD_PLAYBACK_START)) {
      if (s.ad !== ad) return
      events.fire(event)
    }
    if (s.ad === ad) schedule(s)
  }

  private fun playedMs(s: Slot): Long =
    if (s.paused) s.playedMs else s.playedMs + (SystemClock.uptimeMillis() - s.resumedAt)

  private fun schedule(s: Slot) {
    val (atMs, _) = s.ad?.steps?.getOrNull(s.nextStep) ?: return
    mainHandler.removeCallbacks(tick)
    mainHandler.postDelayed(tick, (atMs - playedMs(s)).coerceAtLeast(0))
  }

  private fun step(s: Slot) {
    val ad = s.ad ?: return
    if (s.paused) return
    val (_, event) = ad.steps.getOrNull(s.nextStep) ?: return
    s.nextStep++
    if (event == EVENT.ON_AD_SKIPPABLE_STATE_CHANGE) s.skippable = true
    events.fire(event)
    if (s.ad !== ad) return
    if (event == EVENT.ON_AD_PLAYBACK_FINISHED) {
      events.fire(EVENT.ON_AD_FINISHED)
      if (s.ad === ad) nextAd(s)
    } else {
      schedule(s)
    }
  }

  private fun nextAd(s: Slot) {
    s.ad = null
    startAd(s, s.index + 1)
  }

  private fun endSlot(s: Slot) {
    if (s.ended) return
    s.ended = true
    s.ad = null
    mainHandler.removeCallbacks(tick)
    events.fire(EVENT.ON_AD_SLOT_FINISHED)
    scope.launch {
      if (s.locked) {
        s.locked = false
        try {
          facade.releaseContent()
        } catch (e: Exception) {
          Log.w(EventHub.TAG, "releaseContent failed", e)
        }
      }
      if (slot === s) slot = null
      events.fire(EVENT.ON_AD_SLOT_COMPLETE)
      s.onDone()
    }
  }
}

/**
 * One ad of the built-in break: 10 s long; odd ads are skippable after 5 s and have a click-through.
 */
internal class SampleAd(private val position: Int, private val number: Int) {
  private val durationMs = 10_000L
  private val skipOffsetMs: Long? = if (number % 2 == 1) 5_000L else null
  val clickThroughUrl: String? = if (number % 2 == 1) "https://www.example.com/ad/$number" else null

  /** The media file: the ad's length of silence, an 8 kHz 8-bit mono WAV in a data: URI (no network). */
  val mediaUrl: String by lazy {
    val samples = (durationMs * 8).toInt()
    val wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN)
      .put("RIFF".toByteArray()).putInt(36 + samples).put("WAVEfmt ".toByteArray())
      .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
      .put("data".toByteArray()).putInt(samples)
    repeat(samples) { wav.put(0x80.toByte()) }
    "data:audio/wav;base64," + Base64.encodeToString(wav.array(), Base64.NO_WRAP)
  }

  /** Play-time milestones, in order. */
  val steps: List<Pair<Long, EVENT>> = listOfNotNull(
    skipOffsetMs?.let { it to EVENT.ON_AD_SKIPPABLE_STATE_CHANGE },
    durationMs / 4 to EVENT.ON_AD_FIRST_QUARTILE,
    durationMs / 2 to EVENT.ON_AD_MID_POINT,
    durationMs * 3 / 4 to EVENT.ON_AD_THIRD_QUARTILE,
    durationMs to EVENT.ON_AD_PLAYBACK_FINISHED
  ).sortedBy { it.first }

  fun toPublicAd(total: Int, skippable: Boolean) = PublicAd(
    info = PublicAd.Info(
      totalPlayableClips = total,
      currentClip = number,
      universalAdId = UniversalAdID("ad-id.org", "SAMPLE%07dA".format(number)),
      duration = durationMs / 1000.0
    ),
    macroList = mapOf("BREAKPOSITION" to position),
    ids = listOf("sample-creative-$number:0"),
    adId = IdType.Single("sample-ad-$number"),
    hasClickThrough = clickThroughUrl != null,
    isSkippable = skippable,
    skipOffset = skipOffsetMs?.let { it / 1000.0 },
    duration = durationMs / 1000.0
  )
}

/**
 * Listeners per event; firing calls them on the caller's thread with an event naming its type.
 */
internal class EventHub<E : Enum<E>>(private val debug: Boolean) {
  companion object {
    const val TAG = "SmartClientCore"
  }

  private data class SdkEvent(val type: String) : AdEvent

  private val listeners = ConcurrentHashMap<E, CopyOnWriteArrayList<EventListener<AdEvent>>>()

  fun add(event: E, callback: (AdEvent) -> Unit): EventListener<AdEvent> =
    EventListener(callback).also { listeners.getOrPut(event) { CopyOnWriteArrayList() }.add(it) }

  fun remove(event: E, listener: EventListener<AdEvent>) {
    listeners[event]?.remove(listener)
  }

  fun clear() = listeners.clear()

  fun fire(event: E) {
    if (debug) Log.d(TAG, "event ${event.name}")
    val payload = SdkEvent(event.name)
    listeners[event]?.forEach { it.onEvent(payload) }
  }
}
