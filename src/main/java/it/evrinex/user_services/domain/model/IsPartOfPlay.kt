/*
 * Pairs an id and name with a mutable Typology list, so editing that list changes equals and
 * hashCode results.
 */
package it.evrinex.user_services.domain.model

import it.evrinex.apiclient.model.response.Typology

data class IsPartOfPlay (
    val id: String,
    val name: String,
    val typology: MutableList<Typology>,
)
