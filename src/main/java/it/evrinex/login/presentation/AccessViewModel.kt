/*
 * Runs the sign-in, social sign-in, registration, password recovery and activation email flows for
 * the login screens, reporting each outcome on one of five LiveData streams that the UI watches
 * through the observe methods. Social sign-in goes through GigyaManager first, then sends the
 * Gigya account to the backend. Social and email login both pass the backend reply through
 * onLoginResponse, which maps it to a LoginResult and stores the token and user on success.
 * Registration reads the last value posted to socialDataLiveData, so a social flow must post its
 * data first for a registration to be sent as social.
 */
package it.evrinex.login.presentation

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.gigya.android.sdk.account.models.GigyaAccount
import com.gigya.android.sdk.account.models.Profile
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.GigyaRegistrationResponse
import it.evrinex.login.domain.model.request.Data
import it.evrinex.login.domain.model.request.ProfileGigya
import it.evrinex.login.domain.model.request.SocialLoginFromGigya
import it.evrinex.login.domain.model.response.Login
import it.evrinex.login.domain.model.response.Raisso
import it.evrinex.login.domain.model.response.Registration
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.gigya.GigyaListener
import it.evrinex.login.presentation.gigya.GigyaManager
import it.evrinex.login.presentation.utils.LoginResult
import it.evrinex.login.presentation.utils.RegistrationResult
import it.evrinex.login.utils.ConfiguratorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

/**
 * Apart from the five LiveData fields the class keeps no state, and the socialDataLiveData value
 * also serves as input to registration.
 */
