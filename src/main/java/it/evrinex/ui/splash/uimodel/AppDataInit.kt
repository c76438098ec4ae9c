package it.evrinex.ui.splash.uimodel

import it.evrinex.cmp.model.ResultConsents
import it.evrinex.services.utils.ExaudiInitData
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity

/**
 * What the splash gathers before the main screen: the special splash, the bottom menu, the update
 * and OS prompts (blocking, message, store address or minimum version), analytics and consents.
 */
data class AppDataInit(
    val specialSplashEntity: SpecialSplashEntity?,
    val bottomMainMenu: BottomMainMenu?,
    val updateCheck: Triple<Boolean, String, String>?,
    val osCheck: Triple<Boolean, String, String>?,
    val analytics: Analytics?,
    val consents: Map<String, ResultConsents>,
    val exaudiInitData: ExaudiInitData
)

data class Analytics(val firebaseAnalyticsData: FirebaseAnalyticsData)

data class FirebaseAnalyticsData(val enabled: Boolean)
