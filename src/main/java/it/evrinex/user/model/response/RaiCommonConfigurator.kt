/*
 * Holds one immutable set of common configuration values and satisfies
 * RaiCommonConfiguratorInterface by overriding each of its properties with a constructor
 * parameter.
 */
package it.evrinex.user.model.response

import it.evrinex.apiclient.model.response.Exaudi
import it.evrinex.apiclient.model.response.HeroRecom
import it.evrinex.apiclient.model.response.PalinsestoService
import it.evrinex.apiclient.model.response.ProfiledAdvBanner
import it.evrinex.apiclient.model.response.RaiCommonConfiguratorInterface
import it.evrinex.apiclient.model.response.RaiTrackConf
import it.evrinex.apiclient.model.response.SpecialEvent
import it.evrinex.apiclient.model.response.TrackService

/**
 * None of the sixteen parameters has a default, so every argument must be passed, though null is
 * accepted for any of them. As a data class, equals, hashCode and copy use all sixteen values.
 */
data class RaiCommonConfigurator(
    override val channelsService: String?,
    override val tvguideService: String?,
    override val oraInOndaService: String?,
    override val palinsestoService: PalinsestoService?,
    override val userServices: BaseUserServices?,
    override val dateTime: String?,
    override val environmentProd: Boolean?,
    override val specialSplashUrl: String?,
    override val baseUrl: String?,
    override val baseUrlDoubleSlash: String?,
    override val heroRecom: HeroRecom?,
    override val specialEvent: SpecialEvent?,
    override val raitrack: RaiTrackConf?,
    override val exaudi: Exaudi?,
    override val profiledAdvBanner: ProfiledAdvBanner?,
    override val trackService: TrackService?,
) : RaiCommonConfiguratorInterface
