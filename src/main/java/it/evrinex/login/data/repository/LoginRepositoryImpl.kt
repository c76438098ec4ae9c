/*
 * Implements the login repository by wrapping each remote call in a ResourceState, so failures
 * come back as OnError values instead of thrown exceptions. It keeps the device's signed-in users
 * as a Gson-encoded map from uid to User in SharedPreferences. Every change reads the whole map
 * afresh, edits it, and writes it back through localRepository with the uid to make active. The
 * active uid is read straight from SharedPreferences.
 */
package it.evrinex.login.data.repository

import android.content.SharedPreferences
import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.evrinex.login.data.RemoteDataSource
import it.evrinex.login.data.model.mapper.mapToDomain
import it.evrinex.login.data.model.mapper.mapToUser
import it.evrinex.login.data.model.request.DataEntity
import it.evrinex.login.data.model.request.ProfileEntity
import it.evrinex.login.data.model.request.SocialLoginRequestEntity
import it.evrinex.login.data.model.response.RegistrationEntity
import it.evrinex.login.domain.LoginLocalRepository
import it.evrinex.login.domain.LoginRepository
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
import retrofit2.HttpException

/**
 * The login services (through [remoteDataSource]) and the users signed in on this device: kept as
 * one JSON map by uid with the active uid, where [localRepository] reads them.
 */
