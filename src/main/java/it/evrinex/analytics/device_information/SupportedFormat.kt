/*
 * One format type with bitrate, frame-rate and width Ranges and two UHD support flags.
 */
package it.evrinex.analytics.device_information

import android.util.Range

data class SupportedFormat(
    val type: String,
    val bitrate: Range<Int>,
    val frameRates: Range<Int>,
    val widths: Range<Int>,
    val uhdBitrateSupported: Boolean,
    val uhdWidthsSupported: Boolean
)
