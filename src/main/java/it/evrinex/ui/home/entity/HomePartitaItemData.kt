package it.evrinex.ui.home.entity

/** A match on a home card: when, the teams and score, whether it is live, its images. */
data class HomePartitaItemData(
    val dayMonth: String?,
    val time: String?,
    val group: String?,
    val competitionStage: String?,
    val teamAScore: String?,
    val teamBScore: String?,
    val teamAName: String?,
    val teamBName: String?,
    val live: Boolean?,
    val title: String?,
    val subtitle: String?,
    val imageLive: String?,
    val image: String?,
    val imageDetail: String?,
    val description: String?
)
