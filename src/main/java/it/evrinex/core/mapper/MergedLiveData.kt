package it.evrinex.core.mapper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A LiveData of [merge] applied to the latest values of [first] and [second], emitted each time
 * either changes.
 */
class MergedLiveData<F, S, R>(
    first: LiveData<F?>,
    second: LiveData<S?>,
    private val merge: (F?, S?) -> R?
) : MediatorLiveData<R?>() {
    init {
        addSource(first) { value = merge(it, second.value) }
        addSource(second) { value = merge(first.value, it) }
    }
}
