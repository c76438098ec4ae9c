package com.brarira.model

import com.google.android.exoplayer2.C
import java.util.UUID

/**
 * How an item's licence is asked for: not at all, with a Nagra token, or with the licence URL's
 * query parameters.
 */
sealed class DrmInfo {
    object NoDrm : DrmInfo()

    data class NagraDrm(
        val licenseUrl: String,
        val token: String,
        val uuid: UUID = C.WIDEVINE_UUID,
        val userAgent: String = "evrinex"
    ) : DrmInfo()

    data class QueryParamDrm(
        val licenseUrl: String,
        val param: Map<String, String>,
        val uuid: UUID = C.WIDEVINE_UUID,
        val userAgent: String = "evrinex"
    ) : DrmInfo()
}
