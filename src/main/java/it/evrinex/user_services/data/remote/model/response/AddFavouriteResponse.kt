/*
 * Immutable holder of three nullable string values, any of which may be absent.
 */
package it.evrinex.user_services.data.remote.model.response

data class AddFavouriteResponse(val uname : String?, val createdTimestamp : String?, val dlpath : String?) {
}
