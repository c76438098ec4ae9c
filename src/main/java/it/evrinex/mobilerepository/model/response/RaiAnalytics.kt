/*
 * Immutable value holder of string, integer and nested settings; every field is nullable, so each
 * may be absent.
 */
package it.evrinex.mobilerepository.model.response

/**
 * Generated equality and copy cover all fifteen fields, nested geoData included.
 */
data class RaiAnalytics(
	val android: AndroidCaldalin?,
	val trackId: String?,
	val pParamerBaseUrl: String?,
	val pParameterUptime: String?,
	val posFrequencySec: Int?,
	val upTimeFrequencySec: Int?,
	val trackEndpoint: String?,
	val trackEndpointTimeoutSeconds: Int?,
	val trackEndpointBatch: String?,
	val trackEndpointBatchTimeoutSeconds: Int?,
	val authorization: String?,
	val trackingFrequencySec: Int?,
	val sessionDuration: Int?,
	val geoData: RaiAnalyticsGeoData?,
	val ambient: String?
)
