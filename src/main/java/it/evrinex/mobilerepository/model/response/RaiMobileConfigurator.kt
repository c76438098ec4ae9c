/*
 * Holds the mobile app's remote configuration as one immutable value whose properties mirror the
 * keys of a JSON document. Gson's SerializedName supplies the key wherever it differs from the
 * property name. Nested settings live in their own model types, from this package and from the API
 * client's response package. The class implements RaiCommonConfiguratorInterface by overriding the
 * shared properties, such as the base URLs, service endpoints, user services, tracking and
 * special-event settings. Nothing here computes or checks values, so callers read the properties
 * directly and must handle null for every property except speedPlayer and cmp, which are declared
 * non-null.
 */
package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName

import it.evrinex.apiclient.model.response.Exaudi
import it.evrinex.apiclient.model.response.HeroRecom
import it.evrinex.apiclient.model.response.PalinsestoService
import it.evrinex.apiclient.model.response.ProfiledAdvBanner
import it.evrinex.apiclient.model.response.RaiCommonConfiguratorInterface
import it.evrinex.apiclient.model.response.RaiTrackConf
import it.evrinex.apiclient.model.response.SpecialEvent
import it.evrinex.apiclient.model.response.TrackService

/**
 * Renamed keys: the JSON key RequestReview fills requestReview, environmentProdAndroid fills the
 * overridden environmentProd, comscore fills analyticsBanner and toolTip fills dradeLixTooltip,
 * while realtime_block maps a snake_case key to realtimeBlock. The other annotations repeat the
 * property name. androidCheckForUpdate and huaweiCheckForUpdate share the AndroidCheckForUpdate
 * type. speedPlayer is a LinkedHashMap, so iterating it follows the order in which its entries
 * were inserted, unlike the HashMap fields applink, auditelChannelID and supportLinks.
 * episodeListService and nextEpisodeService are the only parameters with defaults, so a direct
 * constructor call may omit them and get null.
 */
data class RaiMobileConfigurator(@SerializedName("RequestReview") val requestReview: RequestReview?,
                                 val akamaiAnalyticsKey : String?, val akamaiPlatform : AkamaiPlatform?,
                                 val androidCheckForUpdate: AndroidCheckForUpdate?,
                                 val huaweiCheckForUpdate: AndroidCheckForUpdate?,
                                 val androidCheckForOsSupport: AndroidCheckForOsSupport?,
                                 val androidHLSeekOffsetSs : Int?,
                                 val applink: HashMap<String, List<String>>?,
                                 val auditelChannelID: HashMap<String, String>?,
                                 override val baseUrl : String?,
                                 override val baseUrlDoubleSlash: String?,
                                 override val channelsService : String?,
                                 override val tvguideService : String?,
                                 val chromecastAlert: ChromecastAlert?,
                                 override val dateTime: String?,
                                 val dfpAdvertising: DfpAdvertising?,
                                 val geoservice : Geoservice?, val isDRMCastable : Boolean?,
                                 @SerializedName("environmentProdAndroid") override  val environmentProd : Boolean?,
                                 val mediapolis: Mediapolis?,
                                 val menuService : String?, val messageCatalog: MessageCatalog?,
                                 val minoreDigitale : Int?, val oraInOndaRetry: Int?,
                                 override val oraInOndaService : String?,
                                 override val palinsestoService : PalinsestoService?, val refreshTime: RefreshTime?,
                                 val searchServices: SearchServices?, val socialShare: SocialShare?,
                                 val spallaRaccomandation : String?,
                                 val trialExpiryPeriod : Int?, val tutorialUrl : String?,
                                 val userAgents: UserAgents?,
                                 override val userServices: MobileUserServices?,
                                 val speedPlayer: LinkedHashMap<String, Float>,
                                 val caldalin: Caldalin?,
                                 override val specialSplashUrl: String?,
                                 val supportLinks: HashMap<String, String>?,
                                 val registrationLink: RegistrationLink?,
                                 @SerializedName("comscore") val analyticsBanner: AnalyticsBanner?,
                                 override val heroRecom:  HeroRecom?,
                                 val activePlayer: ActivePlayer?,
                                 val firebaseAnalyticsEnabled : Boolean?,
                                 val cmp: CmpModel,
                                 override val specialEvent: SpecialEvent?,
                                 override val raitrack: RaiTrackConf?,
                                 override val exaudi: Exaudi?,
                                 val playerConfiguration:PlayerConfiguration?,
                                 @SerializedName("profiledAdvBanner")
                                 override val profiledAdvBanner: ProfiledAdvBanner?,
                                 override val trackService : TrackService?,
                                 val fakeAge : FakeAge?,
                                 @SerializedName("toolTip")
                                 val dradeLixTooltip: DradeLixTooltip?,
                                 @SerializedName("userUpdateDialog")
                                 val userUpdateDialog: UserUpdateDialog?,
                                 @SerializedName("raiAnalytics")
                                 val raiAnalytics : RaiAnalytics?,
                                 @SerializedName("imageResolution")
                                 val imageResolution : RaiImageResolution?,
                                 @SerializedName("realtime_block")
                                 val realtimeBlock : RealtimeBlock?,
                                 @SerializedName("cmcd")
                                 val cmcd: Cmcd?,
                                 val episodeListService: String? = null,
                                 val nextEpisodeService: String? = null): RaiCommonConfiguratorInterface
