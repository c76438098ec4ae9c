/*
 * Gson-mapped wrapper holding the nullable qrcodes list of extra entries.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class UserUpdateConfExtras(
    @SerializedName("qrcodes") val qrcodes: List<UserUpdateConfExtra>?)
