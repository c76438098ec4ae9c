/*
 * Holds nullable type, subtype, code, flag and text; UserUpdateConf uses one as button.
 */
package it.evrinex.user.model.utility

data class UserUpdateAction(
    val type: String?,
    val subtype: String?,
    val code: String?,
    val value: Boolean?,
    val text: String?
)
