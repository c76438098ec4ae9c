/*
 * Bundles a media URL, DRM info, external subtitles and an adv URL. transform builds one, and
 * advUri defaults to an empty string.
 */
package com.brarira.model

data class MediaItemBuilderInfo(
    val url: String,
    val drmInfo: DrmInfo,
    val externalSubtitle: List<ExternalSubtitle>,
    val advUrl: String
) {
    companion object {
        fun transform(uri: String, drmInfo: DrmInfo, externalSubtitle: List<ExternalSubtitle>, advUri: String = "" )
        : MediaItemBuilderInfo {
                return MediaItemBuilderInfo(uri, drmInfo, externalSubtitle, advUri)
            }
    }
}
