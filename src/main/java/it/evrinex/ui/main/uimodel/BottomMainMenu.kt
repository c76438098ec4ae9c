package it.evrinex.ui.main.uimodel

import java.io.Serializable

/** The bottom menu the main screen shows: its tabs in order. */
data class BottomMainMenu(val items: List<BottomMenuItem>) : Serializable

/** A tab: its type (which tab it is), label and the page it opens. */
data class BottomMenuItem(val menuType: String, val label: String, val pathId: String) : Serializable
