package it.evrinex.analytics.caldalin.model

/** The signed-in user as the trackers describe it. */
data class UserData(
    val deviceId: String?,
    val customerId: String?,
    val gender: String,
    val birthDate: String,
    val isPersonalized: Boolean
)
