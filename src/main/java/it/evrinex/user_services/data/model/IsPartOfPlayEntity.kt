/*
 * Links an id and name to a list of typology values.
 */
package it.evrinex.user_services.data.model

import it.evrinex.apiclient.model.response.Typology

data class IsPartOfPlayEntity(val id: String,
                              val name: String,
                              val typology: List<Typology>)
