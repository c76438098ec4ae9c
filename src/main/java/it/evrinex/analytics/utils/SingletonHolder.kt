/*
 * Lazily builds one instance from a creator on first request. Double-checked locking makes
 * concurrent callers share that instance.
 */
package it.evrinex.analytics.utils

/**
 * SingletonHolder to create a singleton with a parameter
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(argA: A): T {
        val i = instance
        if (i != null) {
            return i
        }
        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                // Only the first argA is used, and later arguments are ignored. Nulling creator
                // afterwards releases the lambda and anything it captured.
                val created = creator!!(argA)
                instance = created
                creator = null
                created
            }
        }
    }
}
