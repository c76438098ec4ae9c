/*
 * Queues AddSeekRequests per user in SharedPreferences, one JSON array per uid; saving reads the
 * stored list, appends to it and writes it back.
 */
package it.evrinex.user_services.domain.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest

/** Viewing positions made offline, kept by user until they can be sent. */
class UserServiceSharedRepo(private val sharedPreferences: SharedPreferences) {

    /**
     * The lock on this instance keeps two saves from reading the same list, which would lose one
     * of the appends.
     */
    fun saveSeekInPending(uid: Int, request: AddSeekRequest) = synchronized(this) {
        write(uid, read(uid) + request)
    }

    /**
     * An absent key reads as an empty list.
     */
    private fun read(uid: Int): List<AddSeekRequest> =
        sharedPreferences.getString(key(uid), null)?.let {
            // TypeToken keeps the List element type, which erasure would otherwise lose.
            Gson().fromJson<List<AddSeekRequest>>(it, object : TypeToken<List<AddSeekRequest>>() {}.type)
        }.orEmpty()

    private fun write(uid: Int, seeks: List<AddSeekRequest>) =
        sharedPreferences.edit().putString(key(uid), Gson().toJson(seeks)).apply()

    /**
     * For uid 7 the key is "pending_seeks_7".
     */
    private fun key(uid: Int) = "pending_seeks_$uid"
}
