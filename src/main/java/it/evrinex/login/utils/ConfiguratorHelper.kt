/*
 * Declares what the login and user code reads from the app configuration: service addresses typed
 * by ApiUrl kind, plus texts, flags and durations. Only getBaseUrlInfos gives a GenericApiUrl, and
 * only registrationServiceUrl gives a UserApiWithKeysUrl. The TV pairing and unpairing, profile
 * edit, token refresh, both login, activation mail, user info, profiledAdvAccepted and user update
 * addresses give UserApiWithKeyUrl; the rest give UserApiUrl.
 */
package it.evrinex.login.utils

import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.domain.model.GigyaInfo

/**
 * The addresses, keys and settings of the user and login services, read from the app's
 * configuration.
 */
interface ConfiguratorHelper {
    fun getBaseUrlInfos(): ApiUrl.GenericApiUrl
    fun getFavoritesUrl(): ApiUrl.UserApiUrl
    fun addFavoriteUrl(): ApiUrl.UserApiUrl
    /**
     * Each id-taking method builds an address for that one item.
     */
    fun deleteFavoriteUrl(id: String): ApiUrl.UserApiUrl
    fun isFavoriteUrl(id: String): ApiUrl.UserApiUrl
    fun getKeepWatchingUrl(): ApiUrl.UserApiUrl
    fun getMySeeksUrl(): ApiUrl.UserApiUrl
    fun deleteSeekUrl(id: String): ApiUrl.UserApiUrl
    fun getSeeksByProgramUrl(id: String): ApiUrl.UserApiUrl
    fun getSeekById(id: String): ApiUrl.UserApiUrl
    fun addSeekUrl(): ApiUrl.UserApiUrl
    fun postElasticSearchUrl(): ApiUrl.UserApiUrl
    fun postElasticSuggestionUrl(): ApiUrl.UserApiUrl
    fun getMyElasticSearchUrl(): ApiUrl.UserApiUrl
    /**
     * Takes a keyword in place of an id.
     */
    fun deleteMyElasticSearchUrl(kw: String): ApiUrl.UserApiUrl
    fun getPlayItemUrl(): ApiUrl.UserApiUrl
    fun sendTvPairingCodeUrl(): ApiUrl.UserApiWithKeyUrl
    fun unpairingTvUrl(): ApiUrl.UserApiWithKeyUrl
    fun getTvPaired(): ApiUrl.UserApiUrl
    fun postTrackThinkAnalytics(): ApiUrl.UserApiUrl
    fun postTASeriesThinkAnalytics(ua: String): ApiUrl.UserApiUrl
    fun postTAVODThinkAnalytics(ua: String): ApiUrl.UserApiUrl
    fun getTARelatedProgramsThinkAnalytics(contentId: String): ApiUrl.UserApiUrl
    fun getTAHeroThinkAnalytics(): ApiUrl.UserApiUrl
    fun getEditProfileUrl(): ApiUrl.UserApiWithKeyUrl
    fun refreshTokenUrl(): ApiUrl.UserApiWithKeyUrl
    fun socialLoginServiceUrl(): ApiUrl.UserApiWithKeyUrl
    fun loginServiceUrl(): ApiUrl.UserApiWithKeyUrl
    fun registrationServiceUrl(): ApiUrl.UserApiWithKeysUrl
    fun recoverPasswordUrl(): ApiUrl.UserApiUrl
    fun resendActivationEmailUrl(): ApiUrl.UserApiWithKeyUrl
    fun getUserInfoUrl(): ApiUrl.UserApiWithKeyUrl
    fun profiledAdvAcceptedUrl(): ApiUrl.UserApiWithKeyUrl
    fun userUpdateUrl(): ApiUrl.UserApiWithKeyUrl
    fun getDateTime(): ApiUrl.UserApiUrl
    /**
     * Needs both the id and its source.
     */
    fun getEpisodeExpireUrl(id: String, source: String): ApiUrl.UserApiUrl
    fun getWebViewLoginUrl(): ApiUrl.UserApiUrl
    fun getWebViewPrivacyUrl(): ApiUrl.UserApiUrl
    fun getWebViewPrivacyRaiPubblicitaUrl(): ApiUrl.UserApiUrl
    fun getWebViewCookieUrl(): ApiUrl.UserApiUrl
    fun getWebViewHelpSignInUrl(): ApiUrl.UserApiUrl
    fun getLoginPolicyPassword(): String
    fun advProfiledBannerMessage(): String
    fun isAdvProfileBannerActive(): Boolean
    fun advProfiledBannerCheckTimer(): Long
    /**
     * GigyaManager.initialize reads its apiKey and dataServer, skipping setup when the key is
     * empty.
     */
    fun gigyaInfos(): GigyaInfo
    fun getFakeAgeTimeSpan(): Long
    /**
     * May be null, as may the timeout below; RaiCustomDialogUserInfo holds both as nullable too.
     */
    fun getUserUpdateDialogUrl(): String?
    fun getUserUpdateDialogTimeout(): Long?
    fun isUserUpdateDialogActive(): Boolean
}
