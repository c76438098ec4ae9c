/*
 * Builds the endpoint descriptors, keys and flags that the login and user layers need from a
 * remote mobile configuration, implementing ConfiguratorHelper. Each method fetches the
 * configuration through getConfigurator, which prefers the held configurator and otherwise runs
 * GetConfigurationUseCase. It then walks nested nullable sections and packs a base URL and a path,
 * sometimes with api keys, into an ApiUrl variant, filling bracketed placeholders in path
 * templates with caller values. Missing sections give empty strings, false flags or fixed numeric
 * defaults, except the two user-update dialog getters, which return null. Only getBaseUrlInfos
 * also consults UserInItalyMemoryDataSource.
 */
package it.evrinex.services.utils.user

import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.login.domain.model.GigyaInfo
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.services.utils.extensions.concatOrEmpty
import it.evrinex.specialmobile.domain.usecase.GetConfigurationUseCase
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import java.util.concurrent.TimeUnit

/**
 * The constructor property getConfigurator and the private function getConfigurator() share a
 * name. Kotlin resolves getConfigurator.execute to the use case and getConfigurator() to the
 * function, so renaming either one must keep that distinction.
 */
class ConfiguratorHelperMobileImpl(
    private val getConfigurator: GetConfigurationUseCase,
    private val userInItalyMemoryDataSource: UserInItalyMemoryDataSource
) : ConfiguratorHelper {


    private var configurator: RaiMobileConfigurator? = null


    // Falls back to the use case when no configuration is cached
    private fun getConfigurator(): RaiMobileConfigurator? = configurator
        ?: getConfigurator.execute(Unit).data

    /**
     * Read afresh on each call, so getBaseUrlInfos reflects the current in-memory value and not
     * anything stored in the configuration.
     */
    private fun getUserInItaly(): Boolean = userInItalyMemoryDataSource.getUserInItaly()

    /**
     * Unlike the user endpoints, both base URLs come from the configuration's top level; a missing
     * geoservice section and an inactive one both give isGeoServiceActive false.
     */
    override fun getBaseUrlInfos(): ApiUrl.GenericApiUrl {
        // Fetched once into a local, shadowing the field, so every value comes from a single
        // configuration result; calling getConfigurator() per field could run the use case several
        // times and mix results. The same pattern repeats in the methods below.
        val configurator = getConfigurator()
        return ApiUrl.GenericApiUrl(
            baseUrl = configurator?.baseUrl.orEmpty(),
            baseUrlDoubleSlash = configurator?.baseUrlDoubleSlash.orEmpty(),
            isGeoServiceActive = configurator?.geoservice?.active ?: false,
            isUserInItaly = getUserInItaly()
        )
    }

    /**
     * If userServices or dradeLixServices is missing, both baseUrl and url become empty strings
     * rather than failing.
     */
    override fun getFavoritesUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.favourite.orEmpty()
        )
    }

    /**
     * Returns the same base and path as getFavoritesUrl.
     */
    override fun addFavoriteUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.favourite.orEmpty()
        )
    }

    /**
     * Every "[itemId]" in favouriteById is replaced with id as given, with no encoding; for a
     * template such as "fav/[itemId]" and id "42" the path is "fav/42". A null template skips
     * replace and yields an empty path.
     */
    override fun deleteFavoriteUrl(id: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.favouriteById?.replace("[itemId]", id).orEmpty()
        )
    }

    /**
     * Same template and substitution as deleteFavoriteUrl.
     */
    override fun isFavoriteUrl(id: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.favouriteById?.replace("[itemId]", id).orEmpty()
        )
    }

    override fun getKeepWatchingUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.keepWatching.orEmpty()
        )
    }

    /**
     * Same base and path as addSeekUrl.
     */
    override fun getMySeeksUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.seeks.orEmpty()
        )
    }

    /**
     * Uses the seekById template, while getSeekById uses the separate seekLiteById template; both
     * fill "[itemId]".
     */
    override fun deleteSeekUrl(id: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.seekById?.replace("[itemId]", id).orEmpty()
        )
    }

    /**
     * This template uses the "[programId]" placeholder, not "[itemId]", so the id passed in lands
     * where the template names a program.
     */
    override fun getSeeksByProgramUrl(id: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.seeksLiteByProgram?.replace("[programId]", id).orEmpty()
        )
    }

    override fun getSeekById(id: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.seekLiteById?.replace("[itemId]", id).orEmpty()
        )
    }

    override fun addSeekUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.seeks.orEmpty()
        )
    }

    /**
     * The atomatic endpoints share userServices.atomaticServices.baseUrl instead of the dradeLix
     * base.
     */
    override fun postElasticSearchUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.atomaticServices?.baseUrl.orEmpty(),
            url = configurator?.userServices?.atomaticServices?.search.orEmpty()
        )
    }

    override fun postElasticSuggestionUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.atomaticServices?.baseUrl.orEmpty(),
            url = configurator?.userServices?.atomaticServices?.suggestion.orEmpty()
        )
    }

    override fun getMyElasticSearchUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.atomaticServices?.baseUrl.orEmpty(),
            url = configurator?.userServices?.atomaticServices?.getMySearch.orEmpty()
        )
    }

    /**
     * kw replaces every "[keyword]" verbatim, so a keyword with spaces or slashes reaches the path
     * unencoded.
     */
    override fun deleteMyElasticSearchUrl(kw: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.atomaticServices?.baseUrl.orEmpty(),
            url = configurator?.userServices?.atomaticServices?.deleteMySearch?.replace("[keyword]", kw).orEmpty()
        )
    }

    override fun getPlayItemUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.dradeLixServices?.dradeLixBaseUrl.orEmpty(),
            url = configurator?.userServices?.dradeLixServices?.playItem.orEmpty()
        )
    }

    /**
     * The addresses come from raiSsoServices, but the api key comes from
     * dradeLixServices.dradeLixDomainApiKey. Every UserApiWithKeyUrl built here shares that same
     * key.
     */
    override fun sendTvPairingCodeUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.pairing.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    /**
     * Same base and key sources as sendTvPairingCodeUrl, with the path taken from
     * raiSsoServices.unpairing.
     */
    override fun unpairingTvUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.unpairing.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    /**
     * Returned as a plain UserApiUrl without the domain api key, unlike the pairing and unpairing
     * calls on the same raiSso base.
     */
    override fun getTvPaired(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.devices.orEmpty()
        )
    }

    /**
     * Tracking posts go to taService.trackBaseUrl, while the retrieval calls below use
     * retrieveBaseUrl.
     */
    override fun postTrackThinkAnalytics(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.taService?.trackBaseUrl.orEmpty(),
            url = configurator?.userServices?.taService?.postTrack.orEmpty()
        )
    }

    /**
     * "[ua]" is filled first and "&v2=1" is appended afterwards via concatOrEmpty; a template such
     * as "series?ua=[ua]" with ua "abc" becomes "series?ua=abc&v2=1". When postHPSeries is null,
     * replace is skipped and concatOrEmpty receives null.
     */
    override fun postTASeriesThinkAnalytics(ua: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.taService?.retrieveBaseUrl.orEmpty(),
            url = configurator?.userServices?.taService?.postHPSeries?.replace("[ua]", ua).concatOrEmpty("&v2=1")
        )
    }

    /**
     * Same construction as postTASeriesThinkAnalytics, with postHPVOD as the template.
     */
    override fun postTAVODThinkAnalytics(ua: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.taService?.retrieveBaseUrl.orEmpty(),
            url = configurator?.userServices?.taService?.postHPVOD?.replace("[ua]", ua).concatOrEmpty("&v2=1")
        )
    }

    /**
     * There is no placeholder here: contentId is appended as a new path segment, so "related" with
     * "123" gives "related/123".
     */
    override fun getTARelatedProgramsThinkAnalytics(contentId: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.taService?.retrieveBaseUrl.orEmpty(),
            url = configurator?.userServices?.taService?.relatedPrograms.concatOrEmpty("/$contentId")
        )
    }

    override fun getTAHeroThinkAnalytics(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.taService?.retrieveBaseUrl.orEmpty(),
            url = configurator?.userServices?.taService?.getHeroUser.orEmpty()
        )
    }

    /**
     * baseUrl is left empty, so editProfile is taken as a complete address rather than a path
     * under a base.
     */
    override fun getEditProfileUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = "",
            url = configurator?.userServices?.editProfile.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    /**
     * Refresh, social login and login share raiSsoBaseUrl and the domain api key and differ only
     * in the path field they read.
     */
    override fun refreshTokenUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoRefreshToken.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    override fun socialLoginServiceUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoSocialLogin.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    override fun loginServiceUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoUserLogin.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    /**
     * Carries two keys: the domain api key and the Gigya dradeLixApiKey that gigyaInfos also
     * returns.
     */
    override fun registrationServiceUrl(): ApiUrl.UserApiWithKeysUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeysUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoUserRegistration.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty(),
            gigyaKey = configurator?.userServices?.gigya?.dradeLixApiKey.orEmpty()
        )
    }

    /**
     * Besides getTvPaired, this is the only raiSso endpoint here returned without an api key.
     */
    override fun recoverPasswordUrl(): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoRecoveryPswd.orEmpty()
        )
    }

    override fun resendActivationEmailUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoResendActivationMail.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    override fun getUserInfoUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoUserInfo.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    override fun profiledAdvAcceptedUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoProfiledAdv.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    override fun userUpdateUrl(): ApiUrl.UserApiWithKeyUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiWithKeyUrl(
            baseUrl = configurator?.userServices?.raiSsoServices?.raiSsoBaseUrl.orEmpty(),
            url = configurator?.userServices?.raiSsoServices?.raiSsoUserUpdate.orEmpty(),
            apiKey = configurator?.userServices?.dradeLixServices?.dradeLixDomainApiKey.orEmpty()
        )
    }

    /**
     * let binds one configuration result for both the dateTime template and the two base URLs
     * handed to relativizeUrl. Because baseUrl is empty, relativizeUrl's output is used as the
     * whole address, and a null dateTime gives an empty one.
     */
    override fun getDateTime(): ApiUrl.UserApiUrl = getConfigurator().let { config ->
        ApiUrl.UserApiUrl(
            baseUrl = "",
            url = config?.dateTime?.relativizeUrl(config.baseUrl, config.baseUrlDoubleSlash).orEmpty()
        )
    }

    /**
     * id fills "[contentItem]" before source fills "[source]", so an id that itself contains
     * "[source]" is also rewritten by the second replace.
     */
    override fun getEpisodeExpireUrl(id: String, source: String): ApiUrl.UserApiUrl {
        val configurator = getConfigurator()
        return ApiUrl.UserApiUrl(
            baseUrl = configurator?.userServices?.atomaticServices?.baseUrl.orEmpty(),
            url = configurator?.userServices?.atomaticServices?.episodeExpire?.replace("[contentItem]", id)?.replace("[source]", source).orEmpty()
        )
    }

    /**
     * supportLinks is looked up by a literal key; a missing key, map or configuration gives an
     * empty URL alongside the empty base.
     */
    override fun getWebViewLoginUrl(): ApiUrl.UserApiUrl = ApiUrl.UserApiUrl(
        baseUrl = "",
        url = getConfigurator()?.supportLinks?.get("Help_Login").orEmpty()
    )

    /**
     * The privacy and cookie pages come from registrationLink, while the help and advertising
     * privacy pages come from supportLinks.
     */
    override fun getWebViewPrivacyUrl(): ApiUrl.UserApiUrl = ApiUrl.UserApiUrl(
        baseUrl = "",
        url = getConfigurator()?.registrationLink?.privacyPolicy.orEmpty()
    )

    override fun getWebViewPrivacyRaiPubblicitaUrl(): ApiUrl.UserApiUrl = ApiUrl.UserApiUrl(
        baseUrl = "",
        url = getConfigurator()?.supportLinks?.get("PrivacyPolicyRaiPubblicita").orEmpty()
    )

    override fun getWebViewCookieUrl(): ApiUrl.UserApiUrl = ApiUrl.UserApiUrl(
        baseUrl = "",
        url = getConfigurator()?.registrationLink?.cookie.orEmpty()
    )

    override fun getWebViewHelpSignInUrl(): ApiUrl.UserApiUrl = ApiUrl.UserApiUrl(
        baseUrl = "",
        url = getConfigurator()?.supportLinks?.get("Help_SignIn").orEmpty()
    )

    override fun getLoginPolicyPassword(): String {
        return getConfigurator()?.messageCatalog?.loginPolicyPassword.orEmpty()
    }

    override fun advProfiledBannerMessage(): String {
        return getConfigurator()?.profiledAdvBanner?.androidProfiledAdvBanner?.message.orEmpty()
    }

    override fun isAdvProfileBannerActive(): Boolean {
        return getConfigurator()?.profiledAdvBanner?.androidProfiledAdvBanner?.active ?: false
    }

    /**
     * When checkTimer is absent the interval defaults to one day: TimeUnit.DAYS.toMillis(1) =
     * 86,400,000 ms.
     */
    override fun advProfiledBannerCheckTimer(): Long {
        return getConfigurator()?.profiledAdvBanner?.androidProfiledAdvBanner?.checkTimer ?: TimeUnit.DAYS.toMillis(1)
    }

    /**
     * Arguments are positional, with the api key first and the data server second; both are
     * strings, so swapping them would still compile.
     */
    override fun gigyaInfos(): GigyaInfo {
        val configurator = getConfigurator()
        return GigyaInfo(
            configurator?.userServices?.gigya?.dradeLixApiKey.orEmpty(),
            configurator?.userServices?.gigya?.dataServer.orEmpty(),
        )
    }

    /**
     * Defaults to 0 when fakeAge, its android section or timeSpan is missing.
     */
    override fun getFakeAgeTimeSpan(): Long {
        return getConfigurator()?.fakeAge?.android?.timeSpan ?: 0L
    }

    /**
     * Returns null rather than an empty string when absent, so callers must handle a missing
     * dialog URL; the timeout getter below behaves the same way.
     */
    override fun getUserUpdateDialogUrl(): String? {
        return getConfigurator()?.userUpdateDialog?.webViewUrl
    }

    override fun getUserUpdateDialogTimeout(): Long? {
        return getConfigurator()?.userUpdateDialog?.timeoutMillis
    }

    /**
     * Only the android sub-section's active flag counts; any missing section means inactive.
     */
    override fun isUserUpdateDialogActive(): Boolean {
        return getConfigurator()?.userUpdateDialog?.android?.active ?: false
    }

}