class AccessViewModel(
    private val gigyaManager: GigyaManager,
    private val loginRepository: LoginRepository,
    private val userApiHelper: ConfiguratorHelper
) : ViewModel() {

    private val registrationLiveData = MutableLiveData<Pair<RegistrationResult, Registration?>>()
    private val loginLiveData = MutableLiveData<Pair<LoginResult, Login?>>()
    /**
     * Holds the result, the Gigya profile data needed to finish a registration, and the backend
     * Login, in that order.
     */
    private val socialDataLiveData = MutableLiveData<Triple<LoginResult, GigyaRegistrationResponse?, Login?>>()
    private val lostPasswordLiveData = MutableLiveData<ResourceState<ResponseBody>>()
    private val resendEmailLiveData = MutableLiveData<ResourceState<Unit>>()

    init {
        // Gigya is set up once per ViewModel instance, before any call to loginSocial, with the
        // configuration from userApiHelper.
        gigyaManager.initialize(userApiHelper.gigyaInfos())
    }

    /**
     * Each observe method only forwards to LiveData.observe, so delivery follows the owner's
     * lifecycle and a new observer receives the latest value at once.
     */
    fun observeRegistrationLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<in Pair<RegistrationResult, Registration?>>
    ) =
        registrationLiveData.observe(lifecycleOwner, observer)

    fun observeSocialLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<in Triple<LoginResult, GigyaRegistrationResponse?, Login?>>
    ) =
        socialDataLiveData.observe(lifecycleOwner, observer)

    fun observeLoginLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<Pair<LoginResult, Login?>>
    ) =
        loginLiveData.observe(lifecycleOwner, observer)

    fun observeLostPasswordLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<ResourceState<ResponseBody>>
    ) =
        lostPasswordLiveData.observe(lifecycleOwner, observer)

    fun observeResendEmailLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<ResourceState<Unit>>
    ) =
        resendEmailLiveData.observe(lifecycleOwner, observer)

    fun getDataFromSocial(
        provider: String,
        gigyaListener: GigyaListener
    ) {
        // Work runs on the IO dispatcher, so every state is delivered with postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            socialDataLiveData.postValue(Triple(LoginResult.LOADING, null, null))
            val gigyaResult = gigyaManager.loginSocial(provider, gigyaListener)
            // A cancelled Gigya flow ends with CANCELED and no data, and the backend is not
            // called.
            if (gigyaResult.second == GigyaManager.GigyaResult.CANCELED) {
                socialDataLiveData.postValue(Triple(LoginResult.CANCELED, null, null))
            } else {
                // A null account or a status code other than 200 comes back as FAIL without any
                // network call.
                val data = loginRaiSocialAndSaveUser(gigyaResult.first)
                if (data.first == LoginResult.SUCCESS) {
                    // On success the user has already been saved, so no payload is forwarded.
                    socialDataLiveData.postValue(Triple(LoginResult.SUCCESS, null, null))
                } else {
                    // Missing fields fall back to empty strings, so a null account posts FAIL with
                    // five empty strings.
                    val first = gigyaResult.first?.profile?.firstName ?: ""
                    val second = gigyaResult.first?.profile?.lastName ?: ""
                    val email = gigyaResult.first?.profile?.email ?: ""
                    val socialId = gigyaResult.first?.uid ?: ""
                    val loginProvider = gigyaResult.first?.loginProvider ?: ""
                    socialDataLiveData.postValue(
                        Triple(
                            data.first,
                            GigyaRegistrationResponse(
                                first,
                                second,
                                email,
                                socialId,
                                loginProvider,
                            ),
                            data.second
                        )
                    )
                }
            }
        }
    }

    /**
     * Posts known Gigya data as COMPLETE_REGISTRATION_REQUIRED, so a later registration takes the
     * social path; postValue applies it on the main thread later, not at once.
     */
    fun getDataFromLogin(gigyaRegistrationResponse: GigyaRegistrationResponse) {
        socialDataLiveData.postValue(
            Triple(
                LoginResult.COMPLETE_REGISTRATION_REQUIRED,
                gigyaRegistrationResponse,
                null
            )
        )
    }

    /**
     * Returns the LoginResult and the backend Login, and saves the user only when onLoginResponse
     * reaches SUCCESS.
     */
    private suspend fun loginRaiSocialAndSaveUser(gigyaAccount: GigyaAccount?): Pair<LoginResult, Login?> {
        return if (gigyaAccount == null || gigyaAccount.statusCode != 200) {
            Pair(LoginResult.FAIL, null)
        } else {
            val email =
                if (gigyaAccount.emails?.verified?.size ?: 0 > 0) gigyaAccount.emails?.verified?.get(
                    0
                ) else ""
            // The service URL object supplies both the endpoint and the domainKey sent in the
            // body.
            val serviceUrl = userApiHelper.socialLoginServiceUrl()
            // Copies the Gigya account fields into the request one to one, with an empty Data()
            // and the profile rebuilt by getProfile.
            val loginResponse = loginRepository.loginSocial(
                serviceUrl.fullUrl,
                SocialLoginFromGigya(
                    gigyaAccount.uid,
                    gigyaAccount.socialProviders,
                    Data(),
                    gigyaAccount.oldestDataUpdatedTimestamp,
                    gigyaAccount.uidSignature,
                    gigyaAccount.signatureTimestamp,
                    gigyaAccount.isActive,
                    gigyaAccount.apiVersion,
                    gigyaAccount.createdTimestamp,
                    getProfile(gigyaAccount.profile, email),
                    gigyaAccount.isVerified,
                    gigyaAccount.lastUpdated,
                    gigyaAccount.lastUpdatedTimestamp,
                    gigyaAccount.registered,
                    gigyaAccount.isRegistered,
                    gigyaAccount.lastLoginTimestamp,
                    gigyaAccount.created,
                    gigyaAccount.oldestDataUpdated,
                    gigyaAccount.loginProvider,
                    gigyaAccount.registeredTimestamp,
                    gigyaAccount.lastLogin,
                    serviceUrl.domainKey
                )
            )

            onLoginResponse(loginResponse)
        }
    }

    /**
     * With a null profile every field is null, and the email comes from the verified list instead
     * of the profile.
     */
    private fun getProfile(profile: Profile?, email: String?): ProfileGigya {
        return ProfileGigya(
            profile?.firstName,
            profile?.lastName,
            profile?.gender,
            profile?.photoURL,
            profile?.country,
            profile?.nickname,
            profile?.thumbnailURL,
            email
        )
    }

    /**
     * Checks run in order: OnError gives FAIL with no data; OnSuccess with response "KO" is mapped
     * by detail; any other OnSuccess without raisso gives FAIL; otherwise the user is saved and
     * SUCCESS returned. Other ResourceState types give FAIL with no data.
     */
    private suspend fun onLoginResponse(loginResponse: ResourceState<Login>): Pair<LoginResult, Login?> {
        if (loginResponse is ResourceState.OnError)
        {
            Log.e("TEST","fail 1")
            return Pair(LoginResult.FAIL, null)
        }
        return if (loginResponse is ResourceState.OnSuccess) {
            // For example "KO" with detail "NOUSER" returns NO_USER together with the Login, while
            // an unknown detail returns FAIL.
            if (loginResponse.value.response == "KO") {
                when (loginResponse.value.detail) {
                    "NOUSERDOMAIN" -> return Pair(
                        LoginResult.NO_USER_DOMAIN,
                        loginResponse.value
                    )
                    "ACTIVATIONREQUIRED" -> return Pair(
                        LoginResult.ACTIVATION_REQUIRED,
                        loginResponse.value
                    )
                    "NOUSER" -> return Pair(
                        LoginResult.NO_USER,
                        loginResponse.value
                    )
                    else -> return Pair(
                        LoginResult.FAIL,
                        loginResponse.value
                    )
                }
            } else
                if (loginResponse.value.raisso == null) {
                Log.e("TEST","fail 2")
                return Pair(
                    LoginResult.FAIL,
                    loginResponse.value
                )
            } else {
                // The token and user are saved before SUCCESS is returned, so observers that react
                // to SUCCESS find them stored.
                val token = loginResponse.value.authorization
                val user = loginResponse.value.raisso

                addNewUser(token, user)
                return Pair(
                    LoginResult.SUCCESS,
                    loginResponse.value
                )
            }
        } else {
            Log.e("TEST","fail 3")
            return Pair(
                LoginResult.FAIL,
                null
            )
        }
    }

    /**
     * Always posts LOADING first, then exactly one result.
     */
    fun login(email: String?, pwd: String?) {
        loginLiveData.postValue(
            Pair(
                LoginResult.LOADING,
                null
            )
        )

        // With an empty email or password, LOADING is followed by FAIL.
        if (!email.isNullOrEmpty() && !pwd.isNullOrEmpty()) {
            // Starts its own CoroutineScope instead of viewModelScope, so the request keeps
            // running after the ViewModel is cleared.
            CoroutineScope(Dispatchers.IO).launch {
                val serviceUrl = userApiHelper.loginServiceUrl()
                val loginResponse = loginRepository.loginWithMail(
                    serviceUrl.fullUrl,
                    serviceUrl.domainKey,
                    email,
                    pwd
                )

                // Email login shares its result mapping and user saving with social login.
                val data = onLoginResponse(loginResponse)
                Log.e("TEST","OK ${data.first}")
                loginLiveData.postValue(data)
            }
        } else {
            loginLiveData.postValue(Pair(LoginResult.FAIL, null))
        }
    }

    fun registration(
        email: String,
        password: String,
        lastName: String,
        firstName: String,
        gender: String,
        birthDate: String,
        privacyPolicy: Boolean,
        personalizzazione: Boolean,
        privacyPolicyDomain: Boolean,
        pubblicitaProfilata: Boolean
    ) {

        // LOADING is posted before validation, so a rejected form still shows LOADING followed by
        // FAIL.
        registrationLiveData.postValue(Pair(RegistrationResult.LOADING, null))


        // Any empty text field or a false privacyPolicy ends with FAIL and sends no request; the
        // other three consents may be false.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(
                firstName
            ) || TextUtils.isEmpty(gender) || TextUtils.isEmpty(birthDate) || !privacyPolicy
        ) {
            registrationLiveData.postValue(Pair(RegistrationResult.FAIL, null))
            return
        }

        // Reverse the slash-separated birth date parts, joining them with dashes
        val split = birthDate.split("/")
        // Builds the date from the last part backwards. For example,
        // "31/12/1990" becomes "1990-12-31".
        var result = ""
        // Input without slashes stays unchanged, for example "1990" stays "1990".
        for (item in split) {
            result = if (result.isEmpty()) item else "$item-$result"
        }
        CoroutineScope(Dispatchers.IO).launch {
            // Reads the last social data posted; it is null when no social flow has posted data.
            val gigyaInfo = socialDataLiveData.value?.second
            val gigyaId = gigyaInfo?.socialId
            val gigyaMail = gigyaInfo?.email
            val serviceUrl = userApiHelper.registrationServiceUrl()

            // A blank Gigya email chooses the plain call, which still sends gigyaId and the
            // provider, both empty when there is no social data. Otherwise registrationSocial is
            // used, which takes no pubblicitaProfilata; gigyaInfo cannot be null there because
            // gigyaMail came from it.
            val registrationResponse = if (gigyaMail.isNullOrBlank()) {
                loginRepository.registration(
                    serviceUrl.fullUrl,
                    email,
                    password,
                    lastName,
                    firstName,
                    serviceUrl.domainKey,
                    gender,
                    result,
                    privacyPolicy,
                    personalizzazione,
                    privacyPolicyDomain,
                    pubblicitaProfilata,
                    gigyaId.orEmpty(),
                    serviceUrl.apiKey,
                    gigyaInfo?.loginProvider?:""
                )
            }
            else {
                loginRepository.registrationSocial(
                    serviceUrl.fullUrl,
                    email,
                    password,
                    lastName,
                    firstName,
                    serviceUrl.domainKey,
                    gender,
                    result,
                    privacyPolicy,
                    personalizzazione,
                    privacyPolicyDomain,
                    gigyaId.orEmpty(),
                    serviceUrl.apiKey,
                    gigyaInfo!!.loginProvider
                )
            }
            // isSocial repeats the same test that chose the endpoint, so the success handling
            // matches the call that was made.
            checkRegistrationResult(registrationResponse, !gigyaMail.isNullOrBlank())
        }
    }

    /**
     * ResourceState types other than OnSuccess and OnError post nothing, so LOADING remains the
     * last state.
     */
    private suspend fun checkRegistrationResult(
        registrationResult: ResourceState<Registration>,
        isSocial: Boolean
    ) {
        if (registrationResult is ResourceState.OnSuccess) {
            onRegistrationResponseSuccess(registrationResult.value, isSocial)
        } else

            if (registrationResult is ResourceState.OnError) {
            onRegistrationResponseError()
        }
    }

    private fun onRegistrationResponseError() {
        registrationLiveData.postValue(
            Pair(
                RegistrationResult.FAIL,
                null
            )
        )
    }

    private suspend fun onRegistrationResponseSuccess(
        value: Registration,
        isSocial: Boolean
    ) {
        // A reply other than "OK" gives FAIL_WITH_MESSAGE carrying the Registration when it has a
        // message, and a plain FAIL when the message is blank.
        if (value.response != "OK") {
            if (value.message.isNotBlank()) {
                registrationLiveData.postValue(
                    Pair(
                        RegistrationResult.FAIL_WITH_MESSAGE,
                        value
                    )
                )
            } else {
                registrationLiveData.postValue(Pair(RegistrationResult.FAIL, null))
            }
        } else {
            // An email registration is reported as pending with its Registration; a social one
            // stores the token and user first and then reports completion with no payload.
            if (!isSocial) {
                registrationLiveData.postValue(
                    Pair(
                        RegistrationResult.SUCCESS_IN_PENDING,
                        value
                    )
                )
            } else {
                val token = value.authorization
                val user = value.raisso
                addNewUser(token, user)
                registrationLiveData.postValue(
                    Pair(
                        RegistrationResult.SUCCESS_AND_COMPLETED,
                        null
                    )
                )
            }
        }
    }


    /**
     * No LOADING state is posted, and the repository result is forwarded unchanged.
     */
    fun lostPassword(email: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val serviceUrl = userApiHelper.recoverPasswordUrl()
            val data = loginRepository.lostPassword(serviceUrl.fullUrl, email)
            lostPasswordLiveData.postValue(data)
        }
    }

    fun resendEmail(email: String) {
        // The URL is resolved on the calling thread, before the coroutine starts.
        val serviceUrl = userApiHelper.resendActivationEmailUrl()
        viewModelScope.launch(Dispatchers.IO) {
            val data = loginRepository.resendEmail(serviceUrl.fullUrl, email, serviceUrl.domainKey)
            resendEmailLiveData.postValue(data)
        }
    }

    /**
     * Stores the token and user in the repository, and is called only from the success paths of
     * login and social registration.
     */
    private suspend fun addNewUser(token: String?, user: Raisso?) {
        loginRepository.saveUser(token, user)
    }
}
