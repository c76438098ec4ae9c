/*
 * Two user helpers. One builds a nine-character password from SecureRandom: three digits, then
 * three lowercase letters, then three uppercase letters, always in that order. The other blanks
 * known status codes in a login response's message.
 */
package it.evrinex.user.utils

import it.evrinex.user.model.response.LoginResponse
import java.security.SecureRandom

private const val characters0 = "0123456789"
private const val characters1 = "qwertyuiopasdfghjklzxcvbnm"
private const val characters2 = "QWERTYUIOPASDFGHJKLZXCVBNM"

fun getRandomPasswordString() : String {

    val random = SecureRandom()
    val sb0 = StringBuilder(3)
    // The range is fixed at 0 until 3 when the loop starts, so exactly three characters are drawn.
    for (i in 0 until sb0.capacity()) {
        val index = random.nextInt(characters0.length)
        sb0.append(characters0.toCharArray()[index])
    }
    val sb1 = StringBuilder(3)
    for (i in 0 until sb1.capacity()) {
        val index = random.nextInt(characters1.length)
        sb1.append(characters1.toCharArray()[index])
    }
    val sb2 = StringBuilder(3)
    for (i in 0 until sb2.capacity()) {
        val index = random.nextInt(characters2.length)
        sb2.append(characters2.toCharArray()[index])
    }
    return "$sb0$sb1$sb2"
}

/**
 * Returns a copy whose message is blanked when it is one of four status codes or equals a non-null
 * detail; other messages are kept, and a null receiver gives null.
 */
fun LoginResponse?.checkMessage(): LoginResponse? {

    var message = this?.message
    if(this != null && message != null) {
        when(message) {
            "NOUSER", "PRIVACYDOMAINREQUIRED", "NOUSERDOMAIN", "ACTIVATIONREQUIRED" -> message = ""
            else ->  if(message == this.detail && this.detail != null) message = ""
        }
    }
    return this?.copy(message = message)
}
