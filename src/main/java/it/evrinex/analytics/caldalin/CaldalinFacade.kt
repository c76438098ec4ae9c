/*
 * Collects page, click and media hits into a shared queue and sends them as GET requests when
 * flush runs. Nothing is queued until updateCaldalinConfig has stored a configuration whose active
 * flag is set; its page, click and media flags then gate each kind of hit. Each public track or
 * media method turns its input into a flat parameter map and hands it to enqueue, which adds the
 * customer id. flush drains the queue and builds one URL per hit from the track domain, the track
 * id and the ever id. The media methods also record the last media status, which changeStatusLegal
 * checks against a table of allowed transitions.
 */
package it.evrinex.analytics.caldalin

import android.content.Context
import android.util.Log
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.TrackInfo
import it.evrinex.analytics.caldalin.conf.MobileStaticConfiguration
import it.evrinex.analytics.caldalin.conf.TvStaticConfiguration
import it.evrinex.analytics.caldalin.model.AnalyticsConfig
import it.evrinex.analytics.caldalin.model.Android
import it.evrinex.analytics.caldalin.model.UserData
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The Caldalin tracker: page, click and media hits, queued and sent to the configured track domain
 * when flushed (CaldalinWorker flushes while the app is in the foreground). Nothing is queued until
 * the configuration enables tracking.
 */
class CaldalinFacade(private val context: Context) {

    /**
     * Picks which static page table trackPage reads: MOBILE reads the mobile table, and any other
     * value reads the TV one.
     */
    enum class AppType { MOBILE, TELEVISION }

    /**
     * NULL is the starting value, and changeStatusLegal always allows moving to it.
     */
    enum class MediaTrackingStatus { INIT, START, PLAY, PAUSE, SEEK, STOP, END, NULL }

    /** One hit: the page or media name and its parameters. */
    data class Hit(val name: String, val parameters: Map<String, String>)

    private val client = OkHttpClient()
    /**
     * Filled by enqueue and drained by flush, both under this list's lock, so hits can be added
     * from one thread while another thread flushes.
     */
    private val queue = mutableListOf<Hit>()
    /**
     * Null until updateCaldalinConfig runs; while it is null, every track and media method queues
     * nothing.
     */
    private var config: AnalyticsConfig? = null
    private var userData: UserData? = null
    /**
     * Sent as eid on every hit; both init methods set it.
     */
    private var everId = ""
    /**
     * Set by either init method and never cleared here. Because initCaldalinConfig also sets it, a
     * true value does not mean a configuration is present.
     */
    private var running = false
    private var mediaTrackingStatus = MediaTrackingStatus.NULL

    /** Player position (ms) when play started, the base of the play300 hit. */
    var startPlayerPositionPlay300 = 0L
        /**
         * Written only by mediaStart.
         */
        private set

    fun checkIfIsRunning() = running

    /**
     * Sets only the id and running; without updateCaldalinConfig, hits are still not queued.
     */
    fun initCaldalinConfig(fid19: String) {
        everId = fid19
        running = true
    }

    /**
     * A null customerId leaves the cd parameter off every hit. enqueue reads only the customer id
     * from UserData.
     */
    fun initUserData(customerId: String?, gender: String, birthDate: String, isPersonalized: Boolean) {
        val prefs = context.getSharedPreferences("DRADELIX_SHARED_PREFS", Context.MODE_PRIVATE)
        userData = UserData(getDeviceId(prefs), customerId, gender, birthDate, isPersonalized)
    }

    fun updateCaldalinConfig(
        version: String,
        enabled: Boolean,
        navigation: Boolean,
        playMedia: Boolean,
        playMediaLive: Boolean,
        click: Boolean,
        pParamerBaseUrl: String,
        pParameterUptime: String,
        trackDomain: String,
        trackId: String,
        trackPage: String,
        posFrequencySec: Int,
        trackingFrequencySec: Int,
        upTimeFrequencySec: Int,
        ambient: String,
        fid19: String
    ) {
        // The flags map in order: enabled gates every hit, navigation gates pages, playMedia gates
        // VOD media, playMediaLive gates live media, and click gates clicks.
        config = AnalyticsConfig(
            version, Android(enabled, navigation, playMedia, playMediaLive, click), pParamerBaseUrl,
            pParameterUptime, trackDomain, trackId, trackPage, posFrequencySec, trackingFrequencySec,
            upTimeFrequencySec, ambient
        )
        everId = fid19
        running = true
    }

