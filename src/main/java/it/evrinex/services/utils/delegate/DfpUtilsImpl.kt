/*
 * Builds ad-request URLs for the player from the mobile configurator and the playback's
 * DfpInputData. getDfpData picks a provider from the configurator: the IMA path, which is also the
 * default, or the Zenvotor path. Each path returns "" when advertising is switched off and then
 * splits on live versus VOD content. IMA URLs come from the getVodAdvUrl/getLiveAdvUrl extensions
 * on the advertising config, while Zenvotor URLs fill placeholders in a configured template, first
 * through commonParameters for shared fields and then with content-specific values. getAllCues
 * turns a semicolon-separated list of cue times into the chosen provider's cue syntax.
 */
package it.evrinex.services.utils.delegate

import android.content.Context
import android.util.Log
import it.evrinex.R
import it.evrinex.services.R as ServicesR
import it.evrinex.analytics.MetaDataType
import it.evrinex.apiclient.AAIDUtils
import it.evrinex.apiclient.urlEncoding
import it.evrinex.apiclient.model.logical.DfpInputData
import it.evrinex.apiclient.model.response.Dfp
import it.evrinex.apiclient.model.response.ProgramInfo
import it.evrinex.apiclient.model.response.RaiCommonConfiguratorInterface
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.utils.delegate.DfpUtils
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.mobilerepository.services.VersionUtils
import it.evrinex.ui.player.mapper.getLiveAdvUrl
import it.evrinex.ui.player.mapper.getVodAdvUrl
import java.util.Date
import java.util.Locale

/**
 * VersionUtils and AAIDUtils members are forwarded to a VersionUtilsImpl and an AAIDUtilsImpl
 * created with each DfpUtilsImpl instance.
 */
class DfpUtilsImpl : DfpUtils, VersionUtils by VersionUtilsImpl(), AAIDUtils by AAIDUtilsImpl() {

    override fun getDfpData(
        configurator: RaiCommonConfiguratorInterface?,
        type: MetaDataType,
        inputData: DfpInputData
    ):String? {
        // Null or any other configurator type yields "" rather than null. The methods below cast
        // without checking, so calling them directly with such a configurator throws
        // ClassCastException.
        if (configurator !is RaiMobileConfigurator) return ""
        // Only "google" and "zenvotor" are matched. A null dfpAdvertising, a null provider or any
        // other value falls through to IMA, so "google" and the default behave identically.
        return if(configurator.dfpAdvertising?.current_provider == "google"){
            getDfpIma(configurator, type, inputData)
        } else if(configurator.dfpAdvertising?.current_provider == "zenvotor"){
            getDfpZenvotor(configurator,type, inputData)
        }
        else {
                getDfpIma(configurator, type, inputData)
        }
    }

    override fun getDfpIma(
        configurator: RaiCommonConfiguratorInterface?,
        type: MetaDataType,
        inputData: DfpInputData
    ):String? {
        (configurator as RaiMobileConfigurator).dfpAdvertising?.isActive?.takeIf { !it }?.let {
            return ""
        }

        // Content types other than live TV and VOD get no ad URL.
        return when(type) {
            MetaDataType.TYPE_LIVE_TV -> getDfpImaLive(configurator, inputData)
            MetaDataType.TYPE_VOD -> getDfpImaVod(configurator, inputData)
            else -> ""
        }
    }

    /**
     * The program-level dfp from programInfo is passed as dfpIsPartOf alongside the item's own
     * dfp; a null dfpAdvertising gives "".
     */
    override fun getDfpImaVod(configurator: RaiCommonConfiguratorInterface?, inputData: DfpInputData) =
        (configurator as RaiMobileConfigurator).dfpAdvertising?.let {
            it.getVodAdvUrl(
                adv = inputData.advOptin,
                dfp = inputData.dfp,
                dfpIsPartOf = inputData.programInfo?.dfp,
                duration = inputData.durationVideo,
                videoPathId = inputData.pathId,
                advConsent = inputData.advConsent,
                context = inputData.context
            )
        } ?: ""

    /**
     * Unlike the VOD call, no duration or program-level dfp is passed for live.
     */
    override fun getDfpImaLive(configurator: RaiCommonConfiguratorInterface?, inputData: DfpInputData) =
        (configurator as RaiMobileConfigurator).dfpAdvertising?.let {
            it.getLiveAdvUrl(
                dfp = inputData.dfp,
                adv = inputData.advOptin,
                livePathId = inputData.pathId,
                advConsent = inputData.advConsent,
                context = inputData.context
            )
        } ?: ""

