package it.evrinex.ui.player

import it.evrinex.core.PlayerMetaDataHelper

/** The episodes around the one playing: the one before, the next and the list from the next on. */
data class PrevAndNextEpisode(
    val prevEpisode: PlayerMetaDataHelper.RaiMediaEntity?,
    val nextEpisode: PlayerMetaDataHelper.RaiMediaEntity?,
    val nextEpisodeList: List<PlayerMetaDataHelper.RaiMediaEntity>?
)
