/*
 * Converts the data-layer social login request entity into the remote SocialLoginRequest model.
 * Every field is copied by position. The nested profile and data objects go through private
 * helpers, and a null nested object stays null instead of being mapped.
 */
package it.evrinex.login.remote.model.mapper

import it.evrinex.login.data.model.request.DataEntity
import it.evrinex.login.data.model.request.ProfileEntity
import it.evrinex.login.data.model.request.SocialLoginRequestEntity
import it.evrinex.login.remote.model.request.DataRequest
import it.evrinex.login.remote.model.request.ProfileRequest
import it.evrinex.login.remote.model.request.SocialLoginRequest

/**
 * The arguments are positional, so their order must follow the SocialLoginRequest constructor. If
 * either side is reordered, neighbouring values of the same type would swap without a compile
 * error.
 */
fun SocialLoginRequestEntity.mapToResponse(): SocialLoginRequest {
    return SocialLoginRequest(
        UID,
        socialProviders,
        data?.maptoRequest(),
        oldestDataUpdatedTimestamp,
        UIDSignature,
        signatureTimestamp,
        isActive,
        apiVersion,
        createdTimestamp,
        profile?.maptoRequest(),
        isVerified,
        lastUpdated,
        lastUpdatedTimestamp,
        registered,
        isRegistered,
        lastLoginTimestamp,
        created,
        oldestDataUpdated,
        loginProvider,
        registeredTimestamp,
        lastLogin,
        domainApiKey
    )
}

/**
 * Copies the eight profile fields by position into ProfileRequest, in the order its constructor
 * declares them.
 */
private fun ProfileEntity.maptoRequest(): ProfileRequest {
    return ProfileRequest(
        firstName,
        lastName,
        gender,
        photoURL,
        country,
        nickname,
        thumbnailURL,
        email
    )
}

private fun DataEntity.maptoRequest(): DataRequest {
    return DataRequest()
}
