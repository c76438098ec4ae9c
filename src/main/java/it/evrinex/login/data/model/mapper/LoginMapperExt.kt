/*
 * Converts login response entities from the data layer into domain models, and turns domain or
 * entity user data into the User model. LoginEntity mapping recurses into its nested Raisso and
 * social entities, and Raisso mapping in turn maps its user domain and that domain's attributes.
 * Both mapToUser variants replace an empty token with the INVALID_TOKEN marker and reset the
 * advertising-consent last-check time to 0.
 */
package it.evrinex.login.data.model.mapper

import it.evrinex.login.data.model.response.AttributeEntity
import it.evrinex.login.data.model.response.LoginEntity
import it.evrinex.login.data.model.response.RaissoEntity
import it.evrinex.login.data.model.response.SocialLoginEntity
import it.evrinex.login.data.model.response.UserDomainEntity
import it.evrinex.login.data.model.response.UserInfoEntity
import it.evrinex.login.domain.model.response.Attribute
import it.evrinex.login.domain.model.response.Login
import it.evrinex.login.domain.model.response.Raisso
import it.evrinex.login.domain.model.response.SocialLogin
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.model.response.UserDomain

/**
 * Written as authToken when the supplied token is empty, so a User built by either mapToUser never
 * carries an empty token.
 */
private const val INVALID_TOKEN = "invalidAuthToken"


/**
 * Nullable nested entities stay null instead of becoming empty objects.
 */
internal fun LoginEntity.mapToDomain(): Login {
    return Login(
        authorization = authorization,
        raisso = raisso?.mapToDomain(),
        response = response,
        detail = detail,
        social = social?.mapToDomain(),
        ua = ua,
        title = title,
        // a message that only repeats the detail is dropped
        message = if(message == detail) "" else message
    )
}

fun SocialLoginEntity.mapToDomain() = SocialLogin(
    UID = UID,
    email = email,
    errorCode = errorCode,
    firstName = firstName,
    lastName = lastName,
    statusCode = statusCode
)

/**
 * The refresh token comes from the nested userDomain and falls back to "" when that is null. For
 * example, token "" gives authToken "invalidAuthToken", while "abc" is kept as is.
 */
fun Raisso.mapToUser(token: String) = User(
    uid = uid,
    authToken = if(token.isEmpty()) INVALID_TOKEN else token,
    refreshToken = userDomain?.refreshToken ?: "",
    firstName = firstName,
    lastName = lastName,
    email = email,
    gender = gender,
    age = age,
    ua = ua,
    bday = birthDate,
    photoPath = photoURL,
    lid = lid,
    privacyPolicyisAccepted = privacyPolicyIsAccepted,
    personalizzazione = personalizzazione,
    privacyPolicyDomainIsAccepted = privacyPolicyIsAcceptedDomain,
    pubblicitaProfilata = pubblicitaProfilata,
    pubblicitaProfilataV = pubblicitaProfilataV,
    privacyPubblicitaIsAccepted = privacyPubblicitaIsAccepted,
    privacyPubblicitaIsAcceptedLastCheck = 0L,
    userUpdate = userUpdate,
    bodyStringUTF8 = bodyStringUTF8
)

/**
 * Unlike the Raisso variant, the refresh token is passed in by the caller. The consent flag is
 * read from privacyPubblicitaisAccepted, which differs in case from the Raisso field name.
 */
fun UserInfoEntity.mapToUser(token: String, refreshToken: String) = User(
    uid = uid,
    authToken =   if(token.isEmpty()) INVALID_TOKEN else token,
    refreshToken = refreshToken,
    firstName = firstName,
    lastName = lastName,
    email = email,
    gender = gender,
    age = age,
    ua = ua,
    bday = birthDate,
    photoPath = photoURL,
    lid = lid,
    privacyPolicyisAccepted = privacyPolicyIsAccepted,
    personalizzazione = personalizzazione,
    privacyPolicyDomainIsAccepted = privacyPolicyIsAcceptedDomain,
    pubblicitaProfilata = pubblicitaProfilata,
    pubblicitaProfilataV = pubblicitaProfilataV,
    privacyPubblicitaIsAccepted = privacyPubblicitaisAccepted,
    privacyPubblicitaIsAcceptedLastCheck = 0L,
    userUpdate = userUpdate,
    bodyStringUTF8 = bodyStringUTF8
)

/**
 * Private, so it is reached only through RaissoEntity.mapToDomain. Attributes are mapped element
 * by element, so an empty list stays empty.
 */
private fun UserDomainEntity.mapToDomain() = UserDomain(
    activationToken = activationToken,
    active = active,
    apiKey = apiKey,
    attributes = attributes.map { it.mapToDomain() },
    id = id,
    idUser = idUser,
    refreshToken = refreshToken,
    versionPrivacy = versionPrivacy
)

private fun AttributeEntity.mapToDomain() = Attribute(
    idUserAttribute = idUserAttribute,
    idUserDomain = idUserDomain,
    key = key,
    value = value
)

/**
 * Copies each field one-to-one except userDomain, which is mapped only when present. The result
 * can then be passed to Raisso.mapToUser to build a User.
 */
fun RaissoEntity.mapToDomain() = Raisso(
    age= age,
    birthDate = birthDate,
    email = email,
    firstName= firstName,
    gender = gender,
    lastName = lastName,
    origin = origin,
    personalizzazione = personalizzazione,
    photoURL = photoURL,
    privacyAcceptedDate = privacyAcceptedDate,
    privacyPolicy = privacyPolicy,
    privacyPolicyDomain = privacyPolicyDomain,
    privacyPolicyIsAccepted = privacyPolicyIsAccepted,
    privacyPolicyIsAcceptedDomain = privacyPolicyIsAcceptedDomain,
    token = token,
    type = type,
    ua = ua,
    uid = uid,
    userDomain = userDomain?.mapToDomain(),
    pubblicitaProfilata = pubblicitaProfilata,
    pubblicitaProfilataV = pubblicitaProfilataV,
    privacyPubblicitaIsAccepted = privacyPubblicitaIsAccepted,
    loginProvider = loginProvider,
    userUpdate = userUpdate,
    bodyStringUTF8 = bodyStringUTF8,
    lid = lid
)
