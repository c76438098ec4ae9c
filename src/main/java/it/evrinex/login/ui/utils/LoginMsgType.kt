package it.evrinex.login.ui.utils

/** The login and registration errors the validation sheet explains. */
enum class LoginMsgType {
    GENERIC_ERROR, NEED_ACTIVATION, USER_ALREADY_EXISTS, USER_NOT_EXISTS
}
