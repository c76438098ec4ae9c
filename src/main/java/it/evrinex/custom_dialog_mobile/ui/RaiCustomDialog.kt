package it.evrinex.custom_dialog_mobile.ui

/** The custom dialog library's state: whether its dialog is showing (the page closes it). */
object RaiCustomDialog {
    var fragmentShowed = false
}
