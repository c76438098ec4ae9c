/*
 * Fills the device id into the address, then calls UserServicesRepoMobile.unpairingTv, which adds
 * the active profile's token and maps the answer to PairingCommon.
 */
package it.evrinex.user_services.domain.usecase.mobile

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.domain.model.mobile.PairingCommon
import it.evrinex.user_services.domain.repository.UserServicesRepoMobile

/** Unpairs a TV (its device id takes the address's "[deviceId]"); null when nobody is logged in. */
class UnpairingTV(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepoMobile: UserServicesRepoMobile
) : CoroutineTaskUseCase<WrapperResponse<PairingCommon>, UnpairingTV.Params>(taskExecutor) {

    /**
     * Every "[deviceId]" is replaced: with deviceId "d1", ".../[deviceId]" becomes ".../d1". The
     * domain key comes from the same address.
     */
    override suspend fun buildSuspendTask(params: Params): WrapperResponse<PairingCommon>? =
        userServicesRepoMobile.unpairingTv(params.url.fullUrl.replace("[deviceId]", params.deviceId), params.url.domainKey)

    /**
     * The deviceId is inserted as given, without encoding.
     */
    data class Params(val url: ApiUrl.UserApiWithKeyUrl, val deviceId: String)
}
