/*
 * Immutable value type for one content card, with every text field non-null and only the rights
 * management data optional.
 */
package it.evrinex.user_services.data.model

import it.evrinex.apiclient.model.response.RightsManagement

/**
 * Duration and episode are held as strings, not numbers, so callers parse them.
 */
data class CardEntity(val id: String,
                      val image: String,
                      val infoUrl: String,
                      val pathId: String,
                      val title: String,
                      val url: String,
                      val duration: String,
                      val episode: String,
                      val program: String,
                      val summary: String,
                      val rightsManagement: RightsManagement?)
