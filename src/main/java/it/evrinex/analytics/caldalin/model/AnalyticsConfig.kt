/*
 * Immutable tracking configuration: app and platform data, the tracking domain, id and page, and
 * three intervals in whole seconds. Endpoints, token and activity name may be omitted and default
 * to null.
 */
package it.evrinex.analytics.caldalin.model

data class AnalyticsConfig(
    val appVersion: String,
    val android: Android,
    val pParamerBaseUrl: String,
    val pParameterUptime: String,
    val trackDomain: String,
    val trackId: String,
    val trackPage: String,
    val posFrequencySec: Int,
    val trackingFrequencySec: Int,
    val upTimeFrequencySec: Int,
    val ambient: String,
    val activityName: String? = null,
    val trackEndpoint: String? = null,
    val trackEndpointBatch: String? = null,
    val geoDataEndpoint: String? = null,
    val authorizationToken: String? = null
)
