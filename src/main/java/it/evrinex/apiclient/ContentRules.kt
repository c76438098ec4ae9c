package it.evrinex.apiclient

import android.content.Context
import android.media.MediaDrm
import androidx.annotation.StringRes
import it.evrinex.apiclient.model.response.RightsManagement
import it.evrinex.apiclient.model.response.Typology
import java.util.UUID

/** The typologies whose contents ask for a logged-in user. */
private val LOGIN_REQUIRED_TYPOLOGIES = setOf("film", "fiction", "serie tv", "original")

/** The hero type tracked when a hero names none. */
private const val DEFAULT_HERO_TYPE = "editoriale"

/**
 * Season and episode as one label: both ([seasonEpisode]), only the episode ([episodeOnly]), only
 * the season ([seasonOnly]); empty without either.
 */
fun buildStEp(
    context: Context,
    season: String?,
    episode: String?,
    @StringRes seasonEpisode: Int,
    @StringRes episodeOnly: Int,
    @StringRes seasonOnly: Int
): String = when {
    !season.isNullOrBlank() && !episode.isNullOrBlank() -> context.getString(seasonEpisode, season, episode)
    !episode.isNullOrBlank() -> context.getString(episodeOnly, episode)
    !season.isNullOrBlank() -> context.getString(seasonOnly, season)
    else -> ""
}

/** The hero type that tracking reports: the one given, else the editorial default. */
fun String?.checkHeroType(): String = this?.takeIf { it.isNotBlank() } ?: DEFAULT_HERO_TYPE

/** The login a typology asks for; null when there is no typology to judge by. */
fun String?.checkLoginPolicy(): ContentLoginPolicy? = this?.takeIf { it.isNotBlank() }?.let {
    if (it.trim().lowercase() in LOGIN_REQUIRED_TYPOLOGIES) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE
}

/** The login the strictest of the typologies asks for; null without typologies. */
fun List<Typology>?.checkLoginPolicy(): ContentLoginPolicy? = this?.mapNotNull { it.name.checkLoginPolicy() }
    ?.let { policies -> if (policies.isEmpty()) null else policies.maxByOrNull { it.ordinal } }

/**
 * Whether a content can play here: one without DRM always can, one under DRM only where the device
 * handles the [drmScheme].
 */
fun RightsManagement.showByDRMAvailability(drmScheme: UUID): Boolean {
    val drm = rights?.drm
    if (drm?.vod != true && drm?.diretta != true) return true
    return runCatching { MediaDrm.isCryptoSchemeSupported(drmScheme) }.getOrDefault(false)
}

/**
 * Whether a content may be shown where the user is: always when the geo check is off or the user
 * is in Italy, else only when its rights don't keep it to Italy.
 */
fun showItemByLocation(rightsManagement: RightsManagement?, geoBlockingActive: Boolean, isUserInItaly: Boolean): Boolean =
    !geoBlockingActive || isUserInItaly || rightsManagement?.rights?.geoprotection?.italy != true

/** A duration "HH:mm:ss" in whole minutes, through [minutesLabel] ("52 min"); empty without one. */
fun String?.getDurationInMin(context: Context, @StringRes minutesLabel: Int): String {
    val minutes = durationInMillis(this) / 60_000
    return if (minutes > 0) context.getString(minutesLabel, minutes.toString()) else ""
}

/**
 * Whether a content can be downloaded here: the device may download ([deviceCanDownload]) and the
 * content's rights allow it offline on a phone.
 */
fun isDownloadable(rightsManagement: RightsManagement?, deviceCanDownload: Boolean): Boolean =
    deviceCanDownload && rightsManagement?.rights?.offline?.smartphone == true
