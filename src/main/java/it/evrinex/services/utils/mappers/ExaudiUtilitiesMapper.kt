/*
 * Builds analytics UserData from a logged-in User, returning null for a null user; profiled
 * advertising needs both flags.
 */
package it.evrinex.services.utils.mappers

import it.evrinex.analytics.models.UserData
import it.evrinex.login.domain.model.response.User

fun User?.userData(): UserData? = this?.let {
    UserData(
        it.ua,
        it.bday,
        it.gender,
        it.personalizzazione,
        it.pubblicitaProfilata && it.privacyPubblicitaIsAccepted,
        it.age,
    )
}
