package com.evmetec.analytics.raianalytics

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.evmetec.analytics.raianalytics.model.ClickEvent
import com.evmetec.analytics.raianalytics.model.PageEvent
import com.evmetec.analytics.raianalytics.model.PlayerMediaEvent
import com.evmetec.analytics.raianalytics.model.UserData
import com.dradelix.analytics.transform
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONException
import org.json.JSONObject
import raianalytics.android.sdk.ExceptionType
import raianalytics.android.sdk.Logger
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.RaiAnalyticsConfiguration
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent
import raianalytics.android.sdk.events.eventParams.CampaignParameters
import raianalytics.android.sdk.events.eventParams.EventParameters
import raianalytics.android.sdk.events.eventParams.MediaParameters
import raianalytics.android.sdk.events.eventParams.PageParameters
import raianalytics.android.sdk.events.eventParams.SessionParameters
import raianalytics.android.sdk.events.eventParams.UserCategories

class RaiAnalyticsModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * This stays null until init succeeds and after cleanup. While it is null, track calls build
   * their events and then drop them silently.
   */
  private var raiAnalyticsInstance:RaiAnalytics? = null
  private val RAI_ANALYTICS_LOG_TAG = "[RAI-ANALYTICS MODULE]"
  private val SHARED_PREFS_NAME = "raianalytics_sharedPref"
  private val GEO_DATA_KEY = "geo_localization_data"

  private var debug: Boolean = false

  override fun getName(): String {
    return NAME
  }

  // Method to clean up Rai Analytics resources and set instance to null
  private fun raiAnalyticsCleanup() {
    if (raiAnalyticsInstance == null)
      return

    // The SDK is reset before the field is cleared. When the module was never initialized, this is
    // skipped and the SDK is not touched.
    RaiAnalytics.reset(reactContext)
    raiAnalyticsInstance = null
    Log.e(RAI_ANALYTICS_LOG_TAG, "RaiAnalytics cleanup done")
  }

  @ReactMethod
  fun initRaiAnalytics(raiAnalyticsConfig: ReadableMap, debug: Boolean, promise: Promise) {
    Log.d(RAI_ANALYTICS_LOG_TAG, "Attempting to initialize Rai Analytics.")
    try {
      // --- Validation for required config fields ---

      val appName = raiAnalyticsConfig.getString("appName")
      // Each required field rejects and returns on the first failure, so the promise settles
      // exactly once and later fields are never read.
      if (appName.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'appName'.")
        return
      }

      val appVersion = raiAnalyticsConfig.getString("versionName")
      if (appVersion.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'versionName'.")
        return
      }

      val geoDataEndpoint = raiAnalyticsConfig.getString("geoDataEndpoint")
      if (geoDataEndpoint.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'geoDataEndpoint'.")
        return
      }

      val trackDomain = raiAnalyticsConfig.getString("trackDomain")
      if (trackDomain.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'trackDomain'.")
        return
      }

      val trackDomainBatch = raiAnalyticsConfig.getString("trackDomainBatch")
      if (trackDomainBatch.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'trackDomainBatch'.")
        return
      }

      val trackId = raiAnalyticsConfig.getString("trackId")
      if (trackId.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'trackId'.")
        return
      }

      val authToken = raiAnalyticsConfig.getString("authToken")
      if (authToken.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'authToken'.")
        return
      }

      // Zero, negative or absent values are rejected. A non-numeric value makes getDouble throw,
      // and that reaches the outer catch as ERR_RAI_INIT instead of ERR_RAI_CONFIG.
      val timeout = if (raiAnalyticsConfig.hasKey("timeout") && raiAnalyticsConfig.getDouble("timeout") > 0) {
          raiAnalyticsConfig.getDouble("timeout")
        } else {
          promise.reject("ERR_RAI_CONFIG", "Missing or invalid 'timeout'. Must be a positive number.")
          return
        }

      val everId = raiAnalyticsConfig.getString("everId")
      if (everId.isNullOrEmpty()) {
        promise.reject("ERR_RAI_CONFIG", "Missing or empty 'everId'.")
        return
      }

      // Optional: Get batchSupportEnabled, default to true if not provided
      val batchSupportEnabled = if (raiAnalyticsConfig.hasKey("batchSupportEnabled")) {
        raiAnalyticsConfig.getBoolean("batchSupportEnabled")
      } else {
        true
      }

      Log.d(RAI_ANALYTICS_LOG_TAG, "Initializing with config: appName=$appName, version=$appVersion, trackId=$trackId, debug=$debug ...")
      this.debug = debug

      val okBuilder = OkHttpClient.Builder()
        .callTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)

      val loggingInterceptor = HttpLoggingInterceptor()
      loggingInterceptor.setLevel(if (debug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
      okBuilder.addInterceptor(loggingInterceptor)

      okBuilder.addInterceptor {
        // Every request made through this client carries the validated app name and version as
        // caller headers.
        it.proceed(it.request().newBuilder().addHeader("x-caller", appName).addHeader("x-caller-version", appVersion).build())
      }
      val okClient = okBuilder.build()

      // Build the RaiAnalytics configuration
      val configuration = RaiAnalyticsConfiguration.Builder(listOf(trackId))
        .disableAutoTracking()
        .enableMigration()
        .setBatchSupport(batchSupportEnabled)
        .setOkHttpClient(okClient)
        .setLogLevel(if (debug) Logger.Level.BASIC else Logger.Level.NONE)
        .enableCrashTracking(if (debug) ExceptionType.ALL else ExceptionType.NONE)
        .setGeoLocalization(true, geoDataEndpoint)
        .setEverId(everId)
        .setTrackInformation(trackDomain, trackDomainBatch, authToken)
        .setAppInformation(appName, appVersion)
        .build()

      // Get the RaiAnalytics instance and initialize it
      raiAnalyticsInstance = RaiAnalytics.getInstance()
      // The instance is assigned before init, so if init throws, the catch block's cleanup still
      // finds it and resets the SDK.
      raiAnalyticsInstance?.init(reactContext, configuration)

      // flush pending requests after 1 second
      val mainHandler = Handler(Looper.getMainLooper())
      // The flush runs on the main looper 1000 ms after init and reads the field when it fires. If
      // deinitRaiAnalytics runs within that second, the field is null and nothing is flushed.
      mainHandler.postDelayed({
        raiAnalyticsInstance?.sendRequestsNowAndClean()
      }, 1000)

      Log.i(RAI_ANALYTICS_LOG_TAG, "Rai Analytics initialized successfully.")
      promise.resolve(true)

    } catch (e: Exception) {
      Log.e(RAI_ANALYTICS_LOG_TAG, "Rai Analytics initialization failed: ${e.message}", e)
      // Cleanup runs only when an instance was assigned. A failure during validation or
      // configuration building leaves no SDK state to reset.
      raiAnalyticsCleanup()
      promise.reject("ERR_RAI_INIT", "Rai Analytics SDK initialization failed: ${e.message}", e)
    }
  }

  @ReactMethod
  fun deinitRaiAnalytics(promise: Promise) {
    Log.d(RAI_ANALYTICS_LOG_TAG, "Attempting to deinitialize Rai Analytics.")
    raiAnalyticsCleanup()
    promise.resolve(true)
  }

  @ReactMethod
  @Throws(PackageManager.NameNotFoundException::class)
  fun trackPage(model: ReadableMap) {
    // Exceptions from transform are not caught here and propagate to the bridge.
    val pageDataEvent = model.transform(PageEvent::class.java)
    this.log("$pageDataEvent")

    val pageParameters = PageParameters()
    // Missing categories or params become empty maps rather than null. Non-integer keys throw from
    // transformToMap and the event is not tracked.
    pageParameters.pageCategory = pageDataEvent.categories?.transformToMap() ?: emptyMap()
    pageParameters.parameters = pageDataEvent.params?.transformToMap() ?: emptyMap()
    pageDataEvent.search?.let { pageParameters.search = it }

    val pageEvent = PageViewEvent(pageDataEvent.name)
    pageEvent.pageParameters = pageParameters
    pageEvent.userCategories = pageDataEvent.userCategories?.buildUserData()
    pageEvent.sessionParameters = SessionParameters()
    // A blank or missing media code leaves the campaign parameters unset.
    pageDataEvent.mediaCode?.takeIf { it.isNotBlank() }?.let {
      pageEvent.campaignParameters = CampaignParameters().apply { mediaCode = it }
    }

    // Nothing is sent when the module is not initialized.
    raiAnalyticsInstance?.trackPage(pageEvent)

    this.log("track page $pageDataEvent")
  }

  @ReactMethod
  @Throws(PackageManager.NameNotFoundException::class)
  fun trackMedia(model: ReadableMap, pageModel: ReadableMap?) {
    val playerMediaEvent = model.transform(PlayerMediaEvent::class.java)

    val mAudioManager = reactContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    val soundVolume = mAudioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
    val pageName = playerMediaEvent.pageName
    // Missing ad identifiers are passed as empty strings, because MediaParameters takes them
    // positionally.
    val universalAdId = playerMediaEvent.universalAdId ?: ""
    val creativeId = playerMediaEvent.creativeId ?: ""
    val mediaParameters = MediaParameters(playerMediaEvent.mediaName, playerMediaEvent.action, playerMediaEvent.position, playerMediaEvent.duration, universalAdId, creativeId).apply {
      // Muted is derived only from the music stream volume being 0. That also holds when the
      // AudioManager is unavailable and the volume falls back to 0.
      soundIsMuted = soundVolume == 0
      this.soundVolume = soundVolume
      customCategories = playerMediaEvent.categories.transformToMap()
    }

    val mediaViewEvent = MediaEvent(pageName, mediaParameters)
    // Page data is optional. Without it, the media event carries only the page name, with no page
    // parameters or user categories.
    pageModel?.let {
      val pageEvent = it.transform(PageEvent::class.java)
      val pageParameters = PageParameters()
      pageParameters.pageCategory = pageEvent.categories?.transformToMap() ?: emptyMap()
      pageParameters.parameters = pageEvent.params?.transformToMap() ?: emptyMap()
      pageEvent.search?.let { search -> pageParameters.search = search }
      mediaViewEvent.pageParameters = pageParameters
      mediaViewEvent.userCategories = pageEvent.userCategories?.buildUserData()
    }

    raiAnalyticsInstance?.trackMedia(mediaViewEvent)

    this.log("track media $playerMediaEvent")
  }

  @ReactMethod
  @Throws(PackageManager.NameNotFoundException::class)
  fun trackClick(model: ReadableMap) {
    val clickEvent = model.transform(ClickEvent::class.java)

    val actionEvent = ActionEvent(clickEvent.name)
    // Click params use the same integer-key rule as transformToMap, so a non-numeric key throws
    // before trackAction.
    actionEvent.eventParameters = EventParameters(clickEvent.params.transformToMap())
    raiAnalyticsInstance?.trackAction(actionEvent)

    this.log("track click $clickEvent")
  }

  /**
    * Retrieves the country from the stored geo localization data.
    * Resolves with 'unknown' if the SharedPreferences data is missing or invalid.
    */
  @ReactMethod
  fun getGeoLocalizationData(promise: Promise) {
    // Check if the React application context is null to avoid null pointer exceptions.
    if (reactApplicationContext == null) {
      Log.e(RAI_ANALYTICS_LOG_TAG, "ReactApplicationContext is null!")
      // Resolve the promise immediately with 'unknown' as we can't proceed without context.
      promise.resolve("unknown")
      return // Exit the method early
    }

    try {
      // 1. Get SharedPreferences and the geo data string.
      val geoDataPrefs: SharedPreferences = reactApplicationContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
      val geoDataString = geoDataPrefs.getString(GEO_DATA_KEY, null)

      // 2. Check if the data string exists.
      if (geoDataString.isNullOrEmpty()) {
        Log.d(RAI_ANALYTICS_LOG_TAG, "No geo data string found for key: $GEO_DATA_KEY. Resolving with 'unknown'.")
        promise.resolve("unknown")
        return // Exit early if no data string is found.
      }

      // 3. Attempt to parse the JSON data string.
      try {
        Log.d(RAI_ANALYTICS_LOG_TAG, "Geo data string found, attempting to parse JSON.")
        val rootGeoJsonObject = JSONObject(geoDataString)

        // 4. Safely navigate the JSON structure using optJSONObject and optString.
        // These methods return null or a default value instead of throwing exceptions if keys are missing.
        val sessionObject = rootGeoJsonObject.optJSONObject("session")
        // Use optString with a default value "unknown" if the "country" key is missing.
        val country = sessionObject?.optString("country", "unknown")

        // 5. Check if the extracted country value is valid and resolve.
        if (!country.isNullOrEmpty()) {
          Log.d(RAI_ANALYTICS_LOG_TAG, "Successfully extracted country: $country")
          promise.resolve(country)
        } else {
          // Reached when the session object is missing or the country value is empty.
          Log.d(RAI_ANALYTICS_LOG_TAG, "Country key missing, null, or empty in JSON session object. Resolving with 'unknown'.")
          promise.resolve("unknown")
        }

      } catch (e: JSONException) {
        // Catch JSONException specifically if JSONObject(geoDataString) fails (malformed string).
        Log.e(RAI_ANALYTICS_LOG_TAG, "Failed to parse geo data JSON: ${e.message}", e)
        promise.resolve("unknown") // Resolve gracefully on JSON parsing error.
      }

    } catch (e: Exception) {
      // Catch any other unexpected exceptions.
      Log.e(RAI_ANALYTICS_LOG_TAG, "Unexpected error retrieving geo data: ${e.message}", e)
      promise.resolve("unknown")
    }
  }

  /**
   * Retrieves the sid of the session from user defaults (SharedPreferences)
   * Resolves with 'unknown' if the SharedPreferences data is missing or invalid.
   */
  @ReactMethod
  fun getSid(promise: Promise) {
    // Check if the React application context is null to avoid null pointer exceptions.
    if (reactApplicationContext == null) {
      Log.e(RAI_ANALYTICS_LOG_TAG, "ReactApplicationContext is null!")
      // Resolve the promise immediately with 'unknown' as we can't proceed without context.
      promise.resolve("unknown")
      return // Exit the method early
    }

    try {
      // 1. Get SharedPreferences and the geo data string.
      val geoDataPrefs: SharedPreferences = reactApplicationContext.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
      // The sid is read from the same stored geo data entry as the country, under its "session"
      // object.
      val geoDataString = geoDataPrefs.getString(GEO_DATA_KEY, null)

      // 2. Check if the data string exists.
      if (geoDataString.isNullOrEmpty()) {
        Log.d(RAI_ANALYTICS_LOG_TAG, "No sid data string found for key: $GEO_DATA_KEY. Resolving with 'unknown'.")
        promise.resolve("unknown")
        return // Exit early if no data string is found.
      }

      // 3. Attempt to parse the JSON data string.
      try {
        Log.d(RAI_ANALYTICS_LOG_TAG, "sid data string found, attempting to parse JSON.")
        val rootJsonObject = JSONObject(geoDataString)

        // 4. Safely navigate the JSON structure using optJSONObject and optString.
        // These methods return null or a default value instead of throwing exceptions if keys are missing.
        val sessionObject = rootJsonObject.optJSONObject("session")
        // Use optString with a default value "unknown" if the "s_id" key is missing.
        val sid = sessionObject?.optString("s_id", "unknown")

        // 5. Check if the extracted sid value is valid and resolve.
        if (!sid.isNullOrEmpty()) {
          Log.d(RAI_ANALYTICS_LOG_TAG, "Successfully extracted sid: $sid")
          promise.resolve(sid)
        } else {
          // Reached when the session object is missing or the sid value is empty.
          Log.d(RAI_ANALYTICS_LOG_TAG, "Country key missing, null, or empty in JSON session object. Resolving with 'unknown'.")
          promise.resolve("unknown")
        }

      } catch (e: JSONException) {
        // Catch JSONException specifically if JSONObject(geoDataString) fails (malformed string).
        Log.e(RAI_ANALYTICS_LOG_TAG, "Failed to parse sid data JSON: ${e.message}", e)
        promise.resolve("unknown") // Resolve gracefully on JSON parsing error.
      }

    } catch (e: Exception) {
      // Catch any other unexpected exceptions.
      Log.e(RAI_ANALYTICS_LOG_TAG, "Unexpected error retrieving sid data: ${e.message}", e)
      promise.resolve("unknown")
    }
  }

  @Throws(JSONException::class)
  private fun jsonObjectToMap(jsonObject: JSONObject): Map<String, Any?> {
    val map = HashMap<String, Any?>()
    val keys = jsonObject.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      // JSONObject.NULL is converted to a Kotlin null so callers never see the sentinel object as
      // a value.
      var value = jsonObject[key]
      if (value == JSONObject.NULL) {
        value = null
      }
      map[key] = value
    }
    return map
  }

  companion object {
    private const val NAME = "RaiAnalyticsModule"
  }

  fun UserData.buildUserData(): UserCategories {

    val customerCategory = UserCategories()
    customerCategory.customerId = this@buildUserData.ua
    // Birthday is set only when present. Otherwise the UserCategories default is left as is.
    this@buildUserData.birthday?.let { customerCategory.birthday = UserCategories.Birthday(it.day, it.month, it.year) }
    // Matching ignores case. Any other value, including an empty string, maps to UNKNOWN.
    customerCategory.gender = when(this@buildUserData.gender.lowercase(Locale.getDefault())) {
      "male" -> UserCategories.Gender.MALE
      "female" -> UserCategories.Gender.FEMALE
      else -> UserCategories.Gender.UNKNOWN
    }
    // Custom category 1 always holds the personalizzazione value as a string.
    customerCategory.customCategories = mapOf(1 to this@buildUserData.personalizzazione.toString())

    return customerCategory
  }

  private fun log(message: String) {
    // Messages are written only when the debug field is true.
    if (this.debug) {
      Log.d(RAI_ANALYTICS_LOG_TAG, message)
    }
  }

  /**
   * Keys must be decimal integer strings, or toInt throws NumberFormatException. Values become
   * strings with toString, so {"3": "news", "7": true} becomes {3: "news", 7: "true"}.
   */
  private fun Map<String, Any>.transformToMap(): Map<Int, String> {
    return this.mapKeys { it.key.toInt() }.mapValues { it.value.toString() }
  }
}
