package it.evrinex.ui.splash

import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity

/** What the update and OS dialogs tell the splash when the user goes on without updating. */
interface AppUpdateDialogInterface {
    fun onUpdateLater(appData: Pair<SpecialSplashEntity, BottomMainMenu>?)
}
