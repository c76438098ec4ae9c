/*
 * Bundles the login settings (API key, base URL, social login info, URLs, password policy,
 * profiled-ad banner options) and normalizes the base URL once at construction.
 */
package it.evrinex.login.domain.model

import it.evrinex.login.domain.utils.checkBaseUrl

/**
 * @property[baseUrl] normalized with [checkBaseUrl] on creation
 */
data class LoginConfiguration(
    val domainApiKey: String,
    var baseUrl: String,
    val gigyaInfo: GigyaInfo,
    val loginUrl: LoginUrl?,
    val loginServices: LoginServices,
    val loginPolicyPassword: String,
    val isAdvProfiledBannerActive: Boolean,
    val advProfiledBannerMessage: String,
    val advProfiledBannerCheckTimer: Long,
    val editProfileUrl: String
) {

    init {
        // The property is a var so init can overwrite it; copy() also goes through the
        // constructor, so copies get normalized too.
        baseUrl = baseUrl.checkBaseUrl()
    }
}
