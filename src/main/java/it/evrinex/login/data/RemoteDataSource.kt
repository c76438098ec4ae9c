/*
 * Declares the suspending network calls of the login flow: profiled-advertising consent, birth
 * date and profile data, email and social registration and login, token refresh, resending the
 * email and lost password. Each call takes its target url from the caller instead of holding a
 * base address, and most also take a domainApiKey. Results come back as data-layer entity types,
 * or as a raw ResponseBody for the two email calls, which callers must read themselves.
 */
package it.evrinex.login.data

import it.evrinex.login.data.model.request.SocialLoginRequestEntity
import it.evrinex.login.data.model.response.LoginEntity
import it.evrinex.login.data.model.response.ProfiledAdvEntity
import it.evrinex.login.data.model.response.RefreshTokenEntity
import it.evrinex.login.data.model.response.RegistrationEntity
import okhttp3.ResponseBody

interface RemoteDataSource {
    /**
     * Reads the consent state for the user identified by token; setProfiledAdv is the matching
     * write and returns no value to check.
     */
    suspend fun getProfiledAdv(
        url: String,
        token: String,
        domainApiKey: String
    ): ProfiledAdvEntity

    suspend fun setProfiledAdv(
        url: String,
        token: String,
        domainApiKey: String,
        isProfiledAdvAccepted: Boolean
    )

    /**
     * Sends name, birth date and gender along with the auth token, and reports the outcome only as
     * a Boolean.
     */
    suspend fun setUserBirthDate(
            url:String,
            authToken: String,
            domainApiKey: String,
    firstName: String,
    lastName: String,
    birthDate: String,
    gender: String
    ): Boolean



    /**
     * Takes the social uid, api key and provider as separate strings, with no profiled-advertising
     * consent flag.
     */
    suspend fun registrationSocial(url: String,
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
                                   socialProvider: String): RegistrationEntity

    /**
     * Takes the same parameters as registrationSocial plus pubblicitaProfilata, the
     * profiled-advertising consent.
     */
    suspend fun registration(url: String,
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
                             socialProvider: String): RegistrationEntity

    suspend fun loginWithMail(url: String,
                              domainApiKey: String,
                              mail: String,
                              password: String): LoginEntity

    /**
     * Unlike loginWithMail, all credentials travel in one request entity, with no separate
     * domainApiKey parameter.
     */
    suspend fun loginSocial(url: String,
                            socialLoginRequest: SocialLoginRequestEntity): LoginEntity

    /**
     * appId is nullable, so callers can leave it out.
     */
    suspend fun refreshToken(url: String,
                             domainApiKey: String,
                             refreshToken: String,
                             appId: Int?
    ): RefreshTokenEntity

    suspend fun resendEmail(url: String,
                            email: String,
                            domainApiKey: String) : ResponseBody

    suspend fun lostPassword(url: String, email: String): ResponseBody
}
