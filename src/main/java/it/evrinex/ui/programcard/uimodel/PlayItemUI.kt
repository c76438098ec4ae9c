package it.evrinex.ui.programcard.uimodel

import it.evrinex.apiclient.ContentLoginPolicy

/**
 * The episode a program's play button plays: its page, season/episode label, the position the user
 * reached and its length (-1 when unknown) and the login it asks for.
 */
data class PlayItemUI(
    val pathId: String,
    val stEp: String,
    val seek: Int,
    val totalTime: Long,
    val loginPolicy: ContentLoginPolicy
)
