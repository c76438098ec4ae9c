package it.evrinex.ui.search.tools

/**
 * Search has different possible state for the views.
 * With this utility you can switch between them, and only one will be visible
 */
interface SearchStateSwitcher {
    /**
     * Current active state, or null if none is active
     */
    fun getCurrentState(): SearchStateSwitcherStates?

    /**
     * Add functions to manage when any state becomes active
     */
    fun init(
        exploreFunc: () -> Unit,
        historyFunc: () -> Unit,
        suggestionsFunc: () -> Unit,
        researchFunc: () -> Unit,
        researchEmptyFunc: () -> Unit
    )

    /**
     * Reset the current state
     */
    fun clear()

    /**
     * Show only explore + hide any others visible naming views
     */
    fun switchToExplore()

    /**
     * Show only history + hide any others visible naming views
     */
    fun switchToHistory()

    /**
     * Show only suggestions + hide any others visible naming views
     */
    fun switchToSuggestions()

    /**
     * Show only search result + hide any others visible naming views
     */
    fun switchToResearch()

    /**
     * Show only search result empty message + hide any others visible naming views
     */
    fun switchToResearchEmpty()
}
