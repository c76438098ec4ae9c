package it.evrinex.ui.programcard.uimodel

import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.common_repository.domain.model.Content
import it.evrinex.common_repository.domain.model.EpisodeExpire

/**
 * What a program's page shows: the program's texts and details, its blocks of episodes (by block
 * id), related programs, the next episode to play ([playItem]) or the first one ([pathId]), and a
 * collection's rows ([contents]) instead of episodes. An app link's page shows one item: its image,
 * season/episode, length in minutes and subtitle, what its play plays ([playNow]) with the login it
 * asks for, and the download of [firstItemPath] with its state.
 */
data class ProgramCardMetadata(
    val id: String,
    val type: String,
    val label: String,
    val title: String,
    val season: String,
    val series: String,
    val episodeTitle: String,
    val rating: String,
    val subtitlesAvailable: Boolean,
    val desc1: String,
    val director: String,
    val actors: String,
    val presenter: String,
    val source: String,
    val isSingle: Boolean,
    val episodeBlocks: LinkedHashMap<String, BlockEntity>,
    var isFavorite: Boolean,
    val relatedItems: List<RelatedItem>,
    val pathId: String,
    val programId: String,
    val relativePathId: String,
    val linkToShare: String,
    val relatedVideoTitle: String,
    val daysAvailabilities: Int,
    val playItem: PlayItemUI?,
    val isDownloadable: Boolean,
    val duration: String,
    val contents: List<Content>,
    val hasDrm: Boolean,
    val episodeExpire: EpisodeExpire?,
    val details: MutableList<DetailItem?>,
    val itemImg: String = "",
    val stEp: String = "",
    val durationMin: String = "",
    val subtitle: String = "",
    val playNow: PlayItemUI? = null,
    val loginPolicy: ContentLoginPolicy = ContentLoginPolicy.LOGIN_NONE,
    val firstItemPath: String = "",
    val downloadState: String = "",
    val downloadProgress: Float = 0f,
    val isDrm: Boolean = false
)
