package it.evrinex.ui.programcard.uimodel

/** A block of a program's page (e.g. its seasons) and its sets, by set id in the page's order. */
data class BlockEntity(val id: String, val name: String, val sets: LinkedHashMap<String, SetEntity>)

/** A set of episodes and the page that lists them. */
data class SetEntity(val id: String, val name: String, val pathId: String)