    override fun getDfpZenvotor(configurator: RaiCommonConfiguratorInterface?, type: MetaDataType, inputData: DfpInputData):String? {
        (configurator as RaiMobileConfigurator).dfpAdvertising?.isActive?.takeIf { !it }?.let {
            return ""
        }
        // Zenvotor also needs ad opt-in; the IMA path does not check it here.
        inputData.advOptin.takeIf { !it }?.let {
            return ""
        }
        return when(type) {
            MetaDataType.TYPE_LIVE_TV -> getDfpZenvotorLive(configurator, inputData)
            MetaDataType.TYPE_VOD -> getDfpZenvotorVod(configurator, inputData)
            else -> ""
        }
    }

    /**
     * The steps are: derive the site key and nadv pair, resolve a description URL, fill the shared
     * placeholders via commonParameters, then fill the VOD-specific ones.
     */
    override fun getDfpZenvotorVod(configurator: RaiCommonConfiguratorInterface?, inputData: DfpInputData): String{
        return (configurator as RaiMobileConfigurator).let {
            val storeUrl = getStoreUrl(it)
            val dfpOverrideProgramInfo = inputData.programInfo?.dfp
            val dfp = inputData.dfp
            // The program-level dfp wins over the item's dfp for the site key and the
            // programma/tipologia/genere values, but extractNadv below still reads the item's dfp.
            val dfpP = dfpOverrideProgramInfo ?: dfp

            // Example: a blank label with mobileApp "abc" gives "servz_genrc_abc"; label "fiction"
            // gives "abc_ondem_fiction". A null mobileApp is interpolated as the text "null".
            val siteKey = if (dfpP?.label.isNullOrBlank()) {
                "servz_genrc_${configurator.dfpAdvertising?.adunitRoot?.mobileApp}"
            }
            else {
            "${configurator.dfpAdvertising?.adunitRoot?.mobileApp}_ondem_${dfpP?.label}"
            }
            val zenvoTorVODUrl = configurator.dfpAdvertising?.advertisingUrl?.zenvoTorVODUrl
            val nadv = extractNadv(dfp,configurator)
            // Inside run, it still refers to the configurator, so the weblink is relativized
            // against the configurator's base URLs. Without a weblink, pathId "/x/y.json" becomes
            // "/x/y.html", and a blank pathId gives "".
            val descriptionUrl:String = inputData.weblink?.run {
                relativizeUrl(
                    it.baseUrl ?: "",
                    it.baseUrlDoubleSlash ?: ""
                )
            } ?: if(inputData.pathId.isNotBlank())inputData.pathId.replace(
                ".json",
                ".html"
            ) else ""
            // A missing or blank VOD template makes the whole result "".
            if(!zenvoTorVODUrl.isNullOrBlank()){
                var durationMs = inputData.durationMs
                // Example: durationMs 90500 gives 90 seconds and 1 minute (integer division); zero
                // or negative gives -1 for both.
                var durationSec = if(durationMs > 0L)durationMs/1000 else -1
                var durationMin = if(durationMs > 0L)durationMs/(60*1000) else -1
                // The replacements are literal and replace every occurrence. "[site_key]/video"
                // must appear verbatim and becomes siteKey/nadvValue. "[allcues]" is inserted into
                // [vmap] as literal text and is not filled here; "post" is included only when
                // isPostAdsAllowed.
                commonParameters(
                    configurator,
                    zenvoTorVODUrl,
                    programInfo = inputData.programInfo,
                    optin = inputData.advConsent,
                    inputData.fwdPnp ?: "",
                    inputData.tcString,
                    inputData.context,
                    inputData.versionName,
                    storeUrl)
                    .replace("[site_key]/video",  siteKey + "/" + nadv.first)
                    .replace("[vmap]",  if(inputData.isPostAdsAllowed) "pre,post,[allcues]" else "pre,[allcues]")
                    .replace("[vodlive]", "vod")
                    .replace("[vod_duration_sec]", durationSec.toString())
                    .replace("[vod_duration_min]", durationMin.toString())
                    .replace("[description_url]", descriptionUrl.urlEncoding())
                    .replace("[nadv]", nadv.second)
                    .replace("[programma]", dfpP?.escapedName ?: "")
                    .replace("[tipologia]", dfpP?.escapedTypology?.firstOrNull()?.name ?: "")
                    .replace("[genere]", dfpP?.escapedGenres?.firstOrNull()?.name ?: "")
            } else ""
        }.also {
            // Logs the final URL, including when it is empty.
            Log.i("PLAYER_ADV", "zenvotor vod-> $it")
        }
    }