class LoginRepositoryImpl(
    private val remoteDataSource: RemoteDataSource,
    private val localRepository: LoginLocalRepository,
    private val sharedPreferences: SharedPreferences
) : LoginRepository {

    /**
     * With no replay, an emission reaches only collectors already subscribed and is dropped if
     * there are none; the extra buffer slot lets emit return without waiting on one slow
     * collector.
     */
    override val forcedLogoutDue401 = MutableSharedFlow<SessionError>(extraBufferCapacity = 1)
    override val forcedLogoutDue401_2: SharedFlow<SessionError> get() = forcedLogoutDue401

    override suspend fun forceLogout(sessionErrorResponse: SessionError?) {
        // A null error becomes a SessionError with all four fields null, so collectors always
        // receive a value.
        forcedLogoutDue401.emit(sessionErrorResponse ?: SessionError(null, null, null, null))
    }

    override suspend fun findUserById(uid: Int): User? = users()[uid]

    override suspend fun getAllUsers(): ArrayMap<Int, User>? = users()

    override suspend fun getActiveProfile(): User? = localRepository.getActiveProfile()

    /**
     * 0 when no active uid has been stored.
     */
    override suspend fun getActiveProfileUid(): Int = sharedPreferences.getInt(ACTIVE_USER_ID, 0)

    override suspend fun updateActiveUser(user: User, lastCheck: Long) {
        // -1 keeps the stored last-check time; any other value replaces it, as when setProfiledAdv
        // passes the current time.
        if (lastCheck != -1L) user.privacyPubblicitaIsAcceptedLastCheck = lastCheck
        // Replaces any entry with the same uid and makes this user the active one.
        save(users().apply { put(user.uid, user) }, user.uid)
    }

    override suspend fun changeActiveProfileUid(uid: Int) = save(users(), uid)

    override suspend fun deleteUserById(uid: Int) {
        val users = users().apply { remove(uid) }
        val activeUid = getActiveProfileUid()
        // If the deleted user was active, the first remaining uid in the map's order becomes
        // active, or 0 when none is left. With users 5 and 7 and 5 active, deleting 5 makes 7
        // active.
        save(users, if (activeUid != uid) activeUid else users.keys.firstOrNull() ?: 0)
    }

    override suspend fun loginWithMail(url: String, domainApiKey: String, mail: String, password: String) =
        call { remoteDataSource.loginWithMail(url, domainApiKey, mail, password).mapToDomain() }

    override suspend fun refreshToken(url: String, domainApiKey: String, refreshToken: String, appId: Int?) =
        call {
            val token = remoteDataSource.refreshToken(url, domainApiKey, refreshToken, appId).token
            // The new token is saved on a copy of the active profile, which stays active; without
            // an active profile the token is still returned.
            getActiveProfile()?.let { updateActiveUser(it.copy(authToken = token)) }
            token
        }

    override suspend fun loginSocial(url: String, socialLoginRequest: SocialLoginFromGigya) =
        call { remoteDataSource.loginSocial(url, socialLoginRequest.toEntity()).mapToDomain() }

    override suspend fun registration(
        url: String, email: String, password: String, lastName: String, firstName: String,
        domainApiKey: String, gender: String, birthDate: String, privacyPolicy: Boolean,
        personalizzazione: Boolean, privacyPolicyDomain: Boolean, pubblicitaProfilata: Boolean,
        socialUID: String, socialApiKey: String, socialProvider: String
    ) = call {
        remoteDataSource.registration(
            url, email, password, lastName, firstName, domainApiKey, gender, birthDate, privacyPolicy,
            personalizzazione, privacyPolicyDomain, pubblicitaProfilata, socialUID, socialApiKey, socialProvider
        ).toDomain()
    }

    override suspend fun registrationSocial(
        url: String, email: String, password: String, lastName: String, firstName: String,
        domainApiKey: String, gender: String, birthDate: String, privacyPolicy: Boolean,
        personalizzazione: Boolean, privacyPolicyDomain: Boolean, socialUID: String,
        socialApiKey: String, socialProvider: String
    ) = call {
        remoteDataSource.registrationSocial(
            url, email, password, lastName, firstName, domainApiKey, gender, birthDate, privacyPolicy,
            personalizzazione, privacyPolicyDomain, socialUID, socialApiKey, socialProvider
        ).toDomain()
    }

    override suspend fun resendEmail(url: String, email: String, domainApiKey: String) =
        call { remoteDataSource.resendEmail(url, email, domainApiKey).close() }

    override suspend fun getProfiledAdv(url: String, token: String, domainApiKey: String, forceUpdate: Boolean) =
        call { remoteDataSource.getProfiledAdv(url, token, domainApiKey).isAccepted }

    override suspend fun setProfiledAdv(url: String, token: String, domainApiKey: String, isProfiledAdvAccepted: Boolean) =
        call {
            // The local profile changes only after the remote call returns; if it throws, call
            // gives OnError and nothing is stored.
            remoteDataSource.setProfiledAdv(url, token, domainApiKey, isProfiledAdvAccepted)
            getActiveProfile()?.let {
                updateActiveUser(it.apply { privacyPubblicitaIsAccepted = isProfiledAdvAccepted }, System.currentTimeMillis())
            }
            // Gives the block the type Unit, since the let above yields Unit?.
            Unit
        }

    override suspend fun getLastTimeFakeAgeSeen(): Long = sharedPreferences.getLong(FAKE_AGE_SEEN, 0L)

    override suspend fun updateLastTimeFakeAgeSeen(time: Long) =
        sharedPreferences.edit().putLong(FAKE_AGE_SEEN, time).apply()

    override suspend fun lostPassword(url: String, email: String): ResourceState<ResponseBody> =
        try {
            // HttpException is caught before the general case, so the server's error body, which
            // may be null, reaches the caller as OnErrorLP.
            ResourceState.OnSuccess(remoteDataSource.lostPassword(url, email))
        } catch (e: HttpException) {
            ResourceState.OnErrorLP(e.response()?.errorBody())
        } catch (e: Exception) {
            ResourceState.OnError(e)
        }

    override suspend fun setUserBirthDate(
        url: String, domainApiKey: String, firstName: String, lastName: String, birthDate: String, gender: String
    ): ResourceState<Boolean> {
        // Without an active profile no request is sent; the request carries that profile's stored
        // token.
        val user = getActiveProfile() ?: return ResourceState.OnError(Exception("User not logged"))
        return call { remoteDataSource.setUserBirthDate(url, user.authToken, domainApiKey, firstName, lastName, birthDate, gender) }
    }

    override suspend fun saveUser(token: String?, user: Raisso?) {
        // A null Raisso saves nothing; a null token is stored as an empty string, and the new user
        // becomes active.
        if (user == null) return
        val newUser = user.mapToUser(token.orEmpty())
        save(users().apply { put(newUser.uid, newUser) }, newUser.uid)
    }

    override suspend fun resetUserUpdate() {
        // apply changes the loaded User in place before saving; with lastCheck omitted, the
        // default declared by LoginRepository applies.
        getActiveProfile()?.let { updateActiveUser(it.apply { userUpdate = false }) }
    }

    private suspend fun <T> call(block: suspend () -> T): ResourceState<T> =
        try {
            ResourceState.OnSuccess(block())
        } catch (e: Exception) {
            ResourceState.OnError(e)
        }

    private fun users(): ArrayMap<Int, User> {
        val json = sharedPreferences.getString(USERS, "")
        // A missing or blank entry, or JSON that decodes to null, gives an empty map. Gson writes
        // the Int keys as JSON strings and the TypeToken turns them back into Int.
        if (json.isNullOrBlank()) return ArrayMap()
        return Gson().fromJson<ArrayMap<Int, User>>(json, object : TypeToken<ArrayMap<Int, User>>() {}.type) ?: ArrayMap()
    }

    /**
     * Writes the whole map as one JSON string together with the uid to make active.
     */
    private suspend fun save(users: ArrayMap<Int, User>, activeUid: Int) =
        localRepository.saveMigratedUsers(Gson().toJson(users), activeUid)

    private fun RegistrationEntity.toDomain() =
        Registration(response, message, authorization, raisso?.mapToDomain(), title)

    /**
     * Null fields become empty strings, 0, 0L or false; a present data object is sent as an empty
     * DataEntity, and a null profile stays null.
     */
    private fun SocialLoginFromGigya.toEntity() = SocialLoginRequestEntity(
        UID.orEmpty(), socialProviders.orEmpty(), data?.let { DataEntity() }, oldestDataUpdatedTimestamp ?: 0L,
        UIDSignature.orEmpty(), signatureTimestamp ?: 0L, isActive ?: false, apiVersion ?: 0, createdTimestamp ?: 0L,
        profile?.run { ProfileEntity(firstName, lastName, gender, photoURL, country, nickname, thumbnailURL, email) },
        isVerified ?: false, lastUpdated.orEmpty(), lastUpdatedTimestamp ?: 0L, registered.orEmpty(),
        isRegistered ?: false, lastLoginTimestamp ?: 0L, created.orEmpty(), oldestDataUpdated.orEmpty(),
        loginProvider.orEmpty(), registeredTimestamp ?: 0L, lastLogin.orEmpty(), domainApiKey.orEmpty()
    )

    private companion object {
        // SharedPreferences keys for the JSON users map, the active uid and the last FAKE_AGE_SEEN
        // time.
        const val USERS = "user"
        const val ACTIVE_USER_ID = "active_user_id"
        const val FAKE_AGE_SEEN = "fake_age_last_seen"
    }
}
