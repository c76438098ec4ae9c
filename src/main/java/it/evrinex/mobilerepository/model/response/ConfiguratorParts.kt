package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.user.model.response.BaseUserServices
import it.evrinex.user_services.presentation.AtomaticServicesConf
import it.evrinex.user_services.presentation.DradeLixServicesConf
import it.evrinex.user_services.presentation.ThinkAnalyticsServicesConf

/** The prompt to update the app: shown when the installed version is below target_version. */
data class AndroidCheckForUpdate(
    val active: Boolean?,
    val target_version: String?,
    val force_update: Boolean?,
    val message: String?,
    val store_url: String?
)

/** The warning for Android versions below minVersion (an API level); blocking stops the app. */
data class AndroidCheckForOsSupport(
    val active: Boolean?,
    val minVersion: String?,
    val blocking: Boolean?,
    val message: String?
)

/** The geo check: whether it runs, its address and the regions that count as Italy. */
data class Geoservice(val active: Boolean?, val url: String?, val allowedRegions: List<String>?)

/** The Caldalin tracker's settings. */
data class Caldalin(
    val android: AndroidCaldalin?,
    val pParamerBaseUrl: String?,
    val pParameterUptime: String?,
    val trackDomain: String?,
    val trackId: String?,
    val trackPage: String?,
    val posFrequencySec: Int?,
    val trackingFrequencySec: Int?,
    val upTimeFrequencySec: Int?,
    val ambient: String?
)

/** Which hits a tracker sends on Android. */
data class AndroidCaldalin(
    val active: Boolean?,
    val page: Boolean?,
    val mw_vod: Boolean?,
    val mw_live: Boolean?,
    val click: Boolean?
)

/** The advertising settings. */
data class DfpAdvertising(
    val liveDfpGraceTimeSs: Int?,
    val plat: DfpPlatform?,
    val adunitRoot: DfpAdUnitRoot?,
    val isActive: Boolean? = null,
    val current_provider: String? = null,
    val advertisingUrl: DfpAdvertisingUrl? = null,
    val nadv: Map<String, String>? = null,
    val size: DfpSize? = null,
    val network: DfpNetwork? = null,
    val vodLive: DfpVodLive? = null,
    val zenvotor: DfpZenvotor? = null
)

/** The ad address templates, by player and kind of content. */
data class DfpAdvertisingUrl(
    val vodUrlAndroid: String?,
    val liveUrlAndroid: String?,
    val zenvoTorVODUrl: String?,
    val zenvoTorLIVEUrl: String?
)

data class DfpSize(val video: String?)

data class DfpNetwork(val dev: String?)

data class DfpVodLive(val vod: String?, val live: String?)

/** The ad SDK's device parameters. */
data class DfpZenvotor(val android: DfpZenvotorParams?)

data class DfpZenvotorParams(val ang_devset: String?, val fwd_nadv: String?, val ifa_type: String?, val omidpn: String?)

data class DfpPlatform(val android: DfpDevices?)

data class DfpDevices(val tablet: String?, val sp: String?)

data class DfpAdUnitRoot(val mobileApp: String?)

/** The consent dialog: its page, how long to wait for it, and the consents by tracker. */
data class CmpModel(
    val webviewEndpoint: String,
    val timeoutWebView: Long,
    val androidMapping: Map<String, ConsentsModel>?
)

/** The consents a tracker needs (their ids). */
data class ConsentsModel(
    val customPurpose: List<Int>?,
    val purpose: List<Int>?,
    val vendor: List<Int>?,
    val specialFeatures: List<Int>?
)

/** The texts of the app's messages. */
data class MessageCatalog(val loginPolicyPassword: String?)

/** The registration's privacy and cookie pages. */
data class RegistrationLink(val privacyPolicy: String?, val cookie: String?)

/** How often the birth date of an implausibly old user is asked again. */
data class FakeAge(val android: FakeAgeAndroid?)

data class FakeAgeAndroid(val timeSpan: Long?)

/** The web dialog that asks the user to update the profile. */
data class UserUpdateDialog(val webViewUrl: String?, val timeoutMillis: Long?, val android: UserUpdateDialogAndroid?)

data class UserUpdateDialogAndroid(val active: Boolean?)

/** The user services of the mobile app. */
data class MobileUserServices(
    val dradeLixServices: DradeLixServicesConf?,
    val atomaticServices: AtomaticServicesConf?,
    val taService: ThinkAnalyticsServicesConf?,
    @SerializedName("tAService") val tAService: TAService?,
    val hitservice: HitService?,
    val raiSsoServices: RaiSsoMobileServices?,
    val gigya: GigyaConfiguration?,
    val editProfile: String?
) : BaseUserServices

/** Whether the recommendation service runs and what it recommends. */
data class TAService(
    val androidActive: Boolean?,
    val taTrackingEnable: Boolean?,
    val androidGetRetrieveActive: Boolean?,
    val outOfItaly: Boolean?,
    val ta_recom: List<String>?,
    val ta_recom_ids: List<String>?
)

/** The hit service: whether it runs, its address and the static parameters of each hit. */
data class HitService(val active: Boolean?, val endpoint: String?, val params: HitServiceParams?)

data class HitServiceParams(val domain: String?, val namespace: String?, val source: String?)

/** The sign-in service's key and data centre. */
data class GigyaConfiguration(val dradeLixApiKey: String?, val dataServer: String?)

/** The bottom menu: one entry per tab, each with the pages it opens. */
data class MenuMobileResponse(val menuv2: List<MenuMobileItem?>?)

data class MenuMobileItem(val menuType: String?, val name: String?, val elements: List<MenuMobileElement>?)

data class MenuMobileElement(val name: String?, val pathId: String?)

/** Settings of the configuration that this part of the app doesn't read. */
class RequestReview
class AkamaiPlatform
class ChromecastAlert
class Mediapolis
class RefreshTime
class SearchServices
class SocialShare
class UserAgents
class AnalyticsBanner
class ActivePlayer
class PlayerConfiguration
class RealtimeBlock
class Cmcd

/** An app of the other apps' page: the package that opens it on Android. */
data class AppLinks(val android: String?)

/** An app's page on the Android store. */
data class StoreLinks(val android: String?)

/** An entry of an app's section: what it is, where it runs (mobile, web, tv) and its dialog. */
data class Item(
    val title: String?,
    val description: String?,
    val iconLink: String?,
    val platform: String?,
    val weblink: String?,
    val popUp: PopUp?
)
