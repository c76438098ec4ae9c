package it.evrinex.ui.othermenu

/** Where an app of the other apps' page runs, as its entries name it. */
enum class AppRaiPlatform(val platform: String) {
    MOBILE("mobile"),
    WEB("web"),
    TV("tv")
}
