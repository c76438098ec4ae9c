package it.evrinex.user_services.data.model.mobile

/** A paired TV's user: the device's and the user's ids. */
data class IdEntity(val deviceId: Int, val userId: Int)
