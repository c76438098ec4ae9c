package it.evrinex.analytics.nielsen

/**
 * Private to this file, so other Nielsen files must declare their own tag.
 */
private const val TAG = "[NIELSEN]"

/** Nielsen's measurement of the player: it keeps the kind of the last ad played (the SDK is not part of this build). */
class NielsenManager {
    var lastADVPlayed: String? = null
        private set

    fun setLastADVPlayed(adType: String) {
        android.util.Log.d(TAG, "last adv played: $adType")
        lastADVPlayed = adType
    }
}
