/*
 * Lazily builds a single T from the first pair of getInstance arguments, using double-checked
 * locking on a volatile field. Later arguments are ignored, and the creator is released after the
 * first use.
 */
package it.evrinex.analytics

open class SingletonTwoHolder<out T : Any, in A, in B>(creator: (A, B) -> T) {
    private var creator: ((A, B) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(argA: A, argB: B): T =
        instance ?: synchronized(this) {
            instance ?: creator!!(argA, argB)
                .also {
                    instance = it

                    // Prune, we no longer need it
                    creator = null
                }
        }
}
