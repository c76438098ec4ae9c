/*
 * Holds shared string keys, content type names, display format patterns and day thresholds; each
 * FORMAT_ pattern takes one or two %s arguments.
 */
package it.evrinex.commonui.utils

const val LABEL = "label"
const val DETAIL_LABEL = "label"
const val RATING = "rating"
const val SUBTITLES = "subtitles"
const val DETAIL_ICON = "icon"
const val VM_14 = "V.M. 14"
const val VM_18 = "V.M. 18"

const val RAI_PLAY_SLIDER_CHART_BLOCK = "DradeLix Slider Chart Block"
const val RAI_PLAY_SLIDER_SLIM_GENERI_BLOCK = "DradeLix Slider Slim Generi Block"
const val RAI_TYPE_ITEM_CALENDAR_SET = "DradeLix Partite Set"
const val RAI_TYPE_ITEM_CALENDAR_BLOCK = "DradeLix Partite Block"
const val RAI_TYPE_ITEM_CALENDAR_PARTITA_ITEM = "DradeLix Partita Item"
const val RAI_TYPE_ITEM_CALENDAR_PARTITA_RISULTATO_ITEM = "DradeLix Partita Risultato Item"
const val RAI_TYPE_ITEM_COLLECTION = "DradeLix Raccolta Item"
const val RAI_TYPE_ITEM_GENRE = "DradeLix Genere Item"
const val RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE = "DradeLix Diretta Item"
const val RAI_TYPE_ITEM_MEDIA_VIDEO_VOD = "DradeLix Video Item"
const val RAI_TYPE_ITEM_PROGRAM = "DradeLix Programma Item"
const val RAI_TYPE_ITEM_LANCIO = "DradeLix V2 Lancio Item"

const val DRADELIX_SQUADRA_ITEM = "DradeLix Squadra Item"

const val IMAGE_RESOLUTION_ORIGINAL = "-x-"

/**
 * These are Formatter patterns: String.format(FORMAT_LABEL_EPISODE, "3") yields "Ep 3", and
 * FORMAT_LABEL_ST and FORMAT_MINUTI work the same way.
 */
const val FORMAT_LABEL_EPISODE = "Ep %s"

const val FORMAT_LABEL_ST = "St %s"

const val FORMAT_MINUTI = "%s min"

/**
 * Takes two arguments joined by a bullet: String.format(FORMAT_EPISODE_TITLE, "Ep 3", "Pilot")
 * gives "Ep 3 • Pilot".
 */
const val FORMAT_EPISODE_TITLE = "%s • %s"

/**
 * Day-count thresholds: the orange one, 10, is larger than the red one, 3.
 */
const val DAYS_TO_EXPIRATION_ORANGE = 10

const val DAYS_TO_EXPIRATION_RED = 3
