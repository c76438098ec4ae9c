/*
 * Value holder nested in RaiAnalytics as geoData; all three fields may be null.
 */
package it.evrinex.mobilerepository.model.response

data class RaiAnalyticsGeoData(val endpoint: String?, val timeoutSeconds: Int?, val android: RaiAnalyticsGeoDataAndroid?)
