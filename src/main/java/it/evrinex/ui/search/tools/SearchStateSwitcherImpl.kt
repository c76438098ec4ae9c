/*
 * Implements SearchStateSwitcher by delegating view switching to a ViewStateSwitcherImpl and
 * storing the Int that its switch returns. init registers the five enum values with their
 * callbacks, each switchTo method passes one value to switch, and getCurrentState maps the stored
 * Int back to the enum.
 */
package it.evrinex.ui.search.tools

import it.evrinex.ui.common.ViewStateSwitcher
import it.evrinex.ui.common.ViewStateSwitcherImpl

/**
 * Search has different possible state for the views.
 * With this utility you can switch between them, and only one will be visible
 */
class SearchStateSwitcherImpl : ViewStateSwitcher by ViewStateSwitcherImpl(), SearchStateSwitcher {
    /**
     * Holds what switch last returned; null before any switch and after clear.
     */
    var currentState: Int? = null

    /**
     * Linear search over the enum: a stored 3 gives RESEARCH, while null or an unlisted number
     * gives null.
     */
    override fun getCurrentState(): SearchStateSwitcherStates? {
        for (state in SearchStateSwitcherStates.values())
            if (state.value == currentState)
                return state
        return null
    }

    override fun init(
        exploreFunc: () -> Unit,
        historyFunc: () -> Unit,
        suggestionsFunc: () -> Unit,
        researchFunc: () -> Unit,
        researchEmptyFunc: () -> Unit
    ) {
        // Both lists use the same order, so each callback sits at the same index as its state
        // value.
        this.init(
            listOf(
                SearchStateSwitcherStates.EXPLORE.value,
                SearchStateSwitcherStates.HISTORY.value,
                SearchStateSwitcherStates.SUGGESTIONS.value,
                SearchStateSwitcherStates.RESEARCH.value,
                SearchStateSwitcherStates.RESEARCH_EMPTY.value
            ),
            listOf(
                exploreFunc,
                historyFunc,
                suggestionsFunc,
                researchFunc,
                researchEmptyFunc
            )
        )
    }

    /**
     * Only forgets the stored value; the delegate's switch is not called here.
     */
    override fun clear() {
        currentState = null
    }

    override fun switchToExplore() {
        currentState = switch(SearchStateSwitcherStates.EXPLORE.value)
    }

    override fun switchToHistory() {
        currentState = switch(SearchStateSwitcherStates.HISTORY.value)
    }

    override fun switchToSuggestions() {
        currentState = switch(SearchStateSwitcherStates.SUGGESTIONS.value)
    }

    override fun switchToResearch() {
        currentState = switch(SearchStateSwitcherStates.RESEARCH.value)
    }

    override fun switchToResearchEmpty() {
        currentState = switch(SearchStateSwitcherStates.RESEARCH_EMPTY.value)
    }

}
