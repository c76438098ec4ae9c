/*
 * Carries the page's pathId through navigation. toBundle writes it under "pathId" and fromBundle
 * reads it back, so both sides must keep that key.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import androidx.navigation.NavArgs

/** The other apps' page's arguments (navigation graph): the page to show. */
data class AppRaiMobileFragmentArgs(val pathId: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("pathId", pathId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppRaiMobileFragmentArgs {
            bundle.classLoader = AppRaiMobileFragmentArgs::class.java.classLoader
            // A missing pathId throws IllegalArgumentException instead of opening the page without
            // one.
            val pathId = requireNotNull(bundle.getString("pathId")) { "Required argument \"pathId\" is missing" }
            return AppRaiMobileFragmentArgs(pathId)
        }
    }
}
