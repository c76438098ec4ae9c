/*
 * Declares the Retrofit endpoints for logging in, registering, refreshing tokens, recovering
 * accounts and reading or writing profile consent data. Every method takes its target through
 * @Url, so callers supply the full address and a base URL only resolves relative ones.
 * Form-encoded methods send their values as @Field entries, and JSON methods send a model object
 * as @Body. Methods returning Deferred need a Deferred call adapter on the Retrofit instance,
 * while the suspend methods rely on Retrofit's own coroutine support.
 */
package it.evrinex.login.remote.services

import it.evrinex.login.remote.model.request.ProfileAdvConsentRequest
import it.evrinex.login.remote.model.request.RegistrationRequest
import it.evrinex.login.remote.model.request.RegistrationSocialRequest
import it.evrinex.login.remote.model.request.SocialLoginRequest
import it.evrinex.login.remote.model.response.ProfiledAdvResponse
import it.evrinex.login.remote.model.response.RefreshTokenResponse
import it.evrinex.login.remote.model.response.RegistrationResponse
import it.evrinex.login.remote.model.response.UserBirthDateResponse
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginService {

    /**
     * Sends the credentials as form fields, and returns the raw body so the caller parses it.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded",
        "Cache-Control: no-cache")
    @FormUrlEncoded
    @POST
    fun loginWithMailAsync(
        @HeaderMap headersMap: Map<String, String?>,
        @Url url: String,
        @Field("domainApiKey") domainApiKey: String,
        @Field("email") email: String,
        @Field("password") password: String
    ): Deferred<ResponseBody>

    /**
     * Same raw-body result as mail login, but the credentials travel as a JSON SocialLoginRequest.
     */
    @Headers("Content-Type: application/json",
        "Cache-Control: no-cache")
    @POST
    fun loginSocialAsync(
        @HeaderMap headersMap: Map<String, String?>,
        @Url url: String,
        @Body requestSocial: SocialLoginRequest
    ): Deferred<ResponseBody>

    /**
     * Here email and domainApiKey go in the query string, since a GET carries no form body.
     */
    @GET
    @Headers("Cache-Control: no-cache")
    fun getResendActivationEmailAsync(
        @Url url: String,
        @Query("email") email: String,
        @Query("domainApiKey") domainApiKey: String
    ): Deferred<ResponseBody>

    /**
     * As a suspend method returning the model directly, a non-2xx reply surfaces as an exception
     * rather than a value.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun registration(
            @HeaderMap headersMap: Map<String, String?>,
            @Url url: String,
            @Body body: RegistrationRequest): RegistrationResponse

    @Headers("Content-Type: application/json")
    @POST
    suspend fun registrationSocial(
        @HeaderMap headersMap: Map<String, String?>,
        @Url url: String,
        @Body body: RegistrationSocialRequest): RegistrationResponse

    /**
     * Returns the whole Response so callers can read the status code; a null appId is left out of
     * the form.
     */
    @Headers("Content-Type: application/x-www-form-urlencoded",
        "Cache-Control: no-cache")
    @FormUrlEncoded
    @POST
    suspend fun refreshToken(
        @Url url: String,
        @HeaderMap headersMap: Map<String, String?>,
        @Field("domainApiKey") domainApiKey: String,
        @Field("refreshToken") refreshToken: String,
        @Field("appId") appId: Int?
    ): Response<RefreshTokenResponse>

    @GET
    suspend fun getProfiledAdv(@Url url: String, @HeaderMap headersMap: Map<String, String?>): ProfiledAdvResponse

    /**
     * A raw RequestBody is passed, so its own media type sets the content type, and no
     * Cache-Control header is added.
     */
    @POST
    fun setUserBirthDateAsync(
        @Url url: String,
        @HeaderMap headersMap: Map<String, String?>,
        @Body body: RequestBody
    ): Deferred<Response<UserBirthDateResponse>>

    @Headers("Content-Type: application/x-www-form-urlencoded",
        "Cache-Control: no-cache")
    @FormUrlEncoded
    @POST
    fun postRecoverPasswordAsync(
        @Url url: String,
        @HeaderMap headersMap: Map<String, String?>,
        @Field("email") email: String
    ): Deferred<ResponseBody>

    /**
     * Returns nothing on success; only a failure is seen, as an exception.
     */
    @Headers("Content-Type: application/json")
    @POST
    suspend fun setProfiledAdv(
            @Url url: String,
            @HeaderMap headersMap: Map<String, String?>,
            @Body profileAdvConsentRequest: ProfileAdvConsentRequest)
}
