package it.evrinex.login.presentation

/** Whether to show the user-update dialog, and what its page needs: the user's token and data, its address and timeout. */
data class RaiCustomDialogUserInfo(
    val show: Boolean,
    val authToken: String? = null,
    val userUpdateData: String? = null,
    val url: String? = null,
    val timeout: Long? = null
)
