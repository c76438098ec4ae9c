package it.evrinex.analytics.comscore

/**
 * A content's publication as Comscore wants it: the time ("HH:mm" as "HHmm") and the date
 * ("dd-MM-yyyy" as "yyyyMMdd"); "" for a missing or malformed part.
 */
fun getComscoreFormatDate(timePublished: String?, datePublished: String?): Pair<String, String> {
    val time = timePublished?.split(":")?.takeIf { it.size >= 2 && it.all { part -> part.isNotBlank() && part.trim().all(Char::isDigit) } }
        ?.let { "%02d%02d".format(it[0].trim().toInt(), it[1].trim().toInt()) }.orEmpty()
    val date = datePublished?.split("-")?.takeIf { it.size == 3 && it.all { part -> part.isNotBlank() && part.all(Char::isDigit) } }
        ?.let { "${it[2]}${it[1].padStart(2, '0')}${it[0].padStart(2, '0')}" }.orEmpty()
    return time to date
}