    /** Whether the player may go from the current media status to [newStatus]. */
    fun changeStatusLegal(newStatus: MediaTrackingStatus) =
        newStatus == MediaTrackingStatus.NULL || mediaTrackingStatus in (legalFrom[newStatus] ?: emptySet())

    fun trackPage(
        appType: AppType,
        context: Any,
        place: String,
        categories: Map<Int, String>?,
        properties: Map<Int, String>?,
        eventHits: Map<String, String>?,
        trackingPath: String
    ) {
        // Page hits need the page flag to be true, so a null configuration also returns here.
        if (config?.android?.page != true) return
        // Static categories and parameters are looked up by the full class name of context, e.g.
        // MainActivity gives category 1 home. A class not in the table adds none.
        val static = (if (appType == AppType.MOBILE) MobileStaticConfiguration.configuration
        else TvStaticConfiguration.configuration)[context::class.java.name]
        val page = getCaldalinPage(config?.pParamerBaseUrl.orEmpty(), trackingPath.removeBaseUrl())
        // In each sum the right-hand map wins on equal keys, so caller values override static
        // ones: static {1 home} plus {1 x, 2 y} gives cg1=x and cg2=y. eventHits comes last and
        // can override place or any cg or cp key.
        enqueue(page, mapOf("place" to place) + numbered("cg", static?.pageCategories.orEmpty() + categories.orEmpty()) +
                numbered("cp", static?.pageParameters.orEmpty() + properties.orEmpty()) + eventHits.orEmpty())
    }

    fun trackClick(sender: Any, data: Map<Int, String>?, clickEventName: String, url: String) {
        // Unlike pages, only an explicit false stops here; with no configuration, enqueue still
        // drops the hit.
        if (config?.android?.click == false) return
        // Click data becomes ck-numbered keys, e.g. {2 to menu} gives ck2=menu.
        enqueue(clickEventName, mapOf("url" to url) + numbered("ck", data.orEmpty()))
    }

    /** Page parameters of a content: its date, page type, sub-genres, editor and typology. */
    fun buildPageParameters(trackInfo: TrackInfo?): Map<Int, String> = mutableMapOf<Int, String>().apply {
        // A null trackInfo gives an empty map.
        trackInfo?.run {
            put(3, date.orEmpty())
            put(4, pageType.orEmpty())
            // Key 5 is left out when subGenres is null, and otherwise the values are joined with
            // semicolons, e.g. [a, b] gives a;b. The other keys are always present, empty when
            // their value is null.
            subGenres?.let { put(5, it.joinToString(";")) }
            put(13, editor.orEmpty())
            put(14, typology.orEmpty())
        }
    }

    fun buildCmpActionOpenParameters() = mutableMapOf(1 to "consent-shown")

    /**
     * A blank consentGranted, such as an empty string or spaces, is sent as NO.
     */
    fun buildCmpActionClosedParameters(consentGranted: String) =
        mutableMapOf(1 to "consent-given", 2 to consentGranted.ifBlank { "NO" }, 3 to "L1")

    fun mediaStart(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) {
        // Stores the offset as passed, or 0 when it is null, before the init hit is queued.
        startPlayerPositionPlay300 = mediaOffsetInSeconds ?: 0L
        // The START status goes with the action name init.
        media(MediaTrackingStatus.START, "init", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)
    }

