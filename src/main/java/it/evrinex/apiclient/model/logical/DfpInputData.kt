package it.evrinex.apiclient.model.logical

import android.content.Context
import it.evrinex.apiclient.model.response.Dfp
import it.evrinex.apiclient.model.response.ProgramInfo

/**
 * What the ad address of a content is made of: whether ads may run, its labels and program, its
 * length, page, consents (planId: advertising consent, tokenId: the consent string, ueFlag: the
 * consent flag for the ad server's pnp parameter) and the app version.
 */
data class DfpInputData(
    val adv: Boolean,
    val dfp: Dfp?,
    val programInfo: ProgramInfo?,
    val durationMsVideo: Long,
    val durationVideo: String?,
    val specificChannelDfp: String?,
    val cleanPathId: String,
    val planId: Boolean,
    val tokenId: String,
    val ueFlag: String,
    val context: Context,
    val appVersionName: String,
    val prTecnico: String = ""
) {
    val weblink: String? get() = specificChannelDfp
    val pathId: String get() = cleanPathId
    val durationMs: Long get() = durationMsVideo
    val advConsent: Boolean get() = planId
    val tcString: String get() = tokenId
    val versionName: String get() = appVersionName
    val advOptin: Boolean get() = adv
    val fwdPnp: String get() = ueFlag

    /** A post-roll needs the content's end: only contents of known length get one. */
    val isPostAdsAllowed: Boolean get() = durationMsVideo > 0
}
