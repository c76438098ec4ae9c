/*
 * Pairs an overall UHD support flag with the list of per-format results.
 */
package it.evrinex.analytics.device_information

data class SupportedFormats(val uhdSupport: Boolean, val formats: List<SupportedFormat>)
