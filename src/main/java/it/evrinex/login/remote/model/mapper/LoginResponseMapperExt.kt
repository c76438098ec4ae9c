/*
 * Turns a raw login HTTP body into the data-layer LoginEntity. mapLoginResponse reads the body
 * once as UTF-8 text and hands it to convertToClass with LoginResponse. It then maps the resulting
 * tree, also passing the raw text down so RaissoEntity keeps a copy. Along the way, missing
 * strings become empty, missing numbers become 0 and missing flags become false.
 */
package it.evrinex.login.remote.model.mapper

import it.evrinex.login.data.model.response.AttributeEntity
import it.evrinex.login.data.model.response.LoginEntity
import it.evrinex.login.data.model.response.RaissoEntity
import it.evrinex.login.data.model.response.SocialLoginEntity
import it.evrinex.login.data.model.response.UserDomainEntity
import it.evrinex.login.remote.model.response.AttributeResponse
import it.evrinex.login.remote.model.response.LoginResponse
import it.evrinex.login.remote.model.response.RaissoResponse
import it.evrinex.login.remote.model.response.SocialResponse
import it.evrinex.login.remote.model.response.UserDomainResponse
import it.evrinex.login.utils.convertToClass
import it.evrinex.login.utils.toStringUTF8

import okhttp3.ResponseBody

/**
 * The receiver may be null, in which case each string becomes empty and raisso and social become
 * null. The root-level refreshToken and ua are passed into the raisso mapping, along with whether
 * userUpdate is non-empty. For example, null or "" gives false, while "x" gives true.
 */
fun LoginResponse?.mapToEntity(bodyStringUTF8: String): LoginEntity {
    return LoginEntity(
        this?.authorization.orEmpty(),
        this?.raisso?.mapToEntity(this.refreshToken, this.ua, !this.userUpdate.isNullOrEmpty(),bodyStringUTF8),
        this?.response.orEmpty(),
        this?.detail.orEmpty(),
        this?.social?.mapToEntity(),
        this?.ua.orEmpty(),
        this?.title.orEmpty(),
        this?.message.orEmpty()
    )
}

/**
 * A non-null uaRoot takes priority over this object's token, so the token is used only when the
 * root ua is null. The final update flag is true if either the root flag or this object's own
 * userUpdate is true.
 */
fun RaissoResponse.mapToEntity(refreshToken: String?, uaRoot:String?, userUpdate: Boolean,bodyStringUTF8:String): RaissoEntity {
    return RaissoEntity(
        age ?: 0,
        birthDate.orEmpty(),
        email.orEmpty(),
        firstName.orEmpty(),
        gender.orEmpty(),
        lastName.orEmpty(),
        origin.orEmpty(),
        personalizzazione ?: false,
        photoURL.orEmpty(),
        privacyAcceptedDate.orEmpty(),
        privacyPolicy.orEmpty(),
        privacyPolicyDomain.orEmpty(),
        privacyPolicyIsAccepted ?: false,
        privacyPolicyIsAccepted ?: false,
        token.orEmpty(),
        token.orEmpty(),
        uaRoot ?: token.orEmpty(),
        uid ?: 0,
        userDomain?.mapToEntity(refreshToken),
        pubblicitaProfilata ?: false,
        pubblicitaProfilataV.orEmpty(),
        privacyPubblicitaIsAccepted ?: false,
        loginProvider.orEmpty(),
        userUpdate || this.userUpdate,
        bodyStringUTF8,
        lid.orEmpty()

    )
}

/**
 * The root refresh token wins whenever it is non-null, even when it is empty. For example, root
 * null with own "abc" gives "abc". A null attributes list becomes an empty list.
 */
fun UserDomainResponse.mapToEntity(refreshTokenRoot: String?): UserDomainEntity {
    return UserDomainEntity(
        activationToken.orEmpty(),
        active ?: false,
        apiKey.orEmpty(),
        attributes?.map { it.mapToEntity() }.orEmpty(),
        id ?: 0,
        idUser ?: 0,
        refreshTokenRoot ?: refreshToken.orEmpty(),
        versionPrivacy.orEmpty()
    )
}

private fun AttributeResponse.mapToEntity(): AttributeEntity {
    return AttributeEntity(
        idUserAttribute ?: 0,
        idUserDomain ?: 0, key.orEmpty(), value.orEmpty()
    )
}

/**
 * A missing statusCode defaults to 500, whereas a missing errorCode defaults to 0.
 */
fun SocialResponse.mapToEntity(): SocialLoginEntity {
    return SocialLoginEntity(
        UID.orEmpty(),
        email.orEmpty(),
        errorCode ?: 0, firstName.orEmpty(), lastName.orEmpty(), statusCode ?: 500
    )
}

/**
 * The body is turned into a string exactly once, because an OkHttp ResponseBody can be consumed
 * only once. That same string feeds both the conversion and the RaissoEntity copy.
 */
fun mapLoginResponse(body: ResponseBody): LoginEntity {
    val bodyString = toStringUTF8(body)
    return convertToClass(LoginResponse::class.java, bodyString).mapToEntity(bodyString)
}
