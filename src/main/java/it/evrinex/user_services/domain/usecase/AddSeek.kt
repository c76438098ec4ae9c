/*
 * Records how far playback of a program has got for the active profile, by building an
 * AddSeekRequest from the params and then either dropping it, queuing it locally or sending it.
 * The active profile is looked up first. With no profile the result is false. Without network the
 * request is stored as pending under the profile's uid.
 */
package it.evrinex.user_services.domain.usecase

import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest
import it.evrinex.user_services.domain.repository.UserServiceSharedRepo
import it.evrinex.user_services.domain.repository.UserServicesRepo

class AddSeek(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val userServicesRepo: UserServicesRepo,
    private val loginRepository: LoginRepository,
    private val userSharedRepository: UserServiceSharedRepo
) : CoroutineTaskUseCase<Boolean, AddSeek.Params>(taskExecutor) {

    override suspend fun buildSuspendTask(params: Params): Boolean {
        val user = loginRepository.getActiveProfile()
        // The request is built before the profile check, so it is created even when the result
        // ends up false; dlpath goes through removeBaseUrl before it is stored.
        val addSeekRequest = AddSeekRequest(
            params.dlpath.removeBaseUrl(),
            params.uname,
            params.currentTime,
            params.totalTime,
            params.programId
        )
        return when {
            // If user is null, return false
            user == null -> false
            // If no internet, save the seek as pending and return false
            !params.isNetworkAvailable -> {
                // The seek is still kept here, so false does not mean it was lost, only that
                // nothing was sent.
                userSharedRepository.saveSeekInPending(user.uid, addSeekRequest)
                false
            }
            // Execute the add seek call with user data
            else -> {
                // The repository's Boolean is the use case result; only this branch can return
                // true.
                userServicesRepo.addSeek(
                    params.addSeekUrl.fullUrl,
                    addSeekRequest,
                    user
                )
            }
        }
    }

    /**
     * currentTime and totalTime are passed through unchanged, so the caller decides their unit.
     */
    data class Params(
        val addSeekUrl: ApiUrl.UserApiUrl,
        val isNetworkAvailable: Boolean,
        val currentTime: Long,
        val totalTime: Long,
        val uname: String,
        val programId: String,
        val dlpath: String
    )
}
