package it.evrinex.ui.tvguide.palimpsestevent

import android.os.Bundle
import androidx.navigation.NavArgs

/** A schedule event's page's arguments (navigation graph): the event's page. */
data class PalimpsestEventFragmentArgs(val pathId: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PalimpsestEventFragmentArgs {
            bundle.classLoader = PalimpsestEventFragmentArgs::class.java.classLoader
            return PalimpsestEventFragmentArgs(bundle.getString("pathId"))
        }
    }
}
