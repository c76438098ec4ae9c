package it.evrinex.login.domain

import androidx.collection.ArrayMap
import it.evrinex.login.domain.model.request.SocialLoginFromGigya
import it.evrinex.login.domain.model.response.Login
import it.evrinex.login.domain.model.response.Raisso
import it.evrinex.login.domain.model.response.Registration
import it.evrinex.login.domain.model.response.SessionError
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.utils.ResourceState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import okhttp3.ResponseBody

interface LoginRepository {

    /**
     * Exposed as a MutableSharedFlow, so any holder of the repository can emit a SessionError
     * here, not only forceLogout.
     */
    val forcedLogoutDue401: MutableSharedFlow<SessionError>

    /**
     * Read-only SharedFlow: collectors through this property cannot emit.
     */
    val forcedLogoutDue401_2: SharedFlow<SessionError>

    /**
     * Called to force a logout with the given [sessionErrorResponse]
     */
    suspend fun forceLogout(sessionErrorResponse: SessionError?)

    /**
     * It looks for user by uid
     *
     * @param uid the uid of the user to be found
     * @return the [User] matching the given [uid]
     */
    suspend fun findUserById(uid: Int): User?

    /**
     * Called to get all the logged users, even if there's only one
     * @return the users mapped by uid
     */
    suspend fun getAllUsers(): ArrayMap<Int, User>?

    /**
     * @return the active profile
     */
    suspend fun getActiveProfile(): User?

    /**
     * @return the active profile uid
     */
    suspend fun getActiveProfileUid(): Int

    /**
     * Called to update the active user with [user]
     *
     * @param user is the [User] that will be the new active user
     */
    suspend fun updateActiveUser(user: User, lastCheck: Long = -1L)

    /**
     * Switches the active profile by uid alone, while updateActiveUser takes a whole User.
     */
    suspend fun changeActiveProfileUid(uid: Int)

    /**
     * Called to delete an [User]
     *  @param uid of the deleted user
     */
    suspend fun deleteUserById(uid: Int)

    suspend fun loginWithMail(
        url: String,
        domainApiKey: String,
        mail: String,
        password: String
    ): ResourceState<Login>

    /**
     * appId may be null, and success yields only a String rather than a full Login.
     */
    suspend fun refreshToken(
        url: String,
        domainApiKey: String,
        refreshToken: String,
        appId: Int?
    ): ResourceState<String>

    suspend fun loginSocial(
        url: String,
        socialLoginRequest: SocialLoginFromGigya
    ): ResourceState<Login>

    /**
     * Unlike registrationSocial, this also takes pubblicitaProfilata, and still carries the social
     * UID, API key and provider.
     */
    suspend fun registration(
        url: String,
        email: String,
        password: String,
        lastName: String,
        firstName: String,
        domainApiKey: String,
        gender: String,
        birthDate: String,
        privacyPolicy: Boolean,
        personalizzazione: Boolean,
        privacyPolicyDomain: Boolean,
        pubblicitaProfilata: Boolean,
        socialUID: String,
        socialApiKey: String,
        socialProvider: String,
    ): ResourceState<Registration>

    suspend fun registrationSocial(
        url: String,
        email: String,
        password: String,
        lastName: String,
        firstName: String,
        domainApiKey: String,
        gender: String,
        birthDate: String,
        privacyPolicy: Boolean,
        personalizzazione: Boolean,
        privacyPolicyDomain: Boolean,
        socialUID: String,
        socialApiKey: String,
        socialProvider: String,
    ): ResourceState<Registration>

    suspend fun resendEmail(
        url: String,
        email: String,
        domainApiKey: String
    ): ResourceState<Unit>

    /**
     * forceUpdate is passed through so the caller can ask for a fresh value rather than a stored
     * one.
     */
    suspend fun getProfiledAdv(
        url: String,
        token: String,
        domainApiKey: String,
        forceUpdate: Boolean
    ): ResourceState<Boolean>

    suspend fun setProfiledAdv(
        url: String,
        token: String,
        domainApiKey: String,
        isProfiledAdvAccepted: Boolean
    ): ResourceState<Unit>

    suspend fun getLastTimeFakeAgeSeen(): Long
    suspend fun updateLastTimeFakeAgeSeen(time: Long)
    /**
     * Takes no domainApiKey, unlike the other calls, and returns the raw OkHttp ResponseBody,
     * which the consumer must read or close.
     */
    suspend fun lostPassword(url: String, email: String): ResourceState<ResponseBody>

    suspend fun setUserBirthDate(
        url: String,
        domainApiKey: String,
        firstName: String,
        lastName: String,
        birthDate: String,
        gender: String
    ): ResourceState<Boolean>

    /**
     * Stores the Raisso response together with the token it came with.
     */
    suspend fun saveUser(token: String?, user: Raisso?)

    suspend fun resetUserUpdate()
}