    /**
     * Mirrors the VOD builder with live values: "_lives_" in the site key, vmap "pre", an empty
     * duration in seconds, minutes fixed at "-2", an emptied [nadv], an added [prtecnico], and
     * typology/genre taken from the single-name fields.
     */
    override fun getDfpZenvotorLive(configurator: RaiCommonConfiguratorInterface?, inputData: DfpInputData): String {
        return (configurator as RaiMobileConfigurator).let {
            val dfpOverrideProgramInfo = inputData.programInfo?.dfp
            val dfp = inputData.dfp
            val dfpP = dfpOverrideProgramInfo ?: dfp
            val storeUrl = getStoreUrl(it)
            val siteKey : String = if (dfpP?.label.isNullOrBlank()) {
                "servz_genrc_${configurator.dfpAdvertising?.adunitRoot?.mobileApp}"
            }
            else {
                "${configurator.dfpAdvertising?.adunitRoot?.mobileApp}_lives_${dfpP?.label}"
            }

            // A blank live template makes the result "", exactly as on the VOD side.
            val zenvoTorLiveUrl = configurator.dfpAdvertising?.advertisingUrl?.zenvoTorLIVEUrl
            val nadv = extractNadv(dfp,configurator)
            val descriptionUrl:String = inputData.weblink?.run {
                relativizeUrl(
                    it.baseUrl ?: "",
                    it.baseUrlDoubleSlash ?: ""
                )
            } ?: if(inputData.pathId.isNotBlank())inputData.pathId.replace(
                ".json",
                ".html"
            ) else ""
            if(!zenvoTorLiveUrl.isNullOrBlank()){
                commonParameters(it,
                    zenvoTorLiveUrl,
                    programInfo = inputData.programInfo,
                    optin = inputData.advConsent,
                    inputData.fwdPnp ?: "",
                    inputData.tcString,
                    inputData.context,
                    inputData.versionName,
                    storeUrl
                )
                    .replace("[site_key]/video",  siteKey + "/" + nadv.first)
                    .replace("[vodlive]", "live")
                    .replace("[vmap]", "pre")
                    .replace("[vod_duration_sec]", "")
                    .replace("[vod_duration_min]", "-2")
                    .replace("[description_url]", descriptionUrl.urlEncoding())
                    .replace("[nadv]", "")
                    .replace("[programma]", dfpP?.escapedName ?: "")
                    .replace("[tipologia]", dfpP?.escapedTypologyName ?: "")
                    .replace("[genere]", dfpP?.escapedGenreName ?: "")
                    .replace("[prtecnico]", inputData.prTecnico)
            } else ""
        }.also {
            Log.i("PLAYER_ADV","zenvotor live -> $it")
        }
    }

    /**
     * Fills the placeholders shared by the live and VOD templates; placeholders absent from the
     * template are left untouched, and the caller fills the rest afterwards.
     */
    override fun commonParameters(
        configurator: RaiCommonConfiguratorInterface?,
        url:String,
        programInfo: ProgramInfo?,
        optin:Boolean,
        fwdPnp:String,
        consent:String,
        context: Context,
        versionName: String,
        storeUrl:String?):String{
        (configurator as RaiMobileConfigurator).let {
            val opt_in_value = if(optin)"1" else "0"
            // fwd_nadv defaults to the text "false" when the config has no value.
            val fwd_nadv = it.dfpAdvertising?.zenvotor?.android?.fwd_nadv ?: "false"
            // The isTablet resource decides between the smartphone (sp) and tablet platform
            // strings.
            val plat = if(!context.resources.getBoolean(R.bool.isTablet)){
                it.dfpAdvertising?.plat?.android?.sp
            } else{
                it.dfpAdvertising?.plat?.android?.tablet
            }
            // FID and LID are read only when fidLidConsent is true in DRADELIX_SHARED_PREFS; LID
            // comes from a different preferences file. Without consent or a stored value, both
            // become "".
            val prefFid = context.getSharedPreferences("DRADELIX_SHARED_PREFS", Context.MODE_PRIVATE).getBoolean("fidLidConsent", false)
            val fid = if (prefFid) context.getSharedPreferences("DRADELIX_SHARED_PREFS", Context.MODE_PRIVATE).getString("FID", "") else ""
            val lid = if (prefFid) context.getSharedPreferences("DradeLixMobile", Context.MODE_PRIVATE).getString("LID", "") else ""
            // Example: "640x360" gives width 640 and height 360; with no size configured, the
            // defaults 640x480 apply.
            val widthHeight = it.dfpAdvertising?.size?.video?.split("x")

            return url
                .replace("[appName]", context.resources.getString(ServicesR.string.app_name))
                .replace("[produzione]", getFwdProductionValue(programInfo?.production))
                .replace("[playerWidth]", widthHeight?.get(0) ?: "640")
                .replace("[playerHeight]", widthHeight?.get(1) ?: "480")
                .replace("[partner]", it.dfpAdvertising?.zenvotor?.android?.omidpn ?: "")
                .replace("[devset]", it.dfpAdvertising?.zenvotor?.android?.ang_devset ?: "")
                .replace("[timestamp]", "${Date().time}")
                .replace("[optin]", opt_in_value)
                .replace("[fwd_pnp]", fwdPnp)
                .replace("[consent]", consent)
                .replace("[noadv_live]", fwd_nadv)
                .replace("[ver]", versionName)
                .replace("[plat]", plat ?: "")
                .replace("[bundle]", "it.evrinex")
                .replace("[idType]", it.dfpAdvertising?.zenvotor?.android?.ifa_type ?: "")
                .replace("[storeUrl]", storeUrl?.urlEncoding() ?: "")
                .replace("[rdid]", getAAID().orEmpty())
                .replace("[test]", "")
                .replace("[fid]", fid ?: "")
                .replace("[lid]", lid ?: "")

        }

    }


