package it.evrinex.ui.mylist.download.uimodel

/** A downloaded episode's subtitles: their languages and where their files are kept (same order). */
data class DownloadSubtitle(val languages: MutableList<String>?, val urls: MutableList<String>?) : java.io.Serializable
