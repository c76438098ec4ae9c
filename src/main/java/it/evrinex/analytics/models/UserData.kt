/*
 * Immutable user profile snapshot, attached optionally to page and media events.
 */
package it.evrinex.analytics.models

data class UserData(
    val customerId: String,
    val birthday: String,
    val gender: String,
    val isPersonalized: Boolean,
    val profiledAdv: Boolean,
    val age: Int
)
