/*
 * Pairs a required mediapolis URL with optional video, DRM license, cue and thumbnail data, where
 * the thumbnail list may hold null bitmaps.
 */
package it.evrinex.ui.player

import android.graphics.Bitmap

data class MediapolisEntity (
    val mediapolisUrl: String,
    val videoUrl: String?,
    val drmLicenseUrl: String?,
    val allCues: String?,
    val thumbList: List<Bitmap?>?
        )
