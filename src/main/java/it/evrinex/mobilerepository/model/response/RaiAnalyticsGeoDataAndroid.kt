/*
 * Innermost nested holder, whose nullable flag has three states: true, false or null.
 */
package it.evrinex.mobilerepository.model.response

data class RaiAnalyticsGeoDataAndroid(val active: Boolean?)
