/*
 * Keeps the signed-in users as one Gson-serialized map from uid to User under the "user" key, with
 * the active uid under "active_user_id". saveMigratedUsers writes both values in a single edit,
 * and getActiveProfile reads them back to pick the active user.
 */
package it.evrinex.login.data

import android.content.SharedPreferences
import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import it.evrinex.login.domain.LoginLocalRepository
import it.evrinex.login.domain.model.response.User
import java.lang.reflect.Type

internal class LoginLocalRepositoryImpl(private val sharedPreferences: SharedPreferences) :
    LoginLocalRepository {

    override suspend fun getActiveProfile(): User? {
        val activeUserId = sharedPreferences.getInt("active_user_id", 0)
        val type: Type = object : TypeToken<ArrayMap<Int, User>>() {}.type
        val listOfUsersJson = sharedPreferences.getString("user", "")

        // A missing, blank or JSON-null string yields an empty map, so the lookup returns null
        // instead of throwing.
        val arrayMap =
            if (listOfUsersJson.isNullOrBlank()) ArrayMap<Int, User>() else Gson().fromJson<ArrayMap<Int, User>>(
                listOfUsersJson,
                type
            ) ?: ArrayMap<Int, User>()
        return arrayMap[activeUserId]
    }
    override suspend fun saveMigratedUsers(users: String, uid: Int) {
        sharedPreferences.edit().apply {
            putString("user", users)
            putInt("active_user_id", uid).apply()
        }
    }
}
