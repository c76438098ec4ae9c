package it.evrinex.ui.player.uimodel

/** The episodes of the program playing, as the player's episode list shows them under its title. */
data class EpisodeList(
    val title: String?,
    val episodes: List<EpisodeItem>
)
