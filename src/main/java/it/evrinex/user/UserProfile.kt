package it.evrinex.user

import com.google.gson.Gson
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest
import it.evrinex.user_services.domain.model.SeekItemLite
import it.evrinex.user_services.domain.repository.UserServiceSharedRepo
import it.evrinex.user_services.domain.repository.UserServicesRepo
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

/** The app's user: the profile signed in on this device (null when nobody is) and where the geo check placed them. */
object UserProfile : KoinComponent {
    val selectedUser: User? get() = get<GetLocalActiveUser>().execute(Unit)

    fun isInItaly(): Boolean = get<UserInItalyMemoryDataSource>().getUserInItaly()

    /** Saves where the user got to in the item [uName] ([seek] of [totalTime] seconds) on the seeks service, with their [token]. */
    suspend fun addSeek(seek: Long, totalTime: Long, uName: String, programId: String, dlPath: String, token: String): Boolean {
        val user = get<LoginRepository>().getActiveProfile()?.copy(authToken = token) ?: return false
        val request = AddSeekRequest(dlPath.removeBaseUrl(), uName, seek, totalTime, programId)
        return get<UserServicesRepo>().addSeek(get<ConfiguratorHelper>().addSeekUrl().fullUrl, request, user)
    }

    /** Keeps the position while offline, under the user signed in, to be sent later (nothing without a user). */
    fun saveSeekInPending(gson: Gson, seek: Long, totalTime: Long, uName: String, programId: String, dlPath: String) {
        val user = selectedUser ?: return
        get<UserServiceSharedRepo>().saveSeekInPending(user.uid, AddSeekRequest(dlPath.removeBaseUrl(), uName, seek, totalTime, programId))
    }
}

/** The user's token, null when they have none. */
val User.safeAuthToken: String? get() = authToken.takeIf { it.isNotEmpty() }

/** Where the user signed in left the item [id] (the seeks service's answer; a failure without a user). */
suspend fun UserProfile.mySeekById(id: String): WrapperResponse<SeekItemLite> {
    val token = selectedUser?.safeAuthToken ?: return WrapperResponse(null, false, -1, "No user")
    return get<UserServicesRepo>().getSeekById(get<ConfiguratorHelper>().getSeekById(id).fullUrl, token)
}

/**
 * Tells the recommendation service how much of [item] the user watched ([seek] of [totalTime]
 * seconds, weighed by the item's video factor), when the configuration turns its tracking on.
 */
suspend fun UserProfile.sendVisionFactor(seek: Long, totalTime: Long, item: AnalyticsMetaDataInterface.RaiMediaEntity, version: String) {
    val configurator = get<MobileRepository>().getConfigurator()
    if (configurator?.userServices?.tAService?.taTrackingEnable != true || totalTime <= 0) return
    val videoFactor = (item as? PlayerMetaDataHelper.RaiMediaEntity)?.videoFactor ?: return
    val url = get<ConfiguratorHelper>().postTrackThinkAnalytics().fullUrl.takeIf { it.isNotEmpty() } ?: return
    val body = JSONObject()
        .put("uid", selectedUser?.uid ?: -1)
        .put("pathId", item.pathId)
        .put("visionFactor", seek.toDouble() / totalTime * videoFactor)
        .put("appVersion", version)
    val request = Request.Builder().url(url).post(body.toString().toRequestBody("application/json".toMediaType())).build()
    runCatching { get<OkHttpClient>(named("user_okhttp_client")).newCall(request).execute().close() }
}
