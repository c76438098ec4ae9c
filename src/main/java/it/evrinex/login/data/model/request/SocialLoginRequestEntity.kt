/*
 * Carries one social login account record: identity and signature, status flags, optional data and
 * profile, and dates kept both as strings and as Long timestamps.
 */
package it.evrinex.login.data.model.request

/**
 * Only domainApiKey is a var, so it alone can change after construction; data and profile may be
 * null.
 */
data class SocialLoginRequestEntity(
    val UID: String,
    val socialProviders: String,
    val data: DataEntity?,
    val oldestDataUpdatedTimestamp: Long,
    val UIDSignature: String,
    val signatureTimestamp: Long,
    val isActive: Boolean,
    val apiVersion: Int,
    val createdTimestamp: Long,
    val profile: ProfileEntity?,
    val isVerified: Boolean,
    val lastUpdated: String,
    val lastUpdatedTimestamp: Long,
    val registered: String,
    val isRegistered: Boolean,
    val lastLoginTimestamp: Long,
    val created: String,
    val oldestDataUpdated: String,
    val loginProvider: String,
    val registeredTimestamp: Long,
    val lastLogin: String,
    var domainApiKey: String
)
