/*
 * Bridges React Native calls to the Comscore Android SDK. initComscore configures and starts
 * Analytics with a publisher and app name, and createPlaybackSession creates the
 * StreamingAnalytics object that later notify, seek and metadata calls forward to. Until a session
 * exists, those calls do nothing because they go through a null-safe reference, though the
 * promise-based ones still resolve. setContentMetadata converts the JavaScript map with transform
 * and stores the built content metadata and a live flag. setAdvertisingMetadata reads both back to
 * tag ads, and restoreContentMetadata reapplies the stored content and signals play.
 */
package com.dradelix.analytics.comscore

import android.util.Log
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeComscoreSpec
import com.dradelix.analytics.comscore.model.ComscoreAdvertisingMetadata
import com.dradelix.analytics.comscore.model.ComscoreContentMetadata
import com.dradelix.analytics.transform

@ReactModule(name = ComscoreModule.NAME)
class ComscoreModule(private val reactContext: ReactApplicationContext) :
    NativeComscoreSpec(reactContext) {

    /**
     * Current session; createPlaybackSession replaces it, and comscoreCleanup and
     * cancelPlaybackSession set it to null, so every use is a safe call.
     */
    private var streamingAnalytics: StreamingAnalytics? = null
    private val COMSCORE_LOG_TAG = "[ComscoreModule]"
    /**
     * Written by setContentMetadata and read by setAdvertisingMetadata to pick the ad type for
     * first-position breaks.
     */
    private var isLive: Boolean = false;

    /**
     * Last built content metadata, attached to ads as related content and reapplied by
     * restoreContentMetadata.
     */
    private var latestMetadata: ContentMetadata? = null
    private var debug: Boolean = false;

    companion object {
        const val NAME: String = "ComscoreModule"
        private const val TAG_COMSCORE: String = "[COMSCORE]"
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Clears the SDK's internal data and offline cache and drops the session reference; it runs
     * before every init and on deinit.
     */
    private fun comscoreCleanup() {
        Analytics.clearInternalData()
        Analytics.clearOfflineCache()
        streamingAnalytics = null;
        
         Log.i(COMSCORE_LOG_TAG, "Comscore cleanup")
    }

    override fun initComscore(comscoreConfig: ReadableMap, promise: Promise) {
        // Cleanup runs before validation, so even a rejected init has already cleared earlier SDK
        // data and the session.
        comscoreCleanup()

        try {
            val publisherId = comscoreConfig.getString("publisherId")
            // A null or "" publisherId or appName rejects with ERR_COMSCORE_CONFIG and returns
            // before the SDK configuration is touched.
            if (publisherId.isNullOrEmpty()) {
                Log.e(COMSCORE_LOG_TAG, "Missing or empty 'publisherId' in Comscore configuration.")
                promise.reject("ERR_COMSCORE_CONFIG", "Missing or empty 'publisherId' in Comscore configuration.")
                return
            }

            val appName = comscoreConfig.getString("appName")
            if (appName.isNullOrEmpty()) {
                Log.e(COMSCORE_LOG_TAG, "Missing or empty 'appName' in Comscore configuration.")
                promise.reject("ERR_COMSCORE_CONFIG", "Missing or empty 'appName' in Comscore configuration.")
                return
            }

            // A missing debug key yields false, so re-initializing without it also silences the
            // log helper.
            debug = if (comscoreConfig.hasKey("debug")) comscoreConfig.getBoolean("debug") else false

            Log.d(COMSCORE_LOG_TAG, "Initializing Comscore with publisherId: $publisherId, appName: $appName, debug: $debug")

            val publisherConfig = PublisherConfiguration.Builder()
                .publisherId(publisherId)
                .build()

            val configuration = Analytics.getConfiguration()
            configuration.addClient(publisherConfig)
            configuration.setApplicationName(appName)

            if (debug) {
                Log.d(COMSCORE_LOG_TAG, "Enabling Comscore implementation validation mode.")
                configuration.enableImplementationValidationMode()
            }

            // Start comes after the client, app name and validation mode are set; any exception in
            // these steps becomes an ERR_COMSCORE_INIT rejection.
            Analytics.start(reactApplicationContext)

            Log.i(COMSCORE_LOG_TAG, "Comscore initialized successfully.")
            promise.resolve(null)

        } catch (e: Exception) {
            Log.e(COMSCORE_LOG_TAG, "Comscore initialization failed: ${e.message}", e)
            promise.reject("ERR_COMSCORE_INIT", "Comscore SDK initialization failed: ${e.message}", e)
        }
    }

    /**
     * Runs the same cleanup as init and then resolves; the session is dropped without a notifyEnd
     * call.
     */
    override fun deinitComscore(promise: Promise) {
        Log.d(COMSCORE_LOG_TAG, "Attempting to deinitialize/stop Comscore.")
        comscoreCleanup()
        Log.i(COMSCORE_LOG_TAG, "Comscore deinitialization/stop successful.")
        promise.resolve(null)
    }

    /**
     * Each call replaces any earlier session object with a new one and opens a playback session on
     * it.
     */
    override fun createPlaybackSession() {
        streamingAnalytics = StreamingAnalytics()
        streamingAnalytics?.createPlaybackSession()

        log("createPlaybackSession")
    }

    /**
     * Drops both the session and the stored content, so later ads have no related content until
     * setContentMetadata runs again.
     */
    override fun cancelPlaybackSession() {
        streamingAnalytics = null
        this.cleanup()
        log("cancelPlaybackSession")
    }

    override fun setContentMetadata(metadata: ReadableMap, promise: Promise) {
        this.cleanup()

        val m = metadata.transform(ComscoreContentMetadata::class.java)
        log(metadata.toString())
        log(m.toString())
        latestMetadata = buildContentMetadata(m)
        // Live only when C4 equals "dirette" exactly; any other value or null gives false, and a
        // first-position break then maps to 211 instead of 221.
        this.isLive = (m.dictionaryClassificationC4 == "dirette");

        // The metadata is stored even without a session, so calling this before
        // createPlaybackSession still feeds later ads and restoreContentMetadata.
        streamingAnalytics?.setMetadata(latestMetadata)
        log("setContentMetadata")

        promise.resolve(null)
    }

    /**
     * If no content was set since the last cleanup, this passes null metadata before notifyPlay.
     */
    override fun restoreContentMetadata(promise: Promise) {
        streamingAnalytics?.setMetadata(latestMetadata)
        streamingAnalytics?.notifyPlay()
        log("Restore content Metadata")
        promise.resolve(null)
    }

    // Maps the ad break position (and live state) to a Comscore advertisement type
    private fun getComscoreAdvType(isLive: Boolean, position: Int?): Int {
        // Example: position 1 gives 221 when live and 211 otherwise, 2 gives 212, 3 gives 213, and
        // null or any other number gives 231.
        return when (position) {
            1 -> if (isLive) 221 else 211
            2 -> 212
            3 -> 213
            else -> 231
        }
    }

    private fun validateCusv(cusv: String): String {
        // Matches exactly 14 characters: six letters, seven word characters and a final letter;
        // "abcdef1234567z" passes, while "" or a 13-character id returns "-1".
        val uniqueIdPattern = Regex("^[a-zA-Z]{6}\\w{7}[a-zA-Z]$")
        val value = if (uniqueIdPattern.matches(cusv)) cusv else "-1"
        return value;
    }

    override fun setAdvertisingMetadata(metadata: ReadableMap, promise: Promise) {
        val m = metadata.transform(ComscoreAdvertisingMetadata::class.java)
        // With no universal id the value is "" and so "-1", and with no duration the length is 0.
        val adMetadata = AdvertisementMetadata.Builder()
            .mediaType(getComscoreAdvType(isLive, m.adBreakPosition))
            .uniqueId(validateCusv(m.universalAdId ?: ""))
            .length(m.duration?.toLong() ?: 0)
            .relatedContentMetadata(latestMetadata)
            .customLabels(m.customLabels)
            .build()

        streamingAnalytics?.setMetadata(adMetadata)
        log("setAdvertisingMetadata")
        promise.resolve(null)
    }

    override fun notifyBufferStart() {
        streamingAnalytics?.notifyBufferStart()
        log("notifyBufferStart")
    }

    override fun notifyBufferStop() {
        streamingAnalytics?.notifyBufferStop()
        log("notifyBufferStop")
    }

    override fun notifyPlay() {
        streamingAnalytics?.notifyPlay()
        log("notifyPlay")
    }

    override fun notifyPause() {
        streamingAnalytics?.notifyPause()
        log("notifyPause")
    }

    override fun notifyEnd() {
        streamingAnalytics?.notifyEnd()
        log("notifyEnd")
    }

    override fun notifySeekStart() {
        streamingAnalytics?.notifySeekStart()
        log("notifySeekStart")
    }

    override fun startFromPosition(position: Double, promise: Promise) {
        // The JavaScript number is truncated toward zero, so 12.9 reaches the SDK as 12; the two
        // DVR methods below convert the same way.
        streamingAnalytics?.startFromPosition(position.toLong())
        log("startFromPosition ${position.toLong()}")
        promise.resolve(null)
    }

    override fun setDvrWindowLength(position: Double, promise: Promise) {
        streamingAnalytics?.setDvrWindowLength(position.toLong())
        log("setDvrWindowLength")
        promise.resolve(null)
    }

    override fun startFromDvrWindowOffset(position: Double, promise: Promise) {
        streamingAnalytics?.startFromDvrWindowOffset(position.toLong())
        log("startFromDvrWindowOffset")
        promise.resolve(null)
    }

    /**
     * Copies each field of the converted model onto a ContentMetadata builder and collects a text
     * dump in logSB, which the debug-only helper emits once at the end.
     */
    private fun buildContentMetadata(contentMetadata: ComscoreContentMetadata?): ContentMetadata {
        log("init contentMetadata")

        val logSB = StringBuilder()
        val builder = ContentMetadata.Builder()
        // A null model returns empty built metadata without logging the dump.
        if (contentMetadata == null) return builder.build()

        builder.stationTitle(contentMetadata.stationTitle); logSB.append("stationTitle : ${contentMetadata.stationTitle} \n")
        builder.stationCode(contentMetadata.stationCode); logSB.append("stationCode : ${contentMetadata.stationCode} \n")
        builder.uniqueId(contentMetadata.uniqueId); logSB.append("uniqueId : ${contentMetadata.uniqueId} \n")
        // A missing length becomes 0, while the log shows the raw value, such as null.
        builder.length(contentMetadata.length?.toLong() ?: 0); logSB.append("length : ${contentMetadata.length} \n")

        // Assegna le date solo se la data intera non è nulla
        contentMetadata.dateOfTvAiring?.let { dateTv ->
            dateTv.year?.let { year ->
                dateTv.month?.let { month ->
                    dateTv.day?.let { day ->
                        builder.dateOfTvAiring(year, month, day)
                    }
                }
            }
        }
        // Logged even when a missing year, month or day kept the date off the builder.
        logSB.append("dateOfTvAiring : ${contentMetadata.dateOfTvAiring} \n")

        contentMetadata.dateOfDigitalAiring?.let { dateDigital ->
            dateDigital.year?.let { year ->
                dateDigital.month?.let { month ->
                    dateDigital.day?.let { day ->
                        builder.dateOfDigitalAiring(year, month, day)
                    }
                }
            }
        }
        logSB.append("dateOfDigitalAiring : ${contentMetadata.dateOfDigitalAiring} \n")

        // Needs both hour and minute, but unlike the dates it is logged only when the object
        // itself is non-null.
        contentMetadata.timeOfProduction?.let { timeOfProduction ->
            timeOfProduction.hour?.let { hour ->
                timeOfProduction.minute?.let { minute ->
                    builder.timeOfProduction(hour, minute)
                }
            }
            logSB.append("timeOfProduction : $timeOfProduction \n")
        }

        builder.episodeId(contentMetadata.episodeId); logSB.append("episodeId : ${contentMetadata.episodeId} \n")
        builder.episodeTitle(contentMetadata.episodeTitle); logSB.append("episodeTitle : ${contentMetadata.episodeTitle} \n")
        builder.episodeNumber(contentMetadata.episodeNumber); logSB.append("episodeNumber : ${contentMetadata.episodeNumber} \n")
        builder.episodeSeasonNumber(contentMetadata.episodeSeasonNumber); logSB.append("episodeSeasonNumber : ${contentMetadata.episodeSeasonNumber} \n")
        // A missing distributionModel falls back to 901, and mediaType below falls back to 100,
        // while their log lines show the raw values.
        builder.distributionModel(contentMetadata.distributionModel?.toInt() ?: 901)
        logSB.append("distributionModel : ${contentMetadata.distributionModel} \n")

        builder.publisherName(contentMetadata.publisherName); logSB.append("publisherName : ${contentMetadata.publisherName} \n")
        builder.programId(contentMetadata.programId); logSB.append("programId : ${contentMetadata.programId} \n")
        builder.programTitle(contentMetadata.programTitle); logSB.append("programTitle : ${contentMetadata.programTitle} \n")

        builder.mediaType(contentMetadata.mediaType?.toInt() ?: 100);
        logSB.append("mediaType : ${contentMetadata.mediaType} \n")
        
        // mediaFormat has no fallback: when it is null, both the builder call and its log line are
        // skipped.
        contentMetadata.mediaFormat?.toInt()?.let {
            builder.mediaFormat(it)
            logSB.append("mediaFormat : ${contentMetadata.mediaFormat} \n")
        }

        // Dictionary classifications
        builder.dictionaryClassificationC3(contentMetadata.dictionaryClassificationC3); logSB.append("dictionaryClassificationC3 : ${contentMetadata.dictionaryClassificationC3} \n")
        builder.dictionaryClassificationC4(contentMetadata.dictionaryClassificationC4); logSB.append("dictionaryClassificationC4 : ${contentMetadata.dictionaryClassificationC4} \n")
        builder.dictionaryClassificationC6(contentMetadata.dictionaryClassificationC6); logSB.append("dictionaryClassificationC6 : ${contentMetadata.dictionaryClassificationC6} \n")

        builder.customLabels(contentMetadata.labels); logSB.append("customLabels : ${contentMetadata.labels} \n")

        log("build contentMetadata -> $logSB")
        return builder.build()
    }

    /**
     * Messages appear only after initComscore enabled debug; the lifecycle logs above call Log
     * directly and do not depend on this flag.
     */
    private fun log(message: String) {
        if (debug) {
            Log.d(TAG_COMSCORE, message)
        }
    }

    /**
     * Forgets only the stored content metadata; the session and the live flag are kept.
     */
    fun cleanup() {
        latestMetadata = null
    }
}
