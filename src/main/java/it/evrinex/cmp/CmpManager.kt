package it.evrinex.cmp

import android.content.SharedPreferences
import it.evrinex.cmp.model.ResultConsents
import org.json.JSONObject

/**
 * The user's consents as the consent dialog gave them: the consent string and which consents
 * ("purpose_1", "vendor_32"...) were granted; and which consents each tracker needs (the
 * configuration's mapping, which the splash hands on).
 */
class CmpManager(private val sharedPreferences: SharedPreferences) {

    var mapping: Map<String, ResultConsents> = emptyMap()

    /** Whether the tracker [name] may run: every purpose and vendor its mapping names was granted. */
    fun canBeEnabled(name: String): Boolean {
        val needed = mapping[name] ?: return false
        val consents = getConsents()
        return (needed.purpose.map { "purpose_$it" } + needed.vendor.map { "vendor_$it" }).all { consents[it] == true }
    }

    fun getTCString(): String = sharedPreferences.getString(TC_STRING, "").orEmpty()

    fun getConsents(): Map<String, Boolean> {
        val json = sharedPreferences.getString(CONSENTS, null) ?: return emptyMap()
        val consents = JSONObject(json)
        return consents.keys().asSequence().associateWith { consents.optBoolean(it) }
    }

    /** Stores what the consent dialog answered: its consent string and the consents as JSON. */
    fun saveConsents(tcString: String, consentsJson: String) {
        sharedPreferences.edit().putString(TC_STRING, tcString).putString(CONSENTS, consentsJson).apply()
    }

    private companion object {
        const val TC_STRING = "IABTCF_TCString"
        const val CONSENTS = "cmp_consents"
    }
}