    /**
     * Any provider other than "google" or "zenvotor", including null, gives no cues.
     */
    override fun getAllCues(adsTecnico:String?, provider: String?, allCuesTag: String?, currentTime:Long?):String{
        return if(provider == "google"){
            getAllCuesIma(adsTecnico, allCuesTag)
        } else if(provider == "zenvotor"){
            getAllCuesZenvotor(adsTecnico, currentTime)
        }
        else ""
    }


    /**
     * Example: "120;300;" splits into ["120","300",""]; dropLast removes the trailing empty part,
     * giving "&allcues=120000,300000". The last segment is always dropped, so input without a
     * trailing ';' loses its final cue. A null tag uses "&allcues=" as the prefix.
     */
    override fun getAllCuesIma(adsTecnico:String?, allCuesTag: String?) :String{
        if (adsTecnico.isNullOrEmpty()) return allCuesTag ?: "&allcues="
        var allCuesVod = allCuesTag ?: "&allcues="
        var ss = adsTecnico.trim().split(";").dropLast(1)
        for (it in 0 until ss.size-1) allCuesVod += "${ss.get(it)}000,"
        if (ss.isNotEmpty()) allCuesVod += "${ss.get(ss.size-1)}000"
        return allCuesVod

    }


    /**
     * Example: "120.5;300;" with currentTime 150000 ms truncates to ["120","300"]; keeping values
     * ≥ 150 leaves "300s". A null currentTime counts as 0 and keeps every cue, and non-numeric
     * entries are dropped.
     */
    override fun getAllCuesZenvotor(adsTecnico:String?, currentTime:Long?) :String{
        if (adsTecnico.isNullOrEmpty()) return ""
        // cue points already passed (in seconds) are skipped
        val currentTime = if(currentTime == null)0L else currentTime/1000
        var allCuesVod = ""
        var ss = adsTecnico.trim().split(";").dropLast(1).map {
            it.split(".")[0]
        }.filter {
            (it.toLongOrNull()?.let {
                it >= currentTime
            }) ?: false
        }
        for (it in 0 until ss.size-1) allCuesVod += "${ss.get(it)}s,"
        if (ss.isNotEmpty()) allCuesVod += "${ss.get(ss.size-1)}s"
        return allCuesVod
    }

    // falls back to the "std" entry when the native type has no nadv value
    private fun extractNadv(dfp: Dfp?, configurator: RaiMobileConfigurator?) : Pair<String,String>{
        val nadvType = dfp?.native?.type
        val nadv = configurator?.dfpAdvertising?.nadv?.get(nadvType) ?:
        configurator?.dfpAdvertising?.nadv?.get("std") ?: ""

        val dfp = dfp?.native?.label ?: ""

        return Pair(nadv,dfp)
    }

    /**
     * Comparison is case-insensitive: "fox" becomes "FOX", while any other production value, or
     * null, becomes "".
     */
    private fun getFwdProductionValue(value: String?) : String {
        val v = value?.uppercase(Locale.getDefault()) ?: ""
        return if(v == "SONY"  || v == "FOX" )v else ""
    }


}
