package it.evrinex.apiclient.model.response

/** A block of a typology's page: the same block as the home page's (title bar, kind, layout, items). */
typealias TypologyRow = it.evrinex.mobilerepository.model.response.HomeMobileRow
