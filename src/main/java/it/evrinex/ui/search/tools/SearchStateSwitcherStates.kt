/*
 * Each value is the Int the switcher stores and compares.
 */
package it.evrinex.ui.search.tools

enum class SearchStateSwitcherStates(val value: Int) {
    EXPLORE(0),
    HISTORY(1),
    SUGGESTIONS(2),
    RESEARCH(3),
    RESEARCH_EMPTY(4)
}
