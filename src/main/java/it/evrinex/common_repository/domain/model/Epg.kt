package it.evrinex.common_repository.domain.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A channel's schedule of events. */
data class Epg(val channel: String, val events: List<Event>)

private fun String.toScheduleDate(): Date? =
    runCatching { SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ITALY).parse(this) }.getOrNull()

/** True while [event] is on the air (its start date passed and its end date not yet). */
fun isCurrentEvent(event: Event, now: Date = Date()): Boolean {
    val start = event.startDate.toScheduleDate() ?: return false
    val end = event.endDate.toScheduleDate() ?: return false
    return !now.before(start) && now.before(end)
}

/** The event of this schedule that is on the air now, if any. */
fun List<Event>.calculateOnAirEvent(now: Date = Date()): Event? = firstOrNull { isCurrentEvent(it, now) }

/** How much of [event] has gone by, in percent (0 to 100). */
fun calculateCurrentProgress(event: Event, now: Date = Date()): Int {
    val start = event.startDate.toScheduleDate()?.time ?: return 0
    val end = event.endDate.toScheduleDate()?.time ?: return 0
    if (end <= start) return 0
    return (((now.time - start) * 100) / (end - start)).coerceIn(0, 100).toInt()
}
