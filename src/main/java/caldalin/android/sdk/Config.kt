package caldalin.android.sdk

import androidx.work.Constraints
import okhttp3.OkHttpClient

/**
 * Settings handed to Caldalin.init. The var members can be changed on an existing instance; the
 * getter functions expose no setter here.
 */
interface Config {

    var trackIds: List<String>

    var trackDomain: String

    var exceptionLogLevel: ExceptionType

    var everId: String

    var requestsInterval: Long

    var requestPerBatch: Int

    fun getLogLevel(): Logger.Level
    fun getAutoTracking(): Boolean
    fun getActivityAutoTracking(): Boolean
    fun getFragmentsAutoTracking(): Boolean
    fun getWorkManagerConstraints(): Constraints
    fun getOkHttpClient(): OkHttpClient

    var versionInEachRequest: Boolean

    fun toJson(): String
    fun getShouldMigrate(): Boolean

    var batchSupport: Boolean

    fun copy(): Config
}
