/*
 * Implements the remote side of login, registration, password recovery, token refresh,
 * profiled-advertising consent and profile updates on top of LoginService. Each method builds its
 * headers with HeaderBuilder: the version headers for unauthenticated calls, and auth headers from
 * a token and domain API key for user calls. It then forwards the caller's url and converts the
 * reply into a data-layer entity. Some service calls return deferred results that are awaited,
 * while others are suspend calls whose responses are inspected directly. The only state kept is
 * the injected service.
 */
package it.evrinex.login.remote

import android.util.Log

import it.evrinex.login.data.RemoteDataSource
import it.evrinex.login.data.model.ApiErrorException
import it.evrinex.login.data.model.request.SocialLoginRequestEntity
import it.evrinex.login.data.model.response.LoginEntity
import it.evrinex.login.data.model.response.ProfiledAdvEntity
import it.evrinex.login.data.model.response.RefreshTokenEntity
import it.evrinex.login.data.model.response.RegistrationEntity
import it.evrinex.login.remote.model.mapper.mapToEntity
import it.evrinex.login.remote.model.mapper.mapToResponse
import it.evrinex.login.remote.model.mapper.mapLoginResponse
import it.evrinex.login.remote.model.request.ProfileAdvConsentRequest
import it.evrinex.login.remote.model.request.RegistrationRequest
import it.evrinex.login.remote.model.request.RegistrationSocialRequest
import it.evrinex.login.remote.model.response.SessionErrorResponse
import it.evrinex.login.remote.services.LoginService
import it.evrinex.login.remote.utils.HeaderBuilder
import it.evrinex.login.utils.convertToClass
import it.evrinex.login.utils.toSessionError

import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.koin.core.component.KoinComponent

/**
 * Stores nothing but the service, so every request's address comes from the url argument of each
 * call.
 */
