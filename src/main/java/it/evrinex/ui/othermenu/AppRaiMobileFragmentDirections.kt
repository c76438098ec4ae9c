/*
 * Builds the navigation step from the other apps' page to the bottom sheet of one entry. The step
 * holds the action id from R and a Bundle with the dialog state under "appRaiDialogUiSate", the
 * key AppRaiMobileBottomSheetFragmentArgs.fromBundle reads.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import androidx.navigation.NavDirections
import it.evrinex.R

/** Where the other apps' page leads (navigation graph): the dialog of an entry. */
object AppRaiMobileFragmentDirections {
    /**
     * Kept private, so callers get it only through the factory function below, typed as plain
     * NavDirections.
     */
    private data class ActionAppRaiMobileFragmentToAppRaiMobileBottomSheetFragment(
        val appRaiDialogUiSate: AppRaiDialogUiState
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_appRaiMobileFragment_to_appRaiMobileBottomSheetFragment
        /**
         * A new Bundle is built on every call.
         */
        override fun getArguments(): Bundle = Bundle().apply { putParcelable("appRaiDialogUiSate", appRaiDialogUiSate) }
    }

    fun actionAppRaiMobileFragmentToAppRaiMobileBottomSheetFragment(appRaiDialogUiSate: AppRaiDialogUiState): NavDirections =
        ActionAppRaiMobileFragmentToAppRaiMobileBottomSheetFragment(appRaiDialogUiSate)
}
