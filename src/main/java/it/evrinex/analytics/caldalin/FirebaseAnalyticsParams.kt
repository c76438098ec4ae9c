/*
 * Sealed parameter type; its nested case wraps one string, caldalinMi.
 */
package it.evrinex.analytics.caldalin

sealed class FirebaseAnalyticsParams {
    data class InitFirebaseAnalytisParams(
            val caldalinMi: String
    ) : FirebaseAnalyticsParams()
}
