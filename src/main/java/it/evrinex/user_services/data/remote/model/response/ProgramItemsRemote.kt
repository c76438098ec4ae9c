/*
 * Gson response model holding a list of cards and its "totale" count.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

data class ProgramItemsRemote(

	val cards: List<CardRemote>?,

	@field:SerializedName("totale")
	val total: Int?
)
