package caldalin.android.sdk

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import java.io.File
import caldalin.android.sdk.core.CaldalinImpl
import caldalin.android.sdk.events.ActionEvent
import caldalin.android.sdk.events.MediaEvent
import caldalin.android.sdk.events.PageViewEvent

/**
 * Main class of Caldalin API via which all functionalities can be accessed.
 * You should use the [getInstance] to get an instance of this class.
 */
abstract class Caldalin protected constructor() {

    abstract val isInitialized: Boolean

    /**
     * Gets or sets a value indicating whether requests should be sent in batches or not.
     */
    abstract var isBatchEnabled: Boolean

    /**
     * This ever Id is responsible for uniquely identifying users.
     */
    abstract var everId: String

    /**
     * Minimum log level of all custom insternal tracked exceptions of the library
     */
    abstract var exceptionLogLevel: ExceptionType

    /**
     * Whether the app version is added as parameter to each request.
     */
    abstract var versionInEachRequest: Boolean

    /**
     * Returns the number of requests for a batch.
     */
    abstract val requestsPerBatch: Int

    /**
     * Returns the Track ID(s) of the caldalin instance.
     */
    abstract fun getTrackIds(): List<String>

    /**
     * Returns Track Domain of the caldalin instance.
     */
    abstract fun getTrackDomain(): String

    /**
     * Returns User-Agent used in sdk http requests
     */
    abstract fun getUserAgent(): String

    /**
     * Enables or disables anonymous tracking.
     * @param enabled: whether anonymous tracking is enabled
     * @param suppressParams: suppress certain params in the tracking parameter
     * @param generateNewEverId: set this to true if you want the library to generate a new ever id
     */
    abstract fun anonymousTracking(
        enabled: Boolean = true,
        suppressParams: Set<String> = emptySet(),
        generateNewEverId: Boolean = true
    )

    /**
     * Sets Track ID and Track Domain at runtime and replaces old values
     * @param trackIds a list of Track ID
     * @param trackDomain Track Domain
     */
    abstract fun setIdsAndDomain(trackIds: List<String>, trackDomain: String)

    /**
     * Sets the [Logger.Level] of the [Logger].
     * @param logLevel [Logger.Level] of the logger in which it will log events which are equal or 'above' that level.
     */
    abstract fun setLogLevel(logLevel: Logger.Level)

    /**
     * Updates the request interval at runtime
     * @param minutes the interval, in minutes, each time the data will be sent
     */
    abstract fun setRequestInterval(minutes: Long)

    /**
     * Sets how many requests are going to be part of each batch request
     * @param requestsCount requests for each batch
     */
    abstract fun setRequestPerBatch(requestsCount: Int)

    /**
     * Opt out of tracking
     * @param value a boolean which defines the state of the opt out
     * @param sendCurrentData whether the current data should be sent before opting out
     */
    abstract fun optOut(value: Boolean, sendCurrentData: Boolean = false)

    /**
     * This is the query counterpart of optOut. Read it here instead of keeping a separate flag
     * that could disagree with the SDK.
     */
    abstract fun hasOptOut(): Boolean

    /**
     * Initializes the tracking library with the specified configuration.
     * @param context the application context
     * @param config the configuration for the SDK instance
     */
    abstract fun init(context: Context, config: Config)

    /**
     * Internal, so only code in this module can call it. Apps outside the module have
     * reset(context) in the companion instead.
     */
    internal abstract fun clearSdkConfig()

    abstract fun startPeriodicWorkRequest()

    abstract fun sendRequestsNowAndClean()

    /**
     * Call this method and only this method when you want to send exception info to Caldalin.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun trackException(exception: Exception)

    /**
     * Call this method and only this method when you want to send additional information
     * with the exception to Caldalin.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun trackException(name: String?, message: String?)

    /**
     * Tracks an exception from the given file to Caldalin.
     */
    internal abstract fun trackException(file: File)

    /**
     * Tracks a exception of type [ExceptionType] to Caldalin.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    internal abstract fun trackException(exception: Exception, exceptionType: ExceptionType)

    /**
     * Tracks a page object
     * @param page the page to track
     */
    abstract fun trackPage(page: PageViewEvent)

    /**
     * Tracks a page object
     * @param context a context to use for reading all information of component's name over which the event happened
     * @param customPageName an optional pagename to use for this page
     * @param trackingParams an optional map with additional key-value tracking params to add to the request
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun trackPage(
        context: Context,
        customPageName: String? = null,
        trackingParams: Map<String, String> = emptyMap()
    )

    /**
     * Tracks an action object
     * @param action the desired [ActionEvent].
     */
    abstract fun trackAction(action: ActionEvent)

    /**
     * Tracks custom event/page with a specified name.
     * @param eventName the name of the event
     * @param trackingParams an optional map with key-value tracking params to add to the request
     */
    abstract fun trackCustomEvent(
        eventName: String,
        trackingParams: Map<String, String> = emptyMap()
    )

    /**
     * Tracks custom page with a specified name.
     * @param pageName the name of the page
     * @param trackingParams an optional map with key-value tracking params to add to the request
     */
    abstract fun trackCustomPage(
        pageName: String,
        trackingParams: Map<String, String> = emptyMap()
    )

    /**
     * Tracks a Media object
     * @param media the desired [MediaEvent]
     */
    abstract fun trackMedia(media: MediaEvent)

    /**
     * Tracks a Media object
     * @param mediaName the name the media
     * @param trackingParams an optional map with additional key-value tracking params to add to the request or override existing
     */
    abstract fun trackMedia(
        mediaName: String,
        trackingParams: Map<String, String> = emptyMap()
    )

    /**
     * Tracks a Media object
     * @param pageName the name the page
     * @param mediaName the name the media
     * @param trackingParams an optional map with additional key-value tracking params to add to the request or override existing
     */
    abstract fun trackMedia(
        pageName: String,
        mediaName: String,
        trackingParams: Map<String, String> = emptyMap()
    )

    /**
     * Tracks the given url.
     * @param url url to track
     * @param mediaCode an optional media code
     */
    abstract fun trackUrl(
        url: Uri,
        mediaCode: String? = null
    )

    /**
     * Allows to enable form tracking on the whole activity or on a specific Fragment
     * @param context the current context. If it is a fragment it should get its activity as context
     * @param formTrackingSettings the [FormTrackingSettings] to be applied
     * @param view a fragment's root view (i.e. binding.root, not activity's context view)
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun formTracking(
        context: Context,
        view: View? = null,
        formTrackingSettings: FormTrackingSettings = FormTrackingSettings()
    )

    companion object {

        /**
         * Returns an instance of [Caldalin]
         */
        @JvmStatic
        fun getInstance(): Caldalin {
            // Delegates to CaldalinImpl, so callers depend only on this abstract type and never on
            // the concrete class.
            return CaldalinImpl.getInstance()
        }

        /**
         * Resets the SDK instance
         */
        @JvmStatic
        fun reset(context: Context) {
            // reset takes a Context, unlike getInstance, so call it from code that holds one. The
            // return here only passes along the Unit result of CaldalinImpl.reset.
            return CaldalinImpl.reset(context)
        }
    }
}
