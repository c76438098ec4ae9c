package it.evrinex.apiclient.model.response

/** A catalogue's page from A to Z (a genre's programs...): its name and its items by initial. */
data class AzPageResponse(val name: String?, val contents: Map<String, List<GenericContentItem>>?)
