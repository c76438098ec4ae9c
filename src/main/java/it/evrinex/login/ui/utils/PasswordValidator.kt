package it.evrinex.login.ui.utils

/**
 * The password rule of the registration: at least 8 characters, with a lower-case and an
 * upper-case letter and a digit.
 */
class PasswordValidator {
    fun validate(password: String): Boolean =
        password.length >= 8 && password.any { it.isLowerCase() } && password.any { it.isUpperCase() } && password.any { it.isDigit() }
}
