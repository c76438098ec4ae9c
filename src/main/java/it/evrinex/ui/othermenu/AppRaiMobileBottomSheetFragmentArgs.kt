/*
 * Rebuilds the bottom sheet's argument from a navigation Bundle. fromBundle reads the Parcelable
 * under "appRaiDialogUiSate", the key AppRaiMobileFragmentDirections writes, and throws
 * IllegalArgumentException when it is absent.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import androidx.navigation.NavArgs

/** The other apps' dialog's arguments (navigation graph): the entry it asks about. */
data class AppRaiMobileBottomSheetFragmentArgs(val appRaiDialogUiSate: AppRaiDialogUiState) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppRaiMobileBottomSheetFragmentArgs {
            // The Bundle needs the app's class loader to unparcel AppRaiDialogUiState.
            bundle.classLoader = AppRaiMobileBottomSheetFragmentArgs::class.java.classLoader
            val state = requireNotNull(bundle.getParcelable<AppRaiDialogUiState>("appRaiDialogUiSate")) {
                "Required argument \"appRaiDialogUiSate\" is missing"
            }
            return AppRaiMobileBottomSheetFragmentArgs(state)
        }
    }
}
