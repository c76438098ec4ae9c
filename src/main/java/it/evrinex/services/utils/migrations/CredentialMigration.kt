/*
 * Moves user profiles saved as JSON in SharedPreferences into the user migration use case, run
 * through the network coroutine executor. The stored map is parsed, an active user is picked, and
 * UserMigration receives the raw JSON with that id; only its success callback deletes the
 * preference entry.
 */
package it.evrinex.services.utils.migrations

import android.content.SharedPreferences
import android.util.ArrayMap
import android.util.Log

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import it.evrinex.usecase.library.core.TaskObserver
import it.evrinex.usecase.library.domain.CoroutineTaskUseCase
import it.evrinex.usecase.library.presentation.coroutines.NetworkCoroutinesTaskExecutor
import it.evrinex.user.UserEntity
import it.evrinex.user_services.domain.usecase.UserMigration
import it.evrinex.user_services.domain.usecase.UserMigrationParams

class CredentialMigration(
    taskExecutor: NetworkCoroutinesTaskExecutor,
    private val sharedPreferences: SharedPreferences,
    private val userMigration: UserMigration
) : CoroutineTaskUseCase<Unit, Unit>(taskExecutor) {
    override suspend fun buildSuspendTask(params: Unit) {
        // A missing key falls back to the empty default, so nothing runs when no profiles were
        // ever stored.
        sharedPreferences.getString(USER_PROFILE_DATA, "")?.let { users ->
            if (users.isNotEmpty()) {
                // TypeToken keeps the generic key and value types that erasure would drop, so Gson
                // builds UserEntity values.
                val type = object : TypeToken<ArrayMap<Int, UserEntity>>() {}.type
                val usersMap: ArrayMap<Int, UserEntity> = Gson().fromJson(users, type)

                if (usersMap.isNotEmpty()) {
                    // Selected user wins, otherwise the first stored one
                    var activeUser = usersMap.values.find { it.isSelected }?.uid
                        ?: usersMap.keys.first()
                    Log.i("USER_MIGRATION", "migrating ${usersMap.size} users with active : $activeUser ")
                    // The original JSON string is passed on, not the parsed map.
                    userMigration.executeCoroutineWithValue(UserMigrationParams(users, activeUser),
                        object : TaskObserver<Unit> {
                            override fun onSuccess(value: Unit) {
                                Log.i("USER_MIGRATION", "remove credentials")
                                sharedPreferences.edit().remove(USER_PROFILE_DATA).apply()
                            }

                            // On failure the key stays, so the stored profiles are not lost.
                            override fun onError(t: Throwable) {}
                        }, {})
                }
            }
        }
    }

    companion object {
        const val USER_PROFILE_DATA = "user_profile_data"
    }
}
