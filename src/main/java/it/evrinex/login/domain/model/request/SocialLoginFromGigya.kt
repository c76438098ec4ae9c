/*
 * Holds one social login record in which every field is nullable, so missing values stay null; as
 * a data class, equals, hashCode, copy and toString use all constructor properties.
 */
package it.evrinex.login.domain.model.request

data class SocialLoginFromGigya(
        val UID: String?,
        val socialProviders: String?,
        val data: Data?,
        val oldestDataUpdatedTimestamp: Long?,
        val UIDSignature: String?,
        val signatureTimestamp: Long?,
        val isActive: Boolean?,
        val apiVersion: Int?,
        val createdTimestamp: Long?,
        val profile: ProfileGigya?,
        val isVerified: Boolean?,
        val lastUpdated: String?,
        val lastUpdatedTimestamp: Long?,
        val registered: String?,
        val isRegistered: Boolean?,
        val lastLoginTimestamp: Long?,
        val created: String?,
        val oldestDataUpdated: String?,
        val loginProvider: String?,
        val registeredTimestamp: Long?,
        val lastLogin: String?,
        var domainApiKey: String?
)
