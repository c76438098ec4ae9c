/*
 * Gson-mapped update configuration holding display name, title and message, nested extras, the
 * form fields, and a token read from user_data_token, any of which may be null.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class UserUpdateConfResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("extras") val extras: UserUpdateConfExtras?,
    @SerializedName("fields") val fields: List<UserUpdateConfField>?,
    @SerializedName("user_data_token") val userDataToken: String?
)
