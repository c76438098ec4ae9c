package it.evrinex.apiclient.common

import it.evrinex.apiclient.model.entities.DetailItem

/** What a content's details tell: its label lines, age rating, subtitles, days left. */
data class InfoBoxData(
    val subtitles: List<String>,
    val rating: String,
    val hasSubtitles: Boolean?,
    val availability: Int
)

/** The info box of these details (an empty one without details). */
fun List<DetailItem?>?.getInfoBoxData(): InfoBoxData {
    val subtitles = mutableListOf<String>()
    var rating = ""
    var hasSubtitles: Boolean? = null
    var availability = -1
    this?.filterNotNull()?.forEach { detail ->
        val text = detail.value ?: detail.label
        when (detail.type) {
            "label" -> text?.takeIf { it.isNotBlank() }?.let { subtitles += it }
            "rating" -> rating = text.orEmpty()
            "subtitles" -> hasSubtitles = text?.toBooleanStrictOrNull() ?: true
            "availability" -> availability = text?.toIntOrNull() ?: -1
        }
    }
    return InfoBoxData(subtitles, rating, hasSubtitles, availability)
}

/** The [index]th label line, empty when there isn't one. */
fun getSubtitle(index: Int, subtitles: List<String>?): String = subtitles?.getOrNull(index).orEmpty()
