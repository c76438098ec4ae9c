/*
 * Builds a nine-character random string from three digits, three lowercase and three uppercase
 * letters, always in that order, each character drawn with SecureRandom.
 */
package it.evrinex.login.ui.utils

import java.security.SecureRandom

private const val characters0 = "0123456789"
private const val characters1 = "qwertyuiopasdfghjklzxcvbnm"
private const val characters2 = "QWERTYUIOPASDFGHJKLZXCVBNM"

fun getRandomPasswordString(): String {

    val rnd = SecureRandom()

    // The loop bound is read once from the builder's starting capacity, 3, so each block gets
    // exactly three characters.
    val first = with(StringBuilder(3)) {
        (0 until capacity()).forEach {
            append(characters0.toCharArray()[rnd.nextInt(characters0.length)])
        }
        this
    }

    val second = with(StringBuilder(3)) {
        (0 until capacity()).forEach {
            append(characters1.toCharArray()[rnd.nextInt(characters1.length)])
        }
        this
    }

    val third = with(StringBuilder(3)) {
        (0 until capacity()).forEach {
            append(characters2.toCharArray()[rnd.nextInt(characters2.length)])
        }
        this
    }

    return "$first$second$third"
}
