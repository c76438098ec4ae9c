package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.user.model.response.BaseUserServices

/**
 * What every app's configuration holds (the mobile one and the common one).
 */
interface RaiCommonConfiguratorInterface {
    val channelsService: String?
    val tvguideService: String?
    val oraInOndaService: String?
    val palinsestoService: PalinsestoService?
    val userServices: BaseUserServices?
    val dateTime: String?
    val environmentProd: Boolean?
    val specialSplashUrl: String?
    val baseUrl: String?
    val baseUrlDoubleSlash: String?
    val heroRecom: HeroRecom?
    val specialEvent: SpecialEvent?
    val raitrack: RaiTrackConf?
    val exaudi: Exaudi?
    val profiledAdvBanner: ProfiledAdvBanner?
    val trackService: TrackService?
}

/**
 * The schedule services: light is the on-air one that refreshes in the background; url the address
 * of a channel's schedule for a day ("[nomeCanale]" and "[dd-mm-yyyy]" in it are filled in).
 */
data class PalinsestoService(val light: PalinsestoEndpoint?, val url: String? = null)

data class PalinsestoEndpoint(val endpoint: String?)

/** The recommendation hero of the home page. */
data class HeroRecom(val active: Boolean?, val url: String?)

/** A special event the app shows on its own page. */
data class SpecialEvent(val active: Boolean?, val pathId: String?)

/** The audience measurement service (play tracking). */
data class RaiTrackConf(
    val android: ActiveFlag?,
    val urlService: String?,
    val urlServiceSequence: String?,
    val urlServiceBuffer: String?
)

data class ActiveFlag(val active: Boolean?)

/** The audience panel service. */
data class Exaudi(val active: Boolean?, val url: String?)

/** The banner that asks for consent to profiled advertising. */
data class ProfiledAdvBanner(
    @SerializedName("android") val androidProfiledAdvBanner: AndroidProfiledAdvBanner?
)

data class AndroidProfiledAdvBanner(val active: Boolean?, val message: String?, val checkTimer: Long?)
