/*
 * Lazily creates one instance per holder from two arguments using double-checked locking. The
 * volatile read skips the lock once the instance is set, creation runs under the lock, and
 * arguments passed on later calls are ignored.
 */
package it.evrinex.analytics.utils

open class SingletonTwoHolder<out T : Any, in A, in B>(creator: (A, B) -> T) {
    private var creator: ((A, B) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(argA: A, argB: B): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(argA, argB)
                instance = created
                // The creator is dropped because instance is already set, so later calls never
                // reach the creator!! call.
                creator = null
                created
            }
        }
    }
}
