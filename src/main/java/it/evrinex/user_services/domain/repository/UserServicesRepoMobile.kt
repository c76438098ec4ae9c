package it.evrinex.user_services.domain.repository

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.user_services.data.mapper.WrapperResponseMapper.mapToWrapperResponse
import it.evrinex.user_services.data.model.mobile.TvPairingEntity
import it.evrinex.user_services.data.remote.model.request.mobile.TvPairingRequest
import it.evrinex.user_services.data.source.UserServiceDataSource
import it.evrinex.user_services.domain.model.mobile.PairingCommon
import it.evrinex.user_services.domain.model.mobile.TvPaired

/** The mobile app's own user services: the TV pairing, for the active profile. */
class UserServicesRepoMobile(
    private val dataSource: UserServiceDataSource,
    private val loginRepository: LoginRepository
) {
    /** Pairs the TV that shows [pin]; null when nobody is logged in. */
    suspend fun sendTvPairingCode(url: String, domainApiKey: String, pin: String): WrapperResponse<TvPairingEntity>? {
        val user = loginRepository.getActiveProfile() ?: return null
        return dataSource.sendTvPairingCode(url, user.getSafeAuthToken(), domainApiKey, TvPairingRequest(pin))
    }

    /** The TVs paired with the active profile; null when nobody is logged in. */
    suspend fun getTvPaired(url: String): WrapperResponse<List<TvPaired>>? {
        val user = loginRepository.getActiveProfile() ?: return null
        return dataSource.getTvPaired(url, user.getSafeAuthToken()).mapToWrapperResponse { list ->
            list.map { TvPaired(it.deviceID, it.marca, it.modello, it.uid, it.dataModifica) }
        }
    }

    /** Unpairs a TV; null when nobody is logged in. */
    suspend fun unpairingTv(url: String, domainApiKey: String): WrapperResponse<PairingCommon>? {
        val user = loginRepository.getActiveProfile() ?: return null
        return dataSource.unPairingTv(url, domainApiKey, user.getSafeAuthToken()).mapToWrapperResponse { entity ->
            PairingCommon(entity.appID, entity.message, entity.pin, entity.response, entity.rtkn)
        }
    }
}
