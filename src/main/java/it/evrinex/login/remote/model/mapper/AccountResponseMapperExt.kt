/*
 * Turns the login service answers into data-layer entities, filling missing strings with empty
 * ones and a missing consent flag with false.
 */
package it.evrinex.login.remote.model.mapper

import it.evrinex.login.data.model.response.ConsentsEntity
import it.evrinex.login.data.model.response.ProfiledAdvEntity
import it.evrinex.login.data.model.response.RefreshTokenEntity
import it.evrinex.login.data.model.response.RegistrationEntity
import it.evrinex.login.data.model.response.UserInfoEntity
import it.evrinex.login.remote.model.response.ProfiledAdvResponse
import it.evrinex.login.remote.model.response.RefreshTokenResponse
import it.evrinex.login.remote.model.response.RegistrationResponse
import it.evrinex.login.utils.convertToClass
import it.evrinex.login.utils.toStringUTF8
import okhttp3.ResponseBody

/**
 * The refresh token travels inside the mapped raisso; with no raisso, both are dropped and the
 * entity's raisso is null.
 */
fun RegistrationResponse.mapToEntity() = RegistrationEntity(
    response.orEmpty(),
    message.orEmpty(),
    authorization,
    raisso?.mapToEntity(refreshToken, null, false, ""),
    title
)

/**
 * A consents entity exists only when pubblicitaProfilata came back.
 */
fun RefreshTokenResponse.mapToEntity() = RefreshTokenEntity(
    pubblicitaProfilata?.let { ConsentsEntity(it) },
    token.orEmpty(),
    lid.orEmpty()
)

fun ProfiledAdvResponse.mapToEntity() = ProfiledAdvEntity(accepted ?: false)

/** The user information service's answer, as an entity of the signed-in user. */
fun ResponseBody.mapUserInfoResponse(): UserInfoEntity {
    val body = toStringUTF8(this)
    // The raw text is also kept on the entity; when the conversion gives null, the call throws.
    return convertToClass(UserInfoEntity::class.java, body)?.copy(bodyStringUTF8 = body)
        ?: throw IllegalStateException("no user information")
}
