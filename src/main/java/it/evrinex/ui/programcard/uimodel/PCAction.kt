package it.evrinex.ui.programcard.uimodel

/** What a program page's views ask the page to do. */
sealed class PCAction {
    /** Play an episode. */
    data class Play(val playItemInfo: PlayItemInfo) : PCAction()

    /** Share the page's link. */
    data class ShareContent(val title: String, val link: String) : PCAction()

    /** Open a related program ([position] in its row). */
    data class RelatedContentItem(val item: RelatedItem, val position: Int) : PCAction()
}

/** The episode to play ([pathId]), the program it belongs to and the login it asks for. */
data class PlayItemInfo(
    val pathId: String,
    val programPathId: String,
    val loginPolicy: it.evrinex.apiclient.ContentLoginPolicy
)
