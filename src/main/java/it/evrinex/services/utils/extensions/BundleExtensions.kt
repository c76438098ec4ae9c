/*
 * Turns a string map into a new Bundle, one string per key.
 */
package it.evrinex.services.utils.extensions

import android.os.Bundle

fun Map<String, String>.toBundle(): Bundle {
    val bundle = Bundle()
    forEach {
        bundle.putString(it.key, it.value)
    }
    return bundle
}
