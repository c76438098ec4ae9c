package it.evrinex.zenvotor_core

/** The player's screen as the ad bridge switches it: the ad's controls while an ad plays, the player's own after. */
interface PlayerAdUi {
    fun showAdUI()
    fun showUi()
}
