/*
 * Lazily builds a single T from the first getInstance argument, using double-checked locking on a
 * volatile field. Later arguments are ignored, and the creator is released once it has been used.
 */
package it.evrinex.analytics

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(argA: A): T =
        instance ?: synchronized(this) {
            instance ?: creator!!(argA)
                .also {
                    instance = it

                    // Prune, we no longer need it
                    creator = null
                }
        }
}
