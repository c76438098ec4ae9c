package it.evrinex.services.utils

/** A legacy download's availability window (dates as the service gave them). */
data class DownloadedAvailability(val start: String?, val end: String?)
