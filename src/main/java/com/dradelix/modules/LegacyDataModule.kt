/*
 * Bridges JavaScript to the app's package-named SharedPreferences file: it reads and replaces
 * consent values whose keys start with IABTCF_ or OIL_, and it stores, reads or removes String,
 * Int, Long, Float and Boolean values one at a time or in batches. Writes use apply and return
 * true before the data reaches disk, except replaceCmpSync, which commits and returns the result
 * of the write. Numbers arrive from JavaScript as Double and are narrowed when written, and
 * getIntSync widens an Int or Long back to Double.
 */
package com.dradelix.modules

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeLegacyDataSpec

@ReactModule(name = LegacyDataModule.NAME)
class LegacyDataModule(reactContext: ReactApplicationContext) :
    NativeLegacyDataSpec(reactContext) {

    companion object {
        const val NAME = "LegacyDataModule"
        /**
         * Keys with this prefix or the OIL_ prefix count as consent data for getLegacyCmpSync and
         * replaceCmpSync.
         */
        private const val IAB_KEY_PREFIX = "IABTCF_"
        private const val OIL_KEY_PREFIX = "OIL_"
    }

    override fun getName() = NAME

    /**
     * The package name plus _preferences is the file name that PreferenceManager's default
     * preferences use, so getLegacyCmpSync reads what this getter writes.
     */
    private val preferences: SharedPreferences
        get() = reactApplicationContext.getSharedPreferences(
            reactApplicationContext.packageName + "_preferences",
            Context.MODE_PRIVATE
        )

    override fun getLegacyCmpSync(): WritableMap? {
        val all = PreferenceManager.getDefaultSharedPreferences(reactApplicationContext).all
        val cmpValues = all.filterKeys { key ->
            key.startsWith(IAB_KEY_PREFIX) || key.startsWith(OIL_KEY_PREFIX)
        }
        // Returns null rather than an empty map when no key matches, so callers can tell that
        // there is no consent data.
        return if (cmpValues.isEmpty()) null else Arguments.makeNativeMap(cmpValues)
    }

    override fun setStringSync(key: String, value: String): Boolean {
        preferences.edit().putString(key, value).apply()
        return true
    }

    override fun setIntSync(key: String, value: Double): Boolean {
        // toInt truncates toward zero and saturates, so 2.9 stores 2 and 3e10 stores 2147483647.
        preferences.edit().putInt(key, value.toInt()).apply()
        return true
    }

    override fun setBooleanSync(key: String, value: Boolean): Boolean {
        preferences.edit().putBoolean(key, value).apply()
        return true
    }

    override fun setMultipleSync(data: ReadableMap): Boolean {
        val editor = preferences.edit()
        data.keySetIterator().let { iterator ->
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                val type = data.getType(key)
                when (type) {
                    ReadableType.String -> editor.putString(key, data.getString(key))
                    ReadableType.Number -> {
                        // Worked cases: 5.0 equals its Int round trip and stores Int 5; 3e10
                        // saturates toInt to 2147483647, fails the first test, passes the Long
                        // test and stores a Long; 1.5 fails both tests and stores Float 1.5, and
                        // narrowing to Float can lose precision for other fractions.
                        val doubleVal = data.getDouble(key)
                        // Decide if to put as Int, Long or Float based on whether it's integral and its range
                        if (doubleVal == doubleVal.toInt().toDouble()) {
                            editor.putInt(key, doubleVal.toInt())
                        } else if (doubleVal == doubleVal.toLong().toDouble()) {
                            editor.putLong(key, doubleVal.toLong())
                        } else {
                            editor.putFloat(key, doubleVal.toFloat())
                        }
                    }
                    ReadableType.Boolean -> editor.putBoolean(key, data.getBoolean(key))
                    else -> { /* Other types are skipped */
                    }
                }
            }
        }
        // Null, map and array values fall to the else branch and leave that key's stored value
        // unchanged; all puts are then applied together.
        editor.apply()
        return true
    }

    override fun replaceCmpSync(data: ReadableMap): Boolean {
        val editor = preferences.edit()

        // Removals are staged on the same editor as the puts below, and a prefixed key present in
        // data is put after its removal, so it ends up with the new value while prefixed keys
        // absent from data are deleted.
        val keysToRemove = preferences.all.keys.filter { key ->
            key.startsWith(IAB_KEY_PREFIX) || key.startsWith(OIL_KEY_PREFIX)
        }
        keysToRemove.forEach { key ->
            editor.remove(key)
        }

        data.keySetIterator().let { iterator ->
            while (iterator.hasNextKey()) {
                val key = iterator.nextKey()
                // Keys in data without either prefix are ignored, so this call changes only
                // consent keys.
                if (key.startsWith(IAB_KEY_PREFIX) || key.startsWith(OIL_KEY_PREFIX)) {
                    when (val type = data.getType(key)) {
                        ReadableType.String -> editor.putString(key, data.getString(key))
                        ReadableType.Number -> {
                            val doubleVal = data.getDouble(key)
                            if (doubleVal == doubleVal.toInt().toDouble()) {
                                editor.putInt(key, doubleVal.toInt())
                            } else if (doubleVal == doubleVal.toLong().toDouble()) {
                                editor.putLong(key, doubleVal.toLong())
                            } else {
                                editor.putFloat(key, doubleVal.toFloat())
                            }
                        }

                        ReadableType.Boolean -> editor.putBoolean(key, data.getBoolean(key))
                        else -> { /* Other types are skipped */
                        }
                    }
                }
            }
        }
        // Use commit to ensure the operation completes before returning
        return editor.commit()
    }

    override fun getStringSync(key: String): String? {
        // Null when the key is absent.
        return preferences.getString(key, null)
    }

    override fun getIntSync(key: String): Double? {
        val prefs = preferences
        // Expects the key to hold an Int or Long; an absent key gives null instead of the getInt
        // default of 0.
        return if (prefs.contains(key)) {
            // A whole number beyond the Int range is stored as a Long by setMultipleSync.
            (prefs.all[key] as? Long)?.toDouble() ?: prefs.getInt(key, 0).toDouble()
        } else {
            null
        }
    }

    override fun clearSync(): Boolean {
        // Removes every key in the file, consent and non-consent keys alike.
        preferences.edit().clear().apply()
        return true
    }

    override fun removeSync(key: String): Boolean {
        preferences.edit().remove(key).apply()
        return true
    }

}
