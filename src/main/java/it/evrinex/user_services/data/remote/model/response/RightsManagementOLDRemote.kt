/*
 * Gson response wrapper whose only field reads the JSON key "Diritti".
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

data class RightsManagementOLDRemote(

@field:SerializedName("Diritti")
	val diritti: DirittiOLDRemote?
)
