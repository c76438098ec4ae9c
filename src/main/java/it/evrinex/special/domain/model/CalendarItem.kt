/*
 * Immutable-by-default model of one calendar entry, with nullable fields that mostly default to
 * empty strings, plus a few mutable ones (results, duration in minutes, user progress). checkDiff
 * folds a chosen subset of fields into a single hash that can be compared between instances.
 */
package it.evrinex.special.domain.model

import it.evrinex.common_repository.domain.model.CalendarItemStatus
import it.evrinex.common_repository.domain.model.Contender
import java.util.Date

/**
 * As a data class, equals and hashCode cover every constructor property, including the var ones,
 * so mutating them changes equality.
 */
data class CalendarItem(
    val status: CalendarItemStatus? = CalendarItemStatus.READY,
    val sortingDate: Date? = null,
    val uniquename: String? = "",
    val type: String? = "",
    val createDate: String? = "",
    val createTime: String? = "",
    val title: String? = "",
    val id: String? = "",
    val live: Boolean? = false,
    val pathId: String? = "",
    val duration: String? = "",
    var durationInMinutes: String? = "",
    val day: String? = "",
    val dayMonth: String? = "",
    val dayExtended: String? = "",
    val time: String? = "",
    val city: String? = "",
    val group: String? = "",
    val competitionStage: String? = "",
    val finalStage: String? = "",
    var firstContenderResult: String? = "",
    var secondContenderResult: String? = "",
    val firstContender: Contender? = null,
    val secondContender: Contender? = null,
    val images: CalendarItemImages? = null,
    val description: String? = "",
    val place: String? = "",
    val image: String? = "",
    val playable: Boolean? = false,
    var userProgress: Int? = 0,
    val linkedType: String? = "",
    val subType: String? = "",
    val weblink: String? = "",
    val weblinkText: String? = "",
    val weblinkType: String? = "",

    //sub data
    val subId: String? = "",
    val channel: String? = "",
    val date: String? = "",
) {
    /**
     * Only these eight fields feed the hash, so changes to the title, images or other fields leave
     * it unchanged.
     */
    fun checkDiff(): Int {
        // Null renders as "null", so a null field hashes differently from an empty one. With all
        // defaults the key is "__" + status + "_____0".
        return ("${this.uniquename}_" +
                "${this.id}_" +
                "${this.status}_" +
                "${this.firstContenderResult}_" +
                "${this.secondContenderResult}_" +
                "${this.pathId}_" +
                "${this.durationInMinutes}_" +
                "$userProgress").hashCode()
    }
}
