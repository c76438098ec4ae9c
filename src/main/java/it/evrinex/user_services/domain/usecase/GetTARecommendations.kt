/*
 * Builds both addresses from the active profile's ua, then posts the video and series requests
 * through ThinkAnalyticsManager one after the other, with the same base address and token.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.data.remote.model.response.think_analytics.TASeriesResponse
import it.evrinex.user_services.data.remote.model.response.think_analytics.TAVODResponse
import it.evrinex.user_services.domain.ThinkAnalyticsManager

/**
 * The home's recommendations for the logged-in user: the videos and the series asked at the
 * addresses made with the user's ua (each null when unsuccessful); null without a user.
 */
class GetTARecommendations(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val thinkAnalyticsManager: ThinkAnalyticsManager,
    private val loginRepository: LoginRepository
) : CoroutineTaskUseCase<Pair<TAVODResponse?, TASeriesResponse?>, GetTARecommendations.Params>(taskExecutor) {

    /**
     * The addresses are functions of ua because they can only be built once the profile is known.
     */
    data class Params(
        val vodUrl: (ua: String) -> ApiUrl.UserApiUrl,
        val seriesUrl: (ua: String) -> ApiUrl.UserApiUrl,
        val baseUrl: ApiUrl.GenericApiUrl
    )

    override suspend fun buildSuspendTask(params: Params): Pair<TAVODResponse?, TASeriesResponse?>? {
        val user = loginRepository.getActiveProfile() ?: return null
        /**
         * The series request starts only after this one returns; a failed video request does not
         * stop it.
         */
        val vod = thinkAnalyticsManager.postTAVOD(params.vodUrl(user.ua).fullUrl, params.baseUrl, user.getSafeAuthToken())
        val series = thinkAnalyticsManager.postTASeries(params.seriesUrl(user.ua).fullUrl, params.baseUrl, user.getSafeAuthToken())
        /**
         * Each side keeps its data only on success: a successful video request and a failed series
         * request give (video data, null).
         */
        return vod.data.takeIf { vod.isSuccessful } to series.data.takeIf { series.isSuccessful }
    }
}
