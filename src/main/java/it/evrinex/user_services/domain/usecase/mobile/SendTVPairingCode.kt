/*
 * Passes the address, its domain key and the pin to UserServicesRepoMobile.sendTvPairingCode,
 * which adds the active profile's token; the answer comes back as the pairing entity, without
 * mapping.
 */
package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.data.model.mobile.TvPairingEntity
import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** Pairs a TV with the code it shows; null when nobody is logged in. */
class SendTVPairingCode(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepoMobile: UserServicesRepoMobile
) : CoroutineTaskUseCase<WrapperResponse<TvPairingEntity>, SendTVPairingCode.Params>(taskExecutor) {

    /**
     * The address and the domain key both come from the same UserApiWithKeyUrl.
     */
    override suspend fun buildSuspendTask(params: Params): WrapperResponse<TvPairingEntity>? =
        userServicesRepoMobile.sendTvPairingCode(params.url.fullUrl, params.url.domainKey, params.pin)

    /**
     * The pin is sent unchanged inside a TvPairingRequest.
     */
    data class Params(val url: ApiUrl.UserApiWithKeyUrl, val pin: String)
}
