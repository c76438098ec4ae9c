/*
 * Immutable record of app version, device and OS fields, with SupportedFormats results held in
 * uhd.
 */
package it.evrinex.analytics.device_information

data class DeviceInformation(
    val appVersion: String,
    val vendor: String,
    val model: String,
    val osName: String,
    val osType: String,
    val osVersion: String,
    val os: String,
    val uhd: SupportedFormats
)