    fun mediaPlay(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(MediaTrackingStatus.PLAY, "play", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    /**
     * A null status leaves the media status unchanged, as it does for changeProgram and the ad
     * hits.
     */
    fun mediaPlay300(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(null, "play300", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    fun mediaChangeLiveProgram(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(null, "changeProgram", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    fun mediaPause(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(MediaTrackingStatus.PAUSE, "pause", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    fun mediaStop(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(MediaTrackingStatus.STOP, "stop", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    /**
     * END is sent with the action name eof.
     */
    fun mediaEnd(currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInSeconds: Long?, mediaOffsetInSeconds: Long?, volume: Float?) =
        media(MediaTrackingStatus.END, "eof", currentItem, durationInSeconds, mediaOffsetInSeconds, volume)

    /** An ad of the break ([advType] preroll, midroll or postroll) starts playing; [adIndex] is its place in the break. */
    fun mediaPlayAd(adIndex: Int, advType: String, currentItem: AnalyticsMetaDataInterface.RaiMediaEntity?, durationInMillis: Long?, positionInMillis: Long?, volume: Float?) =
        media(null, "adv_${advType}_$adIndex", currentItem, durationInMillis?.div(1000), positionInMillis?.div(1000), volume)

    /** Sends the queued hits to the track domain, then empties the queue. */
    fun flush() {
        // The base URL is trackDomain with trailing slashes removed, then trackId, then wt, e.g.
        // id 123 gives <domain>/123/wt. It is null when there is no configuration or when the
        // result is not a valid http or https URL.
        val base = config?.let { "${it.trackDomain.trimEnd('/')}/${it.trackId}/wt" }?.toHttpUrlOrNull()
        // The queue is copied and cleared under its lock before the base check, so when base is
        // null the drained hits are dropped, not kept.
        val hits = synchronized(queue) { queue.toList().also { queue.clear() } }
        if (base == null) return
        // Each hit gets p (its name) and eid, then its own parameters. A hit parameter named p or
        // eid is added as a second query value, not as a replacement.
        hits.forEach { hit ->
            val url = base.newBuilder().addQueryParameter("p", hit.name).addQueryParameter("eid", everId).apply {
                hit.parameters.forEach { (key, value) -> addQueryParameter(key, value) }
            }.build()
            // execute blocks until the response arrives, so flush has to run off the main thread.
            // A failing hit is logged and not queued again, and the loop goes on with the next
            // one.
            runCatching { client.newCall(Request.Builder().url(url).build()).execute().close() }
                .onFailure { Log.w("caldalin", "hit not sent: ${it.message}") }
        }
    }

    private fun media(
        status: MediaTrackingStatus?, action: String, item: AnalyticsMetaDataInterface.RaiMediaEntity?,
        duration: Long?, offset: Long?, volume: Float?
    ) {
        // Live or VOD decides which media flag applies; a null item counts as VOD.
        val live = item?.type == it.evrinex.analytics.MetaDataType.TYPE_LIVE_TV
        // Returns when the configuration or the chosen flag is missing or false, before the status
        // is changed.
        if (config?.android?.let { if (live) it.mwLive else it.mwVod } != true) return
        // No transition check is made here; the status is simply overwritten.
        status?.let { mediaTrackingStatus = it }
        // mt1 is the offset and mt2 the duration, both 0 when null. mut is 1 when volume is null
        // or at most 0, e.g. 0.5 gives 0.
        enqueue(item?.pathId ?: "noname", mapOf("mk" to action, "mt1" to "${offset ?: 0}", "mt2" to "${duration ?: 0}",
            "mut" to if ((volume ?: 0f) <= 0f) "1" else "0"))
    }

    private fun enqueue(name: String, parameters: Map<String, String>) {
        // The active flag gates every hit, so with it off no page, click or media call queues
        // anything.
        if (config?.android?.active != true) return
        // When set, the customer id is added as cd and overrides any cd key from the caller.
        val user = userData?.customerId?.let { mapOf("cd" to it) }.orEmpty()
        synchronized(queue) { queue += Hit(name, parameters + user) }
    }

    /**
     * Turns numbered keys into prefixed names, e.g. prefix cg with {1 to home} gives cg1.
     */
    private fun numbered(prefix: String, values: Map<Int, String>) = values.mapKeys { "$prefix${it.key}" }

    private companion object {
        /**
         * Lists the allowed previous statuses for each new status. NULL has no entry because
         * changeStatusLegal always allows it, and any previous status not in the set is refused:
         * PLAY after STOP is illegal until START comes first.
         */
        val legalFrom = mapOf(
            MediaTrackingStatus.INIT to setOf(MediaTrackingStatus.NULL, MediaTrackingStatus.END),
            MediaTrackingStatus.START to setOf(MediaTrackingStatus.NULL, MediaTrackingStatus.STOP, MediaTrackingStatus.END),
            MediaTrackingStatus.PLAY to setOf(MediaTrackingStatus.START, MediaTrackingStatus.PAUSE),
            MediaTrackingStatus.PAUSE to setOf(MediaTrackingStatus.PLAY),
            MediaTrackingStatus.SEEK to setOf(MediaTrackingStatus.PLAY, MediaTrackingStatus.PAUSE),
            MediaTrackingStatus.STOP to setOf(MediaTrackingStatus.START, MediaTrackingStatus.PLAY, MediaTrackingStatus.PAUSE),
            MediaTrackingStatus.END to setOf(MediaTrackingStatus.START, MediaTrackingStatus.PLAY, MediaTrackingStatus.PAUSE)
        )
    }
}
