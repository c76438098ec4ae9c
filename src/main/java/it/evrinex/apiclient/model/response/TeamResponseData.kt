package it.evrinex.apiclient.model.response

/** A team of the special events' matches. */
data class TeamResponseData(val name: String?, val nameShort: String?, val group: String?, val flag: String?, val weblink: String?)
