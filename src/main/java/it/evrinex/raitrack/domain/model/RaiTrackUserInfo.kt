package it.evrinex.raitrack.domain.model

/** The signed-in user a play event is counted for: gender, customer id and birth year. */
data class RaiTrackUserInfo(
    val gender: String,
    val customerId: String,
    val birthYear: Int
)
