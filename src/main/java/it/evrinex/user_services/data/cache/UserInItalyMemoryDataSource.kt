package it.evrinex.user_services.data.cache

import android.content.SharedPreferences

/** Whether the user is in Italy, as the geo check at start-up found, kept for the next start too. */
class UserInItalyMemoryDataSource(private val sharedPreferences: SharedPreferences) {
    @Volatile
    private var userInItaly: Boolean? = null

    fun getUserInItaly(): Boolean = userInItaly ?: sharedPreferences.getBoolean(KEY, true).also { userInItaly = it }

    fun setUserInItaly(inItaly: Boolean) {
        userInItaly = inItaly
        sharedPreferences.edit().putBoolean(KEY, inItaly).apply()
    }

    private companion object {
        const val KEY = "user_in_italy"
    }
}
