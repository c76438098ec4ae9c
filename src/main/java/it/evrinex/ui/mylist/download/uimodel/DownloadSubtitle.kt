package it.evrinex.ui.mylist.download.uimodel

/** A downloaded episode's subtitles: where their files are kept. */
data class DownloadSubtitle(val urls: List<String>?) : java.io.Serializable
