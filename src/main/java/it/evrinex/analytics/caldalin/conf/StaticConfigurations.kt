package it.evrinex.analytics.caldalin.conf

/** The page categories and parameters a screen's page hits carry. */
data class PageConfiguration(
    val pageCategories: Map<Int, String>,
    val pageParameters: Map<Int, String> = emptyMap()
)

/** The static part of the mobile screens' page hits, by the screen's class name. */
object MobileStaticConfiguration {
    val configuration: Map<String, PageConfiguration> = mapOf(
        "it.evrinex.ui.splash.SplashViewModel" to PageConfiguration(mapOf(1 to "splash")),
        "it.evrinex.deeplink.DeeplinkActivity" to PageConfiguration(mapOf(1 to "deeplink")),
        "it.evrinex.ui.main.MainActivity" to PageConfiguration(mapOf(1 to "home"))
    )
}

/** The same for the TV screens (none in this app). */
object TvStaticConfiguration {
    val configuration: Map<String, PageConfiguration> = emptyMap()
}
