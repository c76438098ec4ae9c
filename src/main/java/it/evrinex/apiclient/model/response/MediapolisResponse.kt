package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/** What the media service (the relinker) resolves a content address to: its streams and licence servers. */
data class MediapolisResponse(
    val playlist: List<MediapolisStream>?,
    val duration: String?,
    @SerializedName("licence_server_map") val licence_server_map: LicenceServerMap?
)

/** One stream of the content: "main", or another kind. */
data class MediapolisStream(val type: String?, val url: String?)

data class LicenceServerMap(val drmLicenseUrlValues: List<DrmLicenceUrl?>?)

/** The licence server of one DRM system (e.g. WIDEVINE). */
data class DrmLicenceUrl(val drm: String?, val licenceUrl: String?)
