/*
 * Holds the dlpath and uname used to add a favourite.
 */
package it.evrinex.user_services.data.remote.model.request

data class AddFavouriteRequest(val dlpath: String, val uname: String)
