/*
 * Gson-mapped key/value pair, both nullable, used as a field's values.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class UserUpdateConfFieldValue(
    @SerializedName("key") val key: String?,
    @SerializedName("value") val value: String?)