class RemoteDataSourceImpl(
    private val service: LoginService
) : RemoteDataSource, KoinComponent {

    override suspend fun loginSocial(
        url: String,
        socialLoginRequest: SocialLoginRequestEntity
    ): LoginEntity {
        // The social request entity is converted with mapToResponse before sending, and await
        // suspends until the deferred call completes.
        val body = service.loginSocialAsync(
            headersMap = HeaderBuilder.getHeadersVersion(),
            url = url,
            requestSocial = socialLoginRequest.mapToResponse(),
        ).await()
        // Shared with loginWithMail, so both login paths yield LoginEntity through the same
        // mapping.
        return mapLoginResponse(body)
    }

    override suspend fun loginWithMail(
        url: String,
        domainApiKey: String,
        mail: String,
        password: String
    ): LoginEntity {
        val body = service.loginWithMailAsync(
            headersMap = HeaderBuilder.getHeadersVersion(),
            url = url,
            domainApiKey = domainApiKey,
            email = mail,
            password = password
        ).await()
        return mapLoginResponse(body)
    }

    override suspend fun registrationSocial(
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
        socialProvider: String
    ): RegistrationEntity {
        // Constructor arguments are positional, so their order must match
        // RegistrationSocialRequest's parameters exactly; swapping two Strings would compile but
        // send wrong fields.
        return service.registrationSocial(
            headersMap = HeaderBuilder.getHeadersVersion(),
            url = url,
            body = RegistrationSocialRequest(
                domainApiKey,
                password,
                firstName,
                gender,
                birthDate,
                email,
                personalizzazione,
                privacyPolicy,
                lastName,
                socialUID,
                socialApiKey,
                socialProvider
            )
        ).mapToEntity()
    }

    override suspend fun registration(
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
        socialProvider: String
    ): RegistrationEntity {
        // Same positional rule as social registration, but this request also carries
        // pubblicitaProfilata, placed fourth right after firstName.
        return service.registration(
            headersMap = HeaderBuilder.getHeadersVersion(),
            url = url,
            body = RegistrationRequest(
                domainApiKey,
                password,
                firstName,
                pubblicitaProfilata,
                gender,
                birthDate,
                email,
                personalizzazione,
                privacyPolicy,
                lastName,
                socialUID,
                socialApiKey,
                socialProvider
            )
        ).mapToEntity()
    }

    /**
     * The result type is whatever the awaited recover-password call produces, and the call is sent
     * with the version headers.
     */
    override suspend fun lostPassword(url: String, email: String) =
        service.postRecoverPasswordAsync(url, HeaderBuilder.getHeadersVersion(), email).await()


    /**
     * Unlike lostPassword, no header map is passed to this service call.
     */
    override suspend fun resendEmail(url: String, email: String, domainApiKey: String) =
        service.getResendActivationEmailAsync(url, email, domainApiKey).await()

    override suspend fun refreshToken(
        url: String,
        domainApiKey: String,
        refreshToken: String,
        appId: Int?,
    ): RefreshTokenEntity {
        // The Retrofit Response wrapper is returned instead of a body, so HTTP status must be
        // checked here.
        val response = service.refreshToken(
            url,
            HeaderBuilder.getHeadersVersion(),
            domainApiKey,
            refreshToken,
            appId,
        )
        // Success needs both a 2xx status and a non-null body; for example, a 204 with an empty
        // body goes to the error branch and throws.
        if (response.isSuccessful && response.body() != null) {
            return response.body()!!.mapToEntity()
        } else {
            // The error body is parsed before logging because OkHttp's ResponseBody.string()
            // consumes the stream, so the log line's read would leave nothing to parse if this
            // order were reversed.
            val errorBody = response.errorBody()?.convertToClass<SessionErrorResponse>(SessionErrorResponse::class.java)
            Log.i("TokenAuth",
                "refreshTokenResponse : ${response.raw()} / body : ${response.body()} / errorBody : ${response.errorBody()?.string()}"
            )
            // The thrown exception carries the raw response, the status code and the mapped
            // session error, which is null when there is no error body.
            throw ApiErrorException(
                response = response,
                statusCode = response.code(),
                errorBody = errorBody?.toSessionError()
            )
        }
    }

    /**
     * The service result is discarded, and the function returns Unit once the call completes.
     */
    override suspend fun setProfiledAdv(url: String, token: String, domainApiKey: String, isProfiledAdvAccepted: Boolean) {
        service.setProfiledAdv(
            url,
            HeaderBuilder.getAuthHeaders(token, domainApiKey),
            ProfileAdvConsentRequest(isProfiledAdvAccepted),
        )
    }

    /**
     * Auth headers come from the token and domain API key, and the reply is mapped to
     * ProfiledAdvEntity.
     */
    override suspend fun getProfiledAdv(url: String, token: String, domainApiKey: String): ProfiledAdvEntity =
        service.getProfiledAdv(
            url,
            HeaderBuilder.getAuthHeaders(token, domainApiKey),
        ).mapToEntity()



    override suspend fun setUserBirthDate(
        url: String,
        authToken: String,
        domainApiKey: String,
        firstName: String,
        lastName: String,
        birthDate: String,
        gender: String
    ): Boolean {
        // A blank url or domainApiKey, meaning empty or only whitespace, returns false without any
        // network call.
        if (url.isBlank() || domainApiKey.isBlank())
            return false
        // Four text fields go in as form-data parts with no file name, each built by
        // createRequestBody.
        val requestBody = MultipartBody.Builder().apply {
            addPart(MultipartBody.Part.createFormData("firstName", null, createRequestBody(firstName)))
            addPart(MultipartBody.Part.createFormData("lastName", null, createRequestBody(lastName)))
            addPart(MultipartBody.Part.createFormData("birthDate", null, createRequestBody(birthDate)))
            addPart(MultipartBody.Part.createFormData("gender", null, createRequestBody(gender)))
        }.build()

        // Content-Type is set by hand with the generated boundary, which must equal requestBody's
        // boundary or the parts cannot be split; calling put relies on getAuthHeaders returning a
        // mutable map.
        val headers = HeaderBuilder.getAuthHeaders(authToken, domainApiKey).apply { put(
            "Content-Type",
            "multipart/form-data; charset=utf-8; boundary=${requestBody.boundary}"
        ) }
        val result = service.setUserBirthDateAsync(url, headers, requestBody).await()
        if (result.isSuccessful) {
            // True only when the status is successful and the body's response field equals exactly
            // "OK"; a null body or any other value logs KO and falls through to false.
            if (result.body()?.response == "OK") {
                return true
            } else {
                Log.e("setUserBirthDate", "Error while called userRepository.setUserBirthDate, response KO")
            }
        } else {
            Log.e("setUserBirthDate", "Error while called userRepository.setUserBirthDate")
        }
        return false
    }

    /**
     * Wraps a string in a request body typed with MultipartBody.FORM, used as the content of each
     * form part.
     */
    private fun createRequestBody(value: String) =
        value.toRequestBody(MultipartBody.FORM)

}
