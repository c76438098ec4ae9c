package it.evrinex.common_repository.domain.model

/** Where a scheduled match stands: to come, live, watchable again, or over. */
enum class CalendarItemStatus { READY, LIVE, VOD, OVER }
