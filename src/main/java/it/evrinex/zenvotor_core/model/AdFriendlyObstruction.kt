/*
 * Pairs a view with its obstruction type; the view may be null.
 */
package it.evrinex.zenvotor_core.model

import android.view.View

data class AdFriendlyObstruction(
    val type: AdFriendlyObstructionType,
    val view: View?
)
