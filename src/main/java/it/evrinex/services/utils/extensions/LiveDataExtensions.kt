/*
 * Sets a MutableLiveData to its own value so that observers are notified again.
 */
package it.evrinex.services.utils.extensions

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.forceRefresh() {
    this.value = this.value
}
